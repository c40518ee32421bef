/*
 * Runnable whose kind picks one of three quick-connect jobs. Kind 0 forwards a method call's
 * arguments to the manager. Kind 1 tries to start the ProxyService connection and posts the
 * outcome back through the manager's handler. Kind 2 builds a Flutter engine, registers a method
 * channel on it and runs a Dart entrypoint. The generic fields are reread with different types for
 * each kind, and any other kind makes run do nothing.
 */
package unnamed;

import com.bramezo.android.ProxyService;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class StartTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object subject;
    /**
     * Holds a MethodCall for kind 0, a service name for kind 1 and a FlutterLoader for kind 2; a
     * mismatched type throws ClassCastException in run.
     */
    public final Object argument;
    /**
     * For kind 2 this is compared with the session's generation; for kinds 0 and 1 it is only
     * passed on.
     */
    public final int index;

    public StartTask(Object target, Object subject, int index, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.subject = subject;
        this.index = index;
        this.argument = argument;
    }

    /**
     * This form always builds a kind 1 connect task.
     */
    public StartTask(QuickConnectManager manager, QuickConnectSession session, String serviceName, int index) {
        this.kind = 1;
        this.target = manager;
        this.subject = session;
        this.argument = serviceName;
        this.index = index;
    }

    @Override
    public final void run() {
        // Stays false unless connect is reached and returns true.
        boolean started = false;
        switch (kind) {
            case 0: {
                QuickConnectManager manager = (QuickConnectManager) target;
                QuickConnectSession session = (QuickConnectSession) subject;
                MethodCall methodCall = (MethodCall) argument;
                manager.handleCall(session, index, methodCall.arguments);
                return;
            }
            case 1: {
                QuickConnectManager manager = (QuickConnectManager) target;
                QuickConnectSession session = (QuickConnectSession) subject;
                String serviceName = (String) argument;
                try {
                    // Connect is tried only while the session is still active and its configName
                    // matches the manager's current one; otherwise the result is reported as not
                    // started.
                    if (manager.isActive(session) && session.configName.equals(manager.currentConfigName())) {
                        ProxyService proxyService = session.service;
                        int mode = session.mode;
                        String configName = session.configName;
                        ChannelCallHandler onStarted = new ChannelCallHandler(20, manager, session);
                        HealthAckTask healthAckTask = new HealthAckTask(8, manager, session, serviceName);
                        // The start handler is wrapped with the session mode in a BoundAction and
                        // passed to connect together with the health-ack task.
                        started = proxyService.connect(configName, serviceName, new BoundAction(proxyService, mode, onStarted), healthAckTask, true);
                    }
                } catch (Exception e) {
                    // a failed start is reported as not started
                }
                // The outcome is posted on every path, including skipped and failed starts, so the
                // DeferredCall always receives started and the index.
                manager.handler.post(new DeferredCall(manager, started, session, index));
                return;
            }
            case 2: {
                QuickConnectManager manager = (QuickConnectManager) target;
                QuickConnectSession session = (QuickConnectSession) subject;
                FlutterLoader flutterLoader = (FlutterLoader) argument;
                // The engine is built only if the session is active and its generation still
                // equals the captured index; a task carrying 3 does nothing once the generation
                // has moved to 4.
                if (manager.isActive(session) && session.generation == index) {
                    try {
                        // The engine is stored on the session before the channel is registered and
                        // the entrypoint runs.
                        FlutterEngine engine = session.flutterEngine = new FlutterEngine(manager.context);
                        // Calls arriving on this channel go to a kind 2 BoundAction bound to the
                        // manager, session and index.
                        new MethodChannel(engine.dartExecutor.binaryMessenger, "com.bramezo.channel/quick_connect").setMethodCallHandler(new BoundAction(manager, session, index, 2));
                        // Runs the Dart function quickConnectMain from the loader's assets
                        // directory, with no entrypoint arguments.
                        session.flutterEngine.dartExecutor.executeDartEntrypoint(new DartExecutor.DartEntrypoint(flutterLoader.flutterApplicationInfo.flutterAssetsDir, "quickConnectMain"), null);
                    } catch (RuntimeException e) {
                        // Only RuntimeException is caught here; the manager is told which session
                        // and index failed.
                        manager.onEngineFailed(session, index);
                    }
                }
                return;
            }
        }
    }
}
