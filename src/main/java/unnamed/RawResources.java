package unnamed;

import com.bramezo.android.R;

/**
 * Raw resource IDs. They must match the app's generated resource table.
 */
public abstract class RawResources {
    public static int cacert = R.raw.cacert;
    public static int country = R.raw.country;
}
