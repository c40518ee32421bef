/*
 * Class loading sets DEFAULT to 0, reads the platform level and constructs a settings intent
 * action.
 */
package unnamed;

public abstract class SettingsActions {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        int i = PlatformInfo.level;
        new IntentAction("android.settings.SETTINGS_EMBED_DEEP_LINK_ACTIVITY");
    }
}
