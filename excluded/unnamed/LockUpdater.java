package unnamed;

import androidx.media3.common.util.WakeLockManager;
import androidx.media3.common.util.WifiLockManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends a lock update to WakeLockManager when kind is 0 and to WifiLockManager for any other kind,
 * passing the shared flag and both booleans unchanged.
 */
public final class LockUpdater implements Runnable {
    public final int kind;
    public final Object manager;
    public final AtomicBoolean lockFlag;
    public final boolean enabled;
    public final boolean force;

    /**
     * lockHeld is stored as lockFlag and reacquire as force. manager must match kind, or run fails
     * with ClassCastException.
     */
    public LockUpdater(Object manager, AtomicBoolean lockHeld, boolean enabled, boolean reacquire, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.lockFlag = lockHeld;
        this.enabled = enabled;
        this.force = reacquire;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WakeLockManager.a((WakeLockManager) this.manager, this.lockFlag, this.enabled, this.force);
                break;
            default:
                WifiLockManager.a((WifiLockManager) this.manager, this.lockFlag, this.enabled, this.force);
                break;
        }
    }
}
