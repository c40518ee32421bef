package unnamed;

import android.net.DnsResolver;
import android.net.Network;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/**
 * Starts DnsResolver queries (API 29 and later) on a given network.
 */
public final class DnsQueryHelper {
    private DnsQueryHelper() {
    }

    /** Sends a whole DNS message; the answer is the raw response. */
    public static void rawQuery(DnsResolver resolver, Network network, byte[] message, Executor executor,
            CancellationSignal signal, DnsResolver.Callback callback) {
        resolver.rawQuery(network, message, DnsResolver.FLAG_EMPTY, executor, signal, callback);
    }

    /** Asks for the addresses of one record type (1 = A, 28 = AAAA) of a name. */
    public static void query(DnsResolver resolver, Network network, String name, int type, Executor executor,
            CancellationSignal signal, DnsResolver.Callback callback) {
        resolver.query(network, name, type, DnsResolver.FLAG_EMPTY, executor, signal, callback);
    }
}
