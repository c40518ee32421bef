// Stand-in for the Flutter engine (a host program, not rebuilt): the messenger between the Java
// side and the Dart side of one engine. DartMessenger is its implementation.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers (or, with null, removes) the handler of Dart's calls on a channel. */
    void setHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a Java-side call to the Dart side; callback, when not null, gets Dart's answer. */
    void send(String channel, String method, Object arguments, MethodChannel.Result callback);
}
