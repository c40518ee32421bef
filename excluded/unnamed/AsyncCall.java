/*
 * Runs one queued HTTP call on a worker thread and hands the response to the callback. Failures go
 * to a separate failure handler taken from the callback's second slot. The dispatcher is told the
 * call finished on every exit path.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncCall extends NamedTask {
    public volatile AtomicInteger callsPerHost = new AtomicInteger(0);
    public final ClientCall realCall;
    public final CrashFileRef callback;

    public AsyncCall(ClientCall okHttpClientImpl, CrashFileRef easyCallback) {
        // The task name is formatted from the request URL after it passes through redact().
        super("OkHttp %s", okHttpClientImpl.originalRequest.url.redact());
        this.realCall = okHttpClientImpl;
        this.callback = easyCallback;
    }

    @Override
    public final void execute() {
        CrashFileRef callback = this.callback;
        AppLogger appLogger = (AppLogger) callback.first;
        CrashFileRef failureHandler = (CrashFileRef) callback.second;
        final ClientCall call = this.realCall;
        HttpClient client = call.client;
        call.canceler.watchdog.enter();
        boolean signalledCallback = false;
        try {
            try {
                HttpResponse response = call.getResponseWithInterceptorChain();
                // The flag is set before onResponse, so an IOException thrown by the callback
                // itself is logged instead of being reported as a failure of the call.
                signalledCallback = true;
                callback.onResponse(call, response);
            } catch (IOException e) {
                if (signalledCallback) {
                    PlatformLog.INSTANCE.log("Callback failure for ".concat(call.describe()), e, 4);
                } else {
                    failureHandler.onFailure(appLogger, call, e);
                }
            } catch (Throwable th2) {
                // Any non-IO throwable cancels the call and, if no response was delivered yet,
                // reports a wrapped IOException with the original suppressed, then rethrows.
                call.canceler.cancel();
                if (!signalledCallback) {
                    IOException canceled = new IOException("canceled due to " + th2);
                    canceled.addSuppressed(th2);
                    failureHandler.onFailure(appLogger, call, canceled);
                }
                throw th2;
            }
        } finally {
            // This runs in finally, so the dispatcher is notified once per execution whether the
            // call succeeded, failed or threw.
            client.dispatcher.finished(this);
        }
    }
}
