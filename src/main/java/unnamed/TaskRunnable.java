/*
 * Runs one of three jobs on a worker thread, chosen by kind and applied to target. Kind 6 performs
 * a debounced network reload on a ProxyService and falls back to a full restart if the reload
 * fails. Kind 11 probes connectivity through the local SOCKS proxy and posts the result to the
 * main handler. Kind 14 refreshes a VPN tile. Any other kind does nothing.
 */
package unnamed;


import com.bramezo.android.ProxyService;
import com.bramezo.android.VpnTileService;


import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public final class TaskRunnable implements Runnable {

    /**
     * A ReloadTask, ConnectivityCheck or VpnTileService, matching kind; a mismatch fails at the
     * cast in run.
     */
    public final Object target;
    public final int kind;

    @Override 
    public final void run() {
            switch (kind) {
                            case 6: {
                ReloadTask reloadTask = (ReloadTask) this.target;
                // The finally block clears reloadScheduled whatever happens here, so another
                // reload can be scheduled even after an exception.
                try {
                    // The reload is attempted only when the service state is 1; in any other state
                    // only the finally block runs.
                    if (((ProxyService) reloadTask.service).state == 1) {
                        if (((ProxyService) reloadTask.service).sendCommand("network_reload", null)) {
                            System.currentTimeMillis();
                            ProxyService.log("debounced network reload succeeded");
                            ((ProxyService) reloadTask.service).setBackoff(0L);
                        } else {
                            ProxyService.log("debounced reload failed, fallback to full restart");
                            ProxyService proxyService = (ProxyService) reloadTask.service;
                            // When network_reload fails, the service does a full restart with the
                            // sanitised reason native_stop. The one-second sleep that follows
                            // keeps reloadScheduled true for that extra second.
                            proxyService.restartService(null, IncidentStore.sanitizeReason("native_stop"));
                            Thread.sleep(1000);
                            
                        }
                    }
                } catch (Exception e) {
                    String errorMsg = (new StringBuilder("debounced network reload error: ").append(e.getMessage()).toString());
                    // Long messages are logged in 1000-character pieces. For example, 2500
                    // characters are logged as the ranges 0 to 1000, 1000 to 2000 and 2000 to
                    // 2500.
                    if (errorMsg.length() >= 1000) {
                        for (int i = 0; i <= errorMsg.length() / 1000; i++) {
                            int start = i * 1000;
                            int end = (i + 1) * 1000;
                            if (end > errorMsg.length()) {
                                end = errorMsg.length();
                            }
                            ProxyService.log(errorMsg.substring(start, end));
                        }
                    } else {
                        ProxyService.log(errorMsg);
                    }
                
                } finally {
                    ((ProxyService) reloadTask.service).reloadScheduled = false;
                }
                return;
            }
                        
            case 11: {
                ConnectivityCheck activityHolder = (ConnectivityCheck) this.target;
                ConnectivityResult connectionResult;
                try {
                    long startTime = System.currentTimeMillis();
                    InetSocketAddress inetSocketAddress = new InetSocketAddress("127.0.0.1", (int) ProxyService.instance.socksPort);
                    Proxy proxy = new Proxy(Proxy.Type.SOCKS, inetSocketAddress);
                    URL url = new URL("https://www.google.com");
                    URLConnection urlConnection = url.openConnection(proxy);
                    // Connect and read timeouts are 10 seconds each. latency measures from before
                    // the address is built until connect returns.
                    urlConnection.setConnectTimeout(10 * 1000);
                    urlConnection.setReadTimeout(10 * 1000);
                    urlConnection.connect();
                    long latency = System.currentTimeMillis() - startTime;
                    ((HttpURLConnection) urlConnection).disconnect();
                   connectionResult = new ConnectivityResult(true, null, latency);
                } catch (Exception e2) {
                   // Any exception, timeouts included, becomes a failed result that carries the
                   // exception and a latency of 0.
                   connectionResult = new ConnectivityResult(false, e2, 0L);
                }
                // The result is posted to mainHandler so it is handled on that handler's thread
                // rather than on this worker.
                ConnectivityCheck.mainHandler.post(new RunnableDispatcher(1, activityHolder, connectionResult));
                return;
            }
            case 14:
                    // Kind 14 requires a VpnTileService target, and only its updateTile runs.
                    VpnTileService tileService = (VpnTileService) this.target;
                    VpnTileService companion = VpnTileService.instance;
                    tileService.updateTile();
                return;
        }
    }

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
