// Stand-in for the Flutter engine (a host program, not rebuilt): the FlutterLoader state, which
// knows where the app's Dart bundle is.
package unnamed;

import android.content.Context;

public class LoaderState {
    public static class Loader {
        public final String bundlePath;

        Loader(String bundlePath) {
            this.bundlePath = bundlePath;
        }
    }

    public final Loader loader;

    public LoaderState(Context context) {
        loader = new Loader(context.getApplicationInfo().dataDir + "/app_flutter/flutter_assets");
    }
}
