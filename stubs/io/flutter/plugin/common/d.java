// Stand-in for the Flutter engine (a host program, not rebuilt): MethodChannel.MethodCallHandler
// under its shrunk name.
package io.flutter.plugin.common;

public interface d {
    void onMethodCall(MethodCall call, MethodChannel.Result result);
}
