package unnamed;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outbounds of the run tag that failed their probe: the open incident gets the protocol of the
 * selected outbound and a trace step with the number of failed outbounds.
 */
public final class OutboundEvent implements Job {
    public final NetworkHealthStore reporter;
    public final String tag;
    public final List<String> failedTags;
    public final String protocol;
    public final long nodeId;
    public final long wallMs;
    public final long nowMs;

    public OutboundEvent(NetworkHealthStore reporter, String tag, List<String> failedTags, String protocol, long nodeId, long wallMs, long nowMs) {
        this.reporter = reporter;
        this.tag = tag;
        this.failedTags = failedTags;
        this.protocol = protocol;
        this.nodeId = nodeId;
        this.wallMs = wallMs;
        this.nowMs = nowMs;
    }

    @Override
    public void run() {
        IncidentStore store = reporter.store;
        JSONObject active = store.activeOf(tag);
        if (active == null) {
            return;
        }
        try {
            active.put("selected", store.buildProtocolInfo(protocol)).put("selected_node_id", nodeId);
            store.appendTraceStep(failedTags.size(), 0, nowMs, "outbound_check", failedTags.isEmpty() ? "healthy" : "failed");
            store.setEndTimes(wallMs, nowMs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
