package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Fans events from one Lifecycle out to a set of LifecycleCallbacks, and registers itself as an
 * observer on construction.
 */
public final class LifecycleListenerSet implements LifecycleListener, LifecycleObserver {
    public final HashSet listeners;
    public final Lifecycle lifecycle;

    public LifecycleListenerSet(Lifecycle lifecycle) {
        this.listeners = new HashSet();
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    @Override
    public final void unregister(LifecycleCallbacks callbacks) {
        this.listeners.remove(callbacks);
    }

    @Override
    public final void register(LifecycleCallbacks callbacks) {
        // The HashSet keeps each listener once, but the catch-up callback below still fires on
        // every register call, repeats included.
        this.listeners.add(callbacks);
        Lifecycle lifecycle = this.lifecycle;
        // Bring the new listener up to the current lifecycle state right away.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            callbacks.onDestroy();
        } else if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            callbacks.onStart();
        } else {
            callbacks.onStop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        // Loops over the list from Util.copyOf, not over the live set.
        Iterator it = ((ArrayList) Util.copyOf(this.listeners)).iterator();
        while (it.hasNext()) {
            ((LifecycleCallbacks) it.next()).onDestroy();
        }
        // Detaches after notifying. A later register then sees DESTROYED and gets onDestroy at once.
        owner.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        Iterator it = ((ArrayList) Util.copyOf(this.listeners)).iterator();
        while (it.hasNext()) {
            ((LifecycleCallbacks) it.next()).onStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner owner) {
        Iterator it = ((ArrayList) Util.copyOf(this.listeners)).iterator();
        while (it.hasNext()) {
            ((LifecycleCallbacks) it.next()).onStop();
        }
    }
}
