/*
 * Runs tasks on the Android main thread by posting them to a Handler bound to the main Looper.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class MainThreadExecutor implements RequestSettings {
    public final Handler handler;

    public MainThreadExecutor() {
        Looper mainLooper = Looper.getMainLooper();
        // From API 28 an asynchronous handler is used, so posted tasks are not held back by
        // synchronization barriers.
        this.handler = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(mainLooper) : new Handler(mainLooper);
    }

    @Override
    public final void execute(ExecutableTask executableTask) {
        this.handler.post(executableTask);
    }
}
