// Stand-in for the Flutter engine (a host program, not rebuilt): the messenger between the Java
// side and the Dart side of one engine. np is its implementation.
package unnamed;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.d;

public interface BinaryMessenger {
    /** Registers (or, with null, removes) the handler of Dart's calls on a channel. */
    void setHandler(String channel, d handler);

    /** Hands a Java-side call to the Dart side; callback, when not null, gets Dart's answer. */
    void send(String channel, String method, Object arguments, MethodChannel.Result callback);
}
