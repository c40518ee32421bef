package unnamed;

import android.os.SystemClock;

import com.bramezo.android.ProxyService;

/**
 * A reload of the running core. Built with the service alone it is the data of a debounced network
 * reload (TaskRunnable kind 6); built by the recovery watchdog it runs a confirmed recovery reload,
 * but only while the watchdog's token is still current.
 */
public final class ReloadTask implements Runnable {
    public final Object service;
    public final RecoveryWatchdog watchdog;
    public final long token;
    public final NetworkHealthStore reporter;
    public final String tag;

    public ReloadTask(ProxyService service) {
        this.service = service;
        this.watchdog = null;
        this.token = 0;
        this.reporter = null;
        this.tag = null;
    }

    public ReloadTask(RecoveryWatchdog watchdog, long token, NetworkHealthStore reporter, String tag) {
        this.service = watchdog.proxyService;
        this.watchdog = watchdog;
        this.token = token;
        this.reporter = reporter;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (watchdog == null || !watchdog.isRecoveryAllowed(token)) {
            return;
        }
        handoff("requested");
        handoff(((ProxyService) service).sendCommand("recovery_reload", null) ? "accepted" : "rejected");
    }

    private void handoff(String outcome) {
        reporter.execute(new StateUpdateTask(reporter, tag, outcome, 0L, System.currentTimeMillis(), SystemClock.elapsedRealtime(), 1), null);
    }
}
