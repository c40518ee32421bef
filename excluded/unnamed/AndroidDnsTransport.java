/*
 * Lets libbox resolve names through Android's platform DNS, using only networks that
 * isUsableNetwork accepts, which excludes VPNs. exchange forwards a raw DNS message through
 * PlatformCalls.rawQuery. lookup sends typed A or AAAA queries on API 29+ and otherwise falls back
 * to resolveAll, which walks every usable network with getAllByName. Both asynchronous paths pin
 * the first usable network and run their callbacks on the shared static executor. Before starting
 * a query they register a CancelAction with the context, built around the same CancellationSignal
 * the query receives.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.DnsResolver;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.CancellationSignal;
import android.system.OsConstants;

import com.bramezo.android.ProxyService;

import io.nekohasekai.libbox.ExchangeContext;
import io.nekohasekai.libbox.LocalDNSTransport;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Exposes Android's platform DNS resolution to libbox as a LocalDNSTransport. On API 29+ queries
 * go through DnsResolver on the first usable network; other lookups fall back to
 * Network.getAllByName across the usable networks.
 */
public final class AndroidDnsTransport implements LocalDNSTransport {

    /**
     * May be null if the service returns no ConnectivityManager; every method checks it before
     * use.
     */
    public final ConnectivityManager connectivityManager;

    public AndroidDnsTransport(ProxyService service) {
        this.connectivityManager = service.getSystemService(ConnectivityManager.class);
    }

    /**
     * Static, so one cached pool serves every instance; it is handed to DnsResolver, so
     * ResolverCallback runs on its threads rather than the caller's.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    // Networks DNS queries may use: INTERNET + NOT_VPN capabilities, no VPN transport, and
    // Cellular OR Wifi OR Ethernet.
    public boolean isUsableNetwork(Network network) {
        NetworkCapabilities caps = this.connectivityManager.getNetworkCapabilities(network);
        // A network whose capabilities cannot be read is treated as unusable.
        if (caps == null) return false;
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false;
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) return false;
        // Both checks are needed: a network must claim NOT_VPN and also carry no VPN transport.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return false;
        // For example, a Wi-Fi network with INTERNET and NOT_VPN passes, while one carrying only
        // some other transport is rejected.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    // Synchronous hostname resolution with client-side family filtering: returns the addresses of
    // the first usable network that answers at all, throws UnknownHostException if none does, and
    // returns null when no ConnectivityManager is available.
    public ArrayList<String> resolveAll(final String domain, final boolean ipv6, final boolean all) throws UnknownHostException {
        if (this.connectivityManager == null) {
            Log.error("ConnectivityManager is unavailable");
            return null;
        }
        ArrayList<String> results = new ArrayList<>();
        boolean sawAnswer = false;
        // Networks are tried in getAllNetworks order, and the first one that returns any address
        // ends the search.
        for (Network network : this.connectivityManager.getAllNetworks()) {
            if (!isUsableNetwork(network)) continue;
            try {
                InetAddress[] addresses = network.getAllByName(domain);
                if (addresses.length > 0) sawAnswer = true;
                for (InetAddress i : addresses) {
                    // A 16-byte raw address is IPv6; a 4-byte one is IPv4.
                    boolean ip6 = i.getAddress().length == 16;
                    // Client-side family filtering.
                    if (all || (ip6 == ipv6)) results.add(i.getHostAddress());
                }
                if (!results.isEmpty() || sawAnswer) {
                    // Message is cut into 1000-character chunks.
                    String msg = "resolved " + domain + " via " + network + " -> " + results;
                    if (msg.length() >= 1000) {
                        for (int i = 0; i <= msg.length() / 1000; i++) {
                            int start = (i * 1000);
                            int end = (i + 1) * 1000;
                            if (end > msg.length()) end = msg.length();
                            final String chunk = msg.substring(start, end);
                        }
                    }
                    return results;
                }
            } catch (UnknownHostException ignored) {
                // try the next network
            }
        }
        // Reached when no network is usable, or when every usable network threw or returned zero
        // addresses.
        throw new UnknownHostException(domain);
    }

    @Override
    public boolean raw() {
        // Claims raw support on exactly the same API level that exchange requires, so the two
        // always agree.
        return Build.VERSION.SDK_INT >= 29;
    }

    @Override
    public void exchange(ExchangeContext ctx, byte[] message) {
        // Below API 29 no query is attempted and the context gets error code 4.
        if (Build.VERSION.SDK_INT < 29) {
            ctx.errorCode(4);
            return;
        }
        Network target = null;
        if (this.connectivityManager != null) {
            // Only the first usable network is used, with no retry on later ones, unlike
            // resolveAll.
            for (Network network : this.connectivityManager.getAllNetworks()) {
                if (isUsableNetwork(network)) { target = network; break; }
            }
        }
        // No usable network → no DNS.
        if (target == null) {
            ctx.errorCode(4);
            return;
        }
        // The signal is created and registered with the context before the query starts, and the
        // same object is passed to rawQuery.
        final CancellationSignal signal = new CancellationSignal();
        ctx.onCancel(new CancelAction(signal, 1));
        try {
            // The message bytes go to DnsResolver unchanged. The answer arrives later on the
            // executor through ResolverCallback with mode 0, and this method returns first.
            PlatformCalls.rawQuery(DnsResolver.getInstance(), target, message,
                    executor, signal, new ResolverCallback(ctx, 0));
        } catch (Exception e) {
            String msg = StringHelpers.appendError(e, new StringBuilder("rawQuery rejected/failed: "));
            if (msg.length() >= 1000) {
                for (int i = 0; i <= msg.length() / 1000; i++) {
                    int start = i * 1000;
                    int end = (i + 1) * 1000;
                    if (end > msg.length()) end = msg.length();
                    msg.substring(start, end);
                }
            }
            // A synchronous failure from rawQuery is reported with the same error code 4 as a
            // missing network.
            ctx.errorCode(4);
        }
    }

    @Override
    public void lookup(ExchangeContext ctx, String network, String domain) {
        // API 29+ A/AAAA queries go through DnsResolver on the first usable network.
        if (Build.VERSION.SDK_INT >= 29 && ("ip4".equals(network) || "ip6".equals(network))) {
            Network target = null;
            if (this.connectivityManager != null) {
                for (Network n : this.connectivityManager.getAllNetworks()) {
                    if (isUsableNetwork(n)) { target = n; break; }
                }
            }
            if (target == null) {
                // Unlike exchange, a missing network here is reported as error code 3.
                ctx.errorCode(3);
                return;
            }
            // "ip6" selects AAAA and "ip4" selects A; other values never reach this branch.
            final int type = "ip6".equals(network) ? DnsResolver.TYPE_AAAA : DnsResolver.TYPE_A;
            final CancellationSignal signal = new CancellationSignal();
            ctx.onCancel(new CancelAction(signal, 1));
            try {
                // Exactly one trailing dot is stripped, so "example.com." becomes "example.com",
                // and a null domain becomes the empty string.
                PlatformCalls.query(DnsResolver.getInstance(), target,
                        domain == null ? "" : (domain.endsWith(".") ? domain.substring(0, domain.length() - 1) : domain),
                        type, executor, signal, new ResolverCallback(ctx, 1));
            } catch (Exception e) {
                String msg = StringHelpers.appendError(e, new StringBuilder("query rejected/failed: "));
                if (msg.length() >= 1000) {
                    for (int i = 0; i <= msg.length() / 1000; i++) {
                        int start = i * 1000;
                        int end = (i + 1) * 1000;
                        if (end > msg.length()) end = msg.length();
                        msg.substring(start, end);
                    }
                }
                // A failure to start the query is reported as errno ETIMEDOUT, not as an error
                // code.
                ctx.errnoCode(OsConstants.ETIMEDOUT);
            }
            return;
        }
        // Other callers: Network.getAllByName lookup with client-side filtering.
        try {
            // Family flags for the fallback: "ip" sets all and keeps both families, "ip6" keeps
            // IPv6 only, and anything else keeps IPv4 only. That includes "ip4" below API 29.
            ArrayList<String> results = resolveAll(
                    domain != null ? (domain.endsWith(".") ? domain.substring(0, domain.length() - 1) : domain) : "",
                    "ip6".equals(network), "ip".equals(network));
            ctx.success(StringHelpers.joinResults(results));
        } catch (UnknownHostException e) {
            String msg = BuilderHelpers.start("lookup failed for ", domain, ": ").append(e.getMessage()).toString();
            if (msg.length() >= 1000) {
                for (int i = 0; i <= msg.length() / 1000; i++) {
                    int start = i * 1000;
                    int end = (i + 1) * 1000;
                    if (end > msg.length()) end = msg.length();
                    msg.substring(start, end);
                }
            }
            // A name that resolved on no network maps to error code 3; any other exception maps to
            // ETIMEDOUT below.
            ctx.errorCode(3);
        } catch (Exception e) {
            String msg = StringHelpers.appendError(e, BuilderHelpers.start("lookup error for ", domain, ": "));
            if (msg.length() >= 1000) {
                for (int i = 0; i <= msg.length() / 1000; i++) {
                    int start = i * 1000;
                    int end = (i + 1) * 1000;
                    if (end > msg.length()) end = msg.length();
                    msg.substring(start, end);
                }
            }
            ctx.errnoCode(OsConstants.ETIMEDOUT);
        }
    }
}
