// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt):
// what the core asks of the platform.
package io.nekohasekai.libbox;

public interface PlatformInterface {
    boolean underNetworkExtension();

    boolean includeAllNetworks();

    void clearDNSCache();

    void startDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;

    void closeDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;

    void startNeighborMonitor(NeighborUpdateListener listener) throws Exception;

    void closeNeighborMonitor(NeighborUpdateListener listener) throws Exception;

    void registerMyInterface(String name);

    void autoDetectInterfaceControl(int fd) throws Exception;

    int openTun(TunOptions options) throws Exception;

    void sendNotification(Notification notification) throws Exception;

    boolean usePlatformAutoDetectInterfaceControl();

    boolean useProcFS();

    ConnectionOwner findConnectionOwner(int ipProtocol, String sourceAddress, int sourcePort, String destinationAddress, int destinationPort) throws Exception;

    LocalDNSTransport localDNSTransport();

    WIFIState readWIFIState();

    StringIterator systemCertificates();

    NetworkInterfaceIterator getInterfaces() throws Exception;
}
