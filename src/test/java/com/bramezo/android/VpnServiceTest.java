/*
 * Robolectric tests that drive the VPN service through a scripted Dart side and check what the
 * service, its tunnel, notification, tile and preferences look like afterwards. Each test builds
 * its own DartSide, starts a run with a config and then feeds it steps such as method calls,
 * broadcasts and waits. Assertions read both the service's fields and the transcript the Dart side
 * records.
 */
package com.bramezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;
import android.service.quicksettings.Tile;

import io.nekohasekai.libbox.Libbox;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.DrawableResources;
import unnamed.ProxyRunTask;

@RunWith(RobolectricTestRunner.class)
public class VpnServiceTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Joins the recorded transcript into one string, so contains shows whether a given line was
     * ever exchanged, whatever its position.
     */
    String said(DartSide dart) {
        return String.join("\n", dart.out);
    }

    @Test
    public void startRunsTheCoreAndBuildsTheTunnelFromTheConfig() throws Exception {
        DartSide dart = new DartSide().start();
        ProxyService service = dart.vpn(DartSide.CONFIG);
        assertNotNull(service);
        // The tests expect state 1 while the core runs and state 3 once the run has stopped.
        assertEquals(1, service.state);
        assertTrue(ProxyService.isRunning());
        assertTrue(said(dart).contains("-> dart proxy_service onNativeStateChange {\"state\":1}"));
        TunShadow tun = TunShadow.last;
        // These tunnel values must agree with DartSide.CONFIG, so a change to that config means
        // changing these expectations too.
        assertEquals(Arrays.asList("172.19.0.1/30"), tun.addresses);
        assertEquals(9000, tun.mtu);
        // The app's own package is expected first in the allowed list, ahead of the package named
        // in the config.
        assertEquals(Arrays.asList(app.getPackageName(), "com.example.browser"), tun.allowedApps);
        assertEquals(Arrays.asList("172.19.0.2"), tun.dnsServers);
        assertEquals(2080, service.socksPort);
        assertTrue(app.getSharedPreferences("vpn_keepalive", 0).getBoolean("last_active", false));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("vpn_service", notification.getChannelId());
        assertEquals(DrawableResources.ic_notification, notification.getSmallIcon().getResId());
        assertEquals("Disconnect", notification.actions[0].title.toString());
    }

    @Test
    public void aConfigTheCoreCannotRunEndsTheRunWithAnAlert() throws Exception {
        // Two configs, one that is not JSON and one with empty inbounds and outbounds, are both
        // expected to end the run with a start_failed alert.
        for (String config : new String[] {"not json", "{\"inbounds\":[],\"outbounds\":[]}"}) {
            DartSide dart = new DartSide().start();
            dart.vpn(config);
            assertFalse(ProxyService.isRunning());
            assertTrue(said(dart).contains("-> dart proxy_service onServiceAlert {\"code\":\"start_failed\""));
            dart.step("proxy_service getVpnState");
            // A failed start must leave the reported VPN state at 3, the same value a stopped run
            // shows.
            assertEquals("<- proxy_service getVpnState: 3", dart.reply("getVpnState"));
        }
    }

    @Test
    public void stopTearsTheRunDown() throws Exception {
        DartSide dart = new DartSide().start();
        ProxyService service = dart.vpn(DartSide.CONFIG);
        // the teardown of an earlier run leaves this one running
        new ProxyRunTask(service, service.runId - 1, null, null, new CountDownLatch(1), 2).run();
        // The checks after pumping confirm that the stale run id changed nothing in the current
        // run.
        dart.pump();
        assertEquals(1, service.state);
        assertNotNull(service.engine);
        assertEquals(service, ProxyService.instance);
        dart.step("proxy_service switchProxy {\"stopSource\":\"user\"}");
        assertTrue(said(dart).contains("<- proxy_service switchProxy: false"));
        assertEquals(3, service.state);
        assertNull(ProxyService.instance);
        assertNull(service.engine);
        assertNull(service.tunDescriptor);
        // The stop records a positive timestamp, and the keepalive flag read just below is
        // cleared.
        assertTrue(ProxyService.lastStopTime > 0);
        assertFalse(app.getSharedPreferences("vpn_keepalive", 0).getBoolean("last_active", true));
        // An empty notification manager shows that the foreground notification went away with the
        // run.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertTrue(said(dart).contains("-> dart proxy_service onNativeStateChange {\"state\":3}"));
    }

    @Test
    public void disconnectFromTheNotificationOrTheTileStopsTheRun() throws Exception {
        // Each pass uses a new DartSide and a new run, so the notification path and the tile path
        // are each tested from a running state.
        for (boolean fromTile : new boolean[] {false, true}) {
            DartSide dart = new DartSide().start();
            ProxyService service = dart.vpn(DartSide.CONFIG);
            dart.step("broadcast " + ProxyService.ACTION_DISCONNECT + " {\"from_tile\":" + fromTile + "}");
            // The stop set off by the broadcast is given time to finish before its results are
            // read.
            dart.step("wait 200");
            assertEquals(3, service.state);
            assertNull(ProxyService.instance);
        }
    }

    @Test
    public void screenAndDozePauseAndWakeTheCore() throws Exception {
        DartSide dart = new DartSide().start();
        ProxyService service = dart.vpn(DartSide.CONFIG);
        dart.step("broadcast android.intent.action.SCREEN_OFF");
        assertTrue(said(dart).contains("-> dart proxy_service onScreenStateChange {\"screen_on\":false}"));
        // The shadowed PowerManager is switched before the broadcast, so whatever handles the
        // broadcast sees the new idle flag.
        shadowOf(app.getSystemService(PowerManager.class)).setIsDeviceIdleMode(true);
        dart.step("broadcast android.os.action.DEVICE_IDLE_MODE_CHANGED");
        assertTrue(service.engine.isPaused());
        assertTrue(said(dart).contains("-> dart proxy_service onDozeStateChange {\"device_idle\":true}"));
        shadowOf(app.getSystemService(PowerManager.class)).setIsDeviceIdleMode(false);
        dart.step("broadcast android.os.action.DEVICE_IDLE_MODE_CHANGED");
        assertFalse(service.engine.isPaused());
        assertTrue(said(dart).contains("-> dart proxy_service onDozeStateChange {\"device_idle\":false}"));
    }

    @Test
    public void theTileShowsTheVpnAndATapConnectsOrDisconnects() throws Exception {
        DartSide dart = new DartSide().start();
        // Robolectric does not bind the tile on its own, so the test calls onStartListening and
        // onClick directly.
        ServiceController<VpnTileService> tile = Robolectric.buildService(VpnTileService.class).create();
        tile.get().onStartListening();
        tile.get().onClick();
        dart.pump();
        // With no run active, the first tap is expected to open the connect activity and pass
        // tileConnect to Dart.
        assertTrue(said(dart).contains("system: start activity com.bramezo.android.ACTION_TILE_CONNECT"));
        assertTrue(said(dart).contains("-> dart proxy_service tileConnect null"));
        dart.vpn(DartSide.CONFIG);
        // Polls until the tile shows the new run as active, and the returned boolean is asserted.
        assertTrue(dart.await(() -> tile.get().getQsTile().getState() == Tile.STATE_ACTIVE));
        tile.get().onClick();
        assertTrue(dart.await(() -> tile.get().getQsTile().getState() == Tile.STATE_INACTIVE));
        assertFalse(ProxyService.isRunning());
    }

    @Test
    public void preheatSetsTheCoreUpWithoutAVpn() throws Exception {
        DartSide dart = new DartSide().start();
        // The result of await is ignored, since the next line fails the test anyway if the base
        // path was never set.
        dart.await(() -> app.getFilesDir().getPath().equals(Libbox.basePath));
        assertEquals(app.getFilesDir().getPath(), Libbox.basePath);
        assertNull(ProxyService.instance);
    }
}
