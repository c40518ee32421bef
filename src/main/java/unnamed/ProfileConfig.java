package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The outbounds of the running config as the recovery watchdog sees them: their tags in order,
 * each one's protocol, its node id (experimental.clash_api.health_node_ids) and, for a group
 * (selector), the protocol it prefers among its members.
 */
public final class ProfileConfig {
    public final List<String> outboundTags = new ArrayList<>();
    private final Map<String, JSONObject> outbounds = new HashMap<>();
    private final Map<String, String> preferred = new HashMap<>();
    private final JSONObject nodeIds;

    public ProfileConfig(JSONObject config) {
        JSONArray list = config.optJSONArray("outbounds");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject outbound = list.optJSONObject(i);
            if (outbound != null && outbound.has("tag")) {
                outboundTags.add(outbound.optString("tag"));
                outbounds.put(outbound.optString("tag"), outbound);
            }
        }
        JSONObject experimental = config.optJSONObject("experimental");
        JSONObject clashApi = experimental == null ? null : experimental.optJSONObject("clash_api");
        JSONObject ids = clashApi == null ? null : clashApi.optJSONObject("health_node_ids");
        nodeIds = ids == null ? new JSONObject() : ids;
    }

    /** "trojan", "vless-reality" (vless with tls.reality on), another type, or "" for none. */
    public String protocolOf(String tag) {
        JSONObject outbound = outbounds.get(tag);
        if (outbound == null) {
            return "";
        }
        if (outbound.has("outbounds")) {
            return preferredProtocolOf(tag);
        }
        String type = outbound.optString("type");
        JSONObject tls = outbound.optJSONObject("tls");
        JSONObject reality = tls == null ? null : tls.optJSONObject("reality");
        return "vless".equals(type) && reality != null && reality.optBoolean("enabled") ? "vless-reality" : type;
    }

    public long profileIdOf(String tag) {
        return Math.max(0L, nodeIds.optLong(tag));
    }

    /** A group's preferred protocol: the one last selected, else its first member's. */
    public synchronized String preferredProtocolOf(String tag) {
        String chosen = preferred.get(tag);
        if (chosen != null) {
            return chosen;
        }
        List<String> members = members(tag);
        return members.isEmpty() ? protocolOf(tag) : protocolOf(members.get(0));
    }

    private List<String> members(String tag) {
        List<String> members = new ArrayList<>();
        JSONObject outbound = outbounds.get(tag);
        JSONArray list = outbound == null ? null : outbound.optJSONArray("outbounds");
        for (int i = 0; list != null && i < list.length(); i++) {
            members.add(list.optString(i));
        }
        return members;
    }

    /** Moves a group off a failing protocol to a member of another one; false when it has none. */
    public synchronized boolean selectBackupProtocol(String tag, String failingProtocol) {
        if (!failingProtocol.equals(preferredProtocolOf(tag))) {
            return false;
        }
        for (String member : members(tag)) {
            String protocol = protocolOf(member);
            if (!protocol.isEmpty() && !protocol.equals(failingProtocol)) {
                preferred.put(tag, protocol);
                return true;
            }
        }
        return false;
    }
}
