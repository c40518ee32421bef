/*
 * Runs a listener register or unregister call against a ClientContext and reports the outcome
 * through a TaskCompleter. The mode field picks the path. Mode 0 is built from a
 * RegistrationHolder with base code 3: it runs the holder's register call and records the holder
 * in cc.registrations. Mode 1 is built from an ApiKey with base code 4: it removes the stored
 * holder and clears its listener record. isEnabled and getDescriptors read the same register
 * method, either straight from key or by looking the key up in cc.registrations. execute sends
 * every failure to onFailure or to the completer.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class TaskCallbackOperation extends BaseApiOperation
{

    /**
     * Every failure path reports through this completer, and so do the register call and the
     * missing-registration case.
     */
    public final TaskCompleter completer;
    /**
     * Holds a RegistrationHolder when mode is 0 and an ApiKey when mode is 1, and every cast below
     * depends on that pairing.
     */
    public Object key;
    /**
     * Only 0 takes the register branches; any other value falls into the default branches, which
     * treat key as an ApiKey.
     */
    public int mode;

    public TaskCallbackOperation(RegistrationHolder registrationholder, TaskCompleter taskcompleter)
    {
        this(3, taskcompleter);
        mode = 0;
        key = registrationholder;
    }

    public TaskCallbackOperation(ApiKey apikey, TaskCompleter taskcompleter)
    {
        this(4, taskcompleter);
        mode = 1;
        key = apikey;
    }

    /**
     * Shared by the two public constructors, which set mode and key only after this returns.
     */
    public TaskCallbackOperation(int i, TaskCompleter taskcompleter)
    {
        super(i);
        completer = taskcompleter;
    }

    private void dispatchPending(ListenerKey listenerkey, boolean flag)
    {
    }

    private void dispatchPendingRetry(ListenerKey listenerkey, boolean flag)
    {
    }

    @Override
    public final boolean isEnabled(ClientContext cc)
    {
        switch (mode)
        {
        default:
            {
                // In ApiKey mode this is enabled only while a registration is still stored for the
                // key and its register method has autoResolve set, so a missing entry gives false.
                RegistrationHolder registrationholder = (RegistrationHolder)cc.registrations.get((ApiKey)key);
                return registrationholder != null && registrationholder.registerMethod.autoResolve;
            }

        case 0:
            return ((RegistrationHolder)key).registerMethod.autoResolve;
        }
    }

    @Override
    public final Feature[] getDescriptors(ClientContext cc)
    {
        switch (mode)
        {
        default:
            {
                RegistrationHolder registrationholder = (RegistrationHolder)cc.registrations.get((ApiKey)key);
                // Gives null when nothing is stored for the key, unlike mode 0, which always reads
                // the holder it was built with.
                return registrationholder == null ? null : (Feature[])registrationholder.registerMethod.features;
            }

        case 0:
            return (Feature[])((RegistrationHolder)key).registerMethod.features;
        }
    }

    @Override
    public final void onFailure(Status status)
    {
        switch (mode)
        {
        default:
            // Both modes wrap the Status in a StatusResult before passing it to the completer.
            completer.trySetException(new StatusResult(status));
            return;

        case 0:
            completer.trySetException(new StatusResult(status));
            break;
        }
    }

    @Override
    public final void onError(Exception exception)
    {
        switch (mode)
        {
        default:
            completer.trySetException(exception);
            return;

        case 0:
            completer.trySetException(exception);
            break;
        }
    }

    @Override
    public final void execute(ClientContext cc)
        throws DeadObjectException
    {
        // DeadObjectException is reported and then rethrown so the caller also learns the
        // connection died. Other RemoteExceptions are only reported, and RuntimeExceptions go to
        // the completer unwrapped.
        try
        {
            updateRegistration(cc);
            return;
        }
        catch (DeadObjectException deadobjectexception)
        {
            onFailure(BaseApiOperation.statusFromException(deadobjectexception));
            throw deadobjectexception;
        }
        catch (RemoteException remoteexception)
        {
            onFailure(BaseApiOperation.statusFromException(remoteexception));
            return;
        }
        catch (RuntimeException runtimeexception)
        {
            completer.trySetException(runtimeexception);
            return;
        }
    }

    @Override
    public final void onResult(ListenerKey listenerkey, boolean flag)
    {
        switch (mode)
        {
        default:
            dispatchPending(listenerkey, flag);
            return;

        case 0:
            dispatchPending(listenerkey, flag);
            break;
        }
    }

    public final void updateRegistration(ClientContext cc)
        throws RemoteException
    {
        switch (mode)
        {
        default:
            // The holder is removed before the unregister work, so a second unregister for the
            // same key finds nothing and completes with FALSE.
            RegistrationHolder registrationholder = (RegistrationHolder)cc.registrations.remove((ApiKey)key);
            if (registrationholder != null)
            {
                ApiClient apiclient = cc.connection;
                ((UnregisterCall)((CallPair)registrationholder.unregisterMethod.callHolder).second).accept(apiclient, completer);
                ClientConnection clientconnection = (ClientConnection)apiclient;
                int version = ConfigConstants.version;
                ListenerRecord listenerrecord = (ListenerRecord)registrationholder.registerMethod.listenerRecord;
                // Clearing the listener and key in the shared record detaches it from this
                // registration.
                listenerrecord.listener = null;
                listenerrecord.key = null;
                return;
            } else
            {
                // An unregister for a key with no stored registration completes normally with
                // FALSE instead of failing.
                completer.trySetResult(Boolean.FALSE);
                return;
            }

        case 0:
            RegisterMethod registermethod = ((RegistrationHolder)key).registerMethod;
            ((RemoteCall)((CallPair)registermethod.callHolder).first).accept(cc.connection, completer);
            ApiKey apikey = (ApiKey)((ListenerRecord)((RegistrationHolder)key).registerMethod.listenerRecord).key;
            // A holder whose listener record has no key is never stored, so a later unregister by
            // key will complete with FALSE.
            if (apikey != null)
            {
                cc.registrations.put(apikey, (RegistrationHolder)key);
            }
            return;
        }
    }
}
