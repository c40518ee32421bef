/*
 * A Job that builds one network-health payload for a settings key and always passes it to the
 * consumer as a string. Kind 0 sends up to 8 recent incident events as a JSON array, kind 1 sends
 * a daily summary of counters, and any other kind sends the oldest hourly bucket. Each path reads
 * from owner.store only when the key matches owner.settingsKey and the store's owner, and some
 * paths call persist after they change its state.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatsUploadTask implements Job {
    public final int kind;
    public final NetworkHealthStore owner;
    public final ChannelHandler consumer;
    public final String key;

    public StatsUploadTask(NetworkHealthStore owner, ChannelHandler consumer, String key) {
        // This constructor always builds the incident-event variant.
        this.kind = 0;
        this.owner = owner;
        this.consumer = consumer;
        this.key = key;
    }

    @Override
    public final void run() {
        try {
            String empty = "";
            JSONObject result = null;
            switch (kind) {
                case 0: {
                    String payload;
                    if (key.equals(owner.settingsKey)) {
                        IncidentStore recorder = owner.store;
                        long now = System.currentTimeMillis();
                        LinkedHashMap events = recorder.reports;
                        JSONArray array;
                        // Events are read, and persist is called, only when the recorder still
                        // belongs to this key.
                        if (recorder.owner.equals(key) && !events.isEmpty()) {
                            // persist runs before the events are copied; the events stay in the
                            // map.
                            recorder.persist(now);
                            array = new JSONArray();
                            Iterator iterator = events.values().iterator();
                            // Copies at most 8 events.
                            do {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                JSONObject event = (JSONObject) iterator.next();
                                // Each event is copied through its string form, in the map's
                                // iteration order.
                                array.put(new JSONObject(event.toString()));
                            } while (array.length() != 8);
                        } else {
                            array = new JSONArray();
                        }
                        payload = array.toString();
                    } else {
                        // A key that does not match still gets a valid empty array, just like an
                        // empty store.
                        payload = "[]";
                    }
                    consumer.sendReply(payload);
                    return;
                }
                case 1:
                    if (key.equals(owner.settingsKey)) {
                        IncidentStore recorder = owner.store;
                        long now = System.currentTimeMillis();
                        if (!recorder.owner.isEmpty() && recorder.owner.equals(key)) {
                            SessionStats summary = recorder.summary;
                            long lastSent = summary.lastAttemptMs;
                            // A summary is handed out at most once a day.
                            summaryCheck: {
                                // A summary is due when none was sent before (lastSent at or below
                                // 0) or a full day has passed; if the clock has gone back (now <
                                // lastSent), nothing is sent.
                                if (lastSent <= 0L || now >= lastSent && now - lastSent >= 86400000L) {
                                    // A summary left pending is sent again as is, without checking
                                    // the period or the counters.
                                    if (summary.pending == null) {
                                        long periodStart = summary.sinceMs;
                                        // The counting period must be at least a day old.
                                        if (now < periodStart || now - periodStart < 86400000L) {
                                            break summaryCheck;
                                        }
                                        long confirmed = summary.counts.optLong("confirmed");
                                        long withRecovered = summary.counts.optLong("recovered") + confirmed;
                                        long withInterrupted = summary.counts.optLong("interrupted") + withRecovered;
                                        // If confirmed, recovered, interrupted and monitor_ms add
                                        // up to 0 there is nothing to report, and the period is
                                        // not reset.
                                        if (summary.counts.optLong("monitor_ms") + withInterrupted == 0L) {
                                            break summaryCheck;
                                        }
                                        // The id is a random UUID with its dashes removed, 32 hex
                                        // characters, and the period runs from sinceMs to now.
                                        summary.pending = SessionStats.clampCounts(summary.counts).put("schema", 1).put("sample_percent", 1)
                                                .put("summary_id", UUID.randomUUID().toString().replace("-", ""))
                                                .put("period_start_ms", summary.sinceMs).put("period_end_ms", now);
                                        // A new period starts at now with empty counters, so
                                        // counts are not reported twice.
                                        summary.sinceMs = now;
                                        summary.counts = new JSONObject();
                                    }
                                    summary.lastAttemptMs = now;
                                    // The string copy lets the context fields below be added
                                    // without changing the stored pending summary.
                                    result = new JSONObject(summary.pending.toString());
                                }
                            }
                            // persist runs whenever the session matches, whether or not a summary is
                            // sent.
                            recorder.persist(now);
                            if (result != null) {
                                String[] fields = {"app_version", "os_sdk", "brand", "proxy_mode"};
                                for (int i = 0; i < 4; i++) {
                                    String field = fields[i];
                                    // opt returns null for a missing field, and org.json put with
                                    // null removes the key, so absent context fields are left out.
                                    result.put(field, recorder.context.opt(field));
                                }
                            }
                        }
                    }
                    // When no summary is due the reply is an empty string, not an empty object.
                    consumer.sendReply(result != null ? result.toString() : empty);
                    return;
                default:
                    if (key.equals(owner.settingsKey)) {
                        IncidentStore recorder = owner.store;
                        long now = System.currentTimeMillis();
                        if (!recorder.owner.isEmpty() && recorder.owner.equals(key)) {
                            OnlineWindowTracker hourly = recorder.window;
                            ArrayDeque buckets = hourly.pendingWindows;
                            if (hourly.hour == -1) {
                                // The first call starts the tracker at the current epoch hour, now
                                // divided by one hour in milliseconds.
                                hourly.rollToHour(now / 3600000L);
                            }
                            // Drops hourly buckets older than a week.
                            while (!buckets.isEmpty()
                                    && now / 3600000L - ((JSONObject) buckets.peek()).optLong("_hour") > 168L) {
                                // A bucket goes when its hour lags the current one by more than
                                // 168: at hour 1000, _hour 831 (lag 169) is dropped and 832 is
                                // kept.
                                buckets.remove();
                            }
                            // The oldest bucket is sent at most once an hour, and peek leaves it
                            // queued.
                            if (!buckets.isEmpty() && now - hourly.lastAttemptMs >= 3600000L) {
                                hourly.lastAttemptMs = now;
                                result = new JSONObject(((JSONObject) buckets.peek()).toString());
                                // The internal _hour marker is stripped from the copy only.
                                result.remove("_hour");
                            }
                            // Here persist runs only when a bucket is sent, unlike the daily case.
                            if (result != null) {
                                recorder.persist(now);
                            }
                        }
                    }
                    consumer.sendReply(result != null ? result.toString() : empty);
                    return;
            }
        } catch (Throwable undeclared) {
            // Every throwable, including checked JSON exceptions, is rethrown unchanged and no
            // reply is sent; the outer throw only marks that control ends here.
            throw sneakyThrow(undeclared);
        }
    }

    public StatsUploadTask(NetworkHealthStore owner, String key, ChannelHandler consumer, int kind) {
        // The kind selects the payload: 0 for events, 1 for the daily summary, and any other value
        // for hourly buckets.
        this.kind = kind;
        this.owner = owner;
        this.key = key;
        this.consumer = consumer;
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T lets the checked throwable leave without being declared.
        throw (T) thrown;
    }
}
