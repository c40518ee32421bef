/*
 * Static entry points that call ad-services and ActivityOptions platform APIs directly.
 */
package unnamed;

import android.adservices.adselection.AdSelectionManager;
import android.adservices.common.AdData;
import android.app.ActivityOptions;

public abstract class AdApiCompat {
    public static AdData.Builder newAdDataBuilder() {
        return new AdData.Builder();
    }

    public static void checkAdSelectionManager(Object manager) {
        // The cast throws ClassCastException when the argument is not an AdSelectionManager; the
        // result is discarded.
        AdSelectionManager ignored = (AdSelectionManager) manager;
    }

    public static void setBackgroundStartMode(ActivityOptions options, int mode) {
        options.setPendingIntentBackgroundActivityStartMode(mode);
    }
}
