package com.bramezo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.ForegroundWatchdog;
import unnamed.np;

/**
 * Plays the Dart side, and the system's part, for the program started in Robolectric, one script
 * step a line (README). Every reply, and every call and event that Java sends to Dart, is printed
 * and kept in out. Run: mvn -q test -Dtest=DartSide -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class DartSide implements np.Dart {
    /** The uncaught-exception handler that a new process has. */
    static final Thread.UncaughtExceptionHandler FIRST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    public final List<String> out = new ArrayList<>();
    public ActivityController<MainActivity> activity;
    public np headless;
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private ShadowActivity.IntentForResult dialog;
    private TunShadow tunnel;
    private final List<Intent> dialogs = new ArrayList<>();
    private int startId;
    /** Where the output of the last step begins. */
    private int mark;

    @Test
    public void play() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                step(line.trim());
            }
        }
    }

    public static final String CONFIG = "{\"log\":{\"level\":\"info\"},\"inbounds\":[{\"type\":\"tun\",\"tag\":\"tun-in\","
            + "\"address\":[\"172.19.0.1/30\"],\"mtu\":9000,\"auto_route\":true,\"include_package\":[\"com.example.browser\"]},"
            + "{\"type\":\"mixed\",\"tag\":\"mixed-in\",\"listen\":\"127.0.0.1\",\"listen_port\":2080}],\"outbounds\":["
            + "{\"type\":\"trojan\",\"tag\":\"trojan-out\",\"server\":\"203.0.113.7\",\"server_port\":443,\"password\":\"secret\","
            + "\"tls\":{\"enabled\":true,\"server_name\":\"example.com\"}},{\"type\":\"direct\",\"tag\":\"direct\"}]}";

    /** Starts the VPN with a runtime config, the VPN already allowed; returns the service. */
    public ProxyService vpn(String config) throws Exception {
        step("install com.example.browser Browser");
        step("file psox_runtime_config.json " + config);
        ShadowVpnService.setPrepareResult(null);
        step("proxy_service switchProxy {\"forceStart\":true}");
        await(() -> ProxyService.instance != null && ProxyService.instance.state != 2);
        pump();
        return ProxyService.instance;
    }

    /** Runs the main loop until the condition holds, 10 s at most. */
    public boolean await(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            pump();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** The reply printed for a method since the last step began, waiting for it up to 10 s. */
    public String reply(String method) throws Exception {
        String[] found = new String[1];
        await(() -> {
            for (int i = out.size() - 1; i >= mark; i--) {
                if (out.get(i).startsWith("<- ") && out.get(i).contains(" " + method + ": ")) {
                    found[0] = out.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    /** Starts FastLemonApplication (Robolectric made it) and MainActivity. */
    public DartSide start() throws Exception {
        newProcess();
        np.dart = this;
        dropNestedLoop();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        pump();
        return this;
    }

    /** Each test is a new process of the app: the statics that a process starts with. */
    static void newProcess() throws InterruptedException {
        TunShadow.last = null;
        Thread.setDefaultUncaughtExceptionHandler(FIRST_HANDLER);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("proxy-.*|switchProxy.*|core-requested-stop|network-reload|reloadProxy|quick-connect.*|"
                    + "confirmed-recovery-reload|outbound-config-update|log-tail")) {
                thread.join(10000);
            }
        }
        ProxyService.stopLogging();
        ProxyService.instance = null;
        ProxyService.proxyMode = 0;
        ProxyService.messageSink = null;
        ProxyService.listening = false;
        ProxyService.loggingEnabled = false;
        ProxyService.activeConfig = null;
        VpnTileService.instance = null;
        unnamed.PortConfig.port = 0;
    }

    /**
     * The application's main-loop guard (ForegroundWatchdog 1) runs Looper.loop() inside a task of
     * the main loop; under Robolectric the test thread is the main loop and would never come back,
     * so the host takes that one task out of the queue before running it.
     */
    static void dropNestedLoop() throws Exception {
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        Field head = android.os.MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        synchronized (queue) {
            Message previous = null;
            for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
                if (m.getCallback() instanceof ForegroundWatchdog) {
                    if (previous == null) {
                        head.set(queue, next.get(m));
                    } else {
                        next.set(previous, next.get(m));
                    }
                    return;
                }
                previous = m;
            }
        }
    }

    public void step(String line) throws Exception {
        mark = out.size();
        String[] p = line.split("\\s+", 3);
        Application app = RuntimeEnvironment.getApplication();
        switch (p[0]) {
            case "pause":
                activity.pause();
                break;
            case "resume":
                activity.resume().postResume();
                break;
            case "destroy":
                activity.pause().stop().destroy();
                print("system: activity destroyed");
                break;
            case "intent":
                activity.newIntent(new Intent(p[1]));
                activity.get().onPostResume();
                break;
            case "ask-permission":
                ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
                break;
            case "grant":
            case "deny":
                ShadowVpnService.setPrepareResult(p[0].equals("grant") ? null : new Intent("android.net.vpn.PREPARE"));
                ShadowActivity.IntentForResult open = dialog;
                dialog = null;
                print("system: dialog " + p[0] + "ed");
                shadowOf(activity.get()).receiveResult(open.intent, p[0].equals("grant") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                break;
            case "file":
                String text = (p.length > 2 ? p[2] : "").replace("$NOW", String.valueOf(System.currentTimeMillis()));
                Files.write(new File(app.getFilesDir(), p[1]).toPath(), text.getBytes(StandardCharsets.UTF_8));
                break;
            case "install":
                PackageInfo info = new PackageInfo();
                info.packageName = p[1];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = p[1];
                info.applicationInfo.nonLocalizedLabel = p.length > 2 ? p[2] : p[1];
                shadowOf(app.getPackageManager()).installPackage(info);
                break;
            case "broadcast":
                Intent intent = new Intent(p[1]);
                if (p.length > 2) {
                    Map<String, Object> extras = toJava(new JSONObject(p[2]));
                    for (Map.Entry<String, Object> e : extras.entrySet()) {
                        intent.putExtra(e.getKey(), e.getValue() instanceof Boolean ? (Boolean) e.getValue() : (java.io.Serializable) e.getValue());
                    }
                }
                app.sendBroadcast(intent);
                break;
            case "core":
                // the core (a stand-in) asks the platform to reload or to stop
                if (p[1].equals("reload")) {
                    ProxyService.instance.commandServer.handler.serviceReload();
                } else {
                    ProxyService.instance.commandServer.handler.serviceStop();
                }
                break;
            case "crash":
                Thread crash = new Thread(() -> {
                    throw new IllegalStateException(p.length > 1 ? line.substring(6) : "crash");
                }, "crash");
                crash.start();
                crash.join();
                File[] reports = new File(app.getFilesDir(), "crashReports").listFiles();
                for (File report : reports) {
                    print("system: crash report " + report.getName() + " " + java.util.Arrays.toString(report.list()));
                }
                break;
            case "wait":
                for (long waited = 0; waited < Long.parseLong(p[1]); waited += 10) {
                    pump();
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                }
                break;
            case "listen":
            case "cancel":
                engine().listen(channel(p[1]), null, p[0].equals("listen"));
                break;
            default:
                call(engineOf(p[0]), channel(p[0]), p[1], p.length > 2 ? toJava(p[2]) : null);
        }
        pump();
    }

    np engine() {
        return activity.get().q.b.c.e;
    }

    np engineOf(String channel) {
        return channel.startsWith("headless:") ? headless : engine();
    }

    static String channel(String name) {
        name = name.replace("headless:", "");
        return name.contains("/") ? name : "com.bramezo.channel/" + name;
    }

    /** A call from Dart; waits (pumping the main loop) up to 20 s for the reply, which it returns. */
    public Object call(np messenger, String channel, String method, Object args) throws Exception {
        Object[] reply = new Object[1];
        boolean[] done = new boolean[1];
        String name = channel.substring(channel.lastIndexOf('/') + 1) + " " + method;
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void a() {
                print("<- " + name + ": not implemented");
                done[0] = true;
            }

            @Override
            public void b(String code, String message, Object details) {
                print("<- " + name + ": error " + code + " " + message);
                reply[0] = code;
                done[0] = true;
            }

            @Override
            public void c(Object value) {
                print("<- " + name + ": " + json(value));
                reply[0] = value;
                done[0] = true;
            }
        };
        if (!messenger.call(channel, method, args, result)) {
            print("<- " + name + ": no handler");
            return null;
        }
        long until = System.currentTimeMillis() + 20000;
        while (!done[0] && dialog == null && System.currentTimeMillis() < until) {
            pump();
            Thread.sleep(5);
        }
        if (!done[0] && dialog == null) {
            print("<- " + name + ": no reply");
        }
        return reply[0];
    }

    /** Runs the main loop's due tasks and does what the system does with services and dialogs. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void pump() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 5; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent stopped;
            while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
                destroy(services.remove(Class.forName(stopped.getComponent().getClassName())));
            }
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                Class<?> type = Class.forName(started.getComponent().getClassName());
                ServiceController controller = services.get(type);
                if (controller == null) {
                    controller = Robolectric.buildService((Class) type, started).create();
                    services.put(type, controller);
                }
                controller.withIntent(started).startCommand(0, ++startId);
            }
            for (Iterator<ServiceController<?>> it = services.values().iterator(); it.hasNext(); ) {
                ServiceController<?> controller = it.next();
                if (shadowOf(controller.get()).isStoppedBySelf()) {
                    it.remove();
                    destroy(controller);
                }
            }
            if (activity != null && !activity.get().isDestroyed()) {
                ShadowActivity shadow = shadowOf(activity.get());
                ShadowActivity.IntentForResult forResult;
                while ((forResult = shadow.getNextStartedActivityForResult()) != null) {
                    if (forResult.intent.getComponent() != null || forResult.requestCode < 0) {
                        continue;
                    }
                    dialog = forResult;
                    dialogs.add(forResult.intent);
                    print("system: dialog for request " + forResult.requestCode);
                }
            }
            TunShadow built = TunShadow.last;
            if (built != null && built != tunnel) {
                tunnel = built;
                print("system: tunnel " + built.addresses + " mtu " + built.mtu + " routes " + built.routes + " dns " + built.dnsServers
                        + " apps " + built.allowedApps);
            }
            Intent screen;
            while ((screen = shadowOf(app).getNextStartedActivity()) != null) {
                Intent shown = screen;
                if (dialogs.removeIf(d -> d.filterEquals(shown)) || (shown.getAction() == null && shown.getComponent() == null)) {
                    continue;
                }
                print("system: start activity " + screen.getAction() + (screen.getData() != null ? " " + screen.getData() : ""));
                if (screen.getComponent() != null && screen.getComponent().getClassName().equals(MainActivity.class.getName())
                        && activity != null && !activity.get().isDestroyed()) {
                    activity.newIntent(screen);
                    activity.get().onPostResume();
                }
            }
        }
    }

    private static void destroy(ServiceController<?> controller) {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Override
    public void onInvoke(np messenger, String channel, String method, Object arguments, MethodChannel.Result callback) {
        print("-> dart " + (messenger == headless ? "headless:" : "") + channel.substring(channel.lastIndexOf('/') + 1) + " " + method + " " + json(arguments));
        if (callback != null) {
            callback.c(null);
        }
    }

    @Override
    public void onEvent(String channel, Object event) {
        print("-> event " + channel.substring(channel.lastIndexOf('/') + 1) + ": " + event);
    }

    @Override
    public void onEntrypoint(np messenger, String entrypoint) {
        headless = messenger;
        print("-> dart run " + entrypoint);
    }

    /** Java values as JSON text with sorted keys. */
    public static String json(Object value) {
        return String.valueOf(wrap(value));
    }

    private static Object wrap(Object value) {
        if (value instanceof Map) {
            Map<?, ?> sorted = new TreeMap<>((Map<?, ?>) value);
            StringBuilder text = new StringBuilder("{");
            for (Map.Entry<?, ?> e : sorted.entrySet()) {
                text.append(text.length() > 1 ? "," : "").append(quote(String.valueOf(e.getKey()))).append(':').append(wrap(e.getValue()));
            }
            return text.append('}');
        }
        if (value instanceof List) {
            StringBuilder text = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                text.append(text.length() > 1 ? "," : "").append(wrap(item));
            }
            return text.append(']');
        }
        if (value instanceof String) {
            return quote((String) value);
        }
        return value;
    }

    static String quote(String text) {
        return JSONObject.quote(text).replace("\\/", "/");
    }

    /** JSON text (object, array or value) as the Java values the Flutter codec gives. */
    public static Object toJava(String text) throws Exception {
        return toJava(new JSONArray("[" + text + "]").get(0));
    }

    @SuppressWarnings("unchecked")
    static <T> T toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return (T) map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return (T) list;
        }
        return (T) (json == JSONObject.NULL ? null : json);
    }
}
