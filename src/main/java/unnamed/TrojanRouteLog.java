/*
 * A single class serves several unrelated roles, chosen by constructor, in the generic key, value,
 * owner and flag slots. The int constructor builds the route log: a decision map in key, a
 * fallback-time map in value and a submit ring in owner. buildReport merges these newest-first
 * into JSON of at most 4096 bytes. The other constructors turn the slots into a lazily cached
 * preference string, a key-value map with a single-slot pending write task, or a disk-cache
 * editor. Each method casts the slots to the types its own constructor stored, so it only works on
 * instances built that way.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bounded records of recent trojan-out decisions, fallbacks and submits, rendered as a size-capped
 * JSON report; the same state slots also back cache edits, key-value metadata and a
 * preference-backed string.
 */
public class TrojanRouteLog {

    /** Ring capacity. */
    private static final int CAP = 20;

    public Object key;
    public Object value;
    public Object owner;
    /**
     * Truncation marker in the route log, a "loaded" marker in preference mode, and the size
     * choice in metadata mode.
     */
    public boolean flag;

    public TrojanRouteLog(int kind) {
        // Kind 4 sets fixed defaults, including the owner "manual". Every other kind builds the
        // three empty route-log containers.
        switch (kind) {
            default:
                key = new LinkedHashMap<>();
                value = new LinkedHashMap<>();
                owner = new ArrayDeque<>();
                return;
        }
    }

    /** Keeps a tag only if it has one of the accepted pool shapes, else "unknown". */
    public static String sanitizeTag(String s) {
        // "__flm_reality_7" and "__flm_recovery_12_2" pass. "__flm_recovery_12_3",
        // "__flm_reality_123" and null all become "unknown".
        return (s != null && s.length() <= 32 && s.matches("__flm_(reality_[0-9]{1,2}|recovery_[0-9]{1,2}_[0-2])")) ? s : "unknown";
    }

    /**
     * Records one outbound decision in a ring of the last 20; dropping the oldest entry marks the
     * log as truncated.
     */
    public void recordDecision(String localPickError, long gen, long extranonce, String outbound, String source) {
        ArrayDeque submits = (ArrayDeque) this.owner;
        // The oldest submit is removed before the add, so the ring never exceeds 20. Any drop
        // marks the report as truncated.
        if (submits.size() == CAP) { submits.removeFirst(); flag = true; }
        // If localPickError is "trojan-out", that is the id. Otherwise a positive gen gives the
        // prefixed id and gen ≤ 0 gives "unknown". The stored gen is clamped, so -5 is kept as 0.
        String nid = !"trojan-out".equals(localPickError) ? (gen > 0 ? NumberHelpers.formatWithPrefix(gen, "proxy-") : "unknown") : "trojan-out";
        submits.addLast(new SubmitEntry(nid, Math.max(0L, gen), extranonce, outbound, source));
    }

    /** Puts an entry, evicting the oldest one once 64 are held. */
    public void putBounded(LinkedHashMap map, long id, Object entry) {
        // Removing first means re-putting an existing id moves it to the end without evicting.
        // With 64 ids held, a new id evicts the earliest-inserted one and sets flag.
        map.remove(Long.valueOf(id));
        if (map.size() == 64) {
            map.remove(map.keySet().iterator().next());
            flag = true;
        }
        map.put(id, entry);
    }

    public synchronized String buildReport(HashMap map, CooldownLookup cooldowns, String selected) throws JSONException {
        LinkedHashMap<Long, Long> times = new LinkedHashMap<>(map);
        // Ids in this log's own fallback map override times for the same ids in the passed map.
        times.putAll((LinkedHashMap<Long, Long>) value);
        ArrayList<JSONObject> decisions = new ArrayList<>();
        for (DecisionEntry entry : (Collection<DecisionEntry>) ((LinkedHashMap) key).values()) {
            decisions.add(entry.toJson());
        }
        // Maps keep insertion order, so reversing puts the newest decision first; events are
        // reversed for the same reason.
        Collections.reverse(decisions);
        ArrayList<JSONObject> fallbacks = new ArrayList<>();
        ArrayList<Map.Entry<Long, Long>> sorted = new ArrayList<>(times.entrySet());
        sorted.sort(Map.Entry.comparingByValue(Comparator.reverseOrder()));
        for (Map.Entry<Long, Long> entry : sorted) {
            JSONObject object = new JSONObject().put("node_id", entry.getKey()).put("time_ms", entry.getValue());
            long nodeId = (Long) entry.getKey();
            fallbacks.add(object.put("cooldown_remaining_s",
                    cooldowns.tracker.remainingSeconds(nodeId, cooldowns.reference, cooldowns.options)));
        }
        ArrayList<JSONObject> events = new ArrayList<>();
        for (SubmitEntry entry : (ArrayDeque<SubmitEntry>) owner) {
            events.add(entry.toJson());
        }
        Collections.reverse(events);
        JSONArray[] arrays = new JSONArray[3];
        JSONArray decisionArray = arrays[0] = new JSONArray();
        JSONArray fallbackArray = arrays[1] = new JSONArray();
        JSONArray eventArray = arrays[2] = new JSONArray();
        // "truncated": false is present while measuring the baseline. The final put can only swap
        // it for the shorter true, so the 4096-byte bound still holds.
        JSONObject report = new JSONObject().put("decisions", decisionArray).put("fallbacks", fallbackArray)
                .put("events", eventArray).put("trojan_out_selected", sanitizeTag(selected)).put("truncated", false);
        // Entries are taken round-robin from the three lists while the report stays within 4096 bytes.
        int length = report.toString().getBytes(StandardCharsets.UTF_8).length;
        // Starting from flag means that entries already dropped from the ring or map also report
        // truncation.
        boolean truncated = this.flag;
        List<List> sources = Arrays.asList(new List[]{decisions, fallbacks, events});
        List<JSONArray> targets = Arrays.asList(arrays);
        int max = Math.max(decisions.size(), Math.max(fallbacks.size(), events.size()));
        // Round-robin order (decision i, fallback i, event i) keeps one long list from using up
        // the budget before the others get their first items.
        for (int i = 0; i < max; i++) {
            for (int j = 0; j < sources.size(); j++) {
                if (i < sources.get(j).size()) {
                    JSONObject item = (JSONObject) sources.get(j).get(i);
                    JSONArray target = targets.get(j);
                    // The cost is the item's bytes, plus 1 for a comma when the array already
                    // holds an item. From a 150-byte baseline, two 200-byte items reach 350, then
                    // 551. An item that does not fit is skipped, but smaller later items may still
                    // be added.
                    int next = item.toString().getBytes(StandardCharsets.UTF_8).length + (target.length() == 0 ? 0 : 1)
                            + length;
                    if (next > 4096) {
                        truncated = true;
                    } else {
                        target.put(item);
                        length = next;
                    }
                }
            }
        }
        return report.put("truncated", truncated).toString();
    }

    public TrojanRouteLog() {}
}
