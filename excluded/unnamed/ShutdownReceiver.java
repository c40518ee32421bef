/*
 * One-shot broadcast receiver. On the first broadcast it calls shutdown on every registered
 * AppContextHolder while holding AppContextHolder.lock, then unregisters itself.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

public final class ShutdownReceiver extends BroadcastReceiver {
    public static final AtomicReference instance = new AtomicReference();
    public final Context context;

    public ShutdownReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized (AppContextHolder.lock) {
            for (AppContextHolder holder : (Collection<AppContextHolder>) AppContextHolder.instances.values()) {
                holder.shutdown();
            }
        }
        // Unregisters through the context given to the constructor, not the one passed to
        // onReceive.
        this.context.unregisterReceiver(this);
    }
}
