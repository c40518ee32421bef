// Stand-in for the Flutter engine (a host program, not rebuilt): MethodChannel.Result under its
// shrunk name. a() is notImplemented, b(code, message, details) is error, c(value) is success.
package io.flutter.plugin.common;

public interface a {
    void a();

    void b(String code, String message, Object details);

    void c(Object value);
}
