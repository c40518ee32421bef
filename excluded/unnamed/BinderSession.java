/*
 * Passes a binder target, its interface descriptor and an id unchanged to the RemoteProxy
 * constructor, adding no behaviour of its own.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends RemoteProxy {
    public BinderSession(IBinder target, String descriptor, int id) {
        super(target, descriptor, id);
    }
}
