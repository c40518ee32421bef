// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// iterator over network interfaces.
package io.nekohasekai.libbox;

public interface NetworkInterfaceIterator {
    boolean hasNext();

    NetworkInterface next();
}
