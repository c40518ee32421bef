/*
 * Holds off work on a view until the view is attached. The attach callback wraps the handler in a
 * DispatchRunnable, gives it to a ViewDrawListener registered on the view's tree observer, and
 * then unregisters itself.
 */
package unnamed;

import android.view.View;

// Once the view is attached, registers a draw listener on it and stops listening.
public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final io.flutter.plugin.platform.a platformHandler;

    public ViewAttachListener(View view, io.flutter.plugin.platform.a aVar) {
        this.view = view;
        this.platformHandler = aVar;
    }

    @Override
    public final void onViewAttachedToWindow(View attachedView) {
        final io.flutter.plugin.platform.a handler = this.platformHandler;
        final View target = this.view;
        DispatchRunnable task = new DispatchRunnable(10, target, handler);
        ViewDrawListener listener = new ViewDrawListener(target, task);
        target.getViewTreeObserver().addOnDrawListener(listener);
        // Unregistering right after the first attach stops a later re-attach from adding a second
        // draw listener.
        target.removeOnAttachStateChangeListener(this);
    }

    @Override
    public final void onViewDetachedFromWindow(View detachedView) {
    }
}
