package unnamed;

/**
 * LifecycleCallbacks whose start, stop and destroy callbacks all do nothing.
 */
public final class NoOpLifecycleCallbacks implements LifecycleCallbacks {
    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }
}
