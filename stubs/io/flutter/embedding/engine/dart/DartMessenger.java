// Stand-in for the Flutter engine (a host program, not rebuilt): DartMessenger, the engine's
// BinaryMessenger. Dart's calls on a channel go to the handler registered for it, and the reply
// comes back through the given Result; every call and event-channel event of the Java side goes
// to the Dart side, which whoever plays Dart sets in dart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartMessenger implements BinaryMessenger {
    /** The Dart side of every engine. */
    public interface Dart {
        void onInvoke(DartMessenger messenger, String channel, String method, Object arguments, MethodChannel.Result callback);

        void onEvent(String channel, Object event);

        /** A headless engine runs the Dart function entrypoint on this messenger. */
        void onEntrypoint(DartMessenger messenger, String entrypoint);
    }

    public static volatile Dart dart;

    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final Map<String, EventChannel.StreamHandler> streams = new HashMap<>();

    @Override
    public void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, String method, Object arguments, MethodChannel.Result callback) {
        Dart side = dart;
        if (side != null) {
            side.onInvoke(this, channel, method, arguments, callback);
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    /** A call from Dart; false when no handler is registered for the channel. */
    public boolean call(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
        return true;
    }

    /** Dart starts (listen true) or stops listening on an event channel. */
    public boolean listen(String channel, Object arguments, boolean listen) {
        EventChannel.StreamHandler handler = streams.get(channel);
        if (handler == null) {
            return false;
        }
        if (listen) {
            handler.onListen(arguments, new EventChannel.EventSink() {
                @Override
                public void success(Object event) {
                    Dart side = dart;
                    if (side != null) {
                        side.onEvent(channel, event);
                    }
                }
            });
        } else {
            handler.onCancel(arguments);
        }
        return true;
    }
}
