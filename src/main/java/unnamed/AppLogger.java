package unnamed;

import android.util.Log;

/**
 * Writes tagged lines to the system log.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static final String VPN = "VPN";

    public static void log(String message, String category, String source) {
        Log.i(category, source + ": " + message);
    }
}
