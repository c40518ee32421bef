// Stand-in for the Flutter engine (a host program, not rebuilt): EventChannel. x(handler) is
// setStreamHandler; the messenger starts and stops the handler when Dart listens or cancels.
package unnamed;

public class tm {
    public interface EventSink {
        void success(Object event);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public final np messenger;
    public final String name;

    public tm(np messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void x(StreamHandler handler) {
        if (handler == null) {
            messenger.streams.remove(name);
        } else {
            messenger.streams.put(name, handler);
        }
    }
}
