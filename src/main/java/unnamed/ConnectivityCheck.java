package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.bramezo.android.MainActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One connection test from an activity: it runs on executor and its result is shown through
 * listener on the main thread while the activity is still there.
 */
public final class ConnectivityCheck {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final WeakReference<MainActivity> activityRef;
    public ServiceHandler listener;

    public ConnectivityCheck(MainActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
