package unnamed;

/**
 * The log_stream event sink of the listening Dart side; send runs on the main thread.
 */
public final class MessageSink {
    public final tm.EventSink events;

    public MessageSink(tm.EventSink events) {
        this.events = events;
    }

    public void send(String text) {
        events.success(text);
    }
}
