package unnamed;

import android.net.IpPrefix;

import java.net.InetAddress;

/**
 * Builds route prefixes for VpnService.Builder on API 33 and later.
 */
public final class RouteUtil {
    private RouteUtil() {
    }

    public static IpPrefix toIpPrefix(InetAddress address, int prefixLength) {
        return new IpPrefix(address, prefixLength);
    }
}
