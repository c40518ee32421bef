package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Kind 21 handles Dart's calls on the UI engine's quick_connect channel (subject): "ready" marks
 * the channel ready, "connect" {configName, services, mode[, generation]} runs a quick connect;
 * calls on a channel that is no longer the manager's are ignored. Kind 20 is the run callback of
 * a started connection of session (subject).
 */
public final class ChannelCallHandler implements MethodChannel.MethodCallHandler, Runnable {
    public final int kind;
    public final QuickConnectManager manager;
    public final Object subject;

    public ChannelCallHandler(int kind, QuickConnectManager manager, Object subject) {
        this.kind = kind;
        this.manager = manager;
        this.subject = subject;
    }

    @Override
    public void run() {
        manager.onConnected((QuickConnectSession) subject);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (manager.channel != subject) {
            result.success(null);
            return;
        }
        if ("ready".equals(call.method)) {
            manager.channelReady = true;
            result.success(Boolean.TRUE);
        } else if ("connect".equals(call.method) && call.arguments instanceof Map) {
            Object generation = ((Map<?, ?>) call.arguments).get("generation");
            QuickConnectSession session = generation instanceof Number ? manager.current() : manager.newSession();
            if (session == null) {
                result.success(Boolean.FALSE);
                return;
            }
            int wanted = generation instanceof Number ? ((Number) generation).intValue() : session.generation;
            manager.handleCall(session, wanted, call.arguments);
            result.success(Boolean.valueOf(manager.isActive(session) && session.generation == wanted));
        } else {
            result.notImplemented();
        }
    }
}
