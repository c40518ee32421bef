package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

import unnamed.DeviceInfoPlugin;

/**
 * Registers the Flutter plugins that the app bundles with an engine.
 */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.add(new DeviceInfoPlugin());
    }
}
