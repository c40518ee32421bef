// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// connection events sent to a command client.
package io.nekohasekai.libbox;

public class ConnectionEvents {
}
