// Stand-in for the Flutter engine (a host program, not rebuilt): FlutterPlugin under the name the
// plugin code uses.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public interface FlutterPluginContract {
    void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding);
}
