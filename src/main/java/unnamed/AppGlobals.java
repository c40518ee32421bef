package unnamed;

import android.content.Context;

/**
 * The application context and paths for the whole process, set by
 * MainActivity.configureFlutterEngine before the resource files are copied.
 */
public final class AppGlobals {
    private AppGlobals() {
    }

    public static Context context;
    public static String cacheDir;
    public static String filesDir;
}
