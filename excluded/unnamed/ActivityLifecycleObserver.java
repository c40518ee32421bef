/*
 * Ties the teardown of one Activity to two lifecycle sources. As an application-wide activity
 * callback it reacts when the held activity is destroyed, and as an androidx lifecycle observer
 * its onDestroy forwards to that same path. On that destruction it removes itself from the
 * Application's callback list, so it gets no events for later activities. Every other callback
 * only null-checks its arguments.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * The activity compared by identity in onActivityDestroyed; events for any other activity are
     * ignored.
     */
    public final Activity activity;

    public ActivityLifecycleObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activity.getClass();
        // Reference equality, so a recreated instance of the same activity class does not
        // unregister this observer.
        if (this.activity == activity) {
            Context context = activity.getApplicationContext();
            if (context != null) {
                context = activity.getApplicationContext();
                // getClass() throws NullPointerException on null, and the cast below throws
                // ClassCastException unless the application context is an Application.
                context.getClass();
                ((Application) context).unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        activity.getClass();
        bundle.getClass();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        owner.getClass();
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        owner.getClass();
        // Passes the held activity itself, so the identity check always matches and an androidx
        // onDestroy always unregisters.
        this.onActivityDestroyed(this.activity);
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        owner.getClass();
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        owner.getClass();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        owner.getClass();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        owner.getClass();
    }
}
