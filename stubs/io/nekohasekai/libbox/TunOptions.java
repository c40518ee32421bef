// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// options of the tunnel the core asks the platform to open, read from a tun inbound of the config
// (address, mtu, route_address, route_exclude_address, auto_route, include_package,
// exclude_package, platform.http_proxy).
package io.nekohasekai.libbox;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TunOptions {
    private final JSONObject tun;

    public TunOptions(JSONObject tun) {
        this.tun = tun;
    }

    public int getMTU() {
        return tun.optInt("mtu", 9000);
    }

    private List<String> strings(String key) {
        List<String> list = new ArrayList<>();
        Object value = tun.opt(key);
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(((JSONArray) value).optString(i));
            }
        } else if (value instanceof String) {
            list.add((String) value);
        }
        return list;
    }

    private RoutePrefixIterator prefixes(List<String> values, boolean inet6) {
        List<RoutePrefix> list = new ArrayList<>();
        for (String value : values) {
            int slash = value.indexOf('/');
            String address = slash < 0 ? value : value.substring(0, slash);
            if (address.contains(":") != inet6) {
                continue;
            }
            int prefix = slash < 0 ? (inet6 ? 128 : 32) : Integer.parseInt(value.substring(slash + 1));
            list.add(new RoutePrefix(address, prefix));
        }
        Iterator<RoutePrefix> it = list.iterator();
        return new RoutePrefixIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public RoutePrefix next() {
                return it.next();
            }
        };
    }

    private static StringIterator iterator(List<String> values) {
        Iterator<String> it = values.iterator();
        return new StringIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public String next() {
                return it.next();
            }
        };
    }

    public RoutePrefixIterator getInet4Address() {
        return prefixes(strings("address"), false);
    }

    public RoutePrefixIterator getInet6Address() {
        return prefixes(strings("address"), true);
    }

    public boolean getAutoRoute() {
        return tun.optBoolean("auto_route", false);
    }

    public RoutePrefixIterator getInet4RouteAddress() {
        return prefixes(strings("route_address"), false);
    }

    public RoutePrefixIterator getInet6RouteAddress() {
        return prefixes(strings("route_address"), true);
    }

    /** With auto_route and no route_address of a family, that family's whole range is routed. */
    public RoutePrefixIterator getInet4RouteRange() {
        List<String> routes = strings("route_address");
        if (getAutoRoute() && !prefixes(routes, false).hasNext()) {
            routes = List.of("0.0.0.0/0");
        }
        return prefixes(routes, false);
    }

    public RoutePrefixIterator getInet6RouteRange() {
        List<String> routes = strings("route_address");
        if (getAutoRoute() && getInet6Address().hasNext() && !prefixes(routes, true).hasNext()) {
            routes = List.of("::/0");
        }
        return prefixes(routes, true);
    }

    public RoutePrefixIterator getInet4RouteExcludeAddress() {
        return prefixes(strings("route_exclude_address"), false);
    }

    public RoutePrefixIterator getInet6RouteExcludeAddress() {
        return prefixes(strings("route_exclude_address"), true);
    }

    /** The core answers DNS on the address after the tunnel's first IPv4 address. */
    public StringBox getDNSServerAddress() throws Exception {
        RoutePrefixIterator inet4 = getInet4Address();
        if (!inet4.hasNext()) {
            throw new IllegalStateException("tun has no IPv4 address for DNS");
        }
        RoutePrefix first = inet4.next();
        if (first.prefix() >= 32) {
            throw new IllegalStateException("need one more IPv4 address for DNS hijacking");
        }
        int next = ByteBuffer.wrap(InetAddress.getByName(first.address()).getAddress()).getInt() + 1;
        return new StringBox(InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(next).array()).getHostAddress());
    }

    public StringIterator getIncludePackage() {
        return iterator(strings("include_package"));
    }

    public StringIterator getExcludePackage() {
        return iterator(strings("exclude_package"));
    }

    private JSONObject httpProxy() {
        JSONObject platform = tun.optJSONObject("platform");
        return platform == null ? null : platform.optJSONObject("http_proxy");
    }

    public boolean isHTTPProxyEnabled() {
        JSONObject proxy = httpProxy();
        return proxy != null && proxy.optBoolean("enabled", false);
    }

    public String getHTTPProxyServer() {
        return httpProxy().optString("server");
    }

    public int getHTTPProxyServerPort() {
        return httpProxy().optInt("server_port");
    }
}
