/*
 * Drives VPN control over the proxy_service channel: a start through the VPN permission dialog, a
 * denial, reloads, state queries and settings, the battery and settings screens, outbound updates
 * applied in place or by reload, and the calls Java makes into Dart on resume and on a permission
 * retry. Tests act through DartSide steps for channel calls, package installs, files, granting or
 * denying the dialog and pausing or resuming the activity. They read the transcript, where "<-"
 * lines are replies and "system:" lines record what the host was asked to show.
 */
package com.bramezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VpnControlTest {
    final Context app = RuntimeEnvironment.getApplication();

    static String said(DartSide dart) {
        return String.join("\n", dart.out);
    }

    /**
     * Returns the newest transcript line; this needs at least one line, since an empty out gives
     * index -1.
     */
    static String last(DartSide dart) {
        return dart.out.get(dart.out.size() - 1);
    }

    /**
     * Installs a non-system app and writes psox_runtime_config.json before any start call, giving
     * switchProxy a config to launch with.
     */
    DartSide withConfig() throws Exception {
        DartSide dart = new DartSide().start();
        dart.step("install com.example.browser Browser");
        dart.step("file psox_runtime_config.json " + DartSide.CONFIG);
        return dart;
    }

    @Test
    public void switchProxyStartsThroughThePermissionDialogAndStops() throws Exception {
        DartSide dart = withConfig();
        // Without permission the first call opens the dialog for request 0 and gets no reply yet.
        // A second call while the dialog is open is answered vpn_permission_pending, and grant
        // then brings the true reply.
        dart.step("proxy_service switchProxy {\"forceStart\":true,\"selfHealEnabled\":true}");
        assertEquals("system: dialog for request 0", last(dart));
        dart.step("proxy_service switchProxy {\"forceStart\":true}");
        assertTrue(said(dart).contains("<- proxy_service switchProxy: error vpn_permission_pending"));
        dart.step("grant");
        assertEquals("<- proxy_service switchProxy: true", dart.reply("switchProxy"));
        assertTrue(dart.await(ProxyService::isRunning));
        // selfHealEnabled from the first call is stored as connection_recovery in the
        // vpn_keepalive preferences once the start goes through.
        assertTrue(app.getSharedPreferences("vpn_keepalive", 0).getBoolean("connection_recovery", false));
        dart.step("proxy_service switchProxy {\"stopSource\":\"user\"}");
        assertTrue(said(dart).contains("<- proxy_service switchProxy: false"));
        assertFalse(ProxyService.isRunning());
    }

    @Test
    public void aDeniedDialogFailsTheStart() throws Exception {
        DartSide dart = withConfig();
        dart.step("proxy_service switchProxy {\"forceStart\":true}");
        // deny fails the pending call with vpn_permission_denied and leaves the state at 3, the
        // state with no run.
        dart.step("deny");
        assertTrue(said(dart).contains("<- proxy_service switchProxy: error vpn_permission_denied"));
        dart.step("proxy_service getVpnState");
        assertEquals("<- proxy_service getVpnState: 3", dart.reply("getVpnState"));
    }

    @Test
    public void reloadProxyReloadsTheRunningCore() throws Exception {
        DartSide dart = new DartSide().start();
        // A reload with no run fails with reload_failed. Once a run exists, an mtu changed in the
        // config file reaches the rebuilt tunnel, TunShadow.last.mtu reads 1400, and configVersion
        // rises by one.
        dart.step("proxy_service reloadProxy {}");
        assertTrue(dart.reply("reloadProxy").startsWith("<- proxy_service reloadProxy: error reload_failed"));
        ProxyService service = dart.vpn(DartSide.CONFIG);
        int version = service.configVersion;
        dart.step("file psox_runtime_config.json " + DartSide.CONFIG.replace("\"mtu\":9000", "\"mtu\":1400"));
        dart.step("proxy_service reloadProxy {}");
        assertEquals("<- proxy_service reloadProxy: true", dart.reply("reloadProxy"));
        assertEquals(version + 1, service.configVersion);
        assertEquals(1400, TunShadow.last.mtu);
    }

    @Test
    public void stateQueriesAndSettings() throws Exception {
        DartSide dart = new DartSide().start();
        // Each pair is a call and the ending its reply must have. reply looks up the second
        // space-separated word, so "proxy_service setProxyMode [4]" finds the setProxyMode reply
        // and expects ": 4". An unknown method answers not implemented.
        String[][] calls = {
            {"proxy_service setConnectionRecoveryEnabled true", "true"},
            {"proxy_service isVpnPrepared", "false"},
            {"proxy_service checkVpnIsOpen", "false"},
            {"proxy_service getVpnState", "3"},
            {"proxy_service setProxyMode [4]", "4"},
            {"proxy_service wasKilledBySystem", "false"},
            {"proxy_service nonsense", "not implemented"},
        };
        for (String[] call : calls) {
            dart.step(call[0]);
            String reply = dart.reply(call[0].split(" ")[1]);
            assertTrue(reply, reply.endsWith(": " + call[1]));
        }
        assertTrue(app.getSharedPreferences("vpn_keepalive", 0).getBoolean("connection_recovery", false));
        // a run that was active when the process died: reported once
        SharedPreferences prefs = app.getSharedPreferences("vpn_keepalive", 0);
        // Setting last_active makes the next wasKilledBySystem answer true and the one after it
        // false, so the first read consumes the flag.
        prefs.edit().putBoolean("last_active", true).commit();
        dart.step("proxy_service wasKilledBySystem");
        assertEquals("<- proxy_service wasKilledBySystem: true", dart.reply("wasKilledBySystem"));
        dart.step("proxy_service wasKilledBySystem");
        assertEquals("<- proxy_service wasKilledBySystem: false", dart.reply("wasKilledBySystem"));
        // Once a run is up, isVpnPrepared answers true and getVpnState answers 1.
        dart.vpn(DartSide.CONFIG);
        dart.step("proxy_service isVpnPrepared");
        assertEquals("<- proxy_service isVpnPrepared: true", dart.reply("isVpnPrepared"));
        dart.step("proxy_service getVpnState");
        assertEquals("<- proxy_service getVpnState: 1", dart.reply("getVpnState"));
    }

    @Test
    public void batteryAndSettingsScreens() throws Exception {
        DartSide dart = new DartSide().start();
        dart.step("proxy_service isIgnoringBatteryOptimizations");
        assertEquals("<- proxy_service isIgnoringBatteryOptimizations: false", dart.reply("isIgnoringBatteryOptimizations"));
        dart.step("proxy_service requestIgnoreBatteryOptimizations");
        // While the app is not exempt, the request opens the per-app exemption screen for this
        // package and replies true. After the shadow marks the app exempt, the same call still
        // replies true.
        assertTrue(said(dart).contains("system: start activity android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS package:com.bramezo.android"));
        assertEquals("<- proxy_service requestIgnoreBatteryOptimizations: true", dart.reply("requestIgnoreBatteryOptimizations"));
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        dart.step("proxy_service requestIgnoreBatteryOptimizations");
        assertEquals("<- proxy_service requestIgnoreBatteryOptimizations: true", dart.reply("requestIgnoreBatteryOptimizations"));
        dart.step("proxy_service openBatteryOptimizationSettings");
        assertTrue(said(dart).contains("system: start activity android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
        dart.step("proxy_service openVpnSettings");
        assertTrue(said(dart).contains("system: start activity android.settings.VPN_SETTINGS"));
        assertEquals("<- proxy_service openVpnSettings: true", dart.reply("openVpnSettings"));
    }

    @Test
    public void updateOutboundConnectionsChangesCredentialsInPlaceOrReloads() throws Exception {
        String config = DartSide.CONFIG.replace("\"outbounds\":[", "\"experimental\":{\"clash_api\":{\"health_node_ids\":{\"trojan-out\":7}}},\"outbounds\":[");
        DartSide dart = new DartSide().start();
        // With no run the update is not applied and reports mode not_running.
        dart.step("proxy_service updateOutboundConnections {\"config\":\"{}\"}");
        assertEquals("<- proxy_service updateOutboundConnections: {\"applied\":false,\"mode\":\"not_running\"}", dart.reply("updateOutboundConnections"));
        ProxyService service = dart.vpn(config);
        // Changing only the password updates the running engine in place and lists password under
        // fields; those quotes appear escaped because fields sits in a JSON string inside the
        // reply. Changing the mtu as well forces mode reload and raises configVersion by one.
        String newPassword = config.replace("\"password\":\"secret\"", "\"password\":\"fresh\"");
        dart.step("proxy_service updateOutboundConnections {\"config\":" + org.json.JSONObject.quote(newPassword) + "}");
        String inPlace = dart.reply("updateOutboundConnections");
        assertTrue(inPlace, inPlace.contains("\"applied\":true") && inPlace.contains("\"mode\":\"in_place\"")
                && inPlace.contains("\\\"fields\\\":[\\\"password\\\"]"));
        assertEquals("fresh", service.engine.config().getJSONArray("outbounds").getJSONObject(0).getString("password"));
        int version = service.configVersion;
        String otherMtu = newPassword.replace("\"mtu\":9000", "\"mtu\":1280");
        dart.step("proxy_service updateOutboundConnections {\"config\":" + org.json.JSONObject.quote(otherMtu) + "}");
        assertEquals("<- proxy_service updateOutboundConnections: {\"applied\":true,\"mode\":\"reload\"}", dart.reply("updateOutboundConnections"));
        assertEquals(version + 1, service.configVersion);
        // a config that can't be read leaves the runtime config to later reloads
        dart.step("proxy_service updateOutboundConnections {\"config\":\"not json\"}");
        assertTrue(dart.reply("updateOutboundConnections").contains("error outbound-update-failed"));
        // The reload succeeds after the failed update, so the unreadable config did not stop later
        // reloads.
        dart.step("proxy_service reloadProxy {}");
        assertEquals("<- proxy_service reloadProxy: true", dart.reply("reloadProxy"));
    }

    @Test
    public void javaCallsDartOnResumeAndOnAPermissionRetry() throws Exception {
        DartSide dart = new DartSide().start();
        // a start that failed for want of VPN permission arms the retry
        dart.step("install com.example.browser Browser");
        dart.step("file psox_runtime_config.json " + DartSide.CONFIG);
        // The service is started directly with no permission granted, which raises a
        // vpn_permission alert to Dart and arms the retry.
        ProxyService.proxyMode = 0;
        dart.activity.get().startService(new android.content.Intent(app, ProxyService.class));
        dart.await(() -> said(dart).contains("onServiceAlert"));
        assertTrue(said(dart).contains("-> dart proxy_service onServiceAlert {\"code\":\"vpn_permission\""));
        // After a pause and resume the activity asks again with request 9901, and grant yields
        // exactly one onVpnPermissionRetry call.
        dart.step("pause");
        dart.step("resume");
        assertTrue(said(dart).endsWith("system: dialog for request 9901"));
        dart.step("grant");
        assertEquals(1, dart.out.stream().filter(l -> l.equals("-> dart proxy_service onVpnPermissionRetry {\"action\":\"vpn_permission_granted\"}")).count());
        // ping: once per activity while the service runs
        dart.vpn(DartSide.CONFIG);
        dart.step("pause");
        dart.step("resume");
        dart.step("pause");
        dart.step("resume");
        assertEquals(1, dart.out.stream().filter(line -> line.equals("-> dart proxy_service ping null")).count());
    }
}
