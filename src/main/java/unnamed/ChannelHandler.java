/*
 * Routes Flutter method-channel calls to the proxy service, the main activity, the network-health
 * store and various system settings. Each call is answered through a MethodResultCallback wrapper.
 * The same class has two roles, chosen by its target. With the activity as target, onMethodCall
 * dispatches on the method name. With a MethodResultCallback as target, sendReply forwards a
 * string result; the network-health branches build such instances and hand them to the store.
 * Quick queries reply on the calling thread, while start, stop, reload, exports, route tests and
 * app listing run on new threads or an executor and reply later. ProxyService's static instance
 * and the vpn_keepalive preferences are state shared across branches.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaDrm;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bramezo.android.MainActivity;
import com.bramezo.android.ProxyService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChannelHandler implements MethodChannel.MethodCallHandler {
    /**
     * The network-health branches below construct their forwarding instances with 3.
     */
    public final int kind;
    /**
     * Holds either the MainActivity, which onMethodCall casts to, or a MethodResultCallback, which
     * sendReply casts to. Calling the other method on the wrong kind of target throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * Stores both values as given; nothing checks that the target's type fits the method that will
     * later cast it.
     */
    public ChannelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Works only on instances whose target is a MethodResultCallback, such as those made by the
     * network-health branches and passed into NetworkHealthStore tasks.
     */
    public void sendReply(String reply) {
        ((MethodResultCallback) target).success(reply);
    }

    /**
     * Compares methodCall.method against each name in turn. The first match replies, or hands the
     * reply to a task, and returns, so at most one branch runs per call.
     */
    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MainActivity activity = (MainActivity) target;
        // Pairs the Flutter result with a Handler bound to the main looper. Branches and the
        // background tasks they start reply through this holder rather than the raw result.
        final MethodResultCallback resultHolder = new MethodResultCallback();
        MethodChannel.Result flutterResult = resultHolder.result = result;
        resultHolder.handler = new Handler(Looper.getMainLooper());

        // Snapshot of the service taken once per call. The stop, reload and outbound-update tasks
        // get this instance even if the static field changes before they run, while the query
        // branches re-read the static field.
        final ProxyService serviceAtCall = ProxyService.instance;

        if ("setConnectionRecoveryEnabled".equals(methodCall.method)) {
            // Any argument other than Boolean.TRUE, null included, disables recovery.
            boolean any = Boolean.TRUE.equals(methodCall.arguments);
            ProxyService.setConnectionRecovery(activity.getApplicationContext(), any);
            resultHolder.success(Boolean.TRUE);
            return;
        }
        if ("requestConnectionRecoveryCheck".equals(methodCall.method)) {
            boolean containsKey = false;
            ProxyService service = ProxyService.instance;
            if (service != null) {
                // Holds the service lock and re-checks that the instance is still current, so a
                // service replaced between the read and the lock reports false. True needs state
                // 1, the connection_recovery preference, and a transport that reports the proxy
                // ready.
                synchronized (service.lock) {
                    containsKey = ProxyService.instance == service && service.state == 1
                            && service.getSharedPreferences("vpn_keepalive", 0).getBoolean("connection_recovery", false)
                            && service.transport != null && service.transport.isProxyReady();
                }
            }
            resultHolder.success(Boolean.valueOf(containsKey));
            return;
        }

        if ("switchProxy".equals(methodCall.method)) {
            // Taken at call arrival and handed to whichever task runs.
            final long startTime = System.currentTimeMillis();

            Map<String, Object> args = (Map) methodCall.arguments;
            // forceStart counts only as exactly Boolean.TRUE. stopSource selects stop mode by its
            // presence alone, whatever its value, and is ignored when forceStart is set.
            boolean forceStart = ((args != null) && Boolean.TRUE.equals(args.get("forceStart")));
            boolean isStopMode = (!forceStart && args != null && args.containsKey("stopSource"));

            // Stop mode first cancels any pending VPN permission request. A start request is
            // rejected while one is still pending. Either a non-null `pendingVpnResult` or a
            // request code other than -1 counts as pending.
            if (isStopMode) {
                activity.clearPendingVpnPermission();
            } else if (activity.pendingVpnResult != null || activity.pendingRequestCode != -1) {
                resultHolder.error("vpn_permission_pending", "VPN 授权正在处理中", null);
                return;
            }
            // Reached only when the call was not rejected, so a rejected start leaves this flag
            // and the recovery setting untouched.
            activity.vpnPermissionWanted = false;
            // selfHealEnabled updates the stored recovery setting only when it is a Boolean;
            // absent or other types keep the previous setting.
            if (args != null && args.get("selfHealEnabled") instanceof Boolean) {
                boolean enabled = Boolean.TRUE.equals(args.get("selfHealEnabled"));
                ProxyService.setConnectionRecovery(activity.getApplicationContext(), enabled);
            }
            // A pending switch counts as running even before the service is up, so a second plain
            // call does not start again.
            boolean isRunning = ProxyService.isRunning() || activity.proxySwitchPending;
            // forceStart always starts; otherwise stop mode always stops; otherwise the call
            // toggles. Example: args {} while the service runs gives isStopMode=false and
            // isRunning=true, so the stop thread runs. The same call with the service down and no
            // pending switch starts it.
            if (forceStart || (!isStopMode && !isRunning)) {
                if (forceStart && isRunning) {
                    String message = "switchProxy: forceStart overriding stale vpnActive state (isRunning=" + ProxyService.isRunning() + ", VPNrunning=" + activity.proxySwitchPending + ")";
                    // Splits long messages into 1000-character chunks.
                    if (message.length() >= 1000) {
                        for (int offset = 0; offset <= message.length() / 1000; offset += 1) {
                            message.substring(offset * 1000, (offset + 1) * 1000 > message.length() ? message.length() : (offset + 1) * 1000);
                        }
                    }
                }
                final Map<String, Object> config = args;
                // The start work runs off the main thread and owns the reply; this branch returns
                // without answering.
                Thread thread = new Thread(new ProxyStartTask(activity, startTime, resultHolder), "switchProxy-start");
                thread.start();
                return;
            }
            // The stop task gets the call-time service snapshot and the raw arguments, stopSource
            // included.
            Thread thread = new Thread(new StopProxyTask(activity, serviceAtCall, args, startTime, resultHolder), "switchProxy-stop");
            thread.start();
            return;
        }
        if ("setProxyMode".equals(methodCall.method)) {
            // Replies with the first list element parsed as an int; [2] or ["2"] both yield 2, and
            // nothing is stored. A null or empty list, or a non-numeric element, throws out of
            // this handler before any reply.
            resultHolder.success(Integer.parseInt(((ArrayList) methodCall.arguments).get(0).toString()));
            return;
        }
        if ("updateOutboundConnections".equals(methodCall.method)) {
            Map<String, Object> args = (Map<String, Object>) methodCall.arguments;
            // The worker thread gets the map and the call-time service and replies through
            // resultHolder.
            Thread thread = new Thread(new HealthAckTask(9, serviceAtCall, args, resultHolder), "outbound-config-update");
            thread.start();
            return;
        }
        if ("reloadProxy".equals(methodCall.method)) {
            final long startTime = System.currentTimeMillis();
            Map<String, Object> args = (Map<String, Object>) methodCall.arguments;
            if (args != null && args.get("selfHealEnabled") instanceof Boolean) {
                boolean enabled = Boolean.TRUE.equals(args.get("selfHealEnabled"));
                ProxyService.setConnectionRecovery(activity.getApplicationContext(), enabled);
            }

            // Unlike switchProxy, reload has no pending-permission check and passes the arguments
            // straight to the task with the call-time service.
            Thread thread = new Thread(new ProxyStartTask(args, serviceAtCall, startTime, resultHolder), "reloadProxy");
            thread.start();
            return;
        }
        if ("isVpnPrepared".equals(methodCall.method)) {
            // VpnService.prepare returns null once VPN consent has been granted, so true means no
            // consent dialog is needed.
            boolean prepared = VpnService.prepare(activity.getApplicationContext()) == null;
            resultHolder.success(Boolean.valueOf(prepared));
            return;
        }
        if ("checkVpnIsOpen".equals(methodCall.method)) {
            // Reflects only the service. Unlike switchProxy, the activity's `proxySwitchPending` flag is
            // not consulted.
            boolean isRunning = ProxyService.isRunning();
            resultHolder.success(Boolean.valueOf(isRunning));
            return;
        }
        if ("getVpnState".equals(methodCall.method)) {
            ProxyService service = ProxyService.instance;
            // Read without the service lock; 3 is reported when no service instance exists.
            int state = service != null ? service.state : 3;
            resultHolder.success(Integer.valueOf(state));
            return;
        }
        if ("getTransportRecoveryState".equals(methodCall.method)) {
            ProxyService service = ProxyService.instance;
            // False whenever there is no service or it is not in state 1, whatever
            // transportRecovered says.
            boolean recovered = service != null && service.state == 1 && service.transportRecovered;
            resultHolder.success(Boolean.valueOf(recovered));
            return;
        }
        if ("wasKilledBySystem".equals(methodCall.method)) {
            Context appContext = activity.getApplicationContext();
            boolean wasKilled;
            try {
                SharedPreferences prefs = appContext.getApplicationContext().getSharedPreferences("vpn_keepalive", 0);
                // The flag is consumed: it is cleared once reported.
                if (prefs.getBoolean("last_active", false) && !ProxyService.isRunning()) {
                    // apply() writes to disk asynchronously, but the in-memory preference updates
                    // at once, so an immediate re-read already sees false.
                    prefs.edit().putBoolean("last_active", false).apply();
                    wasKilled = true;
                } else {
                    wasKilled = false;
                }
            } catch (Exception e) {
                String consumeFailStr = MessageText.appendMessage(e, new StringBuilder("consumeKilledBySystemFlag failed: "));
                if (consumeFailStr.length() >= 1000) {
                    for (int offset = 0; offset <= consumeFailStr.length() / 1000; offset += 1) {
                        consumeFailStr.substring(offset * 1000, (offset + 1) * 1000 > consumeFailStr.length() ? consumeFailStr.length() : (offset + 1) * 1000);
                    }
                }
                // Any failure while reading or writing the preferences reports false instead of an
                // error.
                wasKilled = false;
            }
            resultHolder.success(Boolean.valueOf(wasKilled));
            return;
        }
        if ("isIgnoringBatteryOptimizations".equals(methodCall.method)) {
            PowerManager powerManager = (PowerManager) activity.getSystemService("power");
            boolean ignored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            resultHolder.success(Boolean.valueOf(ignored));
            return;
        }

        if ("requestIgnoreBatteryOptimizations".equals(methodCall.method)) {
            AppLogger.log("requestIgnoreBatteryOptimizations: SDK=" + Build.VERSION.SDK_INT, AppLogger.VPN, "MainActivity");
            PowerManager powerManager = (PowerManager) activity.getSystemService("power");
            // Already exempted: replies true without showing the dialog.
            if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                AppLogger.log("requestIgnoreBatteryOptimizations: 已在白名单，跳过", AppLogger.VPN, "MainActivity");
                resultHolder.success(Boolean.TRUE);
                return;
            }
            try {
                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                AppLogger.log("requestIgnoreBatteryOptimizations: 弹系统确认对话框", AppLogger.VPN, "MainActivity");
                activity.startActivity(intent);
                // True means the system dialog was launched, not that the user accepted;
                // isIgnoringBatteryOptimizations gives the real status afterwards.
                resultHolder.success(Boolean.TRUE);
            } catch (Exception e) {
                String failure = MessageText.appendMessage(e, new StringBuilder("requestIgnoreBatteryOptimizations failed: "));
                if (failure.length() >= 1000) {
                    for (int offset = 0; offset <= failure.length() / 1000; offset += 1) {
                        failure.substring(offset * 1000, (offset + 1) * 1000 > failure.length() ? failure.length() : (offset + 1) * 1000);
                    }
                }
                // A launch failure, such as no activity handling the action, replies false rather
                // than an error.
                resultHolder.success(Boolean.FALSE);
            }
            return;
        }

        if ("openBatteryOptimizationSettings".equals(methodCall.method)) {
            try {
                Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                activity.startActivity(intent);
                // True only says the settings list was launched.
                resultHolder.success(Boolean.TRUE);
            } catch (Exception e) {
                String message = MessageText.appendMessage(e, new StringBuilder("openBatteryOptimizationSettings failed: "));
                if (message.length() >= 1000) {
                    for (int offset = 0; offset <= message.length() / 1000; offset += 1) {
                        message.substring(offset * 1000, (offset + 1) * 1000 > message.length() ? message.length() : (offset + 1) * 1000);
                    }
                }
                resultHolder.success(Boolean.FALSE);
            }
            return;
        }

        if ("openVpnSettings".equals(methodCall.method)) {
            try {
                Intent intent = new Intent("android.settings.VPN_SETTINGS");
                activity.startActivity(intent);
                resultHolder.success(Boolean.TRUE);
            } catch (Exception e) {
                String openFailStr = MessageText.appendMessage(e, new StringBuilder("openVpnSettings failed: "));
                if (openFailStr.length() >= 1000) {
                    for (int offset = 0; offset <= openFailStr.length() / 1000; offset += 1) {
                        openFailStr.substring(offset * 1000, (offset + 1) * 1000 > openFailStr.length() ? openFailStr.length() : (offset + 1) * 1000);
                    }
                }
                // Falls back to the wireless settings screen; false is reported only when both
                // launches throw.
                try {
                    Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                    activity.startActivity(intent);
                    resultHolder.success(Boolean.TRUE);
                } catch (Exception e2) {
                    resultHolder.success(Boolean.FALSE);
                }
            }
            return;
        }
        if ("testConnection".equals(methodCall.method)) {
            ConnectivityCheck connectivityCheck = new ConnectivityCheck(activity);
            // The listener wraps resultHolder, so the reply arrives when the check finishes on the
            // shared executor, not from this method.
            connectivityCheck.listener = new ServiceHandler(resultHolder, 14);
            ConnectivityCheck.executor.submit(new TaskRunnable(connectivityCheck, 11));
            return;
        }
        if ("testRouteRuntime".equals(methodCall.method)) {
            Map<String, Object> args = (Map<String, Object>) methodCall.arguments;
            // Missing arguments fall back to defaults: input "", proxyMode 1, rules "[]" (an empty
            // JSON array), and a fixed main-node label.
            String routeInput = (args != null && args.get("input") != null) ? args.get("input").toString() : "";
            int proxyMode = 1;
            try {
                if (args != null && args.get("proxyMode") != null) {
                    // A non-numeric proxyMode such as "auto" throws NumberFormatException, which
                    // is swallowed, so proxyMode stays 1.
                    proxyMode = Integer.parseInt(args.get("proxyMode").toString());
                }
            } catch (Exception e) {
            }
            String rules = (args != null && args.get("rules") != null) ? args.get("rules").toString() : "[]";
            String mainNodeName = (args != null && args.get("mainNodeName") != null) ? args.get("mainNodeName").toString() : "主节点";
            final String routeInputF = routeInput;
            final int proxyModeF = proxyMode;
            final String rulesF = rules;
            final String mainNodeNameF = mainNodeName;
            // Runs on a new unnamed thread that replies through resultHolder.
            new Thread(new ProxyRunTask(
                routeInputF, proxyModeF, rulesF, mainNodeNameF, resultHolder, 0
            )).start();
            return;
        }
        if ("exportNetworkDiagnostics".equals(methodCall.method)) {
            Map<String, Object> args = (Map<String, Object>) methodCall.arguments;
            // Passed as true only when export is exactly Boolean.TRUE.
            boolean isExport = (args != null && Boolean.TRUE.equals(args.get("export")));
            new Thread(new ExportTask(1, activity, resultHolder, isExport), "phase-export").start();
            return;
        }
        if ("setNetworkDiagnosticsEnabled".equals(methodCall.method)) {
            Map<String, Object> args = (Map<String, Object>) methodCall.arguments;
            boolean enable = (args != null && Boolean.TRUE.equals(args.get("enabled")));
            Context appContext = activity.getApplicationContext();
            appContext.getSharedPreferences("vpn_keepalive", 0).edit().putBoolean("network_phase_diagnostics", false).apply();
            ProxyService service = ProxyService.instance;
            // With a live service, the service handles the change; otherwise this branch inspects
            // the diagnostics directory itself.
            if (service != null) {
                service.onNetworkDiagnosticsDisabled();
            } else {
                // Prefers app-specific external storage and falls back to internal files when
                // getExternalFilesDir returns null, for example when that storage is unavailable.
                File filesDir = appContext.getExternalFilesDir(null);
                if (filesDir == null) {
                    filesDir = appContext.getFilesDir();
                }
                File diagDir = new File(filesDir, "network_diagnostics");
                // The || chain stops at the first match, so the two helper scans run only when
                // none of the named files before them exist.
                boolean exists = new File(diagDir, "network_nodes.json").exists() ||
                        new File(diagDir, "network_phases.log").exists() ||
                        new File(diagDir, "network_nodes_export.json").exists() ||
                        DiagnosticsUtil.hasDiagnosticsFiles(diagDir) ||
                        new File(diagDir, "network_phase_incident.json").exists() ||
                        new File(diagDir, "network_nodes_incident.json").exists() ||
                        DiagnosticsCleaner.hasPendingFiles(diagDir);
                if (exists) {
                    // Deletion runs on its own thread and only when something was found; the reply
                    // below does not wait for it.
                    new Thread(new CleanupTask(diagDir, 1), "phase-cleanup").start();
                }
            }
            // Every path through this branch replies false.
            resultHolder.success(Boolean.FALSE);
            return;
        }
        if ("setLogEnabled".equals(methodCall.method)) {
            Map<String, Object> args = (Map<String, Object>) methodCall.arguments;
            boolean enable = (args != null && Boolean.TRUE.equals(args.get("enabled")));
            String level = null;
            if (args != null && args.get("level") instanceof String) {
                level = (String) args.get("level");
            }
            // Static flag shared with the service, set before the service check so diagnostics
            // follow the new value.
            ProxyService.loggingEnabled = enable;
            // Logging is initialised only when a message sink exists. Example: enabled=true with a
            // null messageSink skips initLogging, and a running service gets stopDiagnostics, yet
            // the reply is still true because it echoes the request.
            if (ProxyService.loggingEnabled && ProxyService.messageSink != null) {
                ProxyService.initLogging();
            }
            ProxyService service = ProxyService.instance;
            if (service != null && service.state == 1) {
                if (ProxyService.loggingEnabled && ProxyService.messageSink != null) {
                    service.startDiagnostics();
                } else {
                    service.stopDiagnostics();
                }
            }
            resultHolder.success(Boolean.valueOf(enable));
            return;
        }
        if ("configureNetworkHealth".equals(methodCall.method)) {
            NetworkHealthStore store = NetworkHealthStore.get(activity);
            Object arg = methodCall.arguments;
            Map<String, Object> args = null;
            if (arg instanceof Map) {
                args = (Map<String, Object>) arg;
            }
            // The forwarder's target is resultHolder, because its sendReply casts target to
            // MethodResultCallback. It goes both into the task and to store.execute.
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            String owner = (args != null && args.get("owner") instanceof String) ? (String) args.get("owner") : "";
            // Missing or wrongly typed arguments give owner "", mode 0, mux false and tfo false.
            // Number values are truncated by intValue, so 2.7 becomes 2.
            int mode = (args != null && args.get("mode") instanceof Number) ? ((Number) args.get("mode")).intValue() : 0;
            boolean mux = (args != null && Boolean.TRUE.equals(args.get("mux")));
            boolean tfo = (args != null && Boolean.TRUE.equals(args.get("tfo")));
            SettingsUpdateTask settingsUpdateTask = new SettingsUpdateTask(store, mode, mux, tfo, owner, channelHandler);
            store.execute(settingsUpdateTask, channelHandler);
            return;
        }
        if ("readNetworkHealth".equals(methodCall.method)) {
            NetworkHealthStore store = NetworkHealthStore.get(activity);
            Object arg = methodCall.arguments;
            String owner = "";
            // The read branches take the owner as a bare String argument, not a map; any other
            // argument type means owner "".
            if (arg instanceof String) {
                owner = (String) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            StatsUploadTask statsUploadTask = new StatsUploadTask(store, channelHandler, owner);
            store.execute(statsUploadTask, channelHandler);
            return;
        }
        if ("ackNetworkHealth".equals(methodCall.method)) {
            NetworkHealthStore store = NetworkHealthStore.get(activity);
            Object arg = methodCall.arguments;
            Map<String, Object> ackArgs = null;
            if (arg instanceof Map) {
                ackArgs = (Map<String, Object>) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            HealthAckTask ackTask = new HealthAckTask(6, store, ackArgs, channelHandler);
            store.execute(ackTask, channelHandler);
            return;
        }
        if ("readNetworkHealthHourly".equals(methodCall.method)) {
            NetworkHealthStore store = NetworkHealthStore.get(activity);
            Object arg = methodCall.arguments;
            String owner = "";
            if (arg instanceof String) {
                owner = (String) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            // Same task type as readNetworkHealth but built through another constructor with a
            // trailing 2; the summary read passes 1.
            StatsUploadTask task = new StatsUploadTask(store, owner, channelHandler, 2);
            store.execute(task, channelHandler);
            return;
        }
        if ("ackNetworkHealthHourly".equals(methodCall.method)) {
            NetworkHealthStore store = NetworkHealthStore.get(activity);
            Object arg = methodCall.arguments;
            Map<String, Object> ackArgs = null;
            if (arg instanceof Map) {
                ackArgs = (Map<String, Object>) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            // A missing or non-String owner or window_id becomes "", and the task still runs with
            // those values.
            String owner = (ackArgs != null && ackArgs.get("owner") instanceof String) ? (String) ackArgs.get("owner") : "";
            String windowId = (ackArgs != null && ackArgs.get("window_id") instanceof String) ? (String) ackArgs.get("window_id") : "";
            WindowEventTask task = new WindowEventTask(store, owner, windowId, channelHandler, 0);
            store.execute(task, channelHandler);
            return;
        }
        if ("readNetworkHealthSummary".equals(methodCall.method)) {
            NetworkHealthStore store = NetworkHealthStore.get(activity);
            Object arg = methodCall.arguments;
            String owner = "";
            if (arg instanceof String) {
                owner = (String) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            StatsUploadTask task = new StatsUploadTask(store, owner, channelHandler, 1);
            store.execute(task, channelHandler);
            return;
        }
        if ("ackNetworkHealthSummary".equals(methodCall.method)) {
            NetworkHealthStore store = NetworkHealthStore.get(activity);
            Object arg = methodCall.arguments;
            Map<String, Object> ackArgs = null;
            if (arg instanceof Map) {
                ackArgs = (Map<String, Object>) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            String owner = (ackArgs != null && ackArgs.get("owner") instanceof String) ? (String) ackArgs.get("owner") : "";
            // Mirrors the hourly ack, but reads summary_id and builds the task with 1 instead of
            // 0.
            String summaryId = (ackArgs != null && ackArgs.get("summary_id") instanceof String) ? (String) ackArgs.get("summary_id") : "";
            WindowEventTask task = new WindowEventTask(store, owner, summaryId, channelHandler, 1);
            store.execute(task, channelHandler);
            return;
        }
        if ("getInstalledApps".equals(methodCall.method)) {
            // App listing runs on its own thread, which replies through resultHolder.
            new Thread(new InstalledAppsTask(6, activity, resultHolder), "getInstalledApps").start();
            return;
        }
        if ("getDeviceFingerprint".equals(methodCall.method)) {
            Context appContext = activity.getApplicationContext();
            String androidId;
            try {
                androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
                // A missing or unreadable ANDROID_ID becomes "", so the hash input stays defined.
                if (androidId == null) {
                    androidId = "";
                }
            } catch (Exception e) {
                androidId = "";
            }
            // Hex form of the DRM device id and its hash; both stay empty when unavailable.
            String widevineHex = "";
            String widevineId = "";
            MediaDrm drm = null;
            try {
                // Creating MediaDrm or reading the property can throw on some devices. Throwable
                // is caught, so any failure leaves the hashed DRM id empty.
                drm = new MediaDrm(Md5Util.ID);
                byte[] uniqueId = drm.getPropertyByteArray("deviceUniqueId");
                if (uniqueId != null && uniqueId.length > 0) {
                    StringBuilder hex = new StringBuilder(uniqueId.length * 2);
                    for (byte value : uniqueId) {
                        // Each byte becomes two lowercase hex digits, with negative bytes printed
                        // as unsigned. (byte)-1 gives "ff" and 10 gives "0a", so a 32-byte id
                        // yields 64 characters.
                        hex.append(String.format("%02x", value));
                    }
                    widevineHex = hex.toString();
                    widevineId = Md5Util.md5Hex(widevineHex);
                }
            } catch (Throwable e) {
                widevineId = "";
            } finally {
                // Release runs whether or not reading failed, and errors from release itself are
                // ignored.
                if (drm != null) {
                    try {
                        drm.release();
                    } catch (Throwable e) {
                    }
                }
            }
            // Null Build fields become "", so the joined input never contains the text "null".
            String fingerprint = Build.FINGERPRINT != null ? Build.FINGERPRINT : "";
            String model = Build.MODEL != null ? Build.MODEL : "";
            String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
            String board = Build.BOARD != null ? Build.BOARD : "";
            String hardware = Build.HARDWARE != null ? Build.HARDWARE : "";
            String displayStr = "";
            try {
                DisplayMetrics dm = new DisplayMetrics();
                // API 30 and later read metrics through the context's display; older versions use
                // the WindowManager default display. A screen 1080 wide, 2400 high at 420 dpi
                // gives "1080x2400@420"; any failure leaves displayStr as "".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    appContext.getDisplay().getRealMetrics(dm);
                } else {
                    ((WindowManager) appContext.getSystemService("window")).getDefaultDisplay().getRealMetrics(dm);
                }
                displayStr = dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi;
            } catch (Exception e) {
            }
            // The fingerprint input is built from android id, DRM hex, build fingerprint, model
            // and manufacturer, passed in that order with "|" separators, and the display string
            // is appended last.
            StringBuilder fpBuilder = StringBuilders.of(androidId, "|", widevineHex, "|", fingerprint);
            BuilderUtils.appendAll(fpBuilder, "|", model, "|", manufacturer);
            String fp = Md5Util.md5Hex(fpBuilder.append("|").append(displayStr).toString());
            // The hardware profile uses only model, manufacturer, board, hardware and display. It
            // leaves out ANDROID_ID and the DRM id, so it can match across devices with identical
            // hardware and screens.
            String hp = Md5Util.md5Hex(StringBuilders.of(model, "|", manufacturer, "|", board).append("|").append(hardware).append("|").append(displayStr).toString());
            HashMap<String, String> resultMap = new HashMap<>();
            resultMap.put("fingerprint", fp);
            resultMap.put("hardwareProfile", hp);
            // mediaDrmId holds the hash of the DRM id hex, or "" when the id was unavailable or
            // hashing failed.
            resultMap.put("mediaDrmId", widevineId);
            resultHolder.success(resultMap);
            return;
        }
        // Unknown method names are answered directly on the Flutter result, bypassing
        // resultHolder.
        flutterResult.notImplemented();
    }

}
