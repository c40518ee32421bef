/*
 * Runs recovery actions and posts metrics for a proxy service's connection pool, tied to one
 * service run by the owner, command server and config version captured at construction. Every
 * token-taking method first checks through isRecoveryAllowed that this run is still active, the
 * pool monitor still holds the token and a network is up; stale calls do nothing or return 0 or
 * false. Repairs go through the CommandServer, bump reporter counters and postpone the service's
 * next watchdog pass. In this file stateLock is only ever taken inside recoveryLock, never the
 * reverse.
 */
package unnamed;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.PowerManager;
import android.os.SystemClock;

import com.bramezo.android.ProxyService;

import io.nekohasekai.libbox.CommandServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecoveryWatchdog {
    public final ProxyService proxyService;
    public final ProfileConfig profile;
    /**
     * Metrics label passed to every reporter call; methods with a tag parameter must use this.tag
     * to reach it.
     */
    public final String tag;
    public final TrojanRouteLog probeLog;
    public final String mode;
    public final NetworkHealthStore reporter;
    /**
     * Compared by identity in isProxyReady, together with server and version, so a watchdog built
     * for an earlier service run stops acting once any of them changes.
     */
    public final Object owner;
    public final CommandServer server;
    public final int version;
    public final boolean recoveryEnabled;

    public RecoveryWatchdog(ProxyService proxyService, boolean recoveryEnabled, NetworkHealthStore reporter, String tag, ProfileConfig profile, Object owner, CommandServer server, int version, TrojanRouteLog probeLog, String mode) {
        this.proxyService = proxyService;
        this.recoveryEnabled = recoveryEnabled;
        this.reporter = reporter;
        this.tag = tag;
        this.profile = profile;
        this.owner = owner;
        this.server = server;
        this.version = version;
        this.probeLog = probeLog;
        this.mode = mode;
    }

    /**
     * Monotonic time that keeps counting in deep sleep; events carry it beside wall-clock time,
     * which can jump.
     */
    public static long elapsedRealtimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * A missing PowerManager counts as screen off.
     */
    public final boolean isScreenInteractive() {
        PowerManager powerManager = (PowerManager) proxyService.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    public final void logWatchdog(String message) {
        String line = "[pool-watchdog] ".concat(message);
        // Long messages are split into 1000-character chunks.
        if (line.length() >= 1000) {
            int chunk = 0;
            // The bound is inclusive, so a 2500-character line gives chunks [0,1000), [1000,2000)
            // and [2000,2500).
            while (chunk <= line.length() / 1000) {
                int start = chunk * 1000;
                chunk++;
                int end = chunk * 1000;
                if (end > line.length()) {
                    end = line.length();
                }
                line.substring(start, end);
            }
        }
    }

    /**
     * tags and results are parallel lists; results needs at least as many entries as tags or
     * get(i) throws.
     */
    public final void reportProbeResults(long watchdogToken, List<String> tags, List<ProbeResult> results, boolean allFailed, int loadMixed, String probeUrl) {
        synchronized (proxyService.stateLock) {
            if (!isRecoveryAllowed(watchdogToken)) return;
            int[] indices = new int[tags.size()];
            int[] probeResultCodes = new int[tags.size()];
            boolean[] settingsTrojanHintArray = new boolean[tags.size()];
            long timestamp = System.currentTimeMillis();
            String firstFailedOutboundHint = null;
            for (int i = 0; i < indices.length; i++) {
                String tag = tags.get(i);
                // Tags not in the profile's outbound list get index -1, which List.indexOf returns
                // for a miss.
                indices[i] = profile.outboundTags.indexOf(tag);
                // Codes are enum ordinals, so reordering ProbeResult constants changes the
                // reported values.
                probeResultCodes[i] = results.get(i).ordinal();
                String settingsTagHint = profile.protocolOf(tag);
                settingsTrojanHintArray[i] = "trojan".equals(settingsTagHint);
                if (probeLog != null) {
                    long profileId = profile.profileIdOf(tag);
                    ProbeResult result = results.get(i);
                    synchronized (probeLog) {
                        probeLog.recordDecision(tag, profileId, timestamp, "probe", result.name());
                    }
                }
                // Only the first FAILED entry sets the hint; with tags [a, b] and only b failed,
                // the hint is protocolOf(b).
                if (firstFailedOutboundHint == null && results.get(i) == ProbeResult.FAILED) {
                    firstFailedOutboundHint = settingsTagHint;
                }
            }
            AndroidPlatformInterface networkMonitor = proxyService.networkMonitor;
            String activeNetworkType = "unknown";
            try {
                Network network = networkMonitor.findUsableNetwork(null);
                NetworkCapabilities capabilities = network == null ? null : networkMonitor.connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // Wifi is checked first, so a network with both wifi and cellular transports
                    // is reported as wifi.
                    activeNetworkType = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
                            : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular"
                            : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "other";
                }
            } catch (RuntimeException ignored) {
            }
            boolean isScreenOn = isScreenInteractive();
            int selectedIndex = profile.outboundTags.indexOf("trojan-out");
            // Falls back to the protocol of "trojan-out" when no probe failed.
            String selectedSettingsHint = firstFailedOutboundHint == null ? profile.protocolOf("trojan-out") : firstFailedOutboundHint;
            reporter.execute(new NetworkChangeTask(reporter, tag, activeNetworkType, isScreenOn, indices, probeResultCodes, allFailed, loadMixed, probeUrl, selectedIndex, selectedSettingsHint, System.currentTimeMillis(), elapsedRealtimeMillis()), null);
        }
    }

    /**
     * Takes stateLock itself; Java monitors are reentrant, so callers already holding it can call
     * this.
     */
    public final boolean isRecoveryAllowed(long watchdogToken) {
        synchronized (proxyService.stateLock) {
            PoolMonitor probeOwner = proxyService.poolMonitor;
            return isProxyReady() && probeOwner != null && probeOwner.isCurrent(watchdogToken);
        }
    }

    public final void reportOutboundFailures(long watchdogToken, List<String> failedTags) {
        synchronized (proxyService.stateLock) {
            if (!isRecoveryAllowed(watchdogToken)) return;
            reporter.execute(new OutboundEvent(reporter, tag, new ArrayList<>(failedTags), profile.protocolOf("trojan-out"), profile.profileIdOf("trojan-out"), System.currentTimeMillis(), elapsedRealtimeMillis()), null);
        }
    }

    /**
     * Acts only when both the token is current and the constructor flag enabled recovery;
     * otherwise the call is ignored.
     */
    public final void setAutoRecovery(long watchdogToken, boolean enabled) {
        synchronized (proxyService.stateLock) {
            if (isRecoveryAllowed(watchdogToken) && isRecoveryEnabled()) proxyService.setRecoveryActive(enabled);
        }
    }

    public final boolean isRecoveryEnabled() {
        return recoveryEnabled;
    }

    /**
     * Returns the number of connections the server closed, or 0 when the token is stale.
     */
    public final int recoverStalledConnections(long watchdogToken) {
        synchronized (proxyService.recoveryLock) {
            if (!isRecoveryAllowed(watchdogToken)) return 0;
            if (!isRecoveryAllowed(watchdogToken)) return 0;
            int closed = server.recoverStalledTCPConnections();
            if (closed > 0) reporter.incrementCounter(closed, tag, "tcp_repairs");
            // The 15-second postponement gives the repaired connections time to settle before the
            // next check.
            if (closed > 0 && isRecoveryAllowed(watchdogToken)) proxyService.postponeWatchdog(15000L);
            return closed;
        }
    }

    /**
     * The token is checked here without a lock, and again by ReloadTask on its own thread; true
     * means only that the thread started.
     */
    public final boolean startConfirmedReload(long watchdogToken) {
        if (!isRecoveryAllowed(watchdogToken)) return false;
        new Thread(new ReloadTask(this, watchdogToken, reporter, tag), "confirmed-recovery-reload").start();
        return true;
    }

    /**
     * Holding recoveryLock for the whole method keeps other repairs from running while the network
     * is reset.
     */
    public final boolean resetPoolNetwork(long watchdogToken) {
        synchronized (proxyService.recoveryLock) {
            synchronized (proxyService.stateLock) {
                PoolMonitor checkOwner = proxyService.poolMonitor;
                if (!isProxyReady() || checkOwner == null || !checkOwner.isCurrent(watchdogToken)) return false;
            }
            synchronized (proxyService.stateLock) {
                PoolMonitor checkOwner = proxyService.poolMonitor;
                if (!isProxyReady() || checkOwner == null || !checkOwner.isCurrent(watchdogToken)) return false;
            }
            server.resetNetwork();
            reporter.incrementCounter(1, tag, "pool_resets");
            // A full network reset postpones the next watchdog pass by 60 seconds, longer than the
            // TCP repair.
            proxyService.postponeWatchdog(60000L);
            return true;
        }
    }

    /**
     * Any tag missing from the profile, or a token gone stale mid-loop, returns false at once,
     * skipping the postponement and counter even for tags already reset.
     */
    public final boolean resetOutboundTransports(long watchdogToken, ArrayList<String> tags) {
        synchronized (proxyService.recoveryLock) {
            if (!isRecoveryAllowed(watchdogToken)) return false;
            boolean reset = false;
            for (String tag : tags) {
                if (!isRecoveryAllowed(watchdogToken) || !profile.outboundTags.contains(tag)) return false;
                // The server call comes before the OR so every tag is reset even after an earlier
                // one succeeded; writing reset first would short-circuit it.
                if (server.resetOutboundTransport(tag) || reset) reset = true;
            }
            if (reset && isRecoveryAllowed(watchdogToken)) proxyService.postponeWatchdog(60000L);
            if (reset) reporter.incrementCounter(1, tag, "outbound_resets");
            return reset;
        }
    }

    /**
     * The tag parameter names an outbound; this.tag is still the metrics label.
     */
    public final boolean switchPreferredProtocol(long watchdogToken, String tag, String targetProtocolHint) {
        synchronized (proxyService.recoveryLock) {
            if (!isRecoveryAllowed(watchdogToken)) return false;
            // Read before selectBackupProtocol, which may change the preferred protocol, so events
            // fire only when the target was preferred before the switch.
            boolean currentHint = targetProtocolHint.equals(profile.preferredProtocolOf(tag));
            boolean switched = profile.selectBackupProtocol(tag, targetProtocolHint);
            if (switched) reporter.incrementCounter(1, this.tag, "backup_switches");
            if (currentHint) {
                synchronized (proxyService.stateLock) {
                    if (isRecoveryAllowed(watchdogToken)) {
                        reporter.execute(new SwitchEvent(reporter, this.tag, profile.outboundTags.indexOf(tag), "trojan-out".equals(tag), switched, System.currentTimeMillis(), elapsedRealtimeMillis()), null);
                    }
                }
                if (switched) {
                    reporter.execute(new OutboundEvent(reporter, this.tag, new ArrayList<>(Collections.emptyList()), profile.protocolOf("trojan-out"), profile.profileIdOf("trojan-out"), System.currentTimeMillis(), elapsedRealtimeMillis()), null);
                    logWatchdog("preferred_protocol_failed");
                    long profileId = profile.profileIdOf(tag);
                    if (probeLog != null) {
                        long timestamp = System.currentTimeMillis();
                        synchronized (probeLog) {
                            probeLog.recordDecision(tag, profileId, timestamp, "preferred_protocol_failed", "FALLBACK_SELECTED");
                        }
                    }
                    // Records the profile of the switched outbound under this watchdog's mode.
                    QuickConnectManager.getInstance(proxyService).recordUse(profileId, mode);
                }
            }
            if (switched && isRecoveryAllowed(watchdogToken)) proxyService.postponeWatchdog(60000L);
            // The token is checked again after the work, so a switch that happened while the run
            // changed still returns false.
            return switched && isRecoveryAllowed(watchdogToken);
        }
    }

    /**
     * Readiness is checked before and after the server read; if the service changed meanwhile, the
     * result is discarded and an empty string returned.
     */
    public final String getTcpRecoveryHealth() {
        if (!isProxyReady()) return "";
        String health = server.readTCPRecoveryHealth();
        return isProxyReady() ? health : "";
    }

    public final void reportPoolState(long watchdogToken, int activeCount, int desiredCount) {
        synchronized (proxyService.stateLock) {
            if (isRecoveryAllowed(watchdogToken)) reporter.execute(new PoolStateEvent(reporter, tag, activeCount, desiredCount, elapsedRealtimeMillis()), null);
        }
    }

    /**
     * Ready only when this watchdog's owner, server and config version are still the service's
     * current ones, the service is in state 1 and not stopping, the active network has a non-empty
     * interface name, and the device is not in idle mode.
     */
    public final boolean isProxyReady() {
        PowerManager powerManager = (PowerManager) proxyService.getSystemService(Context.POWER_SERVICE);
        if (proxyService.activeOwner != owner || ProxyService.instance != proxyService || proxyService.state != 1 || proxyService.commandServer != server || proxyService.configVersion != version || proxyService.stopping || proxyService.networkMonitor == null) {
            return false;
        }
        AndroidPlatformInterface networkMonitor = proxyService.networkMonitor;
        Network network = networkMonitor.findUsableNetwork(null);
        LinkProperties properties = network == null ? null : networkMonitor.connectivityManager.getLinkProperties(network);
        // A missing PowerManager is treated as not idle, so only the network check decides.
        return properties != null && properties.getInterfaceName() != null && !properties.getInterfaceName().isEmpty() && (powerManager == null || !powerManager.isDeviceIdleMode());
    }
}
