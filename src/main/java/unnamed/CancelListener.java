package unnamed;

import android.os.CancellationSignal;

import io.nekohasekai.libbox.CancelHandler;

/**
 * Cancels a pending resolver query when the core cancels its DNS exchange.
 */
public final class CancelListener implements CancelHandler {
    public final CancellationSignal signal;
    public final int kind;

    public CancelListener(CancellationSignal signal, int kind) {
        this.signal = signal;
        this.kind = kind;
    }

    @Override
    public void cancel() {
        signal.cancel();
    }
}
