// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// DNS transport the platform provides to the core.
package io.nekohasekai.libbox;

public interface LocalDNSTransport {
    boolean raw();

    void exchange(ExchangeContext context, byte[] message) throws Exception;

    void lookup(ExchangeContext context, String network, String domain) throws Exception;
}
