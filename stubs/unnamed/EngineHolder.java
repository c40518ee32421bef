// Stand-in for the Flutter engine (a host program, not rebuilt): a headless engine made for one
// background Dart entry point.
package unnamed;

import android.content.Context;

public class EngineHolder {
    public final u40 engine;

    public EngineHolder(Context context) {
        engine = new u40(context);
    }
}
