/*
 * Answers DNS requests from a proxy core over a physical network rather than a VPN.
 * isUsableNetwork accepts networks with internet access on cellular, Wi-Fi or Ethernet that are
 * not VPNs, and each scan takes the first match. On Android 10 (Q) and later, exchange sends raw
 * DNS messages through DnsResolver, and lookup queries ip4 or ip6 names there too. Results and
 * failures are reported through the ExchangeContext. Below Q, or for any other family, lookup
 * falls back to resolveViaNetworks, which calls Network.getAllByName in place. The asynchronous
 * queries use the shared cached thread pool and carry a CancellationSignal registered with the
 * context.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.bramezo.android.ProxyService;

import io.nekohasekai.libbox.ExchangeContext;
import io.nekohasekai.libbox.LocalDNSTransport;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AndroidLocalDnsTransport implements LocalDNSTransport {

    /**
     * Shared by all instances; a cached pool adds threads for concurrent queries and reuses idle
     * ones.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Can be null when the service yields no ConnectivityManager; each network scan checks it
     * first.
     */
    public final android.net.ConnectivityManager connectivity;

    public AndroidLocalDnsTransport(ProxyService proxyService) {
        this.connectivity =
            (ConnectivityManager) proxyService.getSystemService(android.net.ConnectivityManager.class);
    }

    @Override
    public final boolean raw() {
        // Raw DNS messages are accepted exactly when exchange can use DnsResolver, which needs API
        // 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @Override
    public final void exchange(ExchangeContext context, byte[] message) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The same code 4 is used for an old platform, for no usable network and for a failed
            // submission.
            context.errorCode(4);
            return;
        }
        android.net.Network network = null;
        if (connectivity != null) {
            // Takes the first usable network in the order getAllNetworks returns them, with no
            // ranking between Wi-Fi, cellular and Ethernet.
            for (android.net.Network candidate : connectivity.getAllNetworks()) {
                if (isUsableNetwork(candidate)) {
                    network = candidate;
                    break;
                }
            }
        }
        if (network == null) {
            context.errorCode(4);
            return;
        }
        android.os.CancellationSignal signal = new android.os.CancellationSignal();
        // The signal is registered with the context before the query is submitted.
        context.onCancel(new CancelListener(signal, 1));
        try {
            // Only failures thrown while submitting are handled here; the reply goes to
            // DnsCallback.
            DnsQueryHelper.rawQuery(
                android.net.DnsResolver.getInstance(),
                network,
                message,
                executor,
                signal,
                new DnsCallback(context, 0));
        } catch (Exception e) {
            String text = MessageText.appendMessage(e, new StringBuilder("rawQuery rejected/failed: "));
            // Walks the text in pieces of 1000 characters; the pieces are not used
            if (text.length() >= 1000) {
                int piece = 0;
                while (piece <= text.length() / 1000) {
                    int start = piece * 1000;
                    piece++;
                    int end = Math.min(piece * 1000, text.length());
                    text.substring(start, end);
                }
            }
            context.errorCode(4);
        }
    }

    @Override
    public final void lookup(ExchangeContext context, String network, String domain) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ("ip4".equals(network) || "ip6".equals(network))) {
            android.net.Network resolved = null;
            if (connectivity != null) {
                for (android.net.Network candidate : connectivity.getAllNetworks()) {
                    if (isUsableNetwork(candidate)) {
                        resolved = candidate;
                        break;
                    }
                }
            }
            if (resolved == null) {
                // Unlike exchange, a missing network here reports code 3.
                context.errorCode(3);
                return;
            }
            // Record type 28 is AAAA and 1 is A, chosen by the requested family.
            int dnsType = "ip6".equals(network) ? 28 : 1;
            android.os.CancellationSignal dnsSignal = new android.os.CancellationSignal();
            context.onCancel(new CancelListener(dnsSignal, 1));
            // Strips one trailing dot, so "example.com." is queried as "example.com"; a null
            // domain becomes an empty name.
            String qname = domain == null ? "" : domain.endsWith(".") ? domain.substring(0, domain.length() - 1) : domain;
            try {
                DnsQueryHelper.query(
                    android.net.DnsResolver.getInstance(),
                    resolved, qname, dnsType, executor, dnsSignal,
                    new DnsCallback(context, 1));
            } catch (Exception e) {
                String text = MessageText.appendMessage(e, new StringBuilder("query rejected/failed: "));
                if (text.length() >= 1000) {
                    int piece = 0;
                    while (piece <= text.length() / 1000) {
                        int start = piece * 1000;
                        piece++;
                        int end = Math.min(piece * 1000, text.length());
                        text.substring(start, end);
                    }
                }
                // A failed submission here reports errno 110 rather than an error code.
                context.errnoCode(110);
            }
        } else {
            String name = domain == null ? "" : domain.endsWith(".") ? domain.substring(0, domain.length() - 1) : domain;
            // Family filter for the fallback: ip6 keeps only IPv6 and ip keeps any family. Any
            // other value, ip4 included, keeps only IPv4.
            boolean ipv6 = "ip6".equals(network);
            boolean anyFamily = "ip".equals(network);
            try {
                java.util.ArrayList<String> addrs = resolveViaNetworks(name, ipv6, anyFamily);
                context.success(MessageText.wrapAddresses(addrs));
            } catch (java.net.UnknownHostException e) {
                String text = Messages.builder("lookup failed for ", domain, ": ").append(e.getMessage()).toString();
                if (text.length() >= 1000) {
                    int piece = 0;
                    while (piece <= text.length() / 1000) {
                        int start = piece * 1000;
                        piece++;
                        int end = Math.min(piece * 1000, text.length());
                        text.substring(start, end);
                    }
                }
                // An unresolvable name maps to code 3, while any other exception maps to errno
                // 110.
                context.errorCode(3);
            } catch (Exception e) {
                String text = MessageText.appendMessage(e, Messages.builder("lookup error for ", domain, ": "));
                if (text.length() >= 1000) {
                    int piece = 0;
                    while (piece <= text.length() / 1000) {
                        int start = piece * 1000;
                        piece++;
                        int end = Math.min(piece * 1000, text.length());
                        text.substring(start, end);
                    }
                }
                context.errnoCode(110);
            }
        }
    }

    /**
     * Tries usable networks in order, skipping any that throw UnknownHostException. It returns the
     * filtered addresses of the first network that resolves the name, and otherwise throws
     * UnknownHostException.
     */
    public final java.util.ArrayList<String> resolveViaNetworks(String host, boolean ipv6, boolean anyFamily) throws java.net.UnknownHostException {
        if (connectivity == null) {
            ErrorReporter.throwIllegalState("ConnectivityManager is unavailable");
            return null;
        }
        java.util.ArrayList<String> results = new java.util.ArrayList<>();
        boolean resolvedAny = false;
        for (android.net.Network network : connectivity.getAllNetworks()) {
            if (!isUsableNetwork(network)) continue;
            try {
                InetAddress[] addrs = network.getAllByName(host);
                if (addrs.length > 0) resolvedAny = true;
                for (InetAddress addr : addrs) {
                    // A 16-byte address is IPv6 and a 4-byte one IPv4.
                    boolean isV6 = addr.getAddress().length == 16;
                    if (anyFamily || isV6 == ipv6) {
                        results.add(addr.getHostAddress());
                    }
                }
                // Returns once a network resolves the name at all, even if the filter left the
                // list empty. An IPv6-only answer to an IPv4 request returns an empty list instead
                // of trying the next network.
                if (!results.isEmpty() || resolvedAny) {
                    String text = "resolved " + host + " via " + network + " -> " + results;
                    if (text.length() >= 1000) {
                        int piece = 0;
                        while (piece <= text.length() / 1000) {
                            int start = piece * 1000;
                            piece++;
                            int end = Math.min(piece * 1000, text.length());
                            text.substring(start, end);
                        }
                    }
                    return results;
                }
            } catch (java.net.UnknownHostException e) { }
        }
        // Reached when no network was usable, or every usable one threw or returned no addresses.
        throw new java.net.UnknownHostException(host);
    }

    public final boolean isUsableNetwork(android.net.Network network) {
        // Called only after connectivity has been checked for null; caps is null for a network the
        // system no longer knows.
        android.net.NetworkCapabilities caps = connectivity.getNetworkCapabilities(network);
        if (caps == null) return false;
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false;
        // Excludes VPNs twice, by the NOT_VPN capability and by the VPN transport, so a VPN
        // network is never chosen.
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) return false;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return false;
        // Any other transport is rejected even with internet access.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }
}
