/*
 * Registers or unregisters a listener on a client, keeping the client's `registrations` map in
 * step: registering may put an entry, and unregistering removes one. `mode` picks the path in
 * every override. `isConnected` and `getFeatures` read `autoResolve` and `features` either from
 * the held registration or from the client's map. `execute` wraps `doExecute` and routes its
 * failures into `callback`.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Registers or unregisters a listener on a client and reports through callback. Mode 0 holds a
 * ListenerRegistration to register; mode 1 holds a ListenerKey to unregister.
 */
public final class ApiTask extends ApiCallBase {
    /**
     * On failure this gets `setException`, and it gets `setResult(FALSE)` for an unknown key. On
     * the normal path it is handed to the register or unregister call.
     */
    public final SessionSettings callback;
    /**
     * 0 means register, and any other value takes the unregister branches. The public int
     * constructor leaves it at 0 and `key` null.
     */
    public int mode;
    /**
     * A ListenerRegistration in mode 0, otherwise a ListenerKey. Each method casts it according to
     * `mode`.
     */
    public Object key;

    /**
     * Unregister task with code 4; the key is looked up in the client's registrations.
     */
    public ApiTask(ListenerKey key, SessionSettings callback) {
        this(4, callback);
        mode = 1;
        this.key = key;
    }

    @Override
    public final void onConnectionChanged(BinaryReply client, boolean isConnected) {
        int mode = this.mode;
    }

    @Override
    public final boolean isConnected(ClientRequest client) {
        int mode = this.mode;
        Object obj = this.key;
        // Mode 0 reads the held registration directly. Other modes look the key up, and a key that
        // is not stored gives false.
        switch (mode) {
            case 0:
                ListenerRegistration registration = (ListenerRegistration) obj;
                return registration.register.autoResolve;
            default:
                // This only looks the entry up. Only `doExecute` removes it.
                ListenerRegistration stored = (ListenerRegistration) client.registrations.get((ListenerKey) obj);
                return stored != null && stored.register.autoResolve;
        }
    }

    @Override
    public final ApiFeature[] getFeatures(ClientRequest client) {
        switch (mode) {
            case 0:
                ListenerRegistration registration = (ListenerRegistration) key;
                return (ApiFeature[]) registration.register.features;
            default:
                ListenerRegistration stored = (ListenerRegistration) client.registrations.get((ListenerKey) key);
                // A key that is not stored yields null features rather than an empty array.
                if (stored == null) {
                    return null;
                } else {
                    return (ApiFeature[]) stored.register.features;
                }
        }
    }

    @Override
    public final void setFailureResult(Status status) {
        // Wraps the Status so the callback fails with an exception that carries it.
        StatusException e =
                new StatusException(status);
        callback.setException(e);
    }

    @Override
    public final void setFailure(Exception e) {
        callback.setException(e);
    }

    @Override
    public final void execute(ClientRequest client) throws DeadObjectException {
        try {
            // never runs; lets the checked handlers below compile
            if (false) {
                throw (DeadObjectException) null;
            }
            this.doExecute(client);
        } catch (RuntimeException e) {
            // Runtime failures complete the callback and are not thrown to the caller.
            callback.setException(e);
        } catch (DeadObjectException e2) {
            setFailureResult(ApiCallBase.statusOf(e2));
            throw e2;
        } catch (RemoteException e3) {
            // Other remote failures are only reported through the callback.
            setFailureResult(ApiCallBase.statusOf(e3));
        }
    }

    public ApiTask(int code, SessionSettings callback) {
        // The constructors pass 3 for register and 4 for unregister.
        super(code);
        this.callback = callback;
    }

    /**
     * Register task with code 3, carrying the full registration.
     */
    public ApiTask(ListenerRegistration key, SessionSettings callback) {
        this(3, callback);
        mode = 0;
        this.key = key;
    }

    private final void notifyConnection(BinaryReply client, boolean isConnected) {
    }

    private final void notifyDisconnection(BinaryReply client, boolean isConnected) {
    }

    /**
     * Registering stores the registration under its holder key only when that key is non-null.
     * Unregistering hands callback to the unregister call and clears the holder's listener and key,
     * and an unknown key completes callback with false.
     */
    public final void doExecute(ClientRequest client) {
        switch (mode) {
            case 0: {
                RegisterMethod register = ((ListenerRegistration) key).register;
                ApiClient apiClient = client.client;
                SessionSettings callback = this.callback;
                ((ClientCall) ((CallPair) register.callPair).registerCall).accept(apiClient, callback);
                // The holder's key is read after the register call. Storing the registration under
                // it is what lets a later unregister task with that key find it.
                ListenerKey listenerKey = (ListenerKey) ((ListenerHolder) ((ListenerRegistration) key).register.holder).key;
                if (listenerKey != null) {
                    client.registrations.put(listenerKey, (ListenerRegistration) key);
                }
                return;
            }
            default: {
                // Removing the entry, rather than only reading it, means a second unregister with
                // the same key gets FALSE.
                ListenerRegistration registration = (ListenerRegistration) client.registrations.remove((ListenerKey) key);
                if (registration != null) {
                    ApiClient apiClient = client.client;
                    ((UnregisterCall) ((CallPair) registration.unregister.callPair).unregisterCall).accept(apiClient, this.callback);
                    ClientImpl clientImpl = (ClientImpl) apiClient;
                    int defaultCode = ClientDefaults.defaultCode;
                    ListenerHolder holder = (ListenerHolder) registration.register.holder;
                    // The holder is cleared only after the unregister call has been handed the
                    // callback.
                    holder.listener = null;
                    holder.key = null;
                } else {
                    this.callback.setResult(Boolean.FALSE);
                }
                return;
            }
        }
    }
}
