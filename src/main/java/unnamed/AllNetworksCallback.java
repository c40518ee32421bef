/*
 * Mirrors each network's latest capabilities into platform.networks: a change adds or replaces
 * that network's entry, and a loss drops it.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Keeps the platform interface's map of internet networks (not VPNs) up to date.
 */
public final class AllNetworksCallback extends ConnectivityManager.NetworkCallback {
    public final AndroidPlatformInterface platform;
    public final int kind;

    public AllNetworksCallback(AndroidPlatformInterface platform, int kind) {
        this.platform = platform;
        this.kind = kind;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        // put overwrites the earlier capabilities, so the map holds one entry per network.
        platform.networks.put(network, capabilities);
    }

    @Override
    public void onLost(Network network) {
        platform.networks.remove(network);
    }
}
