/*
 * Job that adds amount to one counter in the active report of the owner's IncidentStore. It acts
 * only when the store key equals target, a report is active, and the metric is one of four
 * accepted names. After the clamped increment, reset metrics also update the first and last reset
 * times. A trace step is then appended and the end times are set from startMs and nowMs.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class StatsIncrementTask implements Job {
    public final NetworkHealthStore owner;
    public final String target;
    public final String metric;
    public final int amount;
    public final long startMs;
    public final long nowMs;

    public StatsIncrementTask(NetworkHealthStore owner, String target, String metric, int amount, long startMs, long nowMs) {
        this.owner = owner;
        this.target = target;
        this.metric = metric;
        this.amount = amount;
        this.startMs = startMs;
        this.nowMs = nowMs;
    }

    @Override
    public final void run() {
        try {
            IncidentStore store = owner.store;
            if (store.key.equals(target) && store.active != null) {
                // Metrics outside this list are ignored without error.
                List counted = Arrays.asList("tcp_repairs", "pool_resets", "outbound_resets", "backup_switches");
                if (counted.contains(metric)) {
                    // Clamps amount to 0..1024: e.g. -5 becomes 0 and is skipped, and 5000 becomes
                    // 1024.
                    int min = Math.max(0, Math.min(amount, 1024));
                    if (min == 0) {
                        return;
                    }
                    JSONObject report = store.active;
                    // optLong gives 0 for an absent counter. The total is capped at 604800000, so
                    // 604799990 plus 20 stores 604800000.
                    report.put(metric, Math.min(604800000L, report.optLong(metric) + ((long) min)));
                    if ("pool_resets".equals(metric) || "outbound_resets".equals(metric)) {
                        // -1 marks a timestamp not yet recorded.
                        long firstReset = store.active.optLong("first_reset_after_ms", -1);
                        long lastReset = store.active.optLong("last_reset_after_ms", -1);
                        // First keeps the smallest elapsed time seen and last keeps the largest.
                        // E.g. stored 500 and 600 with elapsed 400 become first 400 and last 600.
                        store.active.put("first_reset_after_ms", firstReset < 0 ? store.elapsedMs(nowMs) : Math.min(firstReset, store.elapsedMs(nowMs)));
                        store.active.put("last_reset_after_ms", Math.max(lastReset, store.elapsedMs(nowMs)));
                    }
                    // The trace records the clamped amount, not the requested one.
                    store.appendTraceStep(min, 0, nowMs, metric, "done");
                    store.setEndTimes(startMs, nowMs);
                }
            }
        } catch (Throwable undeclared) {
            // Lets checked exceptions from store calls escape run without being declared.
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
