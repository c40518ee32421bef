/*
 * An immutable record of a submitted outbound choice, written out as JSON by toJson.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One outbound decision in TrojanRouteLog's ring.
 */
public final class SubmitEntry {
    public final String nodeId;
    public final long generation;
    public final long timeMs;
    public final String outbound;
    public final String source;

    public SubmitEntry(String nodeId, long generation, long timeMs, String outbound, String source) {
        this.nodeId = nodeId;
        this.generation = generation;
        this.timeMs = timeMs;
        this.outbound = outbound;
        this.source = source;
    }

    /**
     * Short keys node, gen, time_ms, outbound and source; a null string field leaves its key out,
     * as JSONObject.put removes a key on null.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("node", nodeId).put("gen", generation).put("time_ms", timeMs)
                .put("outbound", outbound).put("source", source);
    }
}
