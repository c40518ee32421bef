/*
 * Holds one node's decision and its time as final fields, written out as JSON by toJson.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last route decision for one node in TrojanRouteLog's decision map.
 */
public final class DecisionEntry {
    public final long nodeId;
    public final String decision;
    public final long timeMs;

    public DecisionEntry(long nodeId, String decision, long timeMs) {
        this.nodeId = nodeId;
        this.decision = decision;
        this.timeMs = timeMs;
    }

    /**
     * Android's JSONObject.put drops a key whose value is null, so a null decision leaves
     * "decision" out of the object.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("node_id", nodeId).put("decision", decision).put("time_ms", timeMs);
    }
}
