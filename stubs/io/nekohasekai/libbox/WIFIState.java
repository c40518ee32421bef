// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt):
// the Wi-Fi SSID and BSSID the platform reports.
package io.nekohasekai.libbox;

public class WIFIState {
    public final String ssid;
    public final String bssid;

    public WIFIState(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }
}
