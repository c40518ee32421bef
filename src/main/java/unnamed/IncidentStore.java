/*
 * Keeps a JSON file of finished incident reports, session counters and an hourly window, plus one
 * open incident held in memory. The constructor loads the file, closes any confirmed incident left
 * open as interrupted, and rewrites the file. finishReport and interruptActive end the open
 * incident, storeReport files a trimmed copy, and persist prunes and writes everything.
 * mergeProbeSamples, addCapped, setEndTimes and appendTraceStep dereference active, so it must be
 * non-null when they are called. Checked JSON and IO errors are rethrown unchecked.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IncidentStore {
    private static final long DAY_MS = 86400000L;

    /**
     * Finished reports keyed by reportKey. Insertion order makes the first key the oldest, and
     * every pruning step relies on that.
     */
    public final LinkedHashMap<String, JSONObject> reports = new LinkedHashMap<>();
    public final HashSet<Integer> knownKeys = new HashSet<>();
    public final int maxCount;
    public final File storeFile;
    public String owner = "";
    public String key = "";
    public String pendingEvent = "unknown";
    public JSONObject context = new JSONObject();
    public boolean enabled = true;
    public boolean dirty;
    public long pendingMs = -1L;
    public long lastAttempt = -60000L;
    public int activeIndex = -1;
    /**
     * A negative value means no monitoring span is running, and accumulateMonitor then adds
     * nothing.
     */
    public long monitorStartedMs = -1L;
    public List<String> pendingSamples = Collections.emptyList();
    public String currentOwner = "";
    public String runtimeArm = "";
    public String libboxCommit = "";
    public long windowStartMs;
    public long lastWindow;
    public long updated;
    public long reportStartMs;
    public int sampleCount;
    public int probeCount;
    public JSONObject active;
    public OnlineWindowTracker window;
    public SessionStats summary;
    public long activeStartMs;
    /**
     * Count of reports removed by persist. It is saved as "dropped" and stamped into each stored
     * copy as dropped_reports.
     */
    public int droppedReports;

    public IncidentStore(File file, long now) {
        storeFile = file;
        // Evaluates to 1 with these constants: min(100, 1) is 1, and max(0, 1) keeps it.
        maxCount = Math.max(0, Math.min(100, 1));
        summary = new SessionStats(null, now);
        window = new OnlineWindowTracker(null);
        // A missing file, or one over 256 KiB, keeps the defaults set above and is not rewritten.
        if (!file.isFile() || file.length() > 262144L) return;
        try {
            byte[] bytes = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int off = 0;
                int read;
                // The read loops because one read may return fewer bytes. If fewer bytes arrive
                // than file.length() reported, the constructor returns with defaults and no
                // rewrite.
                while (off < bytes.length
                        && (read = in.read(bytes, off, bytes.length - off)) > 0) off += read;
                if (off != bytes.length) return;
            }
            JSONObject root = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            summary = new SessionStats(root.optJSONObject("aggregate"), now);
            window = new OnlineWindowTracker(root.optJSONObject("hourly"));
            owner = root.optString("owner");

            JSONObject ctx = root.optJSONObject("context");
            context = ctx == null ? new JSONObject() : ctx;
            droppedReports = root.optInt("dropped");
            JSONArray arr = root.optJSONArray("reports");
            // At most 128 reports are loaded. A later entry with the same key replaces the earlier
            // one.
            if (arr != null)
                for (int i = 0; i < arr.length() && i < 128; i++) {
                    JSONObject report = arr.getJSONObject(i);
                    reports.put(reportKey(report), report);
                }
            // A confirmed incident left over from the previous process is closed as interrupted.
            JSONObject active = root.optJSONObject("active");
            // An unconfirmed leftover is not stored and not carried over.
            if (active != null && active.optInt("confirmed") == 1) {
                active.put("phase", "interrupted")
                        .put("end_reason", "process_exit")
                        .put("dropped_reports", droppedReports);
                if (active.optInt("schema") >= 2) {
                    active.put("end_source", "process_exit");
                }
                summary.recordOutcome(active, "interrupted");
                storeReport(active);
            }
            // The active field is still null here, so this rewrite saves the interrupted report
            // and drops the stale active entry from the file.
            persist(now);
        } catch (JSONException e) {
            // Malformed JSON, or a report without event_id or phase, leaves the fresh defaults,
            // and the rewrite replaces the bad file.
            reports.clear();
            summary = new SessionStats(null, now);
            window = new OnlineWindowTracker(null);
            owner = "";
            context = new JSONObject();
            droppedReports = 0;
            persist(now);
        } catch (IOException e) {
            // Read errors escape unchecked, unlike JSON errors, which reset the store.
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds the key as event_id, a colon, then phase; for example, event abc in phase recovered
     * gives "abc:recovered". A missing field throws the JSONException unchecked.
     */
    public static String reportKey(JSONObject r) {
        try {
            return r.getString("event_id") + ':' + r.getString("phase");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Any non-String or unlisted value becomes "unknown", so stored end_source values stay within
     * this fixed set; null and "foo" both give "unknown".
     */
    public static String sanitizeReason(Object raw) {
        String v = raw instanceof String ? (String) raw : "unknown";
        return Arrays.asList(
                        "unknown",
                        "live",
                        "healthy",
                        "process_exit",
                        "settings_change",
                        "guard_replaced",
                        "guard_closed",
                        "network_event",
                        "screen_on",
                        "doze_exit",
                        "service_starting",
                        "service_stopping",
                        "service_stopped",
                        "service_destroy",
                        "native_stop",
                        "user_stop",
                        "dart_stop",
                        "full_restart",
                        "start_cleanup",
                        "notification_stop",
                        "tile_stop",
                        "vpn_revoked",
                        "core_stop",
                        "cli_stop",
                        "recovery_disabled",
                        "config_replaced",
                        "core_reload",
                        "network_reload",
                        "core_request_reload",
                        "dart_reload",
                        "cli_reload",
                        "recovery_reload")
                        .contains(v)
                ? v
                : "unknown";
    }

    /**
     * Parses each queued sample string into the active probe_samples array, then empties the
     * queue. Unparseable samples, ones without exactly 10 keys or an accepted role, and healthy
     * check results are skipped.
     */
    public final void mergeProbeSamples() throws JSONException {
        JSONArray arr = active.getJSONArray("probe_samples");
        for (String raw : pendingSamples) {
            JSONObject s;
            try {
                s = new JSONObject(raw);
            } catch (Exception ignored) {
                continue;
            }
            if (s.length() != 10 || !Arrays.asList("main", "direct_primary", "direct_confirm", "backup", "alternate").contains(s.optString("role"))) continue;
            if ("check".equals(s.optString("phase")) && "healthy".equals(s.optString("result"))) continue;
            // The first four kept samples are appended. After that, a main sample overwrites slot
            // 2 and any other role overwrites slot 3, so the array stays at four entries.
            if (arr.length() < 4) arr.put(s);
            else arr.put("main".equals(s.optString("role")) ? 2 : 3, s);
        }
        active.put("probe_samples", arr);
        pendingSamples = Collections.emptyList();
    }

    /**
     * Adds the time since the last call to monitor_ms and restarts the span at now. For example,
     * start 1000 and now 4000 add 3000. A clock that went backwards adds nothing but still moves
     * the start to now.
     */
    public final void accumulateMonitor(long now) {
        if (monitorStartedMs >= 0 && now >= monitorStartedMs)
            summary.addCount(now - monitorStartedMs, "monitor_ms");
        if (monitorStartedMs >= 0) monitorStartedMs = now;
    }

    /**
     * Adds amount to a numeric field of the active incident, counting a missing field as 0, and
     * caps the total at seven days (604800000 ms).
     */
    public final void addCapped(int amount, String field) throws JSONException {
        active.put(field, Math.min(7 * DAY_MS, active.optLong(field) + amount));
    }

    /**
     * Duration runs from activeStartMs and is never below 0. ended_ms and duration_ms change only
     * when the new duration is at least the stored one, so a later call with an earlier clock
     * cannot shrink them.
     */
    public final void setEndTimes(long endedAt, long now) throws JSONException {
        long end = Math.max(0, now - activeStartMs);
        if (end >= active.optLong("duration_ms"))
            active.put("ended_ms", endedAt).put("duration_ms", end);
    }

    /**
     * Adds a step to recovery_trace with after_ms clamped by elapsedMs, sorts the steps with
     * TraceComparator, and keeps at most 12.
     */
    public final void appendTraceStep(int count, long waitMs, long after, String step, String result)
            throws JSONException {
        JSONArray arr = active.getJSONArray("recovery_trace");
        List<JSONObject> steps = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) steps.add(arr.getJSONObject(i));
        steps.add(
                new JSONObject()
                        .put("after_ms", elapsedMs(after))
                        .put("step", step)
                        .put("result", result)
                        .put("count", count)
                        .put("wait_ms", waitMs));
        Collections.sort(steps, new TraceComparator(10));
        if (steps.size() > 12) {
            // Removing index 1 keeps the first sorted step. One removal per call keeps the list at
            // 12 as long as it held no more than 12 before the call.
            steps.remove(1);
            active.put("trace_dropped", active.optInt("trace_dropped") + 1);
        }
        active.put("recovery_trace", new JSONArray(steps));
    }

    /**
     * Time since the incident started, clamped to 0 through 7 days; for example, a start 500 ms
     * ahead of now gives 0.
     */
    public final long elapsedMs(long now) {
        return Math.max(0, Math.min(7 * DAY_MS, now - activeStartMs));
    }

    /**
     * Closes the active incident with the given phase. Only a confirmed incident gets its end
     * fields set, is counted in summary and is stored; an unconfirmed one is discarded. Either way
     * the active state and knownKeys are cleared and the store is written with endedAt as the
     * clock.
     */
    public final void finishReport(
            String phase, long endedAt, long now, String reason, String endSource) {
        try {
            setEndTimes(endedAt, now);
            if (active.optInt("confirmed") == 1) {
                // end_reason keeps the raw reason, while end_source passes through sanitizeReason.
                active.put("phase", phase)
                        .put("end_reason", reason)
                        .put("end_source", sanitizeReason(endSource));
                if ("recovered".equals(phase))
                    active.put("recovery_ms", active.getLong("duration_ms"));
                summary.recordOutcome(active, phase);
                storeReport(active);
            }
            active = null;
            activeIndex = -1;
            knownKeys.clear();
            persist(endedAt);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Ends any open incident as interrupted, then resets the pending start, last attempt, dirty
     * flag and sample queue to their initial values before writing. It works the same when nothing
     * is active.
     */
    public final void interruptActive(String reason, String endSource, long endedAt, long now) {
        if (active != null) finishReport("interrupted", endedAt, now, reason, endSource);
        pendingMs = -1L;
        lastAttempt = -60000L;
        dirty = false;
        pendingSamples = Collections.emptyList();
        knownKeys.clear();
        persist(endedAt);
    }

    public final void storeReport(JSONObject report) {
        try {
            // Reports with _sampled set to false are skipped, and a missing flag counts as
            // sampled.
            if (!report.optBoolean("_sampled", true)) return;
            // The copy is parsed from text, so later edits to the active object do not reach the
            // stored report. The underscore fields are removed from it.
            JSONObject copy = new JSONObject(report.toString()).put("dropped_reports", droppedReports);
            copy.remove("_sampled");
            copy.remove("_backup_reasons");
            // Oversized reports lose trace steps after the first one until they fit.
            while (copy.toString().getBytes(StandardCharsets.UTF_8).length > 4096) {
                JSONArray trace = copy.optJSONArray("recovery_trace");
                // The loop stops when one step or none is left, so a report can stay over 4096
                // bytes if its other fields are large.
                if (trace == null || trace.length() <= 1) break;
                JSONArray compact = trace;
                trace = new JSONArray().put(compact.get(0));
                // Rebuilds the array without index 1. For example, steps a, b, c become a, c, and
                // trace_dropped rises by 1.
                for (int i = 2; i < compact.length(); i++) trace.put(compact.get(i));
                copy.put("recovery_trace", trace)
                        .put("trace_dropped", copy.optInt("trace_dropped") + 1);
            }
            // An existing key keeps its place in insertion order and takes the new value.
            reports.put(reportKey(copy), copy);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Any protocol other than vless-reality, null included, is reported as trojan.
     */
    public final JSONObject buildProtocolInfo(String protocol) throws JSONException {
        return new JSONObject()
                .put("protocol", "vless-reality".equals(protocol) ? "vless-reality" : "trojan")
                .put("arm", runtimeArm)
                .put("libbox_commit", libboxCommit);
    }

    /** The open incident of the run key, or null when none is open or the store is another run's. */
    public final JSONObject activeOf(String runKey) {
        return key.equals(runKey) ? active : null;
    }

    /**
     * True only when an owner is stored, it equals currentOwner, and both runtime fields are
     * non-empty.
     */
    public final boolean matchesOwner() {
        return !owner.isEmpty()
                && owner.equals(currentOwner)
                && !runtimeArm.isEmpty()
                && !libboxCommit.isEmpty();
    }

    // Drops stale or excess reports and writes the store through a temporary file.
    public final void persist(long now) {
        try {
            Iterator<Map.Entry<String, JSONObject>> it = reports.entrySet().iterator();
            while (it.hasNext()) {
                JSONObject r = it.next().getValue();
                // Removes and counts reports that started over seven days before now, or whose
                // start or end is more than five minutes ahead of now. A missing started_ms reads
                // as 0.
                if (now - r.optLong("started_ms") > 7 * DAY_MS
                        || r.optLong("started_ms") > now + 5 * 60000L
                        || r.optLong("ended_ms") > now + 5 * 60000L) {
                    it.remove();
                    droppedReports++;
                }
            }
            // Caps the map at 128 entries, dropping the oldest inserted first.
            while (reports.size() > 128) {
                reports.remove(reports.keySet().iterator().next());
                droppedReports++;
            }
            byte[] data;
            while (true) {
                JSONArray arr = new JSONArray();
                for (JSONObject r : reports.values()) arr.put(r);
                JSONObject root = new JSONObject()
                        .put("owner", owner)
                        .put("context", context)
                        .put("dropped", droppedReports)
                        .put("reports", arr);
                JSONObject aggregate = new JSONObject()
                        .put("since_ms", summary.sinceMs)
                        .put("counts", SessionStats.clampCounts(summary.counts))
                        .put("last_attempt_ms", summary.lastAttemptMs);
                if (summary.pending != null) aggregate.put("pending", summary.pending);
                root.put("aggregate", aggregate);
                root.put(
                        "hourly",
                        new JSONObject()
                                .put("hour", window.hour)
                                .put("last_attempt", window.lastAttemptMs)
                                .put("buckets", new JSONArray(window.buckets.values()))
                                .put("pending", new JSONArray(window.pendingWindows)));
                // Only a confirmed active incident is saved, which is what the constructor checks
                // for on the next load.
                if (active != null && active.optInt("confirmed") == 1) root.put("active", active);
                data = root.toString().getBytes(StandardCharsets.UTF_8);
                // Each pass drops the oldest report and rebuilds until the output fits the 256 KiB
                // limit the constructor reads. Once no reports are left, whatever size results is
                // written.
                if (data.length <= 262144 || reports.isEmpty()) break;
                reports.remove(reports.keySet().iterator().next());
                droppedReports++;
            }
            File tmp = new File(storeFile.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
                // The data is synced to disk before the rename replaces the store file.
                out.getFD().sync();
            }
            // A failed rename is reported, not thrown, and the caller continues.
            if (!tmp.renameTo(storeFile)) ErrorReporter.report("incident store unavailable");
        } catch (IOException | JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original exception propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
