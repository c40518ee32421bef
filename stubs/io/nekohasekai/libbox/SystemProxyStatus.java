// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt):
// whether the system proxy is available and on.
package io.nekohasekai.libbox;

public class SystemProxyStatus {
    public boolean available;
    public boolean enabled;
}
