package unnamed;

import android.content.Intent;

import com.bramezo.android.MainActivity;
import com.bramezo.android.ProxyService;


import java.util.Date;
import java.util.Map;


/**
 * One Runnable serves two jobs. Kind 0, from the first constructor, stops the proxy. Kind 1, from
 * the second, emits a replay segment. The fields hold different types per kind, so each kind must
 * be built through its own constructor, or run throws ClassCastException.
 */
public final class StopProxyTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final Object options;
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
                int i = MainActivity.defaultCode;
                try {
                    if (proxyService != null) {
                        // Waits up to 5000 ms. The stop source comes from the args key
                        // "stopSource", or is null when args is null.
                        boolean stopped = proxyService.stopAndWait(5000L,
                                IncidentStore.sanitizeReason(args == null ? null : args.get("stopSource")));
                        // A timeout is not treated as a failure: the flow continues and still
                        // replies success.
                        if (!stopped) {
                            String string = "switchProxy(stop) timeout after 5s, state=" + proxyService.state;
                            if (string.length() >= 1000) {
                                for (int i2 = 0; i2 <= string.length() / 1000; i2++) {
                                    int i3 = i2 * 1000;
                                    int i4 = (i2 + 1) * 1000;
                                    if (i4 > string.length()) {
                                        i4 = string.length();
                                    }
                                    string.substring(i3, i4);
                                }
                            }
                        }
                    } else {
                        // With no live service, the stop is requested through an Intent, without
                        // waiting.
                        mainActivity.stopService(new Intent(mainActivity, ProxyService.class));
                    }
                    // Cleared after a timeout as well as after a confirmed stop.
                    mainActivity.proxySwitchPending = false;
                    String string2 = "switchProxy(stop) done in " + (System.currentTimeMillis() - startTime) + "ms";
                    if (string2.length() >= 1000) {
                        for (int i5 = 0; i5 <= string2.length() / 1000; i5++) {
                            int i6 = i5 * 1000;
                            int i7 = (i5 + 1) * 1000;
                            if (i7 > string2.length()) {
                                i7 = string2.length();
                            }
                            string2.substring(i6, i7);
                        }
                    }
                    // The success reply always carries false. Only an exception from the steps
                    // above produces an error reply.
                    result.success(Boolean.FALSE);
                    return;
                } catch (Exception e) {
                    result.error("switchProxy-stop-failed", e.getMessage(), null);
                    return;
                }
            }
        }
    }
}
