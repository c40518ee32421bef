package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import io.nekohasekai.libbox.InterfaceUpdateListener;

/**
 * Follows the default network and has each change emitted to the core's listener, throttled by
 * scheduleInterfaceEmit.
 */
public final class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final AndroidPlatformInterface platform;
    public final InterfaceUpdateListener listener;
    private Network current;

    public DefaultNetworkCallback(AndroidPlatformInterface platform, InterfaceUpdateListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    /** A move to another default network reloads the core, debounced by the service. */
    @Override
    public void onAvailable(Network network) {
        if (current != null && !current.equals(network)) {
            platform.service.scheduleNetworkReload();
        }
        current = network;
        platform.scheduleInterfaceEmit(listener, network);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        platform.scheduleInterfaceEmit(listener, network);
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        platform.scheduleInterfaceEmit(listener, network);
    }

    @Override
    public void onLost(Network network) {
        platform.scheduleInterfaceEmit(listener, null);
    }
}
