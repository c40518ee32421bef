/*
 * Keeps session counters in a JSONObject keyed by a fixed list of names, plus a start time, a
 * last-attempt time and an optional pending summary. The constructor restores state from stored
 * JSON, fixing out-of-range timestamps and clamping every counter to between 0 and
 * MAX_STORED_COUNTER. recordOutcome folds one attempt into the counters through addCount, which
 * ignores unknown names and saturates at the cap.
 */
package unnamed;

import lombok.SneakyThrows;
import org.json.JSONObject;

public final class SessionStats {
    /**
     * clampCounts and addCount both walk this array, so a name missing from it is never stored or
     * counted.
     */
    public static final String[] COUNTER_NAMES = new String[]{
            "confirmed", "sampled", "sampled_out", "recovered", "interrupted", "monitor_ms",
            "duration_le10s", "duration_le30s", "duration_le60s", "duration_le300s", "duration_gt300s",
            "tcp_repairs", "pool_resets", "outbound_resets", "backup_switches", "reload_count",
            "backup_not_checked", "backup_selector_not_configured", "backup_no_alternative", "backup_all_probes_failed",
            "backup_probe_unavailable", "backup_select_failed", "backup_selected",
            "end_healthy", "end_process_exit", "end_service_end", "end_environment_change", "end_settings_change"
    };
    /**
     * 5 × 60 × 1000 = 300,000 ms of tolerance for a stored since_ms that lies ahead of nowMs.
     */
    private static final long MAX_SOURCE_DRIFT_MS = 5L * 60L * 1000L;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000, the cap applied to every counter, not only
     * monitor_ms.
     */
    private static final long MAX_STORED_COUNTER = 7L * 24L * 60L * 60L * 1000L;

    public long sinceMs;
    public long lastAttemptMs;
    public JSONObject counts = new JSONObject();
    public JSONObject pending;

    @SneakyThrows
    public SessionStats(JSONObject source, long nowMs) {
        sinceMs = source == null ? nowMs : source.optLong("since_ms", nowMs);
        // With nowMs 1,000,000, a stored 1,400,000 is above 1,300,000 and is replaced by nowMs;
        // zero or negative values are replaced too.
        if (sinceMs <= 0 || sinceMs > nowMs + MAX_SOURCE_DRIFT_MS) sinceMs = nowMs;
        // Without a source, counts stays an empty object, lastAttemptMs stays 0 and pending stays
        // null.
        if (source == null) return;
        counts = clampCounts(source.optJSONObject("counts"));
        lastAttemptMs = source.optLong("last_attempt_ms", 0);
        var pending = source.optJSONObject("pending");
        // pending is kept only when summary_id is exactly 32 lowercase hex characters, and a
        // missing id becomes an empty string that fails the match. The rebuilt copy holds clamped
        // counters, the id, the period times and schema and sample_percent forced to 1, and it
        // drops every other key.
        if (pending != null && pending.optString("summary_id").matches("[a-f0-9]{32}"))
            this.pending = clampCounts(pending)
                    .put("schema", 1).put("sample_percent", 1)
                    .put("summary_id", pending.getString("summary_id"))
                    .put("period_start_ms", pending.optLong("period_start_ms"))
                    .put("period_end_ms", pending.optLong("period_end_ms"));
    }

    @SneakyThrows
    public static JSONObject clampCounts(JSONObject source) {
        // The result holds every name; a null source gives all zeros. For example, -5 becomes 0
        // and 10^12 becomes 604,800,000.
        var counts = new JSONObject();
        for (int index = 0; index < COUNTER_NAMES.length; index++) {
            var name = COUNTER_NAMES[index];
            var value = source == null ? 0 : source.optLong(name);
            counts.put(name, Math.max(0, Math.min(MAX_STORED_COUNTER, value)));
        }
        return counts;
    }

    // Unknown counter names are ignored; totals saturate at MAX_STORED_COUNTER.
    @SneakyThrows
    public void addCount(long amount, String name) {
        for (int index = 0; index < COUNTER_NAMES.length; index++)
            if (COUNTER_NAMES[index].equals(name)) {
                // The stored value and the amount are each clamped before the add, so the sum
                // cannot overflow. For example, 604,799,000 + 5,000 saturates at 604,800,000.
                counts.put(name, Math.min(MAX_STORED_COUNTER,
                        Math.max(0, counts.optLong(name)) + Math.max(0, Math.min(MAX_STORED_COUNTER, amount))));
                return;
            }
    }

    public void recordOutcome(JSONObject attempt, String outcome) {
        addCount(1, outcome);
        // A missing end_reason yields "end_", which matches no name and is ignored.
        addCount(1, "end_" + attempt.optString("end_reason"));
        if ("recovered".equals(outcome)) {
            var duration = attempt.optLong("duration_ms");
            // The bounds are inclusive: 10,000 ms counts as duration_le10s, while 10,001 ms counts
            // as duration_le30s.
            addCount(1, duration <= 10_000 ? "duration_le10s"
                    : duration <= 30_000 ? "duration_le30s"
                    : duration <= 60_000 ? "duration_le60s"
                    : duration <= 300_000 ? "duration_le300s" : "duration_gt300s");
        }
        // Negative per-attempt values add nothing, because addCount clamps the amount at 0.
        for (var name : new String[]{"tcp_repairs", "pool_resets", "outbound_resets", "backup_switches", "reload_count"})
            addCount(attempt.optLong(name), name);
        var reasons = attempt.optJSONObject("_backup_reasons");
        // A missing or empty reasons object counts once as backup_not_checked. Otherwise each true
        // flag adds 1 to its backup_ counter, so one attempt may raise several of them, or none.
        if (reasons == null || reasons.length() == 0) {
            addCount(1, "backup_not_checked");
            return;
        }
        for (var reason : new String[]{"selector_not_configured", "no_alternative", "all_probes_failed",
                "probe_unavailable", "select_failed", "selected"})
            if (reasons.optBoolean(reason)) addCount(1, "backup_" + reason);
    }
}
