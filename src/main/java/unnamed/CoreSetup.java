package unnamed;

import com.bramezo.android.ProxyService;

/**
 * Makes sure the core library is set up before a tool uses it.
 */
public final class CoreSetup {
    private static boolean initialized;

    private CoreSetup() {
    }

    public static synchronized void ensureInitialized() {
        if (!initialized && AppGlobals.context != null) {
            ProxyService.start(AppGlobals.context);
            initialized = true;
        }
    }
}
