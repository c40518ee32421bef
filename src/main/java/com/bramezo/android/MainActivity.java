/*
 * Hosts the Flutter UI and connects it to ProxyService. configureFlutterEngine sets up crash reporting,
 * resource files, the quick-connect and proxy_service MethodChannels and five local broadcast
 * receivers, and onDestroy tears the same objects down. Starting the VPN is a handshake kept in
 * fields: a result parked in pendingVpnResult is served by requestVpnPermission from onPostResume,
 * which records pendingRequestCode while the system dialog is open, and onActivityResult then
 * starts a ProxyStartTask or fails the result. retryVpnConnection uses vpnPermissionWanted and
 * vpnRetryCount to ask again or notify Dart once, and handleTileIntent turns a tile intent into a
 * tileConnect call.
 */
package com.bramezo.android;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;

import unnamed.ActivityTask;
import unnamed.ChainedExceptionHandler;
import unnamed.ChannelCallHandler;
import unnamed.CrashDirFilter;
import unnamed.CrashHandler;
import unnamed.CrashReporter;
import unnamed.MessageText;
import unnamed.LogStreamHandler;
import unnamed.AppGlobals;
import unnamed.MethodResultCallback;
import unnamed.PingCallback;
import unnamed.ProxyStartTask;
import unnamed.PortConfig;
import unnamed.ChannelHandler;
import unnamed.QuickConnectManager;
import unnamed.ServiceEventReceiver;
import unnamed.TextUtil;

public class MainActivity extends FlutterActivity {

    public static final int defaultCode = 0;
    /**
     * Result waiting on the VPN permission flow; each path that answers it sets the field to null
     * first, so it is completed at most once.
     */
    public MethodResultCallback pendingVpnResult;
    /**
     * While true, onResume pings Dart even if the service is not running; stopProxyService and a
     * denied permission clear it.
     */
    public boolean proxySwitchPending = false;
    public MethodChannel methodChannel;
    public ServiceEventReceiver alertReceiver;
    /**
     * Handed to ProxyStartTask on a granted result and reset to 0 whenever the permission flow
     * ends.
     */
    public long permissionRequestTime = 0;
    /**
     * The first permission dialog uses code 0 and retry dialogs use 9901, so onActivityResult can
     * tell the two flows apart.
     */
    private final int REQUEST_VPN_PERMISSION = 0;
    /**
     * Limits onResume to one ping per activity instance; in this class only onDestroy resets it.
     */
    public boolean pingSent = false;
    public boolean destroyed = false;
    public boolean resumed = false;
    /**
     * -1 means no permission dialog is open; otherwise this is the code of the dialog awaiting
     * onActivityResult, and it blocks new dialogs, retries and tile connects.
     */
    public int pendingRequestCode = -1;
    /**
     * Set when the parked result is abandoned while a dialog is still open, so that dialog's late
     * result is swallowed once.
     */
    public boolean requestWasPending = false;
    public boolean tileConnectRequested = false;
    public ServiceEventReceiver stateReceiver;
    public ServiceEventReceiver screenStateReceiver;
    public ServiceEventReceiver dozeStateReceiver;
    public ServiceEventReceiver networkReceiver;
    /**
     * Counts automatic retries in retryVpnConnection; nothing in this class resets it, so one
     * activity instance auto-retries at most once.
     */
    public int vpnRetryCount = 0;
    /**
     * Arms retryVpnConnection; it is cleared once a retry is handled, and stays set only when the
     * attempt is deferred.
     */
    public boolean vpnPermissionWanted = false;
    public boolean pingAnswered = false;
    /** The notification permission is asked at most once per activity (API 33 and later). */
    public boolean notificationPromptAllowed = true;
    public boolean notificationPermissionRequested = false;
    public static void waitForPortFree(int port) {
        final long deadline = System.currentTimeMillis() + 1500L;
        while (System.currentTimeMillis() < deadline) {
            try (ServerSocket s = new ServerSocket()) {
                // With reuse off, a port still held by a closing socket counts as busy.
                s.setReuseAddress(false);
                s.bind(new InetSocketAddress("127.0.0.1", port));
                return;
            } catch (IOException bindBusy) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        String msg = TextUtil.surround(port, "waitForPortFree: port ", " still busy after 1500ms");
        if (msg.length() >= 1000) {
            for (int i = 0; i <= msg.length() / 1000; i++) {
                int start = i * 1000; int end = i * 1000 + 1000;
                if (end > msg.length()) end = msg.length();
                msg.substring(start, end);
            }
        }
    }


    /**
     * 清除待处理的 VPN 授权请求, 并以 vpn_permission_denied 结束挂起的结果.
     */
    public final void clearPendingVpnPermission() {
        vpnPermissionWanted = false;
        // Records whether a dialog is still open, so onActivityResult drops that dialog's result
        // instead of acting on a flow nobody waits for.
        requestWasPending = pendingRequestCode != -1;
        if (pendingVpnResult != null) {
            MethodResultCallback result = pendingVpnResult;
            // Nulling before answering keeps any later path from completing the same result a
            // second time.
            pendingVpnResult = null;
            permissionRequestTime = 0;
            result.error("vpn_permission_denied", "VPN 授权已取消", null);
        }

    }

    /**
     * 初始化崩溃报告、插件、MethodChannel 以及各服务广播接收器.
     */
    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Crash reports: directory setup, default handler and purge of reports older than 30 days.
        SimpleDateFormat dateFormat = CrashReporter.timestampFormat;
        // filesDir and errorDir are static fields of CrashReporter; errorDir is
        // assigned and created in one step.
        CrashReporter.filesDir = getFilesDir();
        File crashFilesDir = CrashReporter.filesDir;
        if (!(CrashReporter.errorDir = new File(crashFilesDir, "crashReports")).exists()) {
            CrashReporter.errorDir.mkdirs();
        }
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A recreated activity replaces the handlers of the one before it instead of wrapping them.
        if (previousHandler instanceof ChainedExceptionHandler
                && ((ChainedExceptionHandler) previousHandler).wrapped instanceof CrashHandler) {
            previousHandler = ((CrashHandler) ((ChainedExceptionHandler) previousHandler).wrapped).previous;
        }
        // The previous default handler is passed to CrashHandler rather than dropped.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, previousHandler));
        String installMsg = "installed, reports dir: " + CrashReporter.errorDir.getAbsolutePath();
        if (installMsg.length() >= 1000) {
            for (int i = 0; i <= installMsg.length() / 1000; i++) {
                int s = i * 1000; int end = i * 1000 + 1000;
                if (end > installMsg.length()) end = installMsg.length();
                installMsg.substring(s, end);
            }
        }
        // 2592000000 ms is 30 × 86,400,000 ms, so any entry last modified more than 30 days before
        // now is purged.
        long cutoff = System.currentTimeMillis() - 2592000000L;
        File reportsDir = CrashReporter.errorDir;
        File[] reports;
        if (reportsDir != null && reportsDir.exists()) {
            // listFiles returns null on an I/O error, and that case is treated as no reports.
            reports = CrashReporter.errorDir.listFiles(new CrashDirFilter());
            if (reports == null) {
                reports = new File[0];
            }
        } else {
            reports = new File[0];
        }
        for (File report : reports) {
            if (report.lastModified() < cutoff) {
                // Children are deleted first because File.delete fails on a non-empty directory;
                // only one level is cleared.
                File[] children = report.listFiles();
                if (children != null) {
                    for (File child : children) {
                        child.delete();
                    }
                }
                report.delete();
            }
        }

        try {
            File datastoreDir = new File(getFilesDir(), "datastore");
            if (!datastoreDir.exists()) {
                datastoreDir.mkdirs();
            }
        } catch (Exception e) {
        }

        // These static paths must be set before the copyRawResource calls below, which write into
        // cacheDir and filesDir.
        AppGlobals.context = getApplicationContext();
        AppGlobals.cacheDir = getCacheDir().getAbsolutePath();
        AppGlobals.filesDir = getFilesDir().getAbsolutePath();
        new File(AppGlobals.cacheDir, "cacert.pem").getPath();

        GeneratedPluginRegistrant.registerWith(flutterEngine);

        QuickConnectManager qc = QuickConnectManager.getInstance(this);
        DartExecutor dartExecutor = flutterEngine.dartExecutor;
        DartMessenger qcMessenger = dartExecutor.binaryMessenger;
        // The manager gets the channel together with the engine, which onDestroy later compares by
        // identity to detach only what this activity set up; channelReady starts false for each
        // new channel.
        MethodChannel qcMc = new MethodChannel(qcMessenger, "com.bramezo.channel/quick_connect");
        qc.channel = qcMc;
        qc.channelEngine = flutterEngine;
        qc.channelReady = false;
        qcMc.setMethodCallHandler(new ChannelCallHandler(21, qc, qcMc));

        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // This wraps whatever default handler is current here, which is the CrashHandler set
        // above, so ChainedExceptionHandler ends up outermost.
        Thread.setDefaultUncaughtExceptionHandler(new ChainedExceptionHandler(defaultHandler, 0));

        String channelID = getString(R.string.notification_channel_id);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelName = getString(R.string.notification_channel_name);
            String channelDescription = getString(R.string.notification_channel_description);
            // Unlike the low-importance vpn_service channel made by the application, this channel
            // is high importance, and its id, name and description come from string resources.
            NotificationChannel channel = new NotificationChannel(
                    channelID,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        // With no service running, notifications 0 and 10 are treated as stale and cancelled.
        if (!ProxyService.isRunning()) {
            NotificationManagerCompat nm = NotificationManagerCompat.from(MainActivity.this);
            nm.cancel(0);
            nm.cancel(10);
        }

        // Both files are rewritten on every configureFlutterEngine call; a failed copy is only printed, so
        // the target may be missing or partial.
        copyRawResource(R.raw.cacert, new File(AppGlobals.cacheDir, "cacert.pem").getPath());
        copyRawResource(R.raw.country, new File(AppGlobals.filesDir, "Country.mmdb").getPath());

        DartMessenger binaryMessenger = dartExecutor.binaryMessenger;
        // The field is reassigned on every call, whereas the receivers below are each registered
        // only once because of their null guards.
        methodChannel = new MethodChannel(binaryMessenger, "com.bramezo.channel/proxy_service");

        // The null checks stop a repeated configureFlutterEngine call from registering a receiver twice;
        // onDestroy unregisters each one and sets it back to null.
        if (alertReceiver == null) {
            alertReceiver = new ServiceEventReceiver(this, 1);
            LocalBroadcastManager.getInstance(this).registerReceiver(alertReceiver, new IntentFilter("service_alert"));
        }

        if (stateReceiver == null) {
            stateReceiver = new ServiceEventReceiver(this, 2);
            LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver,
                    new IntentFilter(getString(R.string.bc_service_state)));
        }

        if (screenStateReceiver == null) {
            screenStateReceiver = new ServiceEventReceiver(this, 3);
            LocalBroadcastManager.getInstance(this).registerReceiver(screenStateReceiver,
                    new IntentFilter("service_screen_state"));
        }

        if (dozeStateReceiver == null) {
            dozeStateReceiver = new ServiceEventReceiver(this, 4);
            LocalBroadcastManager.getInstance(this).registerReceiver(dozeStateReceiver,
                    new IntentFilter("service_doze_state"));
        }

        if (networkReceiver == null) {
            networkReceiver = new ServiceEventReceiver(this, 0);
            LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver,
                    new IntentFilter("service_network_unstable"));
        }

        methodChannel.setMethodCallHandler(new ChannelHandler(MainActivity.this, 2));

        new EventChannel(binaryMessenger, "com.bramezo.channel/log_stream")
                .setStreamHandler(new LogStreamHandler(18));

        new MethodChannel(binaryMessenger, "com.bramezo.channel/cli_bridge");
    }

    /**
     * Streams a raw resource into outputPath in 1 KiB chunks, overwriting any existing file. Both
     * streams are closed by try-with-resources, and any failure is printed, not thrown.
     */
    public final void copyRawResource(int resourceId, String outputPath) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             FileOutputStream outputStream = new FileOutputStream(outputPath)) {

            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the proxy and then clears proxySwitchPending whatever the outcome. With a live
     * instance it calls stopAndWait with 2700 ms and the reason start_cleanup. Otherwise it
     * asks the system to stop the service and, if PortConfig.port is above 0, blocks the calling
     * thread for up to 1.5 s until that port is released.
     */
    public final void stopProxyService() {
        try {
            ProxyService svc = ProxyService.instance;
            if (svc != null) {
                svc.stopAndWait(
                        2700L,
                        "start_cleanup");
            } else {
                Intent intent = new Intent(this, ProxyService.class);
                stopService(intent);
                // 端口未设置 (0) 时不等待.
                int p = PortConfig.port;
                if (p > 0) {
                    waitForPortFree(p);
                }
            }
        } catch (Exception e) {
        }
        proxySwitchPending = false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for the open dialog first resets the dialog state. Example: dialog opened with
        // code 0, then clearPendingVpnPermission set requestWasPending; the late result sets
        // pendingRequestCode to -1 and returns before the code-0 branch runs.
        if (requestCode == pendingRequestCode) {
            pendingRequestCode = -1;
            vpnPermissionWanted = false;
            if (requestWasPending) {
                requestWasPending = false;
                return;
            }
        }
        // Code 0 is also fed in directly by requestVpnPermission with RESULT_OK when consent is
        // already held, and then pendingRequestCode is -1, so the block above is skipped.
        if (requestCode == REQUEST_VPN_PERMISSION) {
            // The result is taken and nulled before branching, so it is handed on or failed
            // exactly once; it may already be null, and ProxyStartTask receives it as it is.
            MethodResultCallback pendVpnResult = pendingVpnResult;
            pendingVpnResult = null;
            long requestTime = permissionRequestTime;
            if (resultCode == Activity.RESULT_OK) {
                new Thread(
                        new ProxyStartTask(this, pendVpnResult, requestTime, 1),
                        "switchProxy-start-permission"
                ).start();
            } else {
                proxySwitchPending = false;
                if (pendVpnResult != null) {
                    pendVpnResult.error(
                            "vpn_permission_denied",
                            "用户拒绝了 VPN 权限授权",
                            null
                    );
                }
            }
            permissionRequestTime = 0;
        }
        // A granted retry dialog does not touch pendingVpnResult; it only tells Dart to try again.
        if (requestCode == 9901 && resultCode == Activity.RESULT_OK && methodChannel != null) {
            java.util.HashMap<String, Object> retryData = new java.util.HashMap<>();
            retryData.put("action", "vpn_permission_granted");
            methodChannel.invokeMethod(
                    "onVpnPermissionRetry",
                    retryData,
                    null
            );
        }
    }

    @Override
    public final void onDestroy() {
        // destroyed is set first so a later retryVpnConnection does nothing, and
        // clearPendingVpnPermission then fails any parked result.
        destroyed = true;
        clearPendingVpnPermission();
        // 只清自己注册的引用, 防止误清新 Activity 的引用.
        if (getFlutterEngine() != null) {
            QuickConnectManager qc = QuickConnectManager.getInstance(this);
            FlutterEngine engine = getFlutterEngine();
            MethodChannel qcChannel = qc.channel;
            // qc.channelEngine holds the engine stored by configureFlutterEngine, so this check fails once
            // another configureFlutterEngine has overwritten it, and that newer channel is left alone.
            if (qcChannel != null && qc.channelEngine == engine) {
                qcChannel.setMethodCallHandler(null);
                qc.channel = null;
                qc.channelEngine = null;
                qc.channelReady = false;
            }
        }
        pingSent = false;
        // alertReceiver is handled separately below; the loop skips receivers that were never
        // created.
        ServiceEventReceiver[] receivers = {
                stateReceiver,
                screenStateReceiver,
                dozeStateReceiver,
                networkReceiver,
        };
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        for (ServiceEventReceiver receiver : receivers) {
            if (receiver != null) {
                lbm.unregisterReceiver(receiver);
            }
        }
        stateReceiver = null;
        screenStateReceiver = null;
        dozeStateReceiver = null;
        networkReceiver = null;

        // 注销 Receiver
        if (alertReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(alertReceiver);
            alertReceiver = null;
        }

        // 清空 MethodChannel
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
            methodChannel = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes this the intent that onPostResume reads through getIntent, so a tile
        // intent that arrives while paused is still handled.
        setIntent(intent);
        handleTileIntent(intent);
    }

    @Override
    public final void onPause() {
        resumed = false;
        super.onPause();
    }


    @Override
    public final void onPostResume() {
        super.onPostResume();
        // resumed is set before the checks because each of them returns early while it is false.
        // Order matters: a dialog opened by requestVpnPermission sets pendingRequestCode, which
        // makes the tile and retry checks stand down.
        resumed = true;
        requestVpnPermission();
        handleTileIntent(getIntent());
        retryVpnConnection();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Without a running service or a switch in progress, the resume needs no ping.
        if (!ProxyService.isRunning() && !proxySwitchPending) {
            return;
        }


        if (methodChannel != null && !pingSent) {
            pingSent = true;
            long pingTime = System.currentTimeMillis();

            // PingCallback gets the send time; ActivityTask is queued on the main looper 2 s
            // later.
            methodChannel.invokeMethod("ping", null, new PingCallback(this, pingTime));

            new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(this, 0), 2000);
        }
    }

    /**
     * Turns a tile-connect intent into a single tileConnect call to Dart. Clearing the action
     * makes the same intent inert when getIntent is read again on a later resume.
     * tileConnectRequested keeps the request until the activity is resumed, not finishing and has
     * a channel. If a dialog is open or the service already runs, the flag is still cleared, so
     * that request is dropped, not retried.
     */
    public final void handleTileIntent(Intent intent) {
        if (intent != null && "com.bramezo.android.ACTION_TILE_CONNECT".equals(intent.getAction())) {
            tileConnectRequested = true;
            intent.setAction(null);
        }
        if (!resumed || isFinishing() || !tileConnectRequested) {
            return;
        }
        if (methodChannel != null) {
            tileConnectRequested = false;
            if (pendingRequestCode != -1 || ProxyService.isRunning()) {
                return;
            }
            methodChannel.invokeMethod("tileConnect", null, null);
        }
    }

    /**
     * 请求 VPN 权限: 已授权时直接交给 onActivityResult 处理;
     * 授权弹窗不可用 (ActivityNotFoundException) 时打开系统设置页,
     * 并以 vpn_permission_unavailable 结束挂起的结果.
     */
    public final void requestVpnPermission() {
        // Requires a resumed, non-finishing activity, a parked result and no open dialog;
        // otherwise the next onPostResume tries again.
        if (!resumed || isFinishing()) return;
        MethodResultCallback result = pendingVpnResult;
        if (result == null) return;
        if (pendingRequestCode != -1) return;

        Activity activity = this;

        boolean settingsOpened = false;
        try {
            Intent prepareIntent = VpnService.prepare(activity.getApplicationContext());
            if (prepareIntent != null) {
                activity.startActivityForResult(prepareIntent, REQUEST_VPN_PERMISSION);
                // Recorded only after startActivityForResult succeeds, so a throw leaves
                // pendingRequestCode at -1 and the catch blocks answer the result.
                pendingRequestCode = REQUEST_VPN_PERMISSION;
            } else {
                onActivityResult(REQUEST_VPN_PERMISSION, Activity.RESULT_OK, null);
            }
        } catch (ActivityNotFoundException e) {
            String settingsDiag = "VPN permission dialog unavailable: " + e.getMessage() + " → fallback to VPN settings";
            if (settingsDiag.length() >= 1000) {
                for (int i = 0; i <= settingsDiag.length() / 1000; i++) {
                    int s = i * 1000; int end = i * 1000 + 1000;
                    if (end > settingsDiag.length()) end = settingsDiag.length();
                    settingsDiag.substring(s, end);
                }
            }
            // 该分支不会再收到 onActivityResult, 在此清除挂起的结果.
            pendingVpnResult = null;
            try {
                Intent vpnSettings = new Intent(android.provider.Settings.ACTION_VPN_SETTINGS);
                vpnSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(vpnSettings);
                settingsOpened = true;
            } catch (Exception vpnSettingsErr) {
                String settingsErrDiag = MessageText.appendMessage(vpnSettingsErr,
                        new StringBuilder("open ACTION_VPN_SETTINGS failed: "));
                if (settingsErrDiag.length() >= 1000) {
                    for (int i = 0; i <= settingsErrDiag.length() / 1000; i++) {
                        int s = i * 1000; int end = i * 1000 + 1000;
                        if (end > settingsErrDiag.length()) end = settingsErrDiag.length();
                        settingsErrDiag.substring(s, end);
                    }
                }
                try {
                    Intent generic = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    generic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(generic);
                    settingsOpened = true;
                } catch (Exception ignored) {
                    // ignore; fallback structured error still sent below
                }
            }
            // The manufacturer is lowercased, and names containing xiaomi, redmi or poco get the
            // MIUI hint while all others get the generic one; if no settings page opened, a third
            // message replaces either.
            String manufacturer = android.os.Build.MANUFACTURER;
            String brand = manufacturer == null ? "" : manufacturer.toLowerCase();
            String hint = (brand.contains("xiaomi") || brand.contains("redmi") || brand.contains("poco"))
                    ? "MIUI 系统不支持自动弹授权，已为你打开系统 VPN 设置页，请手动信任/授权本应用后重试连接"
                    : "此设备不支持 VPN 权限弹窗，已为你打开系统 VPN 设置页，请手动授权后重试连接";
            if (!settingsOpened) {
                hint = "此设备不支持 VPN 权限授权，请在系统设置中手动授予 VPN 权限";
            }
            result.error(
                    "vpn_permission_unavailable",
                    hint,
                    null
            );
        } catch (Exception e) {
            // Any other failure also drops the parked result and fails it with the same code but a
            // generic message.
            pendingVpnResult = null;
            result.error(
                    "vpn_permission_unavailable",
                    "无法打开 VPN 授权，请回到应用重试",
                    null
            );
        }
    }

    /**
     * 在 onPostResume 时重试 VPN 连接: 权限已就绪时最多通知 Dart 端重试一次,
     * 否则重新弹出授权对话框, 弹窗不可用时打开系统 VPN 设置页.
     */
    public final void retryVpnConnection() {
        if (!vpnPermissionWanted || destroyed || isFinishing()) return;
        if (pendingRequestCode != -1) return; // 弹窗中
        final ProxyService svc = ProxyService.instance;
        // With no service instance, state is taken as 3, the only state in which a retry goes
        // ahead.
        final int state = (svc != null) ? svc.state : 3;
        // Status 4 or state 1 disarms the retry. Any state other than 3 returns with
        // vpnPermissionWanted still set, so a later onPostResume tries again; for example,
        // svc.state 2 defers, while a missing service proceeds.
        if (ProxyService.proxyMode == 4 || state == 1) {
            vpnPermissionWanted = false;
            return;
        }
        if (state != 3) {
            return;
        }
        try {
            Intent prepareIntent = VpnService.prepare(getApplicationContext());
            if (prepareIntent != null && !resumed) {
                // Activity 未就绪，延迟到 onPostResume 再试
                return;
            }
            // The arming is consumed here before any outcome, so each arming yields at most one
            // attempt.
            vpnPermissionWanted = false;
            if (prepareIntent == null) {
                // 权限已确认, 最多自动重试一次.
                if (vpnRetryCount >= 1) {
                    String retryMsg = "VPN establish retry exhausted (" + vpnRetryCount + "), user must reset VPN manually";
                    if (retryMsg.length() >= 1000) {
                        for (int i = 0; i <= retryMsg.length() / 1000; i++) {
                            int s = i * 1000; int end = i * 1000 + 1000;
                            if (end > retryMsg.length()) end = retryMsg.length();
                            retryMsg.substring(s, end);
                        }
                    }
                    return;
                }
                vpnRetryCount++;
                String retryMsg = "VPN prepare returns null (permission ok), auto-retrying connection (" + vpnRetryCount + "/1)...";
                if (retryMsg.length() >= 1000) {
                    for (int i = 0; i <= retryMsg.length() / 1000; i++) {
                        int s = i * 1000; int end = i * 1000 + 1000;
                        if (end > retryMsg.length()) end = retryMsg.length();
                        retryMsg.substring(s, end);
                    }
                }
                if (methodChannel != null) {
                    java.util.HashMap<String, Object> retryData = new java.util.HashMap<>();
                    retryData.put("action", "vpn_permission_granted");
                    methodChannel.invokeMethod("onVpnPermissionRetry", retryData, null);
                }
                return;
            }
            try {
                // Code 9901 sends the outcome to onActivityResult's retry branch, which on
                // RESULT_OK sends the same onVpnPermissionRetry message.
                startActivityForResult(prepareIntent, 9901);
                pendingRequestCode = 9901;
                return;
            } catch (ActivityNotFoundException e) {
                String msg = "VPN permission dialog unavailable on retry: " + e.getMessage() + " → fallback to VPN settings";
                if (msg.length() >= 1000) {
                    for (int i = 0; i <= msg.length() / 1000; i++) {
                        int s = i * 1000; int end = i * 1000 + 1000;
                        if (end > msg.length()) end = msg.length();
                        msg.substring(s, end);
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure disarms the retry and returns without opening settings.
            vpnPermissionWanted = false;
            String msg = MessageText.appendMessage(e, new StringBuilder("VPN permission retry failed: "));
            if (msg.length() >= 1000) {
                for (int i = 0; i <= msg.length() / 1000; i++) {
                    int s = i * 1000; int end = i * 1000 + 1000;
                    if (end > msg.length()) end = msg.length();
                    msg.substring(s, end);
                }
            }
            return;
        }
        // Reached only after the retry dialog throws ActivityNotFoundException; if settings cannot
        // be opened either, that error is ignored and no dialog stays pending.
        try {
            Intent vpnSettings = new Intent(android.provider.Settings.ACTION_VPN_SETTINGS);
            vpnSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(vpnSettings);
        } catch (Exception _err) {
        }
    }
}
