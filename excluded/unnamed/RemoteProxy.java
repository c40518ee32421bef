/*
 * Base for Binder client proxies. It builds request parcels stamped with the interface descriptor
 * and sends them to the remote IBinder. Every send method recycles the request parcel. The two-way
 * calls obtain a reply parcel and rethrow any exception the remote side wrote into it. transact
 * and transactUnchecked return the reply for the caller to recycle, while transactVoid recycles it
 * itself. The variant field is stored, but every branch that reads it behaves the same way.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {

    public final int variant;
    public final IBinder remote;
    public final String descriptor;

    /**
     * The returned parcel is meant to be filled and then passed to one of the transact methods,
     * which recycle it.
     */
    public Parcel obtainRequestParcel() {
        switch (this.variant) {
            case 0:
                Parcel p = Parcel.obtain();
                p.writeInterfaceToken(this.descriptor);
                return p;
            case 1:
                Parcel p2 = Parcel.obtain();
                p2.writeInterfaceToken(this.descriptor);
                return p2;
            default:
                Parcel p3 = Parcel.obtain();
                p3.writeInterfaceToken(this.descriptor);
                return p3;
        }
    }

    public RemoteProxy(IBinder remote, String descriptor, int variant) {
        this.variant = variant;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        switch (this.variant) {
            case 0:
                return this.remote;
            case 1:
                return this.remote;
            default:
                return this.remote;
        }
    }

    /**
     * Uses code 2 with flag 1, Binder's one-way flag, so no reply parcel is used and the call does
     * not wait for the remote side.
     */
    public void transactOneway(Parcel d) throws RemoteException {
        try {
            this.remote.transact(2, d, null, 1);
        } finally {
            d.recycle();
        }
    }

    public Parcel transactUnchecked(Parcel d, int code) {
        try {
            Parcel r = Parcel.obtain();
            try {
                this.remote.transact(code, d, r, 0);
                // readException throws if the remote side recorded an exception. The reply is then
                // recycled before the exception propagates.
                r.readException();
                return r;
            } catch (RuntimeException e) {
                r.recycle();
                throw e;
            } finally {
                d.recycle();
            }
        } catch (Throwable th) {
            // A checked RemoteException from transact escapes without being declared.
            throw sneakyThrow(th);
        }
    }

    /**
     * Same flow as transactUnchecked but with RemoteException declared. The returned reply must be
     * recycled by the caller.
     */
    public Parcel transact(Parcel d, int code) throws RemoteException {
        Parcel r = Parcel.obtain();
        try {
            this.remote.transact(code, d, r, 0);
            r.readException();
            return r;
        } catch (RuntimeException e) {
            r.recycle();
            throw e;
        } finally {
            d.recycle();
        }
    }

    public void transactVoid(Parcel d, int code) {
        try {
            Parcel r = Parcel.obtain();
            try {
                this.remote.transact(code, d, r, 0);
                r.readException();
            } finally {
                // Both parcels are recycled on every path because no reply data leaves this
                // method.
                d.recycle();
                r.recycle();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
