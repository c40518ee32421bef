// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt):
// one network interface as the platform reports it (type 0 Wi-Fi, 1 cellular, 2 Ethernet, 3 other).
package io.nekohasekai.libbox;

public class NetworkInterface {
    public int index;
    public int mtu;
    public String name;
    public StringIterator addresses;
    public int flags;
    public int type;
    public StringIterator dnsServer;
    public boolean metered;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMTU(int mtu) {
        this.mtu = mtu;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddresses(StringIterator addresses) {
        this.addresses = addresses;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDNSServer(StringIterator dnsServer) {
        this.dnsServer = dnsServer;
    }

    public void setMetered(boolean metered) {
        this.metered = metered;
    }
}
