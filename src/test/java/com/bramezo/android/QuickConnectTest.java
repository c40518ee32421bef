/*
 * Checks the quick-connect channel against a scripted DartSide under Robolectric: which activity's
 * channel may answer, how connect tries a list of outbound candidates and reports each outcome
 * back to Dart, how a headless engine takes over when no activity engine is left, and how the
 * watchdog's protocol switch feeds the same failure counts. Outcomes are read from the lines
 * DartSide logs ("-> dart ..." for calls into Dart, "<- ..." for replies), from the quick_connect
 * shared preferences and from the proxy log file.
 */
package com.bramezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.QuickConnectManager;
import unnamed.QuickConnectSession;

@RunWith(RobolectricTestRunner.class)
public class QuickConnectTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Joins every line DartSide has logged so far, so a contains check matches a line from any
     * earlier step.
     */
    String said(DartSide dart) {
        return String.join("\n", dart.out);
    }

    @Test
    public void theChannelOfTheCurrentActivityAnswersAndIsDetachedOnlyByIt() throws Exception {
        DartSide dart = new DartSide().start();
        QuickConnectManager manager = QuickConnectManager.getInstance(app);
        dart.step("quick_connect ready");
        assertEquals("<- quick_connect ready: true", dart.reply("ready"));
        assertTrue(manager.channelReady);
        // Setting up a second MainActivity makes the manager no longer ready, since the new
        // activity's channel has not yet said ready.
        ActivityController<MainActivity> newer = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(manager.channelReady);
        // the older activity's channel is stale: its calls are ignored
        dart.step("quick_connect connect {\"configName\":\"main\",\"services\":[\"trojan-out\"]}");
        // The older activity's call gets null rather than true or false.
        assertEquals("<- quick_connect connect: null", dart.reply("connect"));
        dart.step("destroy");
        // Destroying the older activity leaves the manager on the newer engine; only destroying
        // the newer one clears the channel.
        assertSame(newer.get().getFlutterEngine(), manager.channelEngine);
        newer.pause().stop().destroy();
        assertNull(manager.channel);
    }

    @Test
    public void connectTriesTheCandidatesAndReportsTheOutcome() throws Exception {
        DartSide dart = new DartSide().start();
        dart.step("quick_connect connect {\"configName\":\"main\",\"services\":[\"trojan-out\"]}");
        dart.await(() -> said(dart).contains("onQuickConnectResult"));
        // No VPN has been started yet, so generation 1 reports started false with an empty
        // service.
        assertTrue(said(dart).contains("-> dart quick_connect onQuickConnectResult {\"configName\":\"main\",\"generation\":1,\"service\":\"\",\"started\":false}"));
        // Starts the VPN with the shared test config; in the next call missing-out fails and
        // trojan-out starts, as generation 2.
        dart.vpn(DartSide.CONFIG);
        dart.step("quick_connect connect {\"configName\":\"main\",\"services\":[\"missing-out\",\"trojan-out\"],\"mode\":1}");
        dart.await(() -> said(dart).contains("\"started\":true"));
        assertTrue(said(dart).contains("-> dart quick_connect onQuickConnectResult {\"configName\":\"main\",\"generation\":2,\"service\":\"trojan-out\",\"started\":true}"));
        // Failures are counted under failures_<mode>_<service>: mode 1 and missing-out give
        // failures_1_missing-out = 1.
        assertEquals(1, app.getSharedPreferences("quick_connect", 0).getInt("failures_1_missing-out", 0));
        // the core routes through the candidate that started
        assertTrue(new String(Files.readAllBytes(ProxyService.logFile(app).toPath())).contains("selected outbound trojan-out"));
        // the last candidate's failure counts too
        dart.step("quick_connect connect {\"configName\":\"main\",\"services\":[\"gone-out\"],\"mode\":1}");
        dart.await(() -> said(dart).contains("\"service\":\"gone-out\",\"started\":false"));
        assertEquals(1, app.getSharedPreferences("quick_connect", 0).getInt("failures_1_gone-out", 0));
        // a call for an older generation is stale
        dart.step("quick_connect connect {\"generation\":1,\"configName\":\"main\",\"services\":[\"trojan-out\"]}");
        assertEquals("<- quick_connect connect: false", dart.reply("connect"));
    }

    @Test
    public void withoutAnActivityEngineAHeadlessEngineRunsQuickConnectMain() throws Exception {
        DartSide dart = new DartSide().start();
        dart.vpn(DartSide.CONFIG);
        dart.step("destroy");
        QuickConnectManager manager = QuickConnectManager.getInstance(app);
        // With the activity destroyed no activity engine is left; pumping the main loop is
        // expected to start a headless engine running quickConnectMain, whose calls carry the
        // headless: prefix.
        QuickConnectSession session = manager.start("main", 1);
        dart.pump();
        assertTrue(said(dart).contains("-> dart run quickConnectMain"));
        dart.step("headless:quick_connect connect {\"configName\":\"main\",\"services\":[\"trojan-out\"]}");
        assertEquals("<- quick_connect connect: true", dart.reply("connect"));
        dart.await(() -> said(dart).contains("onQuickConnectResult"));
        assertTrue(said(dart).contains("-> dart headless:quick_connect onQuickConnectResult {\"configName\":\"main\",\"generation\":" + session.generation
                + ",\"service\":\"trojan-out\",\"started\":true}"));
        // an engine that cannot start ends the session
        DartMessenger.dart = null;
        QuickConnectSession failing = manager.start("main", 1);
        dart.pump();
        assertNull(failing.flutterEngine);
        DartMessenger.dart = dart;
    }

    @Test
    public void theWatchdogsBackupSwitchRecordsTheUseOfTheProfile() throws Exception {
        // A selector named proxy over trojan-out and the vless reality-out, with clash_api health
        // node id 42 for proxy; that id names the failure key checked below.
        String config = "{\"inbounds\":[{\"type\":\"tun\",\"address\":[\"172.19.0.1/30\"]}],"
                + "\"experimental\":{\"clash_api\":{\"health_node_ids\":{\"proxy\":42}}},\"outbounds\":["
                + "{\"type\":\"selector\",\"tag\":\"proxy\",\"outbounds\":[\"trojan-out\",\"reality-out\"]},"
                + "{\"type\":\"trojan\",\"tag\":\"trojan-out\",\"server\":\"203.0.113.7\",\"server_port\":443},"
                + "{\"type\":\"vless\",\"tag\":\"reality-out\",\"server\":\"203.0.113.8\",\"server_port\":443,"
                + "\"tls\":{\"enabled\":true,\"reality\":{\"enabled\":true}}}]}";
        new UpkeepTest().network();
        DartSide dart = new DartSide().start();
        dart.step("proxy_service setConnectionRecoveryEnabled true");
        ProxyService service = dart.vpn(config);
        // Switching proxy away from trojan moves it to vless-reality and counts one failure under
        // failures_0_42; the same switch with the same token a second time returns false.
        long token = service.poolMonitor.nextToken();
        assertTrue(service.transport.switchPreferredProtocol(token, "proxy", "trojan"));
        assertEquals("vless-reality", service.transport.profile.preferredProtocolOf("proxy"));
        assertEquals(1, app.getSharedPreferences("quick_connect", 0).getInt("failures_0_42", 0));
        assertFalse(service.transport.switchPreferredProtocol(token, "proxy", "trojan"));
    }
}
