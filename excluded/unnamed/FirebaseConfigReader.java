/*
 * Reads session settings from the app's manifest meta-data, loaded once in the constructor and
 * kept in metaData. Each getter returns null when its key is missing, which leaves the choice of a
 * fallback to the caller. prefetch has nothing to fetch, because the bundle is already in memory.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FirebaseConfigReader implements RuntimeConfigSource {
    public final Bundle metaData;

    public FirebaseConfigReader(Context context) {
        Bundle bundle;
        ApplicationInfo info;
        context.getClass(); // kotlin intrinsics null check
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        try {
            // 128 is PackageManager.GET_META_DATA. Without it, info.metaData would not be filled
            // in.
            info = pm.getApplicationInfo(pkg, 128);
        } catch (PackageManager.NameNotFoundException e) {
            // sneakyThrow lets the checked NameNotFoundException leave the constructor without a
            // throws clause.
            throw sneakyThrow(e);
        }
        bundle = info.metaData;
        // An app with no meta-data gets Bundle.EMPTY, so the getters can call containsKey without
        // a null check.
        if (bundle == null) {
            bundle = Bundle.EMPTY;
        }
        this.metaData = bundle;
    }

    @Override
    public final Boolean getSessionsEnabled() {
        Object result;
        String key = "firebase_sessions_enabled";
        BaseBundle md = metaData;
        result = md.containsKey(key) ? Boolean.valueOf(md.getBoolean(key)) : null;
        return (Boolean) result;
    }

    @Override
    public final SessionRestartTimeout getSessionRestartTimeout() {
        Object result;
        String key = "firebase_sessions_sessions_restart_timeout";
        BaseBundle md = metaData;
        result = null;
        if (md.containsKey(key)) {
            // The stored value is read as an int number of seconds, and the String round trip
            // leaves it unchanged. For example, 1800 goes to toDuration(1800, SECONDS). If the key
            // holds a value of another type, Bundle.getInt yields 0.
            String secVal = String.valueOf(md.getInt(key));
            long ms = DurationUtils.toDuration(Integer.parseInt(secVal), TimeUnitHolder.SECONDS);
            result = new SessionRestartTimeout(ms);
        }
        return (SessionRestartTimeout) result;
    }

    @Override
    public final Double getSamplingRate() {
        BaseBundle md = this.metaData;
        String key = "firebase_sessions_sampling_rate";
        if (md.containsKey(key)) {
            // As with the timeout, the String conversion and parse return the same double. For
            // example, 0.5 comes back as 0.5.
            String d = String.valueOf(md.getDouble(key));
            double dval = Double.parseDouble(d);
            Object rateVal = Double.valueOf(dval);
            return (Double) rateVal;
        }
        Object n = null;
        return (Double) n;
    }

    @Override
    public final Object prefetch(Continuation continuation) {
        // Finishes at once with Unit and never suspends. The continuation is not touched.
        Object unit = Unit.INSTANCE;
        return unit;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
