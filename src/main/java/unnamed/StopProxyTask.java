/*
 * Stops the proxy for a pending switch request and answers the caller. With a ProxyService, it
 * waits up to 5000 ms for the stop and passes the sanitized "stopSource" argument; without one, it
 * asks the activity to stop the service through an Intent. It then clears proxySwitchPending and
 * answers success with false. Any exception answers an error instead and leaves proxySwitchPending
 * set.
 */
package unnamed;

import android.content.Intent;

import com.bramezo.android.MainActivity;
import com.bramezo.android.ProxyService;

import java.util.Map;


public final class StopProxyTask implements Runnable {
    /**
     * Selects the branch in run; the shown constructor always sets 0.
     */
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final Object options;
    /**
     * Wall-clock time of the request, used to report elapsed milliseconds when the stop completes.
     */
    public final long startMillis;
    public final Object callback;

    public StopProxyTask(
            MainActivity mainActivity,
            ProxyService proxyService,
            Map args,
            long startTime,
            MethodResultCallback result) {
        this.kind = 0;
        this.owner = mainActivity;
        this.subject = proxyService;
        this.options = args;
        this.startMillis = startTime;
        this.callback = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.owner;
                ProxyService proxyService = (ProxyService) this.subject;
                Map args = (Map) this.options;
                long startTime = this.startMillis;
                MethodResultCallback result = (MethodResultCallback) this.callback;
                try {
                    if (proxyService != null) {
                        boolean stopped = proxyService.stopAndWait(5000L,
                                IncidentStore.sanitizeReason(args == null ? null : args.get("stopSource")));
                        // A timeout is not treated as a failure: execution still falls through to
                        // the success answer below.
                        if (!stopped) {
                            String timeoutMessage = "switchProxy(stop) timeout after 5s, state=" + proxyService.state;
                            if (timeoutMessage.length() >= 1000) {
                                for (int part = 0; part <= timeoutMessage.length() / 1000; part++) {
                                    int start = part * 1000;
                                    int end = (part + 1) * 1000;
                                    if (end > timeoutMessage.length()) {
                                        end = timeoutMessage.length();
                                    }
                                    timeoutMessage.substring(start, end);
                                }
                            }
                        }
                    } else {
                        // No live service instance, so the stop request goes through the system by
                        // class name.
                        mainActivity.stopService(new Intent(mainActivity, ProxyService.class));
                    }
                    mainActivity.proxySwitchPending = false;
                    String doneMessage = "switchProxy(stop) done in " + (System.currentTimeMillis() - startTime) + "ms";
                    if (doneMessage.length() >= 1000) {
                        for (int part = 0; part <= doneMessage.length() / 1000; part++) {
                            int start = part * 1000;
                            int end = (part + 1) * 1000;
                            if (end > doneMessage.length()) {
                                end = doneMessage.length();
                            }
                            doneMessage.substring(start, end);
                        }
                    }
                    result.success(Boolean.FALSE);
                    return;
                } catch (Exception e) {
                    // The exception's message, which may be null, is passed as the error detail
                    // with no extra details object.
                    result.error("switchProxy-stop-failed", e.getMessage(), null);
                    return;
                }
            }
        }
    }
}
