package unnamed;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Orders recovery trace steps by their after_ms; equal times keep their order (the sort is
 * stable).
 */
public final class TraceComparator implements Comparator<JSONObject> {
    public final int kind;

    public TraceComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(JSONObject a, JSONObject b) {
        return Long.compare(a.optLong("after_ms"), b.optLong("after_ms"));
    }
}
