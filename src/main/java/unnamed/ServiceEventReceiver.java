package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bramezo.android.MainActivity;

import java.util.HashMap;

/**
 * Turns one of the service's local broadcasts into a call to Dart on the main thread. kind 0:
 * service_network_unstable, 1: service_alert, 2: the state broadcast, 3: service_screen_state,
 * 4: service_doze_state. The intent's extras go along as the call's arguments. An alert that the
 * VPN permission is missing arms MainActivity's retry.
 */
public final class ServiceEventReceiver extends BroadcastReceiver {
    public final MainActivity owner;
    public final int kind;

    public ServiceEventReceiver(MainActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Runnable task;
        if (kind == 1 && "vpn_permission".equals(intent.getStringExtra("code"))) {
            // the run failed for want of VPN permission: the next resume retries (retryVpnConnection)
            owner.vpnPermissionWanted = true;
        }
        if (kind == 2) {
            task = new DispatchRunnable(this, 28);
        } else {
            HashMap<String, Object> extras = new HashMap<>();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    extras.put(key, bundle.get(key));
                }
            }
            task = new InstalledAppsTask(new int[] {7, 8, 0, 9, 10}[kind], this, extras);
        }
        new Handler(Looper.getMainLooper()).post(task);
    }
}
