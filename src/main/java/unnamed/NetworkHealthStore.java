package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The network-health store of the app: its IncidentStore, loaded from filesDir/network_health.json
 * on the store's own thread, and that one thread, which runs the jobs one at a time.
 */
public final class NetworkHealthStore {
    private static NetworkHealthStore instance;

    public final Context context;
    public final ExecutorService thread = Executors.newSingleThreadExecutor(r -> new Thread(r, "network-health"));
    /** The owner key that configureNetworkHealth set last. */
    public volatile String settingsKey = "";
    /** The IncidentStore, made by the first job. */
    public volatile IncidentStore store;

    private NetworkHealthStore(Context context) {
        this.context = context;
    }

    public static synchronized NetworkHealthStore get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NetworkHealthStore(context.getApplicationContext());
        }
        return instance;
    }

    public File file() {
        return new File(context.getFilesDir(), "network_health.json");
    }

    /**
     * Runs the job on the store's thread. A job that throws has not answered, so replyTo (when not
     * null) is answered with "" then.
     */
    public void execute(Job job, ChannelHandler replyTo) {
        thread.execute(() -> {
            try {
                if (store == null) {
                    store = new IncidentStore(file(), System.currentTimeMillis());
                }
                job.run();
            } catch (RuntimeException e) {
                ErrorReporter.report(e);
                if (replyTo != null) {
                    replyTo.sendReply("");
                }
            }
        });
    }

    /** Counts n repairs of a kind (metric) in the open incident of the run tag. */
    public void incrementCounter(int n, String tag, String metric) {
        execute(new StatsIncrementTask(this, tag, metric, n, System.currentTimeMillis(), SystemClock.elapsedRealtime()), null);
    }
}
