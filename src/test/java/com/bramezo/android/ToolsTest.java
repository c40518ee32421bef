/*
 * Exercises the tool calls on the proxy_service and device_info channels from the Dart side: the
 * connection test, route evaluation, diagnostics export and switch-off, the installed-app list and
 * the device identifiers. Each test starts a fresh DartSide and issues a step that names the
 * channel, the method and optional JSON arguments. It then reads the matching reply line, and
 * value decodes that line into Java maps, lists and scalars for field checks.
 */
package com.bramezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * The split limit of 2 cuts at the first ": " only, so colons inside the value survive; for
     * "<- proxy_service getVpnState: 3" it hands "3" to DartSide.toJava. The unchecked cast lets
     * each caller choose the expected type, and a wrong choice fails later with ClassCastException
     * where the value is used.
     */
    @SuppressWarnings("unchecked")
    static <T> T value(String reply) throws Exception {
        return (T) DartSide.toJava(reply.split(": ", 2)[1]);
    }

    @Test
    public void testConnectionRepliesTheOutcomeOfATryThroughTheLocalProxy() throws Exception {
        DartSide dart = new DartSide().start();
        dart.step("proxy_service testConnection");
        assertEquals("<- proxy_service testConnection: \"Failed to connect to https://www.google.com: Please start service before testing.\"",
                dart.reply("testConnection"));
        // After dart.vpn only the common failure prefix is checked, so the test holds whatever
        // cause the attempt through the local proxy reports.
        dart.vpn(DartSide.CONFIG);
        dart.step("proxy_service testConnection");
        assertTrue(dart.reply("testConnection").contains("Failed to connect to https://www.google.com"));
    }

    /**
     * Sends one testRouteRuntime call with args as its JSON object and returns the decoded reply
     * map, from which the tests read action, ruleId, outboundTag, reason and display.
     */
    Map<String, Object> route(DartSide dart, String args) throws Exception {
        dart.step("proxy_service testRouteRuntime " + args);
        return value(dart.reply("testRouteRuntime"));
    }

    @Test
    public void testRouteRuntimeDecidesByPrivateRangeRulesCountryAndMainNode() throws Exception {
        DartSide dart = new DartSide().start();
        assertEquals("DIRECT", route(dart, "{\"input\":\"192.168.1.9\"}").get("action"));
        // rules is a JSON string nested inside the args object, hence the double escaping. The
        // first rule uses prefix length 33, longer than any IPv4 prefix can be, and the second
        // rejects the example.org suffix under id r2.
        String rules = "\"rules\":\"[{\\\"type\\\":\\\"IP_CIDR\\\",\\\"value\\\":\\\"8.8.8.0/33\\\",\\\"action\\\":\\\"DIRECT\\\"},"
                + "{\\\"type\\\":\\\"DOMAIN_SUFFIX\\\",\\\"value\\\":\\\"example.org\\\",\\\"action\\\":\\\"REJECT\\\",\\\"id\\\":\\\"r2\\\"}]\"";
        Map<String, Object> suffix = route(dart, "{\"input\":\"https://www.Example.org/x\"," + rules + "}");
        assertEquals("REJECT", suffix.get("action"));
        assertEquals("r2", suffix.get("ruleId"));
        assertEquals("block", suffix.get("outboundTag"));
        // the bad CIDR matches nothing, so the country decides: US goes through the main node
        Map<String, Object> us = route(dart, "{\"input\":\"8.8.8.8\",\"proxyMode\":1," + rules + ",\"mainNodeName\":\"Tokyo\"}");
        assertEquals("PROXY_DEFAULT", us.get("action"));
        assertTrue((String) us.get("reason"), ((String) us.get("reason")).contains("US"));
        assertEquals("代理 → Tokyo", us.get("display"));
        // The same address gives DIRECT with proxyMode 2 and PROXY_DEFAULT with proxyMode 3, so
        // here the mode alone decides. A blank input yields UNKNOWN rather than an error reply.
        assertEquals("DIRECT", route(dart, "{\"input\":\"114.114.114.114\",\"proxyMode\":2}").get("action"));
        assertEquals("PROXY_DEFAULT", route(dart, "{\"input\":\"114.114.114.114\",\"proxyMode\":3}").get("action"));
        assertEquals("UNKNOWN", route(dart, "{\"input\":\"  \"}").get("action"));
    }

    @Test
    public void diagnosticsAreExportedAndRemovedWhenTurnedOff() throws Exception {
        DartSide dart = new DartSide().start();
        // The files go into the external files dir. keep.txt checks that the switch-off removes
        // only the diagnostics files, both the log and the numbered json.
        File dir = new File(app.getExternalFilesDir(null), "network_diagnostics");
        dir.mkdirs();
        Files.write(new File(dir, "network_phases.log").toPath(), "phase dns ok\n".getBytes());
        Files.write(new File(dir, "network_nodes.json.1").toPath(), "{}".getBytes());
        Files.write(new File(dir, "keep.txt").toPath(), "x".getBytes());
        dart.step("proxy_service exportNetworkDiagnostics {\"export\":true}");
        Map<String, Object> export = value(dart.reply("exportNetworkDiagnostics"));
        assertEquals("phase dns ok\n", ((Map<?, ?>) export.get("files")).get("network_phases.log"));
        assertTrue(new String(Files.readAllBytes(new File((String) export.get("exportPath")).toPath())).contains("phase dns ok"));
        dart.step("proxy_service setNetworkDiagnosticsEnabled {\"enabled\":true}");
        // Asking to enable answers false and stores false under network_phase_diagnostics. The
        // files are deleted later than the reply, so await polls until the log is gone before the
        // directory is listed.
        assertEquals("<- proxy_service setNetworkDiagnosticsEnabled: false", dart.reply("setNetworkDiagnosticsEnabled"));
        assertFalse(app.getSharedPreferences("vpn_keepalive", 0).getBoolean("network_phase_diagnostics", true));
        dart.await(() -> !new File(dir, "network_phases.log").exists());
        assertEquals(List.of("keep.txt"), List.of(dir.list()));
    }

    @Test
    public void installedAppsListsTheOtherApps() throws Exception {
        DartSide dart = new DartSide().start();
        // The install step puts one known non-system package on the host before the listing. The
        // app's own package must be absent from the reply.
        dart.step("install com.example.browser Browser");
        dart.step("proxy_service getInstalledApps");
        List<Map<String, Object>> apps = value(dart.reply("getInstalledApps"));
        Map<String, Object> browser = apps.stream().filter(a -> "com.example.browser".equals(a.get("packageName"))).findFirst().get();
        assertEquals("Browser", browser.get("appName"));
        assertEquals(false, browser.get("isSystem"));
        assertTrue(apps.stream().noneMatch(a -> app.getPackageName().equals(a.get("packageName"))));
    }

    @Test
    public void deviceFingerprintAndDeviceInfo() throws Exception {
        DartSide dart = new DartSide().start();
        dart.step("proxy_service getDeviceFingerprint");
        Map<String, Object> ids = value(dart.reply("getDeviceFingerprint"));
        // Both identifiers are 32 lowercase hex characters, that is 128 bits.
        assertTrue(((String) ids.get("fingerprint")).matches("[0-9a-f]{32}"));
        assertTrue(((String) ids.get("hardwareProfile")).matches("[0-9a-f]{32}"));
        // the host has no Widevine DRM: the id is empty, and the call still answers
        assertEquals("", ids.get("mediaDrmId"));
        dart.step("dev.fluttercommunity.plus/device_info getDeviceInfo");
        Map<String, Object> info = value(dart.reply("getDeviceInfo"));
        assertEquals(android.os.Build.MODEL, info.get("model"));
        // The reply reports the host's model and SDK level, and the test expects that level to be
        // 35.
        assertEquals(35, ((Map<?, ?>) info.get("version")).get("sdkInt"));
    }
}
