package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bramezo.android.ProxyService;

import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Quick connect: Dart names a configuration and its candidate outbounds, and the running service
 * connects them one after another, least-failed first, until one starts. The outcome goes back to
 * Dart as onQuickConnectResult on the channel the session came from. Failures of a node, by mode,
 * are kept in the prefs "quick_connect".
 */
public final class QuickConnectManager {
    private static QuickConnectManager instance;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The UI engine's quick_connect channel, set up by MainActivity. */
    public MethodChannel channel;
    /** The engine that set channel up; MainActivity detaches only its own. */
    public Object channelEngine;
    public boolean channelReady;
    private QuickConnectSession current;
    private int generation;

    private QuickConnectManager(Context context) {
        this.context = context;
    }

    public static synchronized QuickConnectManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new QuickConnectManager(context.getApplicationContext());
        }
        return instance;
    }

    /** A new session; every older one is stale from now on. */
    public synchronized QuickConnectSession newSession() {
        current = new QuickConnectSession(++generation);
        return current;
    }

    public synchronized QuickConnectSession current() {
        return current;
    }

    public synchronized boolean isActive(QuickConnectSession session) {
        return session != null && session == current;
    }

    public synchronized String currentConfigName() {
        return current == null ? "" : current.configName;
    }

    /**
     * Starts a quick connect of configName from outside the UI: through the UI engine's channel
     * when it is ready, else on a headless engine that runs quickConnectMain.
     */
    public QuickConnectSession start(String configName, int mode) {
        QuickConnectSession session = newSession();
        session.configName = configName;
        session.mode = mode;
        if (channel != null && channelReady) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("configName", configName);
            args.put("generation", session.generation);
            channel.invokeMethod("quickConnect", args, null);
        } else {
            handler.post(new StartTask(this, session, session.generation, new FlutterLoader(context), 2));
        }
        return session;
    }

    /** Dart's connect request {configName, services, mode} for a session of this generation. */
    public void handleCall(QuickConnectSession session, int generation, Object arguments) {
        if (!isActive(session) || session.generation != generation || !(arguments instanceof Map)) {
            return;
        }
        Map<?, ?> args = (Map<?, ?>) arguments;
        Object name = args.get("configName");
        session.configName = name instanceof String ? (String) name : session.configName;
        session.mode = args.get("mode") instanceof Number ? ((Number) args.get("mode")).intValue() : session.mode;
        session.service = ProxyService.instance;
        List<String> candidates = new ArrayList<>();
        if (args.get("services") instanceof List) {
            for (Object service : (List<?>) args.get("services")) {
                candidates.add(String.valueOf(service));
            }
        }
        SharedPreferences prefs = context.getSharedPreferences("quick_connect", 0);
        candidates.sort((a, b) -> Integer.compare(prefs.getInt(key(session.mode, a), 0), prefs.getInt(key(session.mode, b), 0)));
        session.services.clear();
        session.services.addAll(candidates);
        dispatch(session, -1);
    }

    private static String key(Object mode, String node) {
        return "failures_" + mode + "_" + node;
    }

    /** Connects the candidate after index, or reports that none started. */
    public void dispatch(QuickConnectSession session, int index) {
        if (!isActive(session)) {
            return;
        }
        int next = index + 1;
        if (index >= 0) {
            countFailure(session.mode, session.services.get(index));
        }
        if (session.service == null || next >= session.services.size()) {
            report(session, false, index >= 0 ? session.services.get(index) : "");
            return;
        }
        session.trying = session.services.get(next);
        new Thread(new StartTask(this, session, session.services.get(next), next), "quick-connect").start();
    }

    /** The candidate that the last StartTask asked for started. */
    public void dispatchRound(QuickConnectSession session) {
        if (isActive(session) && session.connected != null) {
            report(session, true, session.connected);
        }
    }

    /** The service has connected the candidate being tried. */
    public void onConnected(QuickConnectSession session) {
        if (isActive(session)) {
            session.connected = session.trying;
        }
    }

    /** A healthy connection clears the node's failures. */
    public void clearFailures(QuickConnectSession session, String serviceName) {
        context.getSharedPreferences("quick_connect", 0).edit().remove(key(session.mode, serviceName)).apply();
    }

    public void onEngineFailed(QuickConnectSession session, int generation) {
        if (isActive(session) && session.generation == generation) {
            session.flutterEngine = null;
            report(session, false, "");
        }
    }

    /** Counts a failure of a node (profile id or name) under a mode. */
    void countFailure(Object mode, String node) {
        SharedPreferences prefs = context.getSharedPreferences("quick_connect", 0);
        prefs.edit().putInt(key(mode, node), prefs.getInt(key(mode, node), 0) + 1).apply();
    }

    /** The watchdog moved off the profile nodeId under mode: a failure of that node. */
    public void recordUse(long nodeId, String mode) {
        countFailure(mode, String.valueOf(nodeId));
    }

    private void report(QuickConnectSession session, boolean started, String service) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("generation", session.generation);
        result.put("configName", session.configName);
        result.put("started", started);
        result.put("service", service);
        MethodChannel target = session.flutterEngine != null
                ? new MethodChannel(session.flutterEngine.dartExecutor.binaryMessenger, "com.bramezo.channel/quick_connect") : channel;
        if (target != null) {
            target.invokeMethod("onQuickConnectResult", result, null);
        }
    }
}
