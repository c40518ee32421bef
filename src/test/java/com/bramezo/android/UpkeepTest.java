/*
 * Covers the running service's upkeep: the recovery watchdog's repairs and their counts, run
 * tokens that go stale, watchdog postponement, the eight-hour maintenance restart, reloads and
 * stops asked for by the core or by network changes, status in the notification, the log stream to
 * Dart, crash archiving and the main-loop guard. Most tests start a DartSide and launch a run with
 * dart.vpn. They then drive timers by idling the main looper and use dart.await to poll for
 * effects that happen off the test thread. network gives the shadow connectivity manager an active
 * network with internet, not a VPN, on wlan0.
 */
package com.bramezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.NetworkHealthStore;
import unnamed.ForegroundWatchdog;
import unnamed.PlatformBridge;
import unnamed.ProbeResult;
import unnamed.RecoveryWatchdog;

@RunWith(RobolectricTestRunner.class)
public class UpkeepTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Joins the transcript into one string, so a check can find a line, or several consecutive
     * lines, with contains.
     */
    static String said(DartSide dart) {
        return String.join("\n", dart.out);
    }

    /** The device's network: internet, not a VPN, on wlan0. */
    void network() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        LinkProperties properties = new LinkProperties();
        properties.setInterfaceName("wlan0");
        shadowOf(manager).setLinkProperties(network, properties);
    }

    /**
     * Waits for an empty task on the store's thread, used as a barrier so that work queued ahead
     * of it has finished before the active incident is read.
     */
    JSONObject incident() throws Exception {
        NetworkHealthStore store = NetworkHealthStore.get(app);
        store.thread.submit(() -> { }).get();
        return store.store.active;
    }

    @Test
    public void recoveryRepairsThroughTheCoreCountsAndPostponesButNotForAStaleRun() throws Exception {
        network();
        DartSide dart = new DartSide().start();
        // Health monitoring and recovery are configured before the run starts, so dart.vpn builds
        // the run with a transport watchdog, which is checked non-null below.
        dart.step("proxy_service configureNetworkHealth {\"owner\":\"12:34\",\"mode\":1}");
        dart.step("proxy_service setConnectionRecoveryEnabled true");
        ProxyService service = dart.vpn(DartSide.CONFIG);
        RecoveryWatchdog watchdog = service.transport;
        assertNotNull(watchdog);
        dart.step("proxy_service requestConnectionRecoveryCheck");
        assertEquals("<- proxy_service requestConnectionRecoveryCheck: true", dart.reply("requestConnectionRecoveryCheck"));
        // The token is read from the current run's pool monitor, and the watchdog calls below pass
        // it to show they belong to this run.
        long token = service.poolMonitor.nextToken();
        // the core reports a failed probe: an incident opens for this run
        watchdog.reportProbeResults(token, Arrays.asList("trojan-out"), Arrays.asList(ProbeResult.FAILED), true, 0, "https://probe");
        assertNotNull(incident());
        assertTrue(watchdog.resetPoolNetwork(token));
        assertTrue(watchdog.resetOutboundTransports(token, new ArrayList<>(List.of("trojan-out"))));
        // Each accepted reset is counted twice, once in the watchdog's health JSON
        // (network_resets, transport_resets) and once in the open incident (pool_resets,
        // outbound_resets). One reset of each kind therefore reads 1 in all four places.
        JSONObject health = new JSONObject(watchdog.getTcpRecoveryHealth());
        assertEquals(1, health.getInt("network_resets"));
        assertEquals(1, health.getInt("transport_resets"));
        assertEquals(1, incident().getInt("pool_resets"));
        assertEquals(1, incident().getInt("outbound_resets"));
        // the repairs put the next watchdog pass off
        assertEquals("postponed", service.scheduler.reason);
        long before = service.poolMonitor.nextToken();
        // a stale token, and then a watchdog of an earlier run, do nothing
        assertFalse(watchdog.resetPoolNetwork(token));
        watchdog.setAutoRecovery(before, true);
        dart.step("proxy_service getTransportRecoveryState");
        assertEquals("<- proxy_service getTransportRecoveryState: true", dart.reply("getTransportRecoveryState"));
        // a reload gives the run a watchdog for the new config; the old one is stale
        dart.step("proxy_service reloadProxy {}");
        // The old watchdog refuses even the current token, and the engine's network_resets still
        // reads 1, so the refused call changed nothing. The new run's watchdog, reached through
        // service.transport, accepts the token after the next check request.
        assertFalse(watchdog.resetPoolNetwork(service.poolMonitor.nextToken()));
        assertEquals(1, new JSONObject(service.engine.readTCPRecoveryHealth()).getInt("network_resets"));
        dart.step("proxy_service requestConnectionRecoveryCheck");
        assertEquals("<- proxy_service requestConnectionRecoveryCheck: true", dart.reply("requestConnectionRecoveryCheck"));
        assertTrue(service.transport.resetPoolNetwork(service.poolMonitor.nextToken()));
    }

    @Test
    public void aPostponementNeverBringsThePendingPassForward() throws Exception {
        DartSide dart = new DartSide().start();
        dart.step("proxy_service setConnectionRecoveryEnabled true");
        ProxyService service = dart.vpn(DartSide.CONFIG);
        // A 15 s postponement is requested while the first pass is pending. After 20 s the
        // scheduler's reason still reads start, and only after 45 s more does it read periodic, so
        // the postponement did not pull the pending pass earlier.
        service.postponeWatchdog(15000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("start", service.scheduler.reason);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals("periodic", service.scheduler.reason);
    }

    @Test
    public void maintenanceRestartsTheRunAfterEightHoursUnlessAReloadIsUnderWay() throws Exception {
        DartSide dart = new DartSide().start();
        ProxyService service = dart.vpn(DartSide.CONFIG);
        String key = service.runKey;
        // With networkReloading set, the restart due at MAINTENANCE_MS leaves runKey unchanged.
        // Clearing the flag and idling five more minutes lets the deferred restart happen, which
        // shows as a new runKey with the state back at 1.
        service.networkReloading = true;
        dart.step("wait 10");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ProxyService.MAINTENANCE_MS));
        dart.step("wait 50");
        assertEquals(key, service.runKey);
        service.networkReloading = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        dart.await(() -> !key.equals(service.runKey) && service.state == 1);
        assertNotEquals(key, service.runKey);
        assertEquals(1, service.state);
    }

    @Test
    public void theCoreAsksForAReloadAStopAndANetworkChangeReloads() throws Exception {
        network();
        DartSide dart = new DartSide().start();
        ProxyService service = dart.vpn(DartSide.CONFIG);
        int version = service.configVersion;
        // A serviceReload through the bridge reloads at once: configVersion is already one higher
        // on the next line.
        new PlatformBridge(0).serviceReload();
        assertEquals(version + 1, service.configVersion);
        // another default network: one debounced reload
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Only callbacks of the DefaultNetworkCallback type get the events: first the current
        // network, then two new ones in quick succession. After 2 s of looper time configVersion
        // has risen by one only, and reloadScheduled false shows that no further reload is queued.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (callback instanceof unnamed.DefaultNetworkCallback) {
                callback.onAvailable(manager.getActiveNetwork());
                callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(77));
                callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(78));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dart.await(() -> service.configVersion == version + 2 && !service.reloadScheduled);
        assertEquals(version + 2, service.configVersion);
        // A stop through the bridge sends state 5 to Dart on the way and settles at state 3, the
        // value getVpnState reports when nothing runs.
        new PlatformBridge(0).serviceStop();
        dart.await(() -> service.state == 3);
        assertTrue(said(dart).contains("-> dart proxy_service onNativeStateChange {\"state\":5}"));
        assertEquals(3, service.state);
    }

    @Test
    public void theCoresStatusReachesTheNotification() throws Exception {
        DartSide dart = new DartSide().start();
        ProxyService service = dart.vpn(DartSide.CONFIG);
        // reportStatus has the engine push one status. After pump, trafficAvailable is set, and
        // the notification with id 10 shows zero rates and zero connections because no traffic has
        // passed.
        service.engine.reportStatus();
        dart.pump();
        assertTrue(service.trafficAvailable);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        String text = shadowOf(shadowOf(notifications).getNotification(10)).getContentText().toString();
        assertEquals("↑ 0 B/s ↓ 0 B/s, 0 connections", text);
    }

    @Test
    public void logLinesReachDartOnceWhileLoggingIsOn() throws Exception {
        DartSide dart = new DartSide().start();
        ProxyService service = dart.vpn(DartSide.CONFIG);
        // The listener is attached and logging switched on before any line is written, and the
        // wait step gives the reader time to start following the file.
        dart.step("listen log_stream");
        dart.step("proxy_service setLogEnabled {\"enabled\":true}");
        dart.step("wait 300");
        try (FileWriter log = new FileWriter(ProxyService.logFile(app), true)) {
            log.write("router: found package name: com.example.browser\nrouter: found package name: com.example.browser\n"
                    + "router: found package name: com.example.browser\ninbound connection from 127.0.0.1\n");
        }
        dart.await(() -> said(dart).contains("inbound connection from 127.0.0.1"));
        // Three identical consecutive lines arrive as one event with an (x3) suffix, followed by
        // the distinct line, so repeats are collapsed before Dart sees them.
        assertTrue(said(dart).contains("-> event log_stream: router: found package name: com.example.browser (x3)\ninbound connection from 127.0.0.1"));
        dart.step("proxy_service setLogEnabled {\"enabled\":false}");
        dart.step("wait 300");
        try (FileWriter log = new FileWriter(ProxyService.logFile(app), true)) {
            log.write("after logging stopped\n");
        }
        // The disconnect broadcast and the later wait step give a late reader time to forward the
        // appended line, so its absence shows that logging really stopped.
        dart.step("broadcast " + ProxyService.ACTION_DISCONNECT);
        dart.await(() -> service.state == 3);
        dart.step("wait 600");
        assertFalse(said(dart).contains("after logging stopped"));
        assertFalse(said(dart).contains("event: notification_stop"));
        assertEquals(3, service.state);
    }

    @Test
    public void anUncaughtExceptionIsArchivedAndOldReportsArePurged() throws Exception {
        File reports = new File(app.getFilesDir(), "crashReports");
        // One report folder gets a modification time 31 days back (31 × 86400000 ms) and the other
        // is left fresh. Recreating the activity runs the purge, which removes only the old one.
        File old = new File(reports, "2026-10-01T10-00-00");
        File recent = new File(reports, "2026-12-01T10-00-00");
        old.mkdirs();
        recent.mkdirs();
        Files.write(new File(old, "jvm.log").toPath(), "x".getBytes());
        old.setLastModified(System.currentTimeMillis() - 31L * 86400000L);
        // A runtime config file is written first so that the crash archive can include
        // config_snapshot.json.
        Files.write(new File(app.getFilesDir(), "psox_runtime_config.json").toPath(), DartSide.CONFIG.getBytes());
        // a recreated activity still archives each crash once
        new DartSide().start().activity.recreate();
        assertFalse(old.exists());
        assertTrue(recent.exists());
        // An exception escaping a new thread reaches the default uncaught-exception handler. The
        // listFiles filter leaves out the surviving recent folder, so the count sees only folders
        // this crash created: exactly one, holding jvm.log, metadata.json and
        // config_snapshot.json.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        File[] folders = reports.listFiles((dir, name) -> !name.equals(recent.getName()));
        assertEquals(1, folders.length);
        assertEquals(Arrays.asList("config_snapshot.json", "jvm.log", "metadata.json"), sorted(folders[0].list()));
        assertTrue(new String(Files.readAllBytes(new File(folders[0], "jvm.log").toPath())).contains("boom"));
        assertEquals("java.lang.IllegalStateException", new JSONObject(new String(Files.readAllBytes(new File(folders[0], "metadata.json").toPath()))).getString("exception"));
    }

    /**
     * Copies into a mutable list and sorts by natural order, because File.list makes no promise
     * about order.
     */
    static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        list.sort(null);
        return list;
    }

    /**
     * Carries the message Bad notification; the guard test throws it first and expects the loop to
     * continue past it.
     */
    static class FakeRemoteServiceException extends RuntimeException {
        FakeRemoteServiceException() {
            super("Bad notification");
        }
    }

    @Test
    public void theMainLoopGuardOutlivesABadNotificationOnly() throws Exception {
        AtomicReference<Throwable> ended = new AtomicReference<>();
        List<String> ran = new ArrayList<>();
        // The thread gets its own Looper and queues three tasks before ForegroundWatchdog(1).run()
        // processes them. The first throw is absorbed and the second task still runs, while the
        // third ends run with its exception, which is caught into ended. join waits at most 10 s,
        // so a loop that never exits can't hang the test.
        Thread loop = new Thread(() -> {
            Looper.prepare();
            Handler handler = new Handler(Looper.myLooper());
            handler.post(() -> {
                throw new FakeRemoteServiceException();
            });
            handler.post(() -> ran.add("after bad notification"));
            handler.post(() -> {
                throw new IllegalStateException("other crash");
            });
            try {
                new ForegroundWatchdog(1).run();
            } catch (Throwable t) {
                ended.set(t);
            }
        });
        loop.start();
        loop.join(10000);
        assertEquals(List.of("after bad notification"), ran);
        assertEquals("other crash", ended.get().getMessage());
    }
}
