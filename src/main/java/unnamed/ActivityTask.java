package unnamed;

import com.bramezo.android.MainActivity;

/**
 * Two seconds after the resume ping (kind 0): without an answer from Dart the ping counts as not
 * sent, so the next resume sends it again.
 */
public final class ActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!activity.pingAnswered) {
            activity.pingSent = false;
        }
    }
}
