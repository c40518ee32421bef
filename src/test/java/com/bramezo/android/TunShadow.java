/*
 * Replaces VpnService.Builder in Robolectric tests so that a VPN service can build a tunnel on the
 * host. Each builder call is recorded into public fields of the shadow. establish returns a
 * descriptor onto a temporary file only once VpnService.prepare reports the VPN allowed, and it is
 * the only method that sets last. Tests read the recorded tunnel through last, as VpnControlTest
 * does with its mtu after a reload.
 */
package com.bramezo.android;

import android.net.IpPrefix;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's VPN interface: Robolectric has none (VpnService.Builder needs the device's
 * libcore and connectivity service), so the builder records the tunnel it is asked for, and
 * establish hands back a descriptor once the VPN is allowed. The last tunnel stays in last.
 */
@Implements(VpnService.Builder.class)
public class TunShadow {
    /**
     * volatile, so a tunnel established on another thread is seen by the test thread. It holds the
     * builder that most recently established, never one that prepare refused.
     */
    public static volatile TunShadow last;

    public String session;
    public int mtu;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> excludedRoutes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> allowedApps = new ArrayList<>();
    public final List<String> disallowedApps = new ArrayList<>();
    public ProxyInfo httpProxy;
    public ParcelFileDescriptor descriptor;

    /**
     * Each builder method here records into a field and returns null, and nothing reaches a real
     * builder.
     */
    @Implementation
    protected VpnService.Builder setSession(String name) {
        session = name;
        return null;
    }

    @Implementation
    protected VpnService.Builder setMtu(int value) {
        mtu = value;
        return null;
    }

    /**
     * The metered and bypass flags are accepted and dropped; no field keeps them, so tests can't
     * assert on them.
     */
    @Implementation
    protected VpnService.Builder setMetered(boolean metered) {
        return null;
    }

    @Implementation
    protected VpnService.Builder allowBypass() {
        return null;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefix) {
        addresses.add(address + "/" + prefix);
        return null;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefix) {
        routes.add(address + "/" + prefix);
        return null;
    }

    /**
     * The IpPrefix overloads build the same text through getHostAddress and getPrefixLength, so a
     * route reads the same in routes whichever overload added it.
     */
    @Implementation
    protected VpnService.Builder addRoute(IpPrefix prefix) {
        routes.add(prefix.getAddress().getHostAddress() + "/" + prefix.getPrefixLength());
        return null;
    }

    @Implementation
    protected VpnService.Builder excludeRoute(IpPrefix prefix) {
        excludedRoutes.add(prefix.getAddress().getHostAddress() + "/" + prefix.getPrefixLength());
        return null;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return null;
    }

    /**
     * The numeric host text puts string and InetAddress servers into one comparable list.
     */
    @Implementation
    protected VpnService.Builder addDnsServer(InetAddress address) {
        dnsServers.add(address.getHostAddress());
        return null;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        allowedApps.add(packageName);
        return null;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowedApps.add(packageName);
        return null;
    }

    @Implementation
    protected VpnService.Builder setHttpProxy(ProxyInfo proxy) {
        httpProxy = proxy;
        return null;
    }

    /**
     * When prepare is non-null, permission is not yet given, so establish returns null as the
     * platform does for an unprepared app and leaves last unchanged. Otherwise each call opens a
     * new read-write descriptor on a fresh temp file and records this builder as last.
     */
    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) {
            return null;
        }
        File tun = File.createTempFile("tun", null);
        descriptor = ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
        last = this;
        return descriptor;
    }
}
