/*
 * IntentAction that keeps the given intent; checkIntent returns quietly when no intent is held.
 */
package unnamed;

import android.content.Intent;

public final class IntentTask extends IntentAction {

    public final Intent intent;

    public IntentTask(Intent intent, IntentLauncher launcher) {
        this.intent = intent;
    }

    @Override
    public final void checkIntent() {
        if (intent == null) {
            return;
        }
        throw null;
    }
}
