/*
 * Runnable whose behaviour depends on mode: every mode except 1 returns at once. Mode 1 runs
 * Looper.loop() on the calling thread and restarts it after RemoteServiceException crashes it
 * treats as known. Any other throwable ends the loop: runtime exceptions are rethrown, and the
 * rest go to ErrorReporter.report. The shared noOpTask and idleTask use modes 0 and 4.
 */
package unnamed;

import android.os.Build;
import android.os.Looper;

public final class ForegroundWatchdog implements Runnable {

    public final int mode;


    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                // Keeps the looper running after a known system notification crash.
                while (true) {
                    try {
                        Looper.loop();
                        return;
                    } catch (Throwable th) {
                        Class c = th.getClass();
                        boolean ignored = false;
                        // Walks up the class chain, so subclasses match by name. The walk stops at
                        // the first class whose name contains RemoteServiceException, whether or
                        // not that crash counts as known.
                        while (c != null && c != Throwable.class) {
                            if (c.getName().contains("RemoteServiceException")) {
                                // From API 31 (S) any such exception is swallowed. Earlier, only
                                // one whose message contains "Bad notification" is swallowed.
                                boolean known = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
                                if (!known) {
                                    String message = th.getMessage();
                                    known = message != null && message.contains("Bad notification");
                                }
                                if (known) {
                                    try {
                                        th.getMessage();
                                    } catch (Throwable unused) {
                                    }
                                    ignored = true;
                                }
                                break;
                            }
                            c = c.getSuperclass();
                        }
                        if (ignored) {
                            continue;
                        }
                        // Errors and checked exceptions are not rethrown. They are reported
                        // instead, and run ends.
                        if (th instanceof RuntimeException) {
                            throw ((RuntimeException) th);
                        }
                        ErrorReporter.report(th);
                        return;
                    }
                }
            case 2:
            case 3:
            case 4:
                return;
        }
    }

    private final void clearLoopState() {
    }

    private final void resetCounters() {
    }

    private final void releaseResources() {
    }

    private final void flushLogs() {
    }

    public ForegroundWatchdog(int i) {
        this.mode = i;
    }

    /**
     * Shared instances; run returns immediately for both.
     */
    public static final ForegroundWatchdog noOpTask = new ForegroundWatchdog(0);

    public static final ForegroundWatchdog idleTask = new ForegroundWatchdog(4);
}
