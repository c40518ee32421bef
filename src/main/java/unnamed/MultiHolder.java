/*
 * Checks that two JSON configurations differ only in the credentials of matching trojan outbounds,
 * and collects the old credentials, the new credentials and a change summary into three
 * JSONArrays. The constructor parses both texts and compares everything outside "outbounds" with
 * jsonEquals. It then walks the outbounds in pairs by index. For each differing pair,
 * extractTrojanFields strips the server, port, password and TLS server name from copies, and the
 * remainders must then match. isValidHost limits servers to literal addresses. Any rejection goes
 * through Checks.fail, and sneakyThrow rethrows caught errors unchanged.
 */
package unnamed;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;

public class MultiHolder {
    // Selects which of the merged roles this instance plays
    public int kind;

    // Role-dependent state
    public Object payloadA;
    public Object payloadB;
    public Object payloadC;

    // Compares two sing-box configurations that may differ only in trojan outbound credentials and records each
    // differing outbound: the first configuration's values in payloadA, the second's in payloadC and a summary in payloadB.
    public MultiHolder(String baseJson, String updatedJson) {
        try {
            kind = 28;
            payloadC = new JSONArray();
            payloadA = new JSONArray();
            payloadB = new JSONArray();
            // Each text is limited to 1048576 characters, and a null on either side is rejected
            // here.
            if (baseJson == null || updatedJson == null || baseJson.length() > 1048576 || updatedJson.length() > 1048576) {
                Checks.fail();
                throw null;
            }
            JSONObject base = new JSONObject(baseJson);
            JSONObject updated = new JSONObject(updatedJson);
            JSONArray baseOutbounds = base.getJSONArray("outbounds");
            JSONArray updatedOutbounds = updated.getJSONArray("outbounds");
            // Removing outbounds from the parsed objects lets the rest of the two documents be
            // compared in one call, while the outbounds are compared pair by pair below.
            base.remove("outbounds");
            updated.remove("outbounds");
            // Both files need the same number of outbounds, at most 512, because outbounds are
            // matched by position rather than by tag.
            if (!jsonEquals(base, updated) || baseOutbounds.length() != updatedOutbounds.length()
                    || baseOutbounds.length() > 512) {
                Checks.fail();
                throw null;
            }
            // Node ids are read from base only, which is enough because the top-level content of
            // both sides was just required to be equal; a missing object on this path throws.
            JSONObject nodeIds = base.getJSONObject("experimental").getJSONObject("clash_api")
                    .getJSONObject("health_node_ids");
            // The set catches duplicate tags in base, and since each updated tag must equal the
            // base tag at the same index, the updated tags are unique too.
            HashSet tags = new HashSet<>();
            for (int i = 0; i < baseOutbounds.length(); i++) {
                // Re-parsing from toString gives fresh objects, so the removals made by
                // extractTrojanFields do not alter baseOutbounds or updatedOutbounds.
                JSONObject baseOutbound = new JSONObject(baseOutbounds.getJSONObject(i).toString());
                JSONObject updatedOutbound = new JSONObject(updatedOutbounds.getJSONObject(i).toString());
                String tag = baseOutbound.getString("tag");
                if (!tags.add(tag) || tag.length() > 128 || !tag.equals(updatedOutbound.getString("tag"))) {
                    Checks.fail();
                    throw null;
                }
                if (!jsonEquals(baseOutbound, updatedOutbound)) {
                    // optString yields an empty string when type is missing, so an outbound
                    // without a type that differs is rejected.
                    if (!"trojan".equals(baseOutbound.optString("type"))
                            || !"trojan".equals(updatedOutbound.optString("type"))) {
                        Checks.fail();
                        throw null;
                    }
                    JSONObject baseFields = extractTrojanFields(baseOutbound);
                    JSONObject updatedFields = extractTrojanFields(updatedOutbound);
                    // Apart from the extracted credentials both outbounds must be identical
                    if (!jsonEquals(baseOutbound, updatedOutbound)) {
                        Checks.fail();
                        throw null;
                    }
                    if (!jsonEquals(baseFields, updatedFields)) {
                        JSONArray changedFields = new JSONArray();
                        // The fixed order sets the order of the summary: if server and password
                        // both change, fields becomes ["server_ip","password"].
                        String[] keys = {"server", "server_port", "password", "server_name"};
                        for (int k = 0; k < 4; k++) {
                            String key = keys[k];
                            if (!jsonEquals(baseFields.get(key), updatedFields.get(key))) {
                                if ("server".equals(key)) {
                                    key = "server_ip";
                                } else if ("server_name".equals(key)) {
                                    key = "ssl_sni";
                                }
                                changedFields.put(key);
                            }
                        }
                        ((JSONArray) payloadC).put(updatedFields.put("tag", tag));
                        ((JSONArray) payloadA).put(baseFields.put("tag", tag));
                        // payloadA and payloadC get one entry each per changed outbound in the
                        // same order, keeping the raw tag. The summary shows "custom" for tags
                        // outside the pattern, and a missing or negative node id becomes 0.
                        String outboundName = tag.matches("[A-Za-z0-9_-]{1,128}") ? tag : "custom";
                        ((JSONArray) payloadB)
                                .put(new JSONObject().put("node_id", Math.max(0L, nodeIds.optLong(tag)))
                                .put("outbound", outboundName).put("fields", changedFields));
                    }
                }
            }
            // All three arrays grow together, so checking payloadC alone caps changed outbounds at
            // 192.
            if (((JSONArray) payloadC).length() > 192) {
                Checks.fail();
                throw null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    /**
     * Compares JSON values structurally: object key order is ignored, array order matters, and
     * leaves use equals, so an Integer and a Double with the same value compare unequal.
     */
    public static boolean jsonEquals(Object a, Object b) {
        try {
            if (a instanceof JSONObject && b instanceof JSONObject) {
                JSONObject aObj = (JSONObject) a;
                JSONObject bObj = (JSONObject) b;
                // Equal sizes plus every key of a being present in b means both objects have the
                // same key set.
                if (aObj.length() != bObj.length()) return false;
                Iterator<String> keys = aObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!bObj.has(key) || !jsonEquals(aObj.get(key), bObj.get(key))) {
                        return false;
                    }
                }
                return true;
            }
            if (a instanceof JSONArray && b instanceof JSONArray) {
                JSONArray aArr = (JSONArray) a;
                JSONArray bArr = (JSONArray) b;
                if (aArr.length() != bArr.length()) return false;
                for (int i = 0; i < aArr.length(); i++) {
                    if (!jsonEquals(aArr.get(i), bArr.get(i))) return false;
                }
                return true;
            }
            // a == b covers the case where both are null.
            return a == b || (a != null && a.equals(b));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Removes the credential fields from the outbound and its tls object and returns them separately
    public static JSONObject extractTrojanFields(JSONObject outbound) {
        try {
            // The port must be an integral number: 443.5 gives getInt 443, and 443.0 != 443.5, so
            // it is rejected.
            if (!(outbound.get("server") instanceof String) || !(outbound.get("password") instanceof String)
                    || !(outbound.get("server_port") instanceof Number)
                    || ((Number) outbound.get("server_port")).doubleValue() != (double) outbound.getInt("server_port")) {
                Checks.fail();
                return null;
            } else {
                String server = outbound.getString("server");
                String password = outbound.getString("password");
                int serverPort = outbound.getInt("server_port");
                // A tls object is required; getJSONObject throws when it is absent.
                JSONObject tls = outbound.getJSONObject("tls");
                if (tls.has("server_name") && !(tls.get("server_name") instanceof String)) {
                    Checks.fail();
                    return null;
                } else {
                    // When tls has no server_name, the server address is used as the name.
                    String serverName = tls.optString("server_name", server);
                    if (!isValidHost(server) || serverPort < 1 || serverPort > 65535
                            || password.isEmpty() || password.length() > 4096
                            || serverName.length() > 253
                            || serverName.matches("(?s).*[\\s\\p{Cntrl}].*")) {
                        Checks.fail();
                        return null;
                    } else {
                        // Removal only happens once every check has passed, so a rejected outbound
                        // is left as it was.
                        outbound.remove("server");
                        outbound.remove("server_port");
                        outbound.remove("password");
                        tls.remove("server_name");
                        return (new JSONObject())
                                .put("server", server)
                                .put("server_port", serverPort)
                                .put("password", password)
                                .put("server_name", serverName);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Accepts only literal IPv4 or IPv6 addresses
    public static boolean isValidHost(String host) {
        if (host.indexOf(58) >= 0) {
            // Contains colon -> likely IPv6
            if (!host.matches("[0-9A-Fa-f:.]{2,45}")) {
                return false;
            }
            try {
                return InetAddress.getByName(host) != null;
            } catch (Exception e) {
                return false;
            }
        } else {
            // IPv4 check
            String[] parts = host.split("\\.", -1);
            if (parts.length != 4) return false;
            for (String part : parts) {
                // The pattern rejects leading zeros such as "01", and the range check below
                // rejects values such as "300".
                if (!part.matches("0|[1-9][0-9]{0,2}")) return false;
                if (Integer.parseInt(part) > 255) return false;
            }
            return true;
        }
    }
    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable pass unchanged. The RuntimeException return type
        // lets callers write throw sneakyThrow(...), although the method never returns normally.
        throw (T) thrown;
    }
}
