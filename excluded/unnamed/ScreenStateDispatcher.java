/*
 * Sends an on/off state change to each registered app whose active flag is set, iterating a copy
 * of the registry taken under its lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class ScreenStateDispatcher implements BackgroundStateCallback {
    public static final AtomicReference<ScreenStateDispatcher> sharedRef = new AtomicReference<>();

    @Override
    public final void dispatch(boolean isOn) {
        synchronized (RegisteredApp.LOCK) {
            for (RegisteredApp probe : new ArrayList<>(RegisteredApp.INSTANCES.values())) {
                if (probe.active.get()) {
                    probe.onBackgroundChanged(isOn);
                }
            }
        }
    }
}
