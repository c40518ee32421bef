package unnamed;

import io.nekohasekai.libbox.InterfaceUpdateListener;

/**
 * The emit that scheduleInterfaceEmit delays to the end of its 2500 ms window; it starts the next
 * window and emits the network that is current when it runs.
 */
public final class DelayedEmitTask implements Runnable {
    public final int kind;
    public final AndroidPlatformInterface platform;
    public final InterfaceUpdateListener listener;
    public final boolean flag;

    public DelayedEmitTask(int kind, AndroidPlatformInterface platform, InterfaceUpdateListener listener, boolean flag) {
        this.kind = kind;
        this.platform = platform;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public void run() {
        synchronized (platform.lock) {
            if (platform.pendingEmitTask != this) {
                return;
            }
            platform.pendingEmitTask = null;
            platform.lastCallbackTime = System.currentTimeMillis();
        }
        platform.emitDefaultInterface(listener, platform.connectivityManager.getActiveNetwork());
    }
}
