/*
 * Job that builds a settings snapshot (a fixed app version, SDK level, grouped brand, proxy mode
 * label, and mux and tfo flags) and applies it to the owner's incident store under a checked key.
 * A new key wipes the store's state, while the same key with changed settings interrupts the
 * active incident. On both paths the snapshot is stored and persisted, the owner's key is updated,
 * and "ok" is sent to the callback. JSONException is rethrown unwrapped.
 */
package unnamed;

import android.os.Build;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsUpdateTask implements Job {
    public final NetworkHealthStore owner;
    public final int proxyMode;
    public final boolean mux;
    public final boolean tfo;
    public final String settingsKey;
    public final ChannelHandler callback;

    public SettingsUpdateTask(NetworkHealthStore owner, int proxyMode, boolean mux, boolean tfo, String settingsKey, ChannelHandler callback) {
        this.owner = owner;
        this.proxyMode = proxyMode;
        this.mux = mux;
        this.tfo = tfo;
        this.settingsKey = settingsKey;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Locale.ROOT makes the lowercasing independent of the device locale, so matching
            // against the list does not change with language settings.
            String brand = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
            // A listed brand is kept in lowercase whatever its original case; any other
            // manufacturer is reported as other.
            if (!Arrays.asList("samsung", "oppo", "vivo", "xiaomi", "huawei", "honor", "google", "oneplus", "realme").contains(brand)) {
                brand = "other";
            }
            String proxyModeStr;
            // Modes 1 and 2 share the label smart, 3 maps to global, and every other value,
            // including 0, maps to other.
            switch (proxyMode) {
                case 1:
                case 2:
                    proxyModeStr = "smart";
                    break;
                case 3:
                    proxyModeStr = "global";
                    break;
                default:
                    proxyModeStr = "other";
                    break;
            }

            // mux and tfo are sent as 1 or 0, and diagnostic is always 0 here.
            final JSONObject settings = new JSONObject()
                    .put("app_version", "1.13.1020")
                    .put("os_sdk", Build.VERSION.SDK_INT)
                    .put("brand", brand)
                    .put("proxy_mode", proxyModeStr)
                    .put("mux", mux ? 1 : 0)
                    .put("tfo", tfo ? 1 : 0)
                    .put("diagnostic", 0);

            IncidentStore incidentStore = owner.store;
            // Wall-clock time seeds the new summary and the persist call; elapsedRealtime is used
            // only when an active incident is interrupted.
            long currentTimeMillis = System.currentTimeMillis();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // keys not of the form "<digits>:<digits>" count as empty
            String key = settingsKey.matches("[0-9]{1,10}:[0-9]{1,10}") ? settingsKey : "";
            // The match must cover the whole string, so "12:34" is kept but "12:34 " or a part
            // with 11 digits is not. The store is compared against this checked key.
            if (!incidentStore.owner.equals(key)) {
                // a different key starts over with fresh state
                incidentStore.reports.clear();
                incidentStore.active = null;
                incidentStore.knownKeys.clear();
                incidentStore.pendingMs = -1L;
                incidentStore.lastAttempt = -60000L;
                incidentStore.droppedReports = 0;
                incidentStore.owner = key;
                incidentStore.summary = new SessionStats(null, currentTimeMillis);
                incidentStore.monitorStartedMs = -1L;
                incidentStore.window = new OnlineWindowTracker(null);
                incidentStore.windowStartMs = 0L;
            } else if (!incidentStore.context.toString().equals(settings.toString())) {
                incidentStore.interruptActive("settings_change", "settings_change", currentTimeMillis, elapsedRealtime);
            }
            // Reparsing makes a separate copy, so the store does not share the local object; this
            // runs after a reset as well.
            incidentStore.context = new JSONObject(settings.toString());
            incidentStore.persist(currentTimeMillis);
            // The owner keeps the raw key, not the checked one, so input that fails the pattern is
            // still recorded as given.
            owner.settingsKey = settingsKey;
            // The reply is sent only after the store has persisted; a JSONException skips it.
            callback.sendReply("ok");
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw only marks this path as ending.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // exception propagates unchanged.
        throw (T) thrown;
    }
}
