/*
 * Static, stateless helpers for a route test: normalizeHost reduces input to a bare lowercase
 * host, resolveIp and isPrivateIp find and classify its IPv4 address, and the last three turn a
 * rule's action into the answer's label, outbound tag and map.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Helpers of the route test (ProxyRunTask mode 0): host normalisation, IPv4 arithmetic, name
 * resolution, and the texts and map of its answer.
 */
public final class RouteTestHelpers {
    private RouteTestHelpers() {
    }

    /** "https://Example.COM:443/path" gives "example.com"; null gives "". */
    public static String normalizeHost(String input) {
        if (input == null) {
            return "";
        }
        String host = input.trim().toLowerCase(Locale.US);
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int path = host.indexOf('/');
        if (path >= 0) {
            host = host.substring(0, path);
        }
        // A colon counts as a port separator only when it is the only one, so "example.com:443"
        // loses its port while an IPv6 literal such as "::1" keeps every colon.
        int port = host.lastIndexOf(':');
        if (port >= 0 && host.indexOf(':') == port) {
            host = host.substring(0, port);
        }
        // Trailing dots of a fully qualified name go, so "example.com." gives "example.com".
        while (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public static long ipToLong(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("not an IPv4 address: " + ip);
        }
        long value = 0;
        for (String part : parts) {
            int octet = Integer.parseInt(part);
            if (octet < 0 || octet > 255) {
                throw new IllegalArgumentException("not an IPv4 address: " + ip);
            }
            value = (value << 8) | octet;
        }
        return value;
    }

    /** 10/8, 172.16/12, 192.168/16, loopback 127/8 and link-local 169.254/16. */
    public static boolean isPrivateIp(String ip) {
        // >>>24 keeps the first octet, >>>20 the top 12 bits (0xAC1 is 172.16 to 172.31), >>>16
        // two octets (0xC0A8 is 192.168, 0xA9FE is 169.254); a malformed ip throws as in ipToLong.
        long value = ipToLong(ip);
        return (value >>> 24) == 10 || (value >>> 20) == 0xAC1 || (value >>> 16) == 0xC0A8
                || (value >>> 24) == 127 || (value >>> 16) == 0xA9FE;
    }

    /** The first IPv4 address of the host, or "" when it does not resolve. */
    public static String resolveIp(String host) {
        // Lookup failures and hosts with only IPv6 addresses both give the empty result.
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * PROXY_DEFAULT names the main node; any other action names the rule's node field, or the
     * action itself when the rule has none.
     */
    public static String displayName(JSONObject rule, String action, String mainNodeName) {
        switch (action) {
            case "DIRECT":
                return "直连";
            case "REJECT":
                return "拒绝";
            case "PROXY_DEFAULT":
                return "代理 → " + mainNodeName;
            default:
                return "代理 → " + rule.optString("node", action);
        }
    }

    /**
     * Both the default proxy action and a rule without an outbound field give trojan-out.
     */
    public static String outboundTag(JSONObject rule, String action) {
        switch (action) {
            case "DIRECT":
                return "direct";
            case "REJECT":
                return "block";
            case "PROXY_DEFAULT":
                return "trojan-out";
            default:
                return rule.optString("outbound", "trojan-out");
        }
    }

    public static HashMap<String, Object> buildResult(String reason, String action, String display, String outboundTag, String ruleId) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("reason", reason);
        result.put("action", action);
        result.put("display", display);
        result.put("outboundTag", outboundTag);
        result.put("ruleId", ruleId);
        return result;
    }
}
