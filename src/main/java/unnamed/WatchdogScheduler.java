package unnamed;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Runs the next watchdog pass after a delay; a new schedule replaces the pending one.
 */
public final class WatchdogScheduler {
    public final Handler handler;
    public final Runnable pass;
    public volatile String reason = "";
    private volatile long dueAt;

    public WatchdogScheduler(Handler handler, Runnable pass) {
        this.handler = handler;
        this.pass = pass;
    }

    public void schedule(long delayMs, String reason) {
        this.reason = reason;
        dueAt = SystemClock.uptimeMillis() + delayMs;
        handler.removeCallbacks(pass);
        handler.postDelayed(pass, delayMs);
    }

    /** Puts the pending pass off to at least delayMs from now; never brings it forward. */
    public void postpone(long delayMs, String reason) {
        if (SystemClock.uptimeMillis() + delayMs >= dueAt) {
            schedule(delayMs, reason);
        }
    }

    public void cancel() {
        handler.removeCallbacks(pass);
    }
}
