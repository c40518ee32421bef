/*
 * A job that writes pool_active, pool_desired and pool_after_ms onto the run tag's open incident
 * in the network-health store, and does nothing when that tag has none.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How many pool connections are up against how many are wanted, kept in the run's open incident.
 */
public final class PoolStateEvent implements Job {
    public final NetworkHealthStore reporter;
    public final String tag;
    public final int activeCount;
    public final int desiredCount;
    public final long nowMs;

    public PoolStateEvent(NetworkHealthStore reporter, String tag, int activeCount, int desiredCount, long nowMs) {
        this.reporter = reporter;
        this.tag = tag;
        this.activeCount = activeCount;
        this.desiredCount = desiredCount;
        this.nowMs = nowMs;
    }

    @Override
    public void run() {
        IncidentStore store = reporter.store;
        JSONObject active = store.activeOf(tag);
        if (active == null) {
            return;
        }
        try {
            // The puts overwrite earlier values, so the incident keeps only the latest pool state.
            // The store derives pool_after_ms from nowMs.
            active.put("pool_active", activeCount).put("pool_desired", desiredCount)
                    .put("pool_after_ms", store.elapsedMs(nowMs));
        } catch (JSONException e) {
            // The exception is rethrown unchecked so that NetworkHealthStore.execute, which
            // catches RuntimeException, reports it.
            throw new IllegalStateException(e);
        }
    }
}
