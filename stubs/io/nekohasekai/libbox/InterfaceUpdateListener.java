// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// listener of the default network interface.
package io.nekohasekai.libbox;

public interface InterfaceUpdateListener {
    void updateDefaultInterface(String name, int index, boolean isExpensive, boolean isConstrained);
}
