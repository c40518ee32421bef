/*
 * Wraps an IBinder as a client proxy that sends one service request and returns that same binder
 * from asBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class BinderProxy implements IInterface {
    public final IBinder binder;

    public BinderProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    /**
     * The parcel carries the interface token, the callback binder, a 1 marking a present request,
     * then the request itself; readException rethrows a remote failure, and both parcels are
     * recycled even on error.
     */
    public final void transactGetService(ServiceCallbacks callback, ServiceRequest request) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            obtain.writeStrongBinder(callback);
            obtain.writeInt(1);
            ParcelWriter.write(request, obtain, 0);
            binder.transact(46, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
