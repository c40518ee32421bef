/*
 * The VPN. Each start intent (extra proxy_mode) begins a run: the runtime config that the Dart
 * side writes, filesDir/psox_runtime_config.json, is handed to the core through a CommandServer
 * whose platform interface is a new AndroidPlatformInterface, and the core opens the tunnel
 * through it. A run ends through stopAndWait or disconnect, whose teardown (ProxyRunTask, then
 * ServiceRunnable on the main thread) closes the core and the tunnel. State: 1 running, 2 starting
 * or stopping, 3 stopped, 5 stop requested by the core; each change is sent as the bc_service_state
 * local broadcast.
 */
package com.bramezo.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.nekohasekai.libbox.CommandServer;
import io.nekohasekai.libbox.Libbox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AndroidPlatformInterface;
import unnamed.BoundAction;
import unnamed.CleanupTask;
import unnamed.NetworkHealthStore;
import unnamed.DispatchRunnable;
import unnamed.DrawableResources;
import unnamed.HealthAckTask;
import unnamed.LogDeduplicator;
import unnamed.MessageSink;
import unnamed.PlatformBridge;
import unnamed.PortConfig;
import unnamed.ProfileConfig;
import unnamed.PoolMonitor;
import unnamed.ProxyServiceAction;
import unnamed.RecoveryWatchdog;
import unnamed.ReloadTask;
import unnamed.RunnableTask;
import unnamed.ScopeActionTask;
import unnamed.ScreenDozeReceiver;
import unnamed.ServiceHandler;
import unnamed.ServiceRunnable;
import unnamed.SessionUpdateTask;
import unnamed.TaskRunnable;
import unnamed.ProxyRunTask;
import unnamed.TrojanRouteLog;
import unnamed.WatchdogScheduler;

/**
 * Runs the proxy core as an Android VPN service and keeps at most one run going under
 * lifecycleLock. onStartCommand either starts a run on a background thread, restarts the live run,
 * or parks the start in pendingWork while a stop is in flight; finishStop later either posts that
 * parked start or ends the service. startRun rewrites the runtime config, starts the
 * CommandServer, and only after the config loads publishes engine, activeConfig, configVersion and
 * runKey under stateLock. Reloads, the recovery watchdog, quick connect and the notification read
 * engine and state, so they do nothing unless state is 1 and a core is published. Static helpers
 * such as isRunning and setConnectionRecovery reach the live service through instance.
 */
public class ProxyService extends VpnService {
    /** Maintenance restart interval: a run is stopped and started again after 8 hours. */
    public static final long MAINTENANCE_MS = 8 * 3600 * 1000L;
    /**
     * Sent by the notification's disconnect button with the app's package set; it is received by
     * the third ScreenDozeReceiver, which onCreate registers as not exported.
     */
    public static final String ACTION_DISCONNECT = "com.bramezo.android.ACTION_DISCONNECT";
    /** Interval of the recovery watchdog's pass. */
    public static final long WATCHDOG_MS = 60000L;

    /**
     * Set in onCreate and onStartCommand; finishStop and onDestroy clear it only while it still
     * points at their own service, so an older service cannot clear a newer one.
     */
    public static volatile ProxyService instance;
    /** 4 runs the core locally only, without the tunnel (no VPN permission needed). */
    public static volatile int proxyMode;
    /**
     * Diagnostics start with a run only when this is non-null and loggingEnabled is set.
     */
    public static volatile MessageSink messageSink;
    /** The user turned logging on (setLogEnabled). */
    public static volatile boolean loggingEnabled;
    /**
     * Log lines, notification updates, the status tick, the maintenance restart and the watchdog
     * are all posted here, so they run on the main thread; onCreate replaces it with a fresh
     * main-looper handler.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static volatile long lastStopTime;
    /**
     * JSON text of the config the core is running, written under stateLock after each successful
     * start or reload; watch parses it for the watchdog's profile.
     */
    public static volatile String activeConfig;
    public static volatile String activeProfile;
    /**
     * Follower of the core log file; initLogging creates it and starts its thread, and stopLogging
     * drops the reference.
     */
    static volatile LogDeduplicator logTail;

    /**
     * Written in this class only through updateState, which broadcasts every change; it starts at
     * 3, so isRunning is false before any run.
     */
    public volatile int state = 3;
    public final Object lock = new Object();
    /**
     * Serialises starts and stops: startRun holds it for the whole start, so stopAsync,
     * restartService and finishStop wait until a start has finished or failed.
     */
    public final Object lifecycleLock = new Object();
    /**
     * Guards publication of the core, platform, config and watchdog fields, so watch and the start
     * and reload paths see them change together.
     */
    public final Object stateLock = new Object();
    public final Object recoveryLock = new Object();
    /**
     * Set as soon as a CommandServer is created, before the core starts, while engine is set only
     * after the config has loaded.
     */
    public volatile CommandServer commandServer;
    /** The core of the running run; null while none runs. */
    public volatile CommandServer engine;
    public volatile AndroidPlatformInterface networkMonitor;
    /**
     * closeTun clears it before closing it, so a later closeTun finds null.
     */
    public volatile ParcelFileDescriptor tunDescriptor;
    public LocalBroadcastManager broadcastManager;
    /**
     * The scheduler, transport and poolMonitor fields are rebuilt together by watch and are all
     * null while recovery is off.
     */
    public volatile WatchdogScheduler scheduler;
    public volatile RecoveryWatchdog transport;
    public volatile PoolMonitor poolMonitor;
    public volatile boolean transportRecovered;
    /**
     * A new Object for each successful start, handed to RecoveryWatchdog together with
     * configVersion.
     */
    public volatile Object activeOwner;
    /**
     * Incremented under stateLock on every successful start and every successful reload.
     */
    public volatile int configVersion;
    /**
     * True from stopAsync until finishStop; while it is set, onStartCommand parks a start in
     * pendingWork instead of running it.
     */
    public volatile boolean stopping;
    /**
     * The traffic fields feed the notification text in buildNotification.
     */
    public volatile boolean trafficAvailable;
    public volatile long uplink;
    public volatile long downlink;
    public volatile int connectionsIn;
    /**
     * listen_port of the first socks or mixed inbound; 0 when there is none or after
     * releaseResources.
     */
    public volatile int socksPort;
    /**
     * Posted 8 hours after each start and removed by every stop, so only one restart is pending at
     * a time.
     */
    public Runnable maintenanceRestart;
    /**
     * While set, scheduleNetworkReload returns without posting another reload.
     */
    public volatile boolean reloadScheduled;
    public volatile boolean networkReloading;
    /**
     * Doubles on each scheduled reload, from 1000 ms up to a cap of 60000 ms.
     */
    volatile long backoffMs;
    /**
     * Incremented on each start; teardown tasks carry the id current when they were created, and
     * isCurrentRun compares against it.
     */
    volatile int runId;
    /** The network-health key of the current run (32 hex digits). */
    public volatile String runKey = "";
    /**
     * A start waiting for teardown, set by onStartCommand while stopping or by restartService, and
     * consumed by runPendingWork.
     */
    volatile Runnable pendingWork;
    volatile boolean screenOn = true;
    private ScreenDozeReceiver[] receivers;
    /**
     * Asks the core for a status report every second while a core is published and the screen is
     * on; once either fails it stops rescheduling itself until handleScreenOn or startRun posts it
     * again.
     */
    private final Runnable statusTick = new Runnable() {
        @Override
        public void run() {
            CommandServer core = engine;
            if (core != null && screenOn) {
                core.reportStatus();
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public static boolean isRunning() {
        // instance is read once into a local, so a concurrent clear between the null check and the
        // state read cannot throw.
        ProxyService service = instance;
        return service != null && service.state == 1;
    }

    /** Warms the core up: its library is set up with this app's folders; no VPN is started. */
    public static void start(Context context) {
        Libbox.setup(context.getFilesDir().getPath(), context.getCacheDir().getPath());
    }

    public static void setConnectionRecovery(Context context, boolean enabled) {
        // The setting is stored before the live watchdog is rebuilt, so the next start reads the
        // same value through connectionRecovery.
        context.getSharedPreferences("vpn_keepalive", 0).edit().putBoolean("connection_recovery", enabled).apply();
        ProxyService service = instance;
        if (service != null) {
            service.watch(enabled);
        }
    }

    /** The user's connection recovery setting (setConnectionRecovery). */
    boolean connectionRecovery() {
        // Defaults to off when the setting was never stored.
        return getSharedPreferences("vpn_keepalive", 0).getBoolean("connection_recovery", false);
    }

    /** A line of the service's own log; it reaches Dart while logging is on and Dart listens. */
    public static void log(String line) {
        Log.i("ProxyService", line);
        // Delivery goes through the main handler, so callers on any thread can log; trace and
        // logEvent post prefixed lines the same way but do not write to logcat.
        handler.post(new ScopeActionTask(line, 1));
    }

    public void trace(String step) {
        handler.post(new ScopeActionTask("trace: " + step, 2));
    }

    public void logEvent(String event) {
        handler.post(new ScopeActionTask("event: " + event, 3));
    }

    /** The core's log file: log.output of every run's config. */
    public static File logFile(Context context) {
        return new File(context.getFilesDir(), "psox_core.log");
    }

    /** Starts following the core's log file for Dart, once. */
    public static synchronized void initLogging() {
        // Uses the live service as context, falling back to AppGlobals.context; with neither,
        // nothing is started.
        Context context = instance != null ? instance : unnamed.AppGlobals.context;
        if (context == null || (logTail != null && logTail.closed)) {
            return;
        }
        logTail = new LogDeduplicator(logFile(context), handler);
        // The follower gets the main handler and runs on its own log-tail thread, so reading the
        // file does not block the caller.
        new Thread(new DispatchRunnable(logTail, 27), "log-tail").start();
    }

    public static synchronized void stopLogging() {
        // Drops the follower reference, so the next initLogging creates a new one.
        if (logTail != null) {
            logTail.closed = false;
            logTail = null;
        }
    }

    public static void closeCommandServer(CommandServer server) {
        server.close();
    }

    /** Connects the service's status client to the core. */
    public static void handleCommandServer(CommandServer server) {
        ProxyService service = instance;
        // Only the current run's server gets the status client; a call for a replaced server is
        // ignored.
        if (service != null && service.commandServer == server) {
            server.connect(new ServiceHandler(service, 0));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        instance = this;
        broadcastManager = LocalBroadcastManager.getInstance(this);
        maintenanceRestart = new RunnableTask(this, 1);
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        // Receivers and filters are paired by index: receiver 0 takes screen off, screen on and
        // unlock, receiver 1 device-idle changes, and receiver 2 the disconnect action; onDestroy
        // unregisters all of them.
        receivers = new ScreenDozeReceiver[] {new ScreenDozeReceiver(this, 0), new ScreenDozeReceiver(this, 1), new ScreenDozeReceiver(this, 2)};
        IntentFilter[] filters = {screen, new IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED"), new IntentFilter(ACTION_DISCONNECT)};
        for (int i = 0; i < receivers.length; i++) {
            ContextCompat.registerReceiver(this, receivers[i], filters[i], ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        if (intent != null) {
            // A start intent without proxy_mode, or a null intent, keeps the previous mode.
            proxyMode = intent.getIntExtra("proxy_mode", proxyMode);
        }
        // startForeground comes before any branch, because a started foreground service must
        // promote itself soon after it starts.
        startForeground(10, buildNotification());
        synchronized (lifecycleLock) {
            // A start that arrives during teardown is parked; finishStop handles it once the stop
            // is done.
            if (stopping) {
                pendingWork = this::beginRun;
                return START_NOT_STICKY;
            }
        }
        // A start for a live run is turned into a restart: the run stops and beginRun follows its
        // teardown.
        if (state == 1) {
            restartService(null, "full_restart");
        } else {
            beginRun();
        }
        return START_NOT_STICKY;
    }

    void beginRun() {
        // startRun blocks on lifecycleLock and on the core's start, so it runs off the calling
        // thread.
        new Thread(this::startRun, "proxy-start").start();
    }

    /** Runs what waited for the last teardown (a start that came in while stopping). */
    public void runPendingWork() {
        // pendingWork is cleared before the work runs, so work that parks a new start keeps it.
        Runnable work = pendingWork;
        pendingWork = null;
        if (work != null) {
            work.run();
        }
    }

    /** Reads the runtime config and prepares it for the core; throws when it can't be run. */
    public JSONObject readConfig() throws Exception {
        File file = new File(getFilesDir(), "psox_runtime_config.json");
        // A missing or unreadable file throws here, and startRun reports that as a failed start.
        return readConfig(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** Prepares a runtime config's text for the core; throws when it can't be run. */
    public JSONObject readConfig(String text) throws Exception {
        JSONObject config = new JSONObject(text);
        JSONArray inbounds = config.optJSONArray("inbounds");
        JSONArray kept = new JSONArray();
        boolean tun = false;
        int port = 0;
        // Example: inbounds [tun, mixed on 2080, socks on 1080] in mode 4 keep [mixed, socks] and
        // the port becomes 2080; in any other mode all three are kept with the same port.
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            JSONObject inbound = inbounds.getJSONObject(i);
            String type = inbound.optString("type");
            if ("tun".equals(type)) {
                tun = true;
                if (proxyMode == 4) {
                    continue;
                }
            } else if (("socks".equals(type) || "mixed".equals(type)) && port == 0) {
                port = inbound.optInt("listen_port");
            }
            kept.put(inbound);
        }
        // Outside mode 4 a tun inbound is required; in mode 4 one may be present, but it has
        // already been dropped.
        if (!tun && proxyMode != 4) {
            throw new IllegalArgumentException("config has no tun inbound");
        }
        config.put("inbounds", kept);
        JSONObject log = config.optJSONObject("log");
        // log.output is always replaced with the core log path, creating the log object if it is
        // absent, so the log follower reads what the core writes.
        config.put("log", (log == null ? new JSONObject() : log).put("output", logFile(this).getPath()));
        socksPort = port;
        // Both the instance and PortConfig get the port on every read, including reloads, and it
        // is 0 when no socks or mixed inbound exists.
        PortConfig.port = port;
        return config;
    }

    void startRun() {
        int id;
        synchronized (lifecycleLock) {
            // The id is taken under lifecycleLock, so a failed start's posted task and later
            // teardowns can be matched with isCurrentRun.
            id = ++runId;
            updateState(2, "service_starting");
            CommandServer server = null;
            AndroidPlatformInterface platform = null;
            try {
                JSONObject config = readConfig();
                platform = new AndroidPlatformInterface(this);
                server = new CommandServer(new PlatformBridge(0), platform);
                // The server is published before server.start, so a handleCommandServer call made
                // during the start matches it.
                synchronized (stateLock) {
                    networkMonitor = platform;
                    commandServer = server;
                }
                server.start();
                server.startOrReloadService(config.toString());
                // engine and the config fields are published only after startOrReloadService has
                // returned, so readers never see a core whose config failed to load.
                synchronized (stateLock) {
                    engine = server;
                    activeConfig = config.toString();
                    activeOwner = new Object();
                    configVersion++;
                    runKey = UUID.randomUUID().toString().replace("-", "");
                }
                NetworkHealthStore store = NetworkHealthStore.get(this);
                // Records the session under the new run key with the recovery setting, wall and
                // elapsed clocks, and "reality" when the config holds the __flm_reality_ marker,
                // otherwise "control".
                store.execute(new SessionUpdateTask(store, runKey,
                        connectionRecovery(),
                        System.currentTimeMillis(), SystemClock.elapsedRealtime(), store.settingsKey,
                        activeConfig.contains("__flm_reality_") ? "reality" : "control", Libbox.commit()), null);
                new unnamed.InstalledAppsTask(23, this, server).run();
            } catch (Exception e) {
                log("start failed: " + e.getMessage());
                // The vpn_permission code is chosen only when a tunnel was wanted and
                // VpnService.prepare still returns a consent intent; otherwise the code is
                // start_failed.
                alert(proxyMode != 4 && VpnService.prepare(this) != null ? "vpn_permission" : "start_failed", String.valueOf(e.getMessage()));
                // Partial start cleanup: whatever was created is closed and unpublished before
                // state 3 is broadcast.
                if (server != null) {
                    closeCommandServer(server);
                }
                if (platform != null) {
                    platform.close();
                }
                synchronized (stateLock) {
                    networkMonitor = null;
                    commandServer = null;
                }
                closeTun();
                updateState(3, "service_stopped");
                // ServiceRunnable is posted with this run's id and a latch that nothing waits on.
                handler.post(new ServiceRunnable(this, id, new CountDownLatch(1), 6));
                return;
            }
            // last_active stays true until notifyStopped, so a run that ends any other way leaves
            // it set.
            getSharedPreferences("vpn_keepalive", 0).edit().putBoolean("last_active", true).apply();
            watch(connectionRecovery());
            updateState(1, "live");
            handler.post(() -> getSystemService(NotificationManager.class).notify(10, buildNotification()));
            // Removed before posting, so a restart never leaves two maintenance restarts pending.
            handler.removeCallbacks(maintenanceRestart);
            handler.postDelayed(maintenanceRestart, MAINTENANCE_MS);
            handler.post(statusTick);
            if (loggingEnabled && messageSink != null) {
                startDiagnostics();
            }
        }
    }

    /** Sends service_alert with a code and a message. */
    public void alert(String code, String message) {
        Intent intent = new Intent("service_alert");
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        broadcastManager.sendBroadcast(intent);
    }

    public void updateState(int newState, String reason) {
        // The state is broadcast locally with its reason, and the tile, if one exists, is
        // refreshed on the main thread.
        state = newState;
        Intent intent = new Intent(getString(R.string.bc_service_state));
        intent.putExtra("state", newState);
        intent.putExtra("reason", reason);
        broadcastManager.sendBroadcast(intent);
        VpnTileService tile = VpnTileService.instance;
        if (tile != null) {
            handler.post(new TaskRunnable(tile, 14));
        }
    }

    /** True while run id has not been replaced by a newer run. */
    public boolean isCurrentRun(int id) {
        // Example: a stop for run 3 that finishes after run 4 has started gets false, so
        // finishStop leaves the service up.
        return id == runId;
    }

    /** Reloads the running core with the current runtime config; false when it can't. */
    public boolean sendCommand(String reason, Object argument) {
        // engine is read once; a core shut down after this read is still the one reloaded.
        CommandServer server = engine;
        if (state != 1 || server == null) {
            return false;
        }
        networkReloading = true;
        try {
            // The file is read again, so edits made on the Dart side take effect and the local
            // port is refreshed.
            JSONObject config = readConfig();
            logEvent(reason);
            server.startOrReloadService(config.toString());
            synchronized (stateLock) {
                activeConfig = config.toString();
                configVersion++;
            }
            // The watchdog is rebuilt so it picks up the new config and configVersion.
            watch(connectionRecovery());
            return true;
        } catch (Exception e) {
            log("reload (" + reason + ") failed: " + e.getMessage());
            return false;
        } finally {
            networkReloading = false;
        }
    }

    public void setBackoff(long millis) {
        backoffMs = millis;
    }

    /** A network change: one reload after 1.5 s plus the backoff, however many changes come. */
    public void scheduleNetworkReload() {
        if (state != 1 || reloadScheduled) {
            return;
        }
        reloadScheduled = true;
        // On successive schedules without a reset, the backoff goes 1000, 2000, 4000 ms and so on
        // up to 60000, giving delays of 1.5 s, 2.5 s, 4.5 s and at most 60.5 s.
        setBackoff(Math.min(60000L, backoffMs == 0 ? 1000L : backoffMs * 2));
        // The posted work only starts a network-reload thread, which keeps the reload off the main
        // thread.
        handler.postDelayed(() -> new Thread(new TaskRunnable(new ReloadTask(this), 6), "network-reload").start(),
                500L + backoffMs);
    }

    /** Stops the run and starts a new one once the teardown is done. */
    public void restartService(Object source, String reason) {
        synchronized (lifecycleLock) {
            // pendingWork is set before the stop begins, so finishStop finds it and starts a new
            // run instead of ending the service.
            pendingWork = this::beginRun;
        }
        stopAsync(reason);
    }

    public void disconnect(Object source, String reason) {
        stopAsync(reason);
    }

    /** Stops the run and waits for its teardown; false when it did not end within timeoutMs. */
    public boolean stopAndWait(long timeoutMs, String reason) {
        CountDownLatch latch = stopAsync(reason);
        try {
            // True when the latch handed to the teardown thread reaches zero in time; an interrupt
            // restores the thread's flag and returns false.
            return latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    CountDownLatch stopAsync(String reason) {
        CountDownLatch latch = new CountDownLatch(1);
        synchronized (lifecycleLock) {
            // From here until finishStop, onStartCommand parks starts instead of running them.
            stopping = true;
            // State 5 is left as it is rather than overwritten with 2.
            if (state != 5) {
                updateState(2, reason);
            }
            logEvent(reason);
            handler.removeCallbacks(maintenanceRestart);
            handler.removeCallbacks(statusTick);
            // The teardown captures runId and the current core and platform references at this
            // moment, so a later start does not change what it closes.
            new Thread(new ProxyRunTask(this, runId, commandServer, networkMonitor, latch, 2), "proxy-stop").start();
        }
        return latch;
    }

    public void shutdownCore() {
        CommandServer server = engine;
        // engine is cleared before closing, so the status tick, reloads and connect stop using the
        // core at once; watch(false) then cancels the watchdog.
        engine = null;
        if (server != null) {
            server.closeService();
        }
        watch(false);
    }

    public void releaseResources() {
        closeTun();
        PortConfig.port = 0;
        socksPort = 0;
    }

    void closeTun() {
        ParcelFileDescriptor descriptor = tunDescriptor;
        tunDescriptor = null;
        if (descriptor != null) {
            try {
                // Close errors are ignored, because the descriptor has already been unpublished.
                descriptor.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** A clean stop: state 3, and last_active false so wasKilledBySystem stays false. */
    public void notifyStopped() {
        getSharedPreferences("vpn_keepalive", 0).edit().putBoolean("last_active", false).apply();
        updateState(3, "service_stopped");
    }

    /** Ends the run's service on the main thread once its teardown is done. */
    public void finishStop(int id) {
        synchronized (lifecycleLock) {
            // stopping is cleared first, so a parked start posted from here is not parked again.
            stopping = false;
            if (pendingWork != null) {
                // A parked start wins: the service stays up, and ProxyServiceAction is posted
                // instead of stopping.
                handler.post(new ProxyServiceAction(this, 0));
                return;
            }
            // A teardown of a replaced run leaves the newer run's service running.
            if (!isCurrentRun(id)) {
                return;
            }
        }
        stopForeground(true);
        getSystemService(NotificationManager.class).cancel(10);
        if (instance == this) {
            instance = null;
        }
        stopSelf();
    }

    /** Rebuilding the interface needs the system to drop the old one first. */
    public void resetVpn() {
        closeTun();
    }

    public void handleScreenOff() {
        screenOn = false;
        // Without the tick the core is not polled while the screen is off.
        handler.removeCallbacks(statusTick);
    }

    public void handleScreenOn() {
        screenOn = true;
        // Removing before posting keeps a single tick chain even when screen-on events repeat.
        handler.removeCallbacks(statusTick);
        handler.post(statusTick);
    }

    public void startDiagnostics() {
        initLogging();
        logEvent("diagnostics_on");
    }

    public void stopDiagnostics() {
        stopLogging();
    }

    /** Network diagnostics were turned off: their files are removed off the main thread. */
    public void onNetworkDiagnosticsDisabled() {
        // getExternalFilesDir returns null when shared storage is unavailable, so internal files
        // are used instead.
        File dir = getExternalFilesDir(null);
        new Thread(new CleanupTask(new File(dir != null ? dir : getFilesDir(), "network_diagnostics"), 1), "phase-cleanup").start();
    }

    /**
     * The recovery watchdog of this run (transport), present while connection recovery is on,
     * with its pass: the core's stalled connections are recovered and the pool state reported,
     * once a minute unless a repair postpones it.
     */
    public void watch(boolean on) {
        synchronized (stateLock) {
            if (scheduler != null) {
                // The old watchdog is always cancelled and cleared first, so calling watch twice
                // still leaves one scheduler.
                scheduler.cancel();
            }
            transport = null;
            poolMonitor = null;
            scheduler = null;
            // Recovery stays off when it is disabled or no core is published; shutdownCore relies
            // on this through watch(false).
            if (!on || engine == null || commandServer == null) {
                return;
            }
            try {
                poolMonitor = new PoolMonitor();
                // The watchdog is bound to a snapshot of this run: its key, parsed config, owner,
                // server and configVersion.
                transport = new RecoveryWatchdog(this, true, NetworkHealthStore.get(this), runKey,
                        new ProfileConfig(new JSONObject(activeConfig)), activeOwner, commandServer, configVersion,
                        new TrojanRouteLog(0), String.valueOf(proxyMode));
                scheduler = new WatchdogScheduler(handler, this::watchdogPass);
                scheduler.schedule(WATCHDOG_MS, "start");
            } catch (Exception e) {
                // A failure here, such as an unparsable activeConfig, is only logged and leaves
                // recovery off.
                log("watchdog not started: " + e.getMessage());
            }
        }
    }

    void watchdogPass() {
        RecoveryWatchdog watchdog = transport;
        PoolMonitor monitor = poolMonitor;
        WatchdogScheduler next = scheduler;
        // All three fields are read once; a pass that fires after watch has cleared them does
        // nothing.
        if (watchdog == null || monitor == null || next == null) {
            return;
        }
        // The next pass is scheduled before this pass's work, so a slow or failing pass does not
        // end the chain.
        next.schedule(WATCHDOG_MS, "periodic");
        long token = monitor.nextToken();
        new Thread(() -> {
            watchdog.recoverStalledConnections(token);
            int outbounds = watchdog.profile.outboundTags.size();
            // The second count drops to 0 when the core is gone by the time the pass finishes; the
            // third is always the profile's outbound count.
            watchdog.reportPoolState(token, engine != null ? outbounds : 0, outbounds);
        }, "proxy-watchdog").start();
    }

    /** The core turns its own transport recovery on or off (getTransportRecoveryState). */
    public void setRecoveryActive(boolean active) {
        transportRecovered = active;
    }

    /** The next watchdog pass waits at least this long. */
    public void postponeWatchdog(long millis) {
        WatchdogScheduler watchdog = scheduler;
        if (watchdog != null) {
            watchdog.postpone(millis, "postponed");
        }
    }

    /** Selects the named outbound of the running config for a quick connect. */
    public boolean connect(String configName, String serviceName, BoundAction onStarted, HealthAckTask onHealth, boolean confirm) {
        CommandServer server = engine;
        // Nothing changes unless a run is live and the core accepts the outbound.
        if (state != 1 || server == null || !server.selectOutbound(serviceName)) {
            return false;
        }
        activeProfile = configName;
        handler.post(onStarted);
        if (confirm) {
            // The health check runs on its own thread only when confirm is set.
            new Thread(onHealth, "quick-connect-health").start();
        }
        return true;
    }

    public void updateTrafficStatus() {
        handler.post(() -> {
            // state is checked when the posted work runs, not when it was posted.
            if (state == 1) {
                getSystemService(NotificationManager.class).notify(10, buildNotification());
            }
        });
    }

    Notification buildNotification() {
        Intent open = new Intent(this, MainActivity.class);
        PendingIntent content = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
        Intent stop = new Intent(ACTION_DISCONNECT).setPackage(getPackageName());
        PendingIntent disconnect = PendingIntent.getBroadcast(this, 1, stop, PendingIntent.FLAG_IMMUTABLE);
        // Example: running with uplink 1200, downlink 3400 and 5 connections shows "↑ 1200 B/s ↓
        // 3400 B/s, 5 connections"; every state other than 1 shows "Connecting".
        String text = state == 1
                ? (trafficAvailable ? "↑ " + uplink + " B/s ↓ " + downlink + " B/s, " + connectionsIn + " connections" : "Connected")
                : "Connecting";
        return new Notification.Builder(this, "vpn_service")
                .setSmallIcon(DrawableResources.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(content)
                .setOngoing(true)
                .addAction(new Notification.Action.Builder(null, getString(R.string.disconnect), disconnect).build())
                .build();
    }

    @Override
    public void onRevoke() {
        // The system calls onRevoke when VPN permission is withdrawn, and the run is stopped
        // through the normal teardown.
        disconnect(null, "vpn_revoked");
    }

    @Override
    public void onDestroy() {
        if (receivers != null) {
            for (ScreenDozeReceiver receiver : receivers) {
                unregisterReceiver(receiver);
            }
            receivers = null;
        }
        // A stop is started only for a running service; a start or stop already in progress is
        // left to finish.
        if (state == 1) {
            stopAsync("service_destroy");
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
