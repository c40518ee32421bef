package unnamed;

import android.os.Handler;

/**
 * Runs the next watchdog pass after a delay; a new schedule replaces the pending one.
 */
public final class WatchdogScheduler {
    public final Handler handler;
    public final Runnable pass;
    public volatile String reason = "";

    public WatchdogScheduler(Handler handler, Runnable pass) {
        this.handler = handler;
        this.pass = pass;
    }

    public void schedule(long delayMs, String reason) {
        this.reason = reason;
        handler.removeCallbacks(pass);
        handler.postDelayed(pass, delayMs);
    }

    public void cancel() {
        handler.removeCallbacks(pass);
    }
}
