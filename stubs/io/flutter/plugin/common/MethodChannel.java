// Stand-in for the Flutter engine (a host program, not rebuilt): a named method channel on a
// messenger. Handlers receive Dart's calls through the messenger; invokeMethod hands a Java call
// to the Dart side.
package io.flutter.plugin.common;

public class MethodChannel {
    /** The reply to one call. */
    public interface Result {
        void notImplemented();

        void error(String code, String message, Object details);

        void success(Object value);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, method, arguments, callback);
    }
}
