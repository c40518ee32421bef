// Stand-in for the Flutter engine (a host program, not rebuilt): FlutterLoader, which knows where
// the app's Dart bundle is.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public class FlutterLoader {
    public static class FlutterApplicationInfo {
        public final String flutterAssetsDir;

        FlutterApplicationInfo(String flutterAssetsDir) {
            this.flutterAssetsDir = flutterAssetsDir;
        }
    }

    public final FlutterApplicationInfo flutterApplicationInfo;

    public FlutterLoader(Context context) {
        flutterApplicationInfo = new FlutterApplicationInfo(context.getApplicationInfo().dataDir + "/app_flutter/flutter_assets");
    }
}
