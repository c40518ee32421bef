package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * An executor that always runs on the application's main thread.
 */
public enum MainThreadExecutor2 implements Executor {
    INSTANCE;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable command) {
        // Always posts, even from the main thread, so command runs on a later loop turn, never
        // inline.
        mainHandler.post(command);
    }
}
