package unnamed;

import io.flutter.plugin.common.EventChannel;

/**
 * The log_stream event sink of the listening Dart side; send runs on the main thread.
 */
public final class MessageSink {
    public final EventChannel.EventSink events;

    public MessageSink(EventChannel.EventSink events) {
        this.events = events;
    }

    public void send(String text) {
        events.success(text);
    }
}
