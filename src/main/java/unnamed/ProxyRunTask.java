/*
 * Runnable with two jobs chosen by mode. Mode 0 runs a route test: it normalizes the input, sorts
 * out whether it is an IPv4 address or a domain, and checks user rules in order for the first
 * enabled match. With no match it falls back to built-in Geo lookups or the main node, and it
 * sends one result map to the callback's success. Any other mode stops a proxy run: it shuts down
 * the core if runId is still current, closes the run's command server and platform interface, and
 * clears matching service state under stateLock. It then posts a ServiceRunnable to
 * ProxyService.handler.
 */
package unnamed;


import com.bramezo.android.ProxyService;

import io.nekohasekai.libbox.CommandServer;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProxyRunTask implements Runnable {
    public final int mode;
    /**
     * In mode 0 the fields hold the input text, routing mode, rules JSON, main node name and
     * callback. In other modes they hold the service, run id, command server, platform interface
     * and latch.
     */
    public final Object first;
    public final int number;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ProxyRunTask(Object first, int number, Object second, Object third, Object fourth, int mode) {
        this.mode = mode;
        this.first = first;
        this.number = number;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                String input = (String) this.first;
                int routingMode = this.number;
                String rulesJson = (String) this.second;
                String mainNodeName = (String) this.third;
                MethodResultCallback callback = (MethodResultCallback) this.fourth;
                // Runs before the try, so an exception here is not turned into a failure result
                // map.
                CoreSetup.ensureInitialized();
                MethodResultCallback methodResultCallback;
                HashMap result;
    try {
        String trimmedInput = RouteTestHelpers.normalizeHost(input);
        // An input that is empty after normalizing returns an UNKNOWN action at once, and no rules
        // are read.
        if (trimmedInput.isEmpty()) {
            methodResultCallback = callback;
            result = RouteTestHelpers.buildResult("输入为空", "UNKNOWN", "未知", "", null);
        } else {
            Pattern ipv4Pattern = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
            Matcher ipv4Matcher = ipv4Pattern.matcher(trimmedInput);
            boolean isIpv4 = false;
            if (ipv4Matcher.find()) {
               boolean valid = true; for (int i = 1; i <= 4; i++) { if (Integer.parseInt(ipv4Matcher.group(i)) > 255) { valid = false; break; } }
               isIpv4 = valid;
            }
            // A null or empty node name gets a default label, which the display texts below use.
            if (mainNodeName == null || mainNodeName.isEmpty()) {
                mainNodeName = "主节点";
            }

            // Private IPv4 addresses go direct before any user rule is read, so no user rule can
            // route them anywhere else.
            if (isIpv4 && RouteTestHelpers.isPrivateIp(trimmedInput)) {
                methodResultCallback = callback;
                result = RouteTestHelpers.buildResult("内置规则: 私有IP直连", "DIRECT", "直连 (私有IP)", "direct", null);
            } else {
                JSONArray ruleList = new JSONArray();
                // Null, empty or the literal text "null" means no rules. Malformed JSON is
                // swallowed as well, leaving the list empty so the built-in fallbacks decide.
                if (rulesJson != null && !rulesJson.isEmpty() && !"null".equals(rulesJson)) {
                    try {
                        ruleList = new JSONArray(rulesJson);
                    } catch (Exception ignored) {
                    }
                }

                methodResultCallback = callback;
                // result stays null until a rule matches. A null result after the loop sends
                // control on to the defaults.
                result = null;
                int ruleIdx = 0;
                while (true) {
                    // The try covers each iteration, so an exception while evaluating any rule
                    // ends the loop with a failure result instead of going on to later rules.
                    try {
                        if (ruleIdx >= ruleList.length()) {
                            break;
                        }
                    JSONObject rule = ruleList.optJSONObject(ruleIdx);
                    // Entries that are not objects, or that have enabled set to false, are
                    // skipped. A missing enabled key counts as enabled.
                    if (rule != null && rule.optBoolean("enabled", true)) {
                        String ruleType = rule.optString("type", "");
                        // The rule value is trimmed and lower-cased with Locale.US before
                        // comparison. A rule whose value is empty never matches.
                        String ruleValue = rule.optString("value", "").trim().toLowerCase(Locale.US);
                        if (!ruleValue.isEmpty()) {
                            boolean matches = false;
                            // An unrecognised type matches nothing, because matches stays false.
                            switch (ruleType) {
                                case "DOMAIN":
                                    // Domain rules never match IPv4 input.
                                    matches = !isIpv4 && trimmedInput.equals(ruleValue);
                                    break;
                                case "DOMAIN_SUFFIX":
                                    // The value host.test matches host.test and a.host.test but
                                    // not ahost.test. The value .host.test matches a.host.test and
                                    // also host.test itself.
                                    matches = !isIpv4 && (ruleValue.startsWith(".") ? (trimmedInput.endsWith(ruleValue) || trimmedInput.equals(ruleValue.substring(1))) : (trimmedInput.equals(ruleValue) || trimmedInput.endsWith("." + ruleValue)));
                                    break;
                                case "DOMAIN_KEYWORD":
                                    // A plain substring test, so the value oo matches foo.test.
                                    matches = !isIpv4 && trimmedInput.contains(ruleValue);
                                    break;
                                case "IP_CIDR":
                                    try {
                                        if (isIpv4) {
                                            // Only the address/prefix form is tried. Any other
                                            // form, or a prefix outside 0 to 32, leaves matches
                                            // false, and parse errors are swallowed by the catch.
                                            String[] cidrParts = ruleValue.split("/");
                                            if (cidrParts.length == 2) {
                                                long targetIp = RouteTestHelpers.ipToLong(trimmedInput);
                                                long ruleIp = RouteTestHelpers.ipToLong(cidrParts[0]);
                                                int prefix = Integer.parseInt(cidrParts[1]);
                                                if (prefix >= 0 && prefix <= 32) {
                                                    long mask = prefix == 0 ? 0L : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
                                                    matches = (targetIp & mask) == (ruleIp & mask);
                                                }
                                            }
                                        }
                                    } catch (Exception ignored2) {
                                    }
                                    break;
                                case "GEOIP":
                                    // The value private matches only private IPv4 input. Any other
                                    // value is checked as a country against GeoDatabase, with a
                                    // domain resolved first; an empty resolution never matches.
                                    if ("private".equals(ruleValue)) {
                                        matches = isIpv4 && RouteTestHelpers.isPrivateIp(trimmedInput);
                                    } else {
                                        String geoIpTarget = isIpv4 ? trimmedInput : RouteTestHelpers.resolveIp(trimmedInput);
                                        matches = !geoIpTarget.isEmpty() && GeoDatabase.matchesCountry(ruleValue, geoIpTarget);
                                    }
                                    break;
                            }
                            if (matches) {
                                // A rule with no action falls back to PROXY_DEFAULT.
                                String ruleAction = rule.optString("action", "PROXY_DEFAULT");
                                String displayText = RouteTestHelpers.displayName(rule, ruleAction, mainNodeName);
                                String outboundTag = RouteTestHelpers.outboundTag(rule, ruleAction);
                                StringBuilder reasonBuilder = new StringBuilder();
                                reasonBuilder.append("用户规则 #");
                                // The number counts list entries from 1, skipped entries included,
                                // so a match at index 2 shows as #3. The value shown is the
                                // original, untrimmed text.
                                reasonBuilder.append(ruleIdx + 1);
                                reasonBuilder.append(": ");
                                reasonBuilder.append(ruleType);
                                reasonBuilder.append(" ");
                                reasonBuilder.append(rule.optString("value", ""));
                                result = RouteTestHelpers.buildResult(reasonBuilder.toString(), ruleAction, displayText, outboundTag, rule.optString("id", null));
                                // Stops at the first match, so the order of rules sets their
                                // priority.
                                break;
                            }
                        }
                    }
                        ruleIdx++;
                    } catch (Exception ruleError) {
                        result = RouteTestHelpers.buildResult(MessageText.appendMessage(ruleError, new StringBuilder("核心实测失败: ")), "PROXY_DEFAULT", "测试失败，已按主节点兜底", "trojan-out", null);
                        break;
                    }
                }
                if (result == null) {
                    // Routing modes 1 and 2 use Geo lookups. Any other mode sends unmatched input
                    // straight to the main node.
                    if (routingMode == 1 || routingMode == 2) {
                        // A domain is resolved to an address first. An empty string means
                        // resolution failed, which skips both Geo checks.
                        String geoTarget = isIpv4 ? trimmedInput : RouteTestHelpers.resolveIp(trimmedInput);
                        if (!geoTarget.isEmpty() && GeoDatabase.matchesCountry("CN", geoTarget)) {
                            String reasonText = isIpv4 ? "内置规则: GeoIP 命中 CN，直连" : "内置规则: GeoSite/GeoIP 命中 CN，直连";
                            result = RouteTestHelpers.buildResult(reasonText, "DIRECT", "直连 (Geo 命中 CN)", "direct", null);
                        } else {
                            // A country other than CN goes through the proxy. An empty code leads
                            // to the fallback text, which marks the result as not exact.
                            String countryCode = geoTarget.isEmpty() ? "" : GeoDatabase.lookupCountry(geoTarget);
                            if (!countryCode.isEmpty()) {
                                String reasonText = isIpv4 ? "内置规则: GeoIP 判定为 " + countryCode + "，走代理" : "内置规则: GeoSite/GeoIP 判定为 " + countryCode + "，走代理";
                                result = RouteTestHelpers.buildResult(reasonText, "PROXY_DEFAULT", "代理 → " + mainNodeName, "trojan-out", null);
                            } else {
                                String fallbackReason = isIpv4 ? "内置规则: GeoIP 判定失败，按主节点兜底（非精确）" : "内置规则: GeoSite/GeoIP 判定失败，按主节点兜底（非精确）";
                                result = RouteTestHelpers.buildResult(fallbackReason, "PROXY_DEFAULT", "Geo 判定失败，已按主节点兜底", "trojan-out", null);
                            }
                        }
                    } else {
                        result = RouteTestHelpers.buildResult("兜底规则: 走主节点代理", "PROXY_DEFAULT", "代理 → " + mainNodeName, "trojan-out", null);
                    }
                }
            }
        }
    } catch (Exception e) {
        // Any exception outside the rule loop, such as one from normalizeHost or a Geo lookup,
        // becomes a PROXY_DEFAULT failure result instead of propagating.
        methodResultCallback = callback;
        result = RouteTestHelpers.buildResult(MessageText.appendMessage(e, new StringBuilder("核心实测失败: ")), "PROXY_DEFAULT", "测试失败，已按主节点兜底", "trojan-out", null);
    }
    // Failures are also delivered through success as result maps; this method never reports an
    // error any other way.
    methodResultCallback.success(result);
    return;
            }
            default: {
                final ProxyService proxyService = (ProxyService) this.first;
                final int runId = this.number;
                final CommandServer commandServer = (CommandServer) this.second;
                final AndroidPlatformInterface androidPlatformInterface = (AndroidPlatformInterface) this.third;
                final CountDownLatch countDownLatch = (CountDownLatch) this.fourth;
                synchronized (proxyService.lifecycleLock) {
                    // Core shutdown, and the stop bookkeeping below, happen only while runId is
                    // still the current run, so a newer run is left alone.
                    if (proxyService.isCurrentRun(runId)) {
                        proxyService.shutdownCore();
                        proxyService.releaseResources();
                    }
                    // These are closed whether or not runId is still current, and null ones are
                    // skipped.
                    if (commandServer != null) {
                        ProxyService.closeCommandServer(commandServer);
                    }
                    if (androidPlatformInterface != null) {
                        androidPlatformInterface.close();
                    }
                    // Taken while lifecycleLock is held. Code that needs both locks must take them
                    // in the same order, or the two paths could deadlock.
                    synchronized (proxyService.stateLock) {
                        // Fields are cleared only while they still point to this task's objects,
                        // so a server or monitor set by a newer run in the meantime is kept.
                        if (proxyService.commandServer == commandServer) {
                            proxyService.commandServer = null;
                        }
                        if (proxyService.networkMonitor == androidPlatformInterface) {
                            proxyService.networkMonitor = null;
                        }
                        if (proxyService.isCurrentRun(runId)) {
                            // These are static fields, so every ProxyService instance sees the
                            // stop time and the cleared config and profile.
                            ProxyService.lastStopTime = System.currentTimeMillis();
                            proxyService.notifyStopped();
                            ProxyService.activeConfig = null;
                            ProxyService.activeProfile = null;
                        }
                    }
                }
                // Posted after both locks have been released, passing on the run id and the latch.
                // The latch is not counted down in this method.
                ProxyService.handler.post(new ServiceRunnable(proxyService, runId, countDownLatch, 6));
                return;
            }
        }
    }
}
