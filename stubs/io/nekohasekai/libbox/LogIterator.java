// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// log lines sent to a command client.
package io.nekohasekai.libbox;

public interface LogIterator {
    boolean hasNext();

    String next();
}
