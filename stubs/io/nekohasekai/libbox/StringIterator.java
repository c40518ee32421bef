// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// iterator over strings.
package io.nekohasekai.libbox;

public interface StringIterator {
    boolean hasNext();

    String next();
}
