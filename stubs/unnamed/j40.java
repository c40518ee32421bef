// Stand-in for the Flutter engine (a host program, not rebuilt): FlutterActivity. onCreate makes
// the engine (q.b) and hands it to the activity's engine set-up, initServices; onDestroy
// destroys it.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class j40 extends Activity {
    public static final class Delegate {
        public u40 b;
    }

    public final Delegate q = new Delegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q.b = new u40(this);
        initServices(q.b);
    }

    public void initServices(u40 engine) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (q.b != null) {
            q.b.destroy();
            q.b = null;
        }
    }
}
