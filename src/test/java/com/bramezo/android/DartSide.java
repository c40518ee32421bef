/*
 * Acts as the Dart end of every Flutter channel for the app under Robolectric, driven by a text
 * script: play starts the activity and passes each line to step, which performs a device action or
 * sends a method call and waits for its reply. Installed as DartMessenger.dart, it also answers
 * and prints the calls, events and entrypoint launches Java sends. Time moves through pump, and
 * json and toJava convert between the codec's Java values and JSON text.
 */
package com.bramezo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;


/**
 * Plays the Dart side for the program started in Robolectric, one script step a line (README);
 * the steps that are the user's or the system's go to Device. Every reply, and every call and
 * event that Java sends to Dart, is printed and kept in out. Run: mvn -q test -Dtest=DartSide
 * -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class DartSide implements DartMessenger.Dart {
    public final List<String> out = new ArrayList<>();
    public ActivityController<MainActivity> activity;
    /**
     * Messenger of the last engine that ran a Dart entrypoint; stays null until one has.
     */
    public DartMessenger headless;
    /** The system's part: services, dialogs, screens, the tunnel. */
    public final Device device = new Device(this::print);
    /** Where the output of the last step begins. */
    private int mark;

    @Test
    public void play() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            // A # counts as a comment only in the first column, since the test runs before trim.
            if (!line.isBlank() && !line.startsWith("#")) {
                step(line.trim());
            }
        }
    }

    /**
     * A runtime config with a tun inbound limited to one package, a mixed inbound on loopback port
     * 2080, and a trojan and a direct outbound.
     */
    public static final String CONFIG = "{\"log\":{\"level\":\"info\"},\"inbounds\":[{\"type\":\"tun\",\"tag\":\"tun-in\","
            + "\"address\":[\"172.19.0.1/30\"],\"mtu\":9000,\"auto_route\":true,\"include_package\":[\"com.example.browser\"]},"
            + "{\"type\":\"mixed\",\"tag\":\"mixed-in\",\"listen\":\"127.0.0.1\",\"listen_port\":2080}],\"outbounds\":["
            + "{\"type\":\"trojan\",\"tag\":\"trojan-out\",\"server\":\"203.0.113.7\",\"server_port\":443,\"password\":\"secret\","
            + "\"tls\":{\"enabled\":true,\"server_name\":\"example.com\"}},{\"type\":\"direct\",\"tag\":\"direct\"}]}";

    /** Starts the VPN with a runtime config, the VPN already allowed; returns the service. */
    public ProxyService vpn(String config) throws Exception {
        // Installs the browser package, writes the given config as the runtime config file, and
        // makes VpnService.prepare return null, meaning permission is already held, before the
        // start call.
        step("install com.example.browser Browser");
        step("file psox_runtime_config.json " + config);
        ShadowVpnService.setPrepareResult(null);
        step("proxy_service switchProxy {\"forceStart\":true}");
        // Only output after the call counts, so an onServiceAlert printed since ends the wait
        // early when the start fails instead of waiting the full 10 s.
        int from = out.size();
        await(() -> ProxyService.isRunning() || out.subList(from, out.size()).stream().anyMatch(l -> l.contains("onServiceAlert")));
        pump();
        return ProxyService.instance;
    }

    /** Runs the main loop until the condition holds, 10 s at most. */
    public boolean await(java.util.function.BooleanSupplier condition) throws Exception {
        // 1000 rounds of pump plus a 10 ms sleep bound the wait near 10 s; the last check decides
        // the result even when the rounds ran out.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            pump();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** The reply printed for a method since the last step began, waiting for it up to 10 s. */
    public String reply(String method) throws Exception {
        // Searches newest first and stops at mark, so replies to earlier steps are ignored; the
        // match relies on call printing "<- channel method: ...". No match within 10 s returns
        // null.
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
        // The DartMessenger hook is set before the activity is built, so calls made during its
        // setup are printed too.
        Device.newProcess();
        DartMessenger.dart = this;
        Device.dropNestedLoop();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        pump();
        return this;
    }

    public void pump() throws Exception {
        device.pump(activity);
    }

    public void step(String line) throws Exception {
        // mark is where this step's output starts; the limit of three parts keeps spaces inside
        // the third, such as JSON arguments.
        mark = out.size();
        String[] p = line.split("\\s+", 3);
        Application app = RuntimeEnvironment.getApplication();
        // An unlisted first word is a channel name, optionally prefixed headless:, followed by
        // method and JSON arguments; "proxy_service switchProxy {"forceStart":true}" calls
        // switchProxy on com.bramezo.channel/proxy_service.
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
                // The next VpnService.prepare returns an intent, which means permission is not
                // held.
                ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
                break;
            case "grant":
            case "deny":
                // Answers the dialog Device recorded: the prepare result is updated first so later
                // prepare calls see the choice, then the activity receives RESULT_OK or
                // RESULT_CANCELED for the dialog's intent.
                ShadowActivity.IntentForResult open = device.dialog;
                if (open == null) {
                    print("system: no dialog is open");
                    break;
                }
                boolean grant = p[0].equals("grant");
                ShadowVpnService.setPrepareResult(grant ? null : new Intent("android.net.vpn.PREPARE"));
                device.dialog = null;
                print("system: dialog " + (grant ? "granted" : "denied"));
                shadowOf(activity.get()).receiveResult(open.intent, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                break;
            case "file":
                // $NOW becomes the current wall-clock milliseconds; a line without content writes
                // an empty file.
                String text = (p.length > 2 ? p[2] : "").replace("$NOW", String.valueOf(System.currentTimeMillis()));
                Files.write(new File(app.getFilesDir(), p[1]).toPath(), text.getBytes(StandardCharsets.UTF_8));
                break;
            case "install":
                // The label is the rest of the line, spaces included, or the package name when
                // absent.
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
                    // A Boolean goes in as a boolean extra and any other value as Serializable;
                    // toJava yields HashMap, ArrayList, strings and boxed numbers, all
                    // Serializable.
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
                    // reload calls serviceReload on the command server's handler, any other word
                    // serviceStop.
                    ProxyService.instance.commandServer.handler.serviceReload();
                } else {
                    ProxyService.instance.commandServer.handler.serviceStop();
                }
                break;
            case "crash":
                // Thrown on its own thread and joined, so the uncaught exception reaches the
                // process's handler without failing the test; the message is the text after "crash
                // ".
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
                // Each 10 ms round pumps, sleeps and advances the main looper's clock, so "wait
                // 1000" takes 100 rounds and moves delayed main-thread work about a second ahead.
                for (long waited = 0; waited < Long.parseLong(p[1]); waited += 10) {
                    pump();
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                }
                break;
            case "listen":
            case "cancel":
                // Event channels are always on the UI engine; listen and cancel differ only in the
                // last flag.
                engine().listen(channel(p[1]), null, p[0].equals("listen"));
                break;
            default:
                call(engineOf(p[0]), channel(p[0]), p[1], p.length > 2 ? toJava(p[2]) : null);
        }
        pump();
    }

    DartMessenger engine() {
        return activity.get().getFlutterEngine().dartExecutor.binaryMessenger;
    }

    DartMessenger engineOf(String channel) {
        return channel.startsWith("headless:") ? headless : engine();
    }

    static String channel(String name) {
        name = name.replace("headless:", "");
        // A bare name gets the com.bramezo.channel/ prefix, e.g. quick_connect; a name with a
        // slash is used as given.
        return name.contains("/") ? name : "com.bramezo.channel/" + name;
    }

    /** A call from Dart; waits (pumping the main loop) up to 20 s for the reply, which it returns. */
    public Object call(DartMessenger messenger, String channel, String method, Object args) throws Exception {
        // One-element arrays let the Result callbacks write back; error keeps only the code, and
        // notImplemented leaves the reply null.
        Object[] reply = new Object[1];
        boolean[] done = new boolean[1];
        String name = channel.substring(channel.lastIndexOf('/') + 1) + " " + method;
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void notImplemented() {
                print("<- " + name + ": not implemented");
                done[0] = true;
            }

            @Override
            public void error(String code, String message, Object details) {
                print("<- " + name + ": error " + code + " " + message);
                reply[0] = code;
                done[0] = true;
            }

            @Override
            public void success(Object value) {
                print("<- " + name + ": " + json(value));
                reply[0] = value;
                done[0] = true;
            }
        };
        // false means no handler is registered on the channel, so nothing is awaited.
        if (!messenger.call(channel, method, args, result)) {
            print("<- " + name + ": no handler");
            return null;
        }
        long until = System.currentTimeMillis() + 20000;
        // An opened dialog also ends the wait, since the reply then depends on a later grant or
        // deny step; only a plain 20 s timeout prints no reply.
        while (!done[0] && device.dialog == null && System.currentTimeMillis() < until) {
            pump();
            Thread.sleep(5);
        }
        if (!done[0] && device.dialog == null) {
            print("<- " + name + ": no reply");
        }
        return reply[0];
    }

    @Override
    public void onInvoke(DartMessenger messenger, String channel, String method, Object arguments, MethodChannel.Result callback) {
        // A call that wants a result gets success(null) at once; headless: marks calls from the
        // headless engine.
        print("-> dart " + (messenger == headless ? "headless:" : "") + channel.substring(channel.lastIndexOf('/') + 1) + " " + method + " " + json(arguments));
        if (callback != null) {
            callback.success(null);
        }
    }

    @Override
    public void onEvent(String channel, Object event) {
        // Events print through String.valueOf, not json, so map keys keep their map's own order.
        print("-> event " + channel.substring(channel.lastIndexOf('/') + 1) + ": " + event);
    }

    @Override
    public void onEntrypoint(DartMessenger messenger, String entrypoint) {
        headless = messenger;
        print("-> dart run " + entrypoint);
    }

    /** Java values as JSON text with sorted keys. */
    public static String json(Object value) {
        // Map keys are sorted through TreeMap so output is stable across runs: {b=1, a=x} prints
        // {"a":"x","b":1}; other scalars print with toString and null as null.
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
        // JSONObject.quote escapes / as \/; undoing that keeps channel names and paths readable.
        return JSONObject.quote(text).replace("\\/", "/");
    }

    /** JSON text (object, array or value) as the Java values the Flutter codec gives. */
    public static Object toJava(String text) throws Exception {
        // Wrapping in brackets lets one parser take a bare value such as 5 or true as well as an
        // object or array.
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
