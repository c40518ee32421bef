// Stand-in for the Flutter engine (a host program, not rebuilt): a named method channel on a
// messenger. Handlers receive Dart's calls through the messenger; invokeMethod hands a Java call
// to the Dart side.
package io.flutter.plugin.common;

import unnamed.BinaryMessenger;

public class MethodChannel {
    /** The reply to one call; its methods are the shrunk names of {@link a}. */
    public interface Result extends a {
    }

    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(d handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, method, arguments, callback);
    }
}
