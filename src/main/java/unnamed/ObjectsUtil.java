package unnamed;

import android.content.Context;

/**
 * Process-wide paths, set by MainActivity.configureFlutterEngine before the resource files are copied.
 */
public final class ObjectsUtil {
    private ObjectsUtil() {
    }

    public static Context context;
    public static String cacheDir;
    public static String filesDir;
}
