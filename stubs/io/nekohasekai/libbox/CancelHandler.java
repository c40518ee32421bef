// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt):
// what runs when the core cancels a DNS exchange.
package io.nekohasekai.libbox;

public interface CancelHandler {
    void cancel();
}
