/*
 * Gives a recovery watchdog guarded access to a running proxy service: reporting node health and
 * samples, pausing recovery, repairing stalled TCP connections, resetting the network or single
 * outbound transports, and switching a group to a backup member. Most actions first check
 * isActive(startedAt). It requires the same running service bound to this command server, owner
 * token and state id, a usable network with an interface, no device idle mode, and an active
 * session matching startedAt. Reports are posted to NetworkHealthStore; corrective actions run
 * under recoveryLock, bump counters and start a cooldown.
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
import java.util.List;

public final class PoolWatchdog {
        /**
         * When false, setRecoveryPaused leaves the service untouched.
         */
        public final boolean autoRecovery;
        public final NetworkHealthStore reporter;
        public final String tag;
        public final ClashApiController config;
        public final ProxyService service;
        public final Object ownerToken;
        public final CommandServer commandServer;
        public final int stateId;
        public final String sessionKey;

        public PoolWatchdog(
                ProxyService service,
                boolean autoRecovery,
                NetworkHealthStore reporter,
                String tag,
                ClashApiController config,
                Object ownerToken,
                CommandServer commandServer,
                int stateId,
                String sessionKey) {
            this.service = service;
            this.autoRecovery = autoRecovery;
            this.reporter = reporter;
            this.tag = tag;
            this.config = config;
            this.ownerToken = ownerToken;
            this.commandServer = commandServer;
            this.stateId = stateId;
            this.sessionKey = sessionKey;
        }

        public static long now() {
            return SystemClock.elapsedRealtime();
        }

        public final boolean isInteractive() {
            PowerManager power = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager counts as not interactive.
            return power != null && power.isInteractive();
        }

        public final void logWatchdog(String message) {
            int level = ProxyService.logLevel;
            String line = "[pool-watchdog] ".concat(message);
            // Long lines are cut into 1000-character chunks; the chunks are not emitted.
            if (line.length() >= 1000) {
                int chunk = 0;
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
         * tags and outcomes are parallel lists. Each tag becomes its position in config.members,
         * or -1 if absent, and each outcome its ordinal. The protocol reported is that of the
         * first FAILED tag, or of trojan-out when none failed. Example: for tags [a, b] where only
         * b is FAILED, b's protocol is sent.
         */
        public final void reportOutboundStates(long startedAt, List<String> tags, List<NodeHealth> outcomes, boolean bootstrap, int source, String generation) {
            synchronized (service.stateLock) {
                if (!isActive(startedAt)) {
                    return;
                }
                int[] indexes = new int[tags.size()];
                int[] states = new int[tags.size()];
                String protocol = null;
                for (int i = 0; i < indexes.length; i++) {
                    indexes[i] = config.members.indexOf(tags.get(i));
                    states[i] = outcomes.get(i).ordinal();
                    if (protocol == null && outcomes.get(i) == NodeHealth.FAILED) {
                        protocol = config.getProtocolType(tags.get(i));
                    }
                }
                reporter.post(new NetworkChangeTask(reporter, tag, networkTransport(), isInteractive(), indexes, states, bootstrap, source, generation, config.members.indexOf("trojan-out"), protocol == null ? config.getProtocolType("trojan-out") : protocol, System.currentTimeMillis(), SystemClock.elapsedRealtime()), null);
            }
        }

        public final boolean isActive(long startedAt) {
            synchronized (service.stateLock) {
                RecoverySession current = service.activeSession;
                return isNetworkReady() && current != null && current.matches(startedAt);
            }
        }

        public final void reportOutboundSamples(long startedAt, List samples) {
            synchronized (service.stateLock) {
                if (!isActive(startedAt)) {
                    return;
                }
                String protocol = config.getProtocolType("trojan-out");
                long nodeId = config.getNodeId("trojan-out");
                reporter.post(new OutboundSampleTask(reporter, tag, new ArrayList(samples), protocol, nodeId, System.currentTimeMillis(), SystemClock.elapsedRealtime()), null);
            }
        }

        public final void setRecoveryPaused(long startedAt, boolean paused) {
            synchronized (service.stateLock) {
                if (isActive(startedAt) && autoRecovery) {
                    service.setPaused(paused);
                }
            }
        }

        public final boolean isEnabled() {
            return autoRecovery;
        }

        public final int recoverTcpConnections(long startedAt) {
            synchronized (service.recoveryLock) {
                if (!isActive(startedAt)) {
                    return 0;
                }
                if (!isActive(startedAt)) {
                    return 0;
                }
                // A positive count is added to tcp_repairs, and the 15-second cooldown starts only
                // if the session is still active after the repair.
                int recovered = commandServer.recoverStalledTCPConnections();
                if (recovered > 0) {
                    reporter.incrementCounter(recovered, tag, "tcp_repairs");
                }
                if (recovered > 0 && isActive(startedAt)) service.startCooldown(15000L);
                return recovered;
            }
        }

        public final boolean scheduleReload(long startedAt) {
            if (!isActive(startedAt)) {
                return false;
            }
            // The reload runs on its own thread named confirmed-recovery-reload, so true means it
            // was started, not that it finished.
            new Thread(new ProxyStartTask(this, startedAt, reporter, tag), "confirmed-recovery-reload").start();
            return true;
        }

        /**
         * Checks the session twice under stateLock, then, still holding recoveryLock, resets the
         * whole network, counts a pool reset and starts a 60-second cooldown. Unlike the other
         * corrective actions, the cooldown here starts without a final isActive check.
         */
        public final boolean resetNetworkIfNeeded(long startedAt) {
            synchronized (service.recoveryLock) {
                synchronized (service.stateLock) {
                    RecoverySession current = service.activeSession;
                    if (!isNetworkReady() || current == null || !current.matches(startedAt)) {
                        return false;
                    }
                }
                synchronized (service.stateLock) {
                    RecoverySession current = service.activeSession;
                    if (!isNetworkReady() || current == null || !current.matches(startedAt)) {
                        return false;
                    }
                }
                commandServer.resetNetwork();
                reporter.incrementCounter(1, tag, "pool_resets");
                service.startCooldown(60000L);
                return true;
            }
        }

        public final boolean resetOutboundTransports(long startedAt, ArrayList<String> tags) {
            synchronized (service.recoveryLock) {
                if (!isActive(startedAt)) {
                    return false;
                }
                boolean reset = false;
                // A lost session or a tag missing from config.members ends the loop with false,
                // even if earlier tags were reset. Every listed tag is still tried, because the
                // reset call comes before the || test.
                for (String tagName : tags) {
                    if (!isActive(startedAt) || !config.members.contains(tagName)) {
                        return false;
                    }
                    if (commandServer.resetOutboundTransport(tagName) || reset) {
                        reset = true;
                    }
                }
                if (reset && isActive(startedAt)) {
                    service.startCooldown(60000L);
                }
                // The counter grows by one per call, not per transport reset.
                if (reset) {
                    reporter.incrementCounter(1, tag, "outbound_resets");
                }
                return reset;
            }
        }

        public final boolean trySwitchBackup(long startedAt, String group, String targetTag) {
            synchronized (service.recoveryLock) {
                if (!isActive(startedAt)) {
                    return false;
                }
                // Read before selectMember changes the group, so it tells whether targetTag was
                // what getRealityMember returned before the switch. Only in that case are the
                // backup switch and an empty sample posted, the preferred_protocol_failed line
                // logged and a failure recorded for the group's node under sessionKey.
                boolean wasPreferred = targetTag.equals(config.getRealityMember(group));
                boolean changed = config.selectMember(group, targetTag);
                if (changed) {
                    reporter.incrementCounter(1, tag, "backup_switches");
                    if (wasPreferred) {
                        reporter.post(new BackupSwitchTask(reporter, tag, config.members.indexOf(group), System.currentTimeMillis(), SystemClock.elapsedRealtime()), null);
                        String protocol = config.getProtocolType("trojan-out");
                        long nodeId = config.getNodeId("trojan-out");
                        reporter.post(new OutboundSampleTask(reporter, tag, new ArrayList(), protocol, nodeId, System.currentTimeMillis(), SystemClock.elapsedRealtime()), null);
                        logWatchdog("preferred_protocol_failed");
                        NodeStatsStore.get(service).recordFailure(config.getNodeId(group), sessionKey);
                    }
                }
                if (changed && isActive(startedAt)) {
                    service.startCooldown(60000L);
                }
                // True only when the member changed and the session is still active afterwards.
                return changed && isActive(startedAt);
            }
        }

        public final String readRecoveryHealth() {
            // Readiness is checked before and after the read; an empty string means the network
            // was not ready at either point.
            if (!isNetworkReady()) return "";
            String health = commandServer.readTCPRecoveryHealth();
            return isNetworkReady() ? health : "";
        }

        public final void reportProbe(long startedAt, int targetHost, int generate) {
            synchronized (service.stateLock) {
                if (!isActive(startedAt)) {
                    return;
                }
                reporter.post(new ProbeReportTask(reporter, tag, targetHost, generate, SystemClock.elapsedRealtime()), null);
            }
        }

        public final boolean isNetworkReady() {
            PowerManager power = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
            // Every identity value captured at construction must still match the live service. Any
            // mismatch, a run state other than 1, a stopping service or no network monitor gives
            // false.
            if (service.ownerToken == ownerToken && ProxyService.instance == service && service.runState == 1 && service.commandServer == commandServer && service.stateId == stateId && !service.stopping && service.networkMonitor != null) {
                NetworkMonitor monitor = service.networkMonitor;
                LinkProperties properties = null;
                Network network = monitor.findUsableNetwork(null);
                if (network != null) {
                    properties = monitor.connectivityManager.getLinkProperties(network);
                }
                // A missing PowerManager does not block readiness; device idle mode does.
                return properties != null && properties.getInterfaceName() != null && !properties.getInterfaceName().isEmpty() && (power == null || !power.isDeviceIdleMode());
            }
            return false;
        }

        private String transport(Network network) {
            if (network == null) {
                return "unknown";
            }
            NetworkCapabilities capabilities = service.networkMonitor.connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) {
                return "unknown";
            }
            // 1, 0 and 3 are NetworkCapabilities.TRANSPORT_WIFI, TRANSPORT_CELLULAR and
            // TRANSPORT_ETHERNET. They are tested in that order, so a network with both Wi-Fi and
            // cellular reports wifi.
            return capabilities.hasTransport(1) ? "wifi" : capabilities.hasTransport(0) ? "cellular" : capabilities.hasTransport(3) ? "ethernet" : "other";
        }

        private String networkTransport() {
            try {
                return transport(service.networkMonitor.findUsableNetwork(null));
            } catch (RuntimeException ignored) {
                return "unknown";
            }
        }

    }
