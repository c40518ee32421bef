/*
 * Accumulates online time per hour for each network configuration and queues one summary window
 * per finished hour. Each update credits the uptime elapsed since the previous call to the
 * previous record's bucket, keyed by arm, protocol, node id and libbox commit. That credit is
 * split when an hour boundary falls between the two calls. When the hour advances, the bucket with
 * the most online time, ties broken by probes, becomes a pending window, and all buckets are
 * cleared. The constructor restores hour, last attempt, buckets and pending windows from saved
 * JSON.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineWindowTracker {
    public static final List FAIL_STAGES = Arrays.asList("dns", "tcp", "proxy_tls", "proxy_handshake", "mux", "proxy_dial", "target_tls", "http_write", "http_response", "controller");
    public JSONObject lastRecord;
    /**
     * -1 with no prior record means the first update credits nothing.
     */
    public long lastUptimeMs = -1;
    /**
     * Holds at most 16 buckets, in insertion order. On a full tie in rollToHour the
     * earliest-inserted bucket wins.
     */
    public final LinkedHashMap buckets = new LinkedHashMap<>();
    /**
     * Capped at 24 windows; the oldest is dropped first.
     */
    public final ArrayDeque pendingWindows = new ArrayDeque<>();
    /**
     * Hour number since the epoch, derived as wall milliseconds divided by 3600000. -1 means no
     * hour has started yet.
     */
    public long hour = -1;
    public long lastAttemptMs = -3600000;
    public long lastWallMs = 0;

    // Restores saved state; at most 16 buckets and 24 pending windows are read.
    public OnlineWindowTracker(JSONObject state) {
        try {
            if (state != null) {
                this.hour = state.optLong("hour", -1);
                this.lastAttemptMs = state.optLong("last_attempt", -3600000);
                JSONArray savedBuckets = state.optJSONArray("buckets");
                int i = 0;
                if (savedBuckets != null) {
                    for (int j = 0; j < Math.min(savedBuckets.length(), 16); j++) {
                        JSONObject bucket = savedBuckets.getJSONObject(j);
                        // Keys are rebuilt from each saved bucket's own fields, so duplicate keys
                        // collapse into the last one read.
                        this.buckets.put(bucketKey(bucket), bucket);
                    }
                }
                JSONArray savedPending = state.optJSONArray("pending");
                if (savedPending != null) {
                    for (; i < Math.min(savedPending.length(), 24); i++) {
                        this.pendingWindows.add(savedPending.getJSONObject(i));
                    }
                }
            }
        } catch (Throwable th) {
            // A JSONException from a malformed entry escapes without being declared.
            throw sneakyThrow(th);
        }
    }

    public final void update(JSONObject record, long wallMs, long uptimeMs) throws JSONException {
        long currentHour = wallMs / 3600000;
        long uptimeDelta = uptimeMs - this.lastUptimeMs;
        // Nothing is credited on the first call, when uptime goes backward or advances more than
        // three minutes, when wall time goes backward or jumps more than three minutes, or when
        // the hour moves back. The three-minute limit also means at most one hour boundary can be
        // crossed.
        if (!(this.lastRecord == null || uptimeDelta < 0 || uptimeDelta > 180000 || wallMs < this.lastWallMs || wallMs - this.lastWallMs > 180000 || currentHour < this.hour)) {
            if (currentHour > this.hour) {
                // With lastWallMs 39540000, wallMs 39660000 and uptimeDelta 120000: hour 11 starts
                // at 39600000, so 60000 ms go to the ending hour and the other 60000 ms go to hour
                // 11.
                long crossMs = Math.max(0, (currentHour * 3600000) - this.lastWallMs);
                long creditedMs = Math.min(uptimeDelta, crossMs);
                addOnlineMs(this.lastRecord, creditedMs);
                rollToHour(currentHour);
                // This call runs after the roll, so it creates a fresh bucket for the same record
                // in the new hour.
                addOnlineMs(this.lastRecord, uptimeDelta - creditedMs);
            } else {
                addOnlineMs(this.lastRecord, uptimeDelta);
            }
        }
        // Rolls even when nothing was credited, so a skipped gap still closes the old hour. After
        // the split roll above this call returns at once.
        rollToHour(currentHour);
        this.lastRecord = record;
        this.lastUptimeMs = uptimeMs;
        this.lastWallMs = wallMs;
    }

    public final void addOnlineMs(JSONObject record, long ms) throws JSONException {
        // Zero or negative amounts are ignored.
        if (ms > 0) {
            JSONObject bucket = getOrCreateBucket(record);
            // A null bucket means 16 other keys already exist, so the time is dropped.
            if (bucket != null) {
                // Capped at one hour, so 3590000 plus 20000 stores 3600000.
                bucket.put("online_ms", Math.min(3600000, bucket.optLong("online_ms") + ms));
            }
        }
    }

    public final void rollToHour(long nextHour) throws JSONException {
        if (this.hour == nextHour) {
            return;
        }
        // Moving backward clears the buckets and resets the hour without queuing a window.
        if (nextHour > this.hour) {
            // Pick the bucket with the most online time, then the most probes.
            JSONObject best = null;
            for (JSONObject bucket : (Collection<JSONObject>) this.buckets.values()) {
                if (best != null && bucket.optLong("online_ms") <= best.optLong("online_ms")
                        && (bucket.optLong("online_ms") != best.optLong("online_ms")
                        || bucket.optInt("probes") <= best.optInt("probes"))) {
                    continue;
                }
                best = bucket;
            }
            // A winner with neither online time nor probes is not queued.
            if (best != null && (best.optLong("online_ms") > 0 || best.optInt("probes") > 0)) {
                if (this.pendingWindows.size() >= 24) {
                    this.pendingWindows.removeFirst();
                }
                // The bucket object itself is queued with whole minutes, so 3599999 ms gives 59.
                // Its window id is the first 16 hex digits of a random UUID, and _hour is the hour
                // being closed because this.hour has not changed yet.
                this.pendingWindows.add(best.put("online_minutes", best.optLong("online_ms") / 60000).put("schema", 1).put("window_id", UUID.randomUUID().toString().replace("-", "").substring(0, 16)).put("_hour", this.hour));
                best.remove("online_ms");
            }
        }
        this.buckets.clear();
        this.hour = nextHour;
    }

    public final JSONObject getOrCreateBucket(JSONObject record) throws JSONException {
        String key = bucketKey(record);
        JSONObject bucket = (JSONObject) this.buckets.get(key);
        if (bucket != null) {
            return bucket;
        }
        // A key already present is still returned at the cap. Only new keys are refused.
        if (this.buckets.size() >= 16) {
            return null;
        }
        // The record is copied through its JSON text, so editing the bucket leaves the record
        // unchanged. The online time, probe and success counters start at zero.
        JSONObject created = new JSONObject(record.toString()).put("online_ms", 0).put("probes", 0).put("probe_ok", 0);
        JSONObject fail = new JSONObject();
        // Every stage in FAIL_STAGES starts with a count of zero.
        for (String stage : (List<String>) FAIL_STAGES) {
            fail.put(stage, 0);
        }
        created.put("fail_stage", fail);
        this.buckets.put(key, created);
        return created;
    }

    public static String bucketKey(JSONObject record) {
        // For arm "x", protocol "y", node_id 7 and commit "c1" the key is "x:y:7:c1".
        return record.optString("arm") + ":" + record.optString("protocol") + ":" + record.optLong("node_id") + ":" + record.optString("libbox_commit");
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
