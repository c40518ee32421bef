/*
 * Applies one timing update to the NetworkHealthStore's active incident report, but only while the
 * store still tracks the same key, so a task queued for an earlier incident does nothing. Kind 0
 * records a cooldown or retry wait as a trace step; any other kind records a handoff outcome in
 * the report's JSON. Both paths end by passing the start and current times to setEndTimes, and
 * JSON errors leave run as unchecked exceptions.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class StateUpdateTask implements Job {
    public final int kind;
    public final NetworkHealthStore owner;
    public final String key;
    public final String action;
    public final long waitMs;
    public final long startMs;
    public final long nowMs;

    public StateUpdateTask(NetworkHealthStore owner, String key, String action, long waitMs, long startMs, long nowMs, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
        this.action = action;
        this.waitMs = waitMs;
        this.startMs = startMs;
        this.nowMs = nowMs;
    }

    @Override
    public final void run() {
        try {
            long waitMs = this.waitMs;
            switch (kind) {
                case 0:
                    IncidentStore incidentStore = owner.store;
                    if (incidentStore.key.equals(key) && incidentStore.active != null) {
                        if ("cooldown".equals(action) || "retry_wait".equals(action)) {
                            String traceState = "cooldown".equals(action) ? "deferred" : "scheduled";
                            // A negative cooldown is kept as -1, while other waits are clamped to
                            // 0..1800000 ms. For example, retry_wait -5 gives 0, cooldown -5 gives
                            // -1, and 2000000 gives 1800000.
                            if (!"cooldown".equals(action) || waitMs >= 0) {
                                waitMs = Math.max(0L, Math.min(1800000L, waitMs));
                            } else {
                                waitMs = -1L;
                            }
                            incidentStore.appendTraceStep(0, waitMs, nowMs, action, traceState);
                            incidentStore.setEndTimes(startMs, nowMs);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    IncidentStore handoffStore = owner.store;
                    JSONObject report = handoffStore.active;
                    // Handoff fields are written only for reports with schema 3 or higher; a
                    // missing schema reads as 0 and is skipped.
                    if (handoffStore.key.equals(key) && report != null && report.optInt("schema") >= 3) {
                        List outcomes = Arrays.asList("no_control", "cooldown", "requested", "accepted", "rejected");
                        if (outcomes.contains(this.action)) {
                            if ("requested".equals(this.action)) {
                                handoffStore.addCapped(1, "handoff_attempts");
                                // A missing handoff_after_ms reads as -1, so only the first
                                // request stores the elapsed time and later requests keep it.
                                if (handoffStore.active.optLong("handoff_after_ms", -1L) < 0) {
                                    handoffStore.active.put("handoff_after_ms", handoffStore.elapsedMs(nowMs));
                                }
                            }
                            // The wait here is clamped to 0..300000 ms, so -1 is stored as 0.
                            handoffStore.active.put("handoff_result", this.action).put("handoff_wait_ms", Math.max(0L, Math.min(300000L, waitMs)));
                            handoffStore.setEndTimes(startMs, nowMs);
                            return;
                        }
                    }
                    return;
            }
        } catch (JSONException e) {
            // Throwing the call's result lets the compiler see that the method ends here.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
