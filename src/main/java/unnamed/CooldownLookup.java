package unnamed;

import java.util.Map;

/**
 * How long each node's fallback cooldown still runs at a reference time.
 */
public final class CooldownLookup {
    public final CooldownLookup tracker = this;
    public final long reference;
    public final Map<Long, Long> options;

    /** options maps a node id to the time (ms) its cooldown ends. */
    public CooldownLookup(long reference, Map<Long, Long> options) {
        this.reference = reference;
        this.options = options;
    }

    public long remainingSeconds(long nodeId, long reference, Map<Long, Long> cooldownEnds) {
        Long end = cooldownEnds.get(nodeId);
        return end == null ? 0 : Math.max(0, (end - reference) / 1000);
    }
}
