// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// outbound groups sent to a command client.
package io.nekohasekai.libbox;

public interface OutboundGroupIterator {
    boolean hasNext();
}
