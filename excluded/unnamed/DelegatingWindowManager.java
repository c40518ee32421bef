package unnamed;

import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * A WindowManager that sends view add, update and remove calls to parentView instead of to a real
 * window. Display, metrics and blur calls pass straight through to delegate. When parentView is
 * null, every view call returns without doing anything and without any error, so callers get no
 * sign that a view was not added.
 */
public final class DelegatingWindowManager implements WindowManager {
    public final WindowManager delegate;
    /**
     * parentView is used as a ViewGroup. Added views become its ordinary children and are laid out
     * by it.
     */
    public final ViewGroupHolder parentView;

    public DelegatingWindowManager(WindowManager windowManager, ViewGroupHolder windowManagerWrapper) {
        this.delegate = windowManager;
        this.parentView = windowManagerWrapper;
    }

    @Override
    public final Display getDefaultDisplay() {
        return this.delegate.getDefaultDisplay();
    }

    @Override
    public final void removeViewImmediate(View view) {
        ViewGroup vg = this.parentView;
        boolean group = vg == null;
        if (group) return;
        // Clearing the animation first makes the removal truly immediate. Otherwise ViewGroup
        // keeps drawing an animating child until its animation ends.
        view.clearAnimation();
        vg.removeView(view);
    }

    @Override
    public final WindowMetrics getCurrentWindowMetrics() {
        return this.delegate.getCurrentWindowMetrics();
    }

    @Override
    public final WindowMetrics getMaximumWindowMetrics() {
        return this.delegate.getMaximumWindowMetrics();
    }

    @Override
    public final boolean isCrossWindowBlurEnabled() {
        return this.delegate.isCrossWindowBlurEnabled();
    }

    @Override
    public final void addCrossWindowBlurEnabledListener(Consumer consumer) {
        this.delegate.addCrossWindowBlurEnabledListener(consumer);
    }

    @Override
    public final void addCrossWindowBlurEnabledListener(Executor executor, Consumer consumer) {
        this.delegate.addCrossWindowBlurEnabledListener(executor, consumer);
    }

    @Override
    public final void removeCrossWindowBlurEnabledListener(Consumer consumer) {
        this.delegate.removeCrossWindowBlurEnabledListener(consumer);
    }

    @Override
    public final void addView(View view, ViewGroup.LayoutParams params) {
        ViewGroup vg = this.parentView;
        boolean group = vg == null;
        if (group) return;
        // Layout params go to the ViewGroup rather than the window system.
        vg.addView(view, params);
    }

    @Override
    public final void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        ViewGroup vg = this.parentView;
        boolean group = vg == null;
        if (group) return;
        vg.updateViewLayout(view, params);
    }

    @Override
    public final void removeView(View view) {
        ViewGroup vg = this.parentView;
        boolean group = vg == null;
        if (group) return;
        // Unlike removeViewImmediate, this leaves any running animation in place, so the view may
        // keep drawing briefly after it is removed.
        vg.removeView(view);
    }
}
