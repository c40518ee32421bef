/*
 * Client-side Binder stub. transact sends a caller-filled Parcel to the remote binder and hands
 * back the reply for the caller to read and recycle; asBinder exposes that same remote object.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy that forwards transactions to a remote IBinder.
 */
public final class RemoteServiceProxy implements RemoteServiceInterface, IInterface {

    public final IBinder remote;

    public RemoteServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public Parcel transact(Parcel data, int txn) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(txn, data, reply, 0);
            // readException rethrows, on this side, any exception the remote side wrote into the
            // reply. In that case the reply is recycled before the exception propagates.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // The request Parcel is recycled on every path, so callers must not touch it after
            // transact.
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
