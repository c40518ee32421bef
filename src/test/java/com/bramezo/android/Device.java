package com.bramezo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ForegroundWatchdog;

/**
 * The system's part around the program in Robolectric: it starts and stops the services that the
 * app asks for, keeps the dialogs the app opens for an answer, hands activity starts meant for
 * MainActivity to it, and reports what it does through print.
 */
public class Device {
    /** The uncaught-exception handler that a new process has. */
    static final Thread.UncaughtExceptionHandler FIRST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    private final Consumer<String> print;
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    /** The open dialog, waiting for grant or deny. */
    public ShadowActivity.IntentForResult dialog;
    private final List<Intent> dialogs = new ArrayList<>();
    private TunShadow tunnel;
    private int startId;

    public Device(Consumer<String> print) {
        this.print = print;
    }

    void print(String line) {
        print.accept(line);
    }

    /** Each test is a new process of the app: the statics that a process starts with. */
    static void newProcess() throws InterruptedException {
        TunShadow.last = null;
        Thread.setDefaultUncaughtExceptionHandler(FIRST_HANDLER);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("proxy-.*|switchProxy.*|core-requested-stop|network-reload|reloadProxy|quick-connect.*|"
                    + "confirmed-recovery-reload|outbound-config-update|log-tail|phase-.*")) {
                thread.join(10000);
            }
        }
        ProxyService.stopLogging();
        ProxyService.instance = null;
        ProxyService.proxyMode = 0;
        ProxyService.messageSink = null;
        ProxyService.loggingEnabled = false;
        ProxyService.activeConfig = null;
        ProxyService.lastStopTime = 0;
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

    /** Runs the main loop's due tasks and does what the system does with services and dialogs. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void pump(ActivityController<MainActivity> activity) throws Exception {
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

}
