// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt):
// one traffic status report.
package io.nekohasekai.libbox;

/**
 * Real libbox also reports memory, goroutines, outbound connections and traffic totals; this stub
 * omits them.
 */
public class StatusMessage {
    private final boolean trafficAvailable;
    private final long uplink;
    private final long downlink;
    private final int connectionsIn;

    public StatusMessage(boolean trafficAvailable, long uplink, long downlink, int connectionsIn) {
        this.trafficAvailable = trafficAvailable;
        this.uplink = uplink;
        this.downlink = downlink;
        this.connectionsIn = connectionsIn;
    }

    public boolean getTrafficAvailable() {
        return trafficAvailable;
    }

    public long getUplink() {
        return uplink;
    }

    public long getDownlink() {
        return downlink;
    }

    public int getConnectionsIn() {
        return connectionsIn;
    }
}
