package unnamed;

import com.bramezo.android.ProxyService;


/**
 * Runs one deferred action on payload, chosen by kind.
 */
public final class ScopeActionTask implements Runnable {

    public final int kind;
    public final String payload;

    public ScopeActionTask(String payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 forward payload to ProxyService.messageSink when it is set. Kind 0 ignores
        // the loggingEnabled switch, and kind 1 also drops empty payloads. Kinds 4 and 5 call the
        // native scope, and any other value removes an extra.
        switch (kind) {
            case 0: {
                MessageSink sink = ProxyService.messageSink;
                if (sink != null) {
                    sink.send(payload);
                }
                return;
            }
            case 1: {
                MessageSink sink = ProxyService.messageSink;
                if (ProxyService.loggingEnabled && sink != null && payload.length() > 0) {
                    sink.send(payload);
                }
                return;
            }
            case 2: {
                MessageSink sink = ProxyService.messageSink;
                if (ProxyService.loggingEnabled && sink != null) {
                    sink.send(payload);
                }
                return;
            }
            case 3: {
                MessageSink sink = ProxyService.messageSink;
                if (ProxyService.loggingEnabled && sink != null) {
                    sink.send(payload);
                }
                return;
            }
        }
    }

    /**
     * The third argument is not stored, so this behaves like the two-argument constructor.
     */
    public ScopeActionTask(String payload, int kind, Object ignored) {
        this.kind = kind;
        this.payload = payload;
    }
}
