// Stand-in for the Flutter engine (a host program, not rebuilt): FlutterEngine. c is its
// DartExecutor; plugins are attached with the application context and the engine's messenger.
package unnamed;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.ArrayList;
import java.util.List;

public class u40 {
    public final op c = new op();
    /** The engine's messenger, c.e. */
    public final np messenger = c.e;
    public final Context context;
    public final List<FlutterPluginContract> plugins = new ArrayList<>();

    public u40(Context context) {
        this.context = context.getApplicationContext();
    }

    public void add(FlutterPluginContract plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, c.e));
    }

    /** Runs a Dart entry point: the Dart side takes over this engine's messenger. */
    public void runEntrypoint(EntrypointRef entrypoint, List<String> arguments) {
        np.Dart side = np.dart;
        if (side == null) {
            throw new IllegalStateException("no Dart side to run " + entrypoint.function);
        }
        side.onEntrypoint(messenger, entrypoint.function);
    }

    public void destroy() {
        for (FlutterPluginContract plugin : plugins) {
            plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(context, c.e));
        }
        plugins.clear();
    }
}
