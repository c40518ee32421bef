/*
 * ImageSurfaceView that lets an accessibility bridge claim hover events first. It falls back to
 * normal view handling when there is no bridge, the bridge has no delegate, or the delegate does
 * not consume the event.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public final class HoverAwareView extends ImageSurfaceView {

    public AccessibilityEventsDelegate accessibilityBridge;

    public HoverAwareView(Context context, int width, int height, int kind) {
        super(context, width, height, kind);
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        if(accessibilityBridge != null) {
            boolean consumed;
            if(accessibilityBridge.delegate == null) {
                consumed = false;
            }
            else {
                consumed = accessibilityBridge.delegate.f(event, true);
            }

            // Only a true result short-circuits; in every other case the event still reaches the
            // superclass.
            if(consumed) {
                return true;
            }
        }

        return super.onHoverEvent(event);
    }
}
