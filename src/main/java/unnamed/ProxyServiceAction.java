package unnamed;

import com.bramezo.android.ProxyService;

/**
 * Deferred {@link ProxyService} step: kind 0 calls {@code runPendingWork()} and ignores failures,
 * any other kind stops the service with the "core_stop" text.
 */
public final class ProxyServiceAction implements Runnable {
    public final int kind;
    public final ProxyService service;
    public ProxyServiceAction(ProxyService service, int kind) {
        this.kind = kind;
        this.service = service;
    }
    @Override
    public final void run() {
        // Kind 0 discards any exception from runPendingWork(), so a failure there never reaches
        // the thread running this. Every other kind stops the service and passes null as the first
        // argument.
        switch (kind) {
            case 0: {
                try {
                    service.runPendingWork();
                } catch (Exception e) {
                }
                return;
            }
            default: {
                service.disconnect(null, IncidentStore.sanitizeReason("core_stop"));
                return;
            }
        }
    }
}
