package io.flutter.plugins;

import unnamed.DeviceInfoPlugin;
import unnamed.u40;

/**
 * Registers the Flutter plugins that the app bundles with an engine.
 */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(u40 flutterEngine) {
        flutterEngine.add(new DeviceInfoPlugin());
    }
}
