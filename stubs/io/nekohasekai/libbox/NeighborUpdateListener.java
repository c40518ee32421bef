// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// listener of neighbour changes.
package io.nekohasekai.libbox;

public interface NeighborUpdateListener {
}
