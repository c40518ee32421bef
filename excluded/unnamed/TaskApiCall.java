/*
 * Runs a Google Play services API call whose outcome goes to a completer wrapping a Task.
 * runMethod hands the client request's b to an ApiAcceptor held inside the MethodRequest. Remote
 * and runtime failures are mapped onto the completer instead of escaping. The same MethodRequest
 * supplies the auto-resolve flag q and the required features r. recordResult stores the success
 * flag and attaches a callback to the task.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class TaskApiCall extends ApiCallBase {

    public final SessionSettings completer;
    public final MethodRequest method;
    public final ListenerHolder listenerHolder;

    public TaskApiCall(int feature, MethodRequest method, SessionSettings completer, ListenerHolder listenerHolder) {
        super(feature);
        this.completer = completer;
        this.method = method;
        this.listenerHolder = listenerHolder;
        // Feature 2 combined with auto-resolve is rejected at construction. throw null ends the
        // path in case throwIllegalArgument returns.
        if (feature == 2 && method.q) {
            EventDispatcher.throwIllegalArgument("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
            throw null;
        }
    }

    @Override
    public final boolean isAutoResolveRequired(ClientRequest m) {
        return this.method.q;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientRequest m) {
        return (Feature[]) this.method.r;
    }

    @Override
    public final void failWithStatus(Status status) {
        this.listenerHolder.getClass();
        Status status2 = status;
        // A status whose field r is set becomes a ResolvableApiException; any other becomes a
        // plain ApiException.
        ApiException apiException = status2.r != null ? new ResolvableApiException(status) : new ApiException(status);
        this.completer.c(apiException);
    }

    @Override
    public final void failWithException(Exception e) {
        this.completer.c(e);
    }

    @Override
    public final void runMethod(ClientRequest request) {
        try {
            try {
                MethodRequest methodRequest = this.method;
                ((ApiAcceptor) ((MethodRequest) methodRequest.s).r).accept(request.b, this.completer);
            } catch (DeadObjectException e) {
                // Caught before its parent RemoteException, a DeadObjectException is rethrown
                // rather than turned into a failure status.
                throw e;
            } catch (RemoteException e) {
                // ApiCallBase.g converts the remote exception into a Status, which then fails the
                // completer.
                failWithStatus(ApiCallBase.g(e));
            } catch (RuntimeException e2) {
                this.completer.c(e2);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void recordResult(ResultSink resultHolder, boolean success) {
        // The success flag is recorded against this completer in the holder's map before a
        // CrashFileRef built from the holder and completer is passed to the task's i method.
        Boolean valueOf = Boolean.valueOf(success);
        ((Map) resultHolder.r).put(this.completer, valueOf);
        Task task = this.completer.a;
        task.i(new CrashFileRef(25, resultHolder, this.completer, false));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
