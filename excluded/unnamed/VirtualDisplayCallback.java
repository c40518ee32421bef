/*
 * A VirtualDisplay callback whose onPaused and onResumed do nothing, so pause and resume events
 * are ignored.
 */
package unnamed;

import android.hardware.display.VirtualDisplay;

public final class VirtualDisplayCallback extends VirtualDisplay.Callback {
    @Override // android.hardware.display.VirtualDisplay.Callback
    public final void onPaused() {
    }

    @Override // android.hardware.display.VirtualDisplay.Callback
    public final void onResumed() {
    }
}
