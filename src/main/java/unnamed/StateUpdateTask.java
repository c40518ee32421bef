package unnamed;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind 0 records a cooldown or retry_wait trace step; any other kind records a handoff outcome.
 * Both do nothing unless the store's mode equals key and a report is active.
 */
public final class StateUpdateTask implements Job {
    public final int kind;
    public final CrashMetadataStore owner;
    public final String key;
    public final String action;
    public final long waitMs;
    public final long startMs;
    public final long nowMs;

    public StateUpdateTask(CrashMetadataStore crashMetadataStore, String str, String str2, long j, long j2, long j3, int i) {
        this.kind = i;
        this.owner = crashMetadataStore;
        this.key = str;
        this.action = str2;
        this.waitMs = j;
        this.startMs = j2;
        this.nowMs = j3;
    }

    @Override
    public final void run() {
        try {
            int i = this.kind;
            long j = this.startMs;
            long j2 = this.nowMs;
            long j3 = this.waitMs;
            String str = this.key;
            CrashMetadataStore crashMetadataStore = this.owner;
            switch (i) {
                case 0:
                    // The store must be an IncidentStore, or this cast throws ClassCastException.
                    IncidentStore incidentStore = (IncidentStore) crashMetadataStore.store;
                    if (incidentStore.key.equals(str) && incidentStore.active != null) {
                        String str2 = this.action;
                        if ("cooldown".equals(str2) || "retry_wait".equals(str2)) {
                            // cooldown is traced as deferred, retry_wait as scheduled.
                            String str3 = "cooldown".equals(str2) ? "deferred" : "scheduled";
                            // A negative cooldown is kept as -1. All other waits are clamped to
                            // 0..1800000 ms, e.g. 2000000 becomes 1800000 and -5 on retry_wait
                            // becomes 0.
                            if (!"cooldown".equals(str2) || j3 >= 0) {
                                j3 = Math.max(0L, Math.min(1800000L, j3));
                            } else {
                                j3 = -1L;
                            }
                            incidentStore.appendTraceStep(0, j3, j2, str2, str3);
                            incidentStore.setEndTimes(j, j2);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    IncidentStore incidentStore2 = (IncidentStore) crashMetadataStore.store;
                    JSONObject report = incidentStore2.active;
                    // Handoff fields are written only for schema 3 or higher. A missing schema
                    // reads as 0 and is skipped.
                    if (incidentStore2.key.equals(str) && report != null && report.optInt("schema") >= 3) {
                        List list = Arrays.asList("no_control", "cooldown", "requested", "accepted", "rejected");
                        if (list.contains(this.action)) {
                            if ("requested".equals(this.action)) {
                                incidentStore2.addCapped(1, "handoff_attempts");
                                // handoff_after_ms is set once, on the first request. Later
                                // requests only raise the attempt count.
                                if (incidentStore2.active.optLong("handoff_after_ms", -1L) < 0) {
                                    incidentStore2.active.put("handoff_after_ms", incidentStore2.elapsedMs(j2));
                                }
                            }
                            // The wait is clamped to 0..300000 ms, e.g. 400000 becomes 300000.
                            incidentStore2.active.put("handoff_result", this.action).put("handoff_wait_ms", Math.max(0L, Math.min(300000L, j3)));
                            incidentStore2.setEndTimes(j, j2);
                            return;
                        }
                    }
                    return;
            }
        } catch (JSONException e) {
            // JSONException leaves run unwrapped, even though run declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
