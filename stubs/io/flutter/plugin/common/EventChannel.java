// Stand-in for the Flutter engine (a host program, not rebuilt): EventChannel. The messenger
// starts and stops the stream handler when Dart listens or cancels.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartMessenger;

public class EventChannel {
    public interface EventSink {
        void success(Object event);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public final DartMessenger messenger;
    public final String name;

    public EventChannel(DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.streams.remove(name);
        } else {
            messenger.streams.put(name, handler);
        }
    }
}
