package unnamed;

import com.bramezo.android.MainActivity;

/**
 * Default handler of uncaught exceptions: archives a crash report, then hands the exception on
 * to the handler that was installed before it.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final MainActivity activity;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(MainActivity activity, Thread.UncaughtExceptionHandler previous) {
        this.activity = activity;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            CrashReporter.archiveCrash(thread, error, activity);
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
