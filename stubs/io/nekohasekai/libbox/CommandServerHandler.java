// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the
// requests from the core to the platform.
package io.nekohasekai.libbox;

public interface CommandServerHandler {
    SystemProxyStatus getSystemProxyStatus();

    void setSystemProxyEnabled(boolean isEnabled) throws Exception;

    void writeDebugMessage(String message);

    void triggerNativeCrash();

    void serviceReload() throws Exception;

    void serviceStop() throws Exception;
}
