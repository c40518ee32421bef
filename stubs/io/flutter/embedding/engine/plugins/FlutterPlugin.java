// Stand-in for the Flutter engine (a host program, not rebuilt): what a plugin is handed when it
// is attached to an engine.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import unnamed.BinaryMessenger;

public interface FlutterPlugin {
    final class FlutterPluginBinding {
        private final Context applicationContext;
        private final BinaryMessenger binaryMessenger;

        public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger) {
            this.applicationContext = applicationContext;
            this.binaryMessenger = binaryMessenger;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }
    }
}
