package unnamed;

import com.bramezo.android.R;

/**
 * String resource IDs. They must match the app's generated resource table.
 */
public abstract class StringResources {
    public static int bc_service_state = R.string.bc_service_state;
    public static int connected_to__in__ms = R.string.connected_to__in__ms;
    public static int disconnect = R.string.disconnect;
    public static int failed_to_connect_to__ = R.string.failed_to_connect_to__;
    public static int notification_channel_description = R.string.notification_channel_description;
    public static int notification_channel_id = R.string.notification_channel_id;
    public static int notification_channel_name = R.string.notification_channel_name;
}
