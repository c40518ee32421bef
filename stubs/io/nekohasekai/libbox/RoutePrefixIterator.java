// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// iterator over address prefixes.
package io.nekohasekai.libbox;

public interface RoutePrefixIterator {
    boolean hasNext();

    RoutePrefix next();
}
