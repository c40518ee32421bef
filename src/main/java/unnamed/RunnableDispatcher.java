/*
 * Runs a deferred action chosen by an integer kind on two untyped arguments stored at
 * construction. Only kind 1 has an action: it turns a connectivity result into a localized message
 * and passes it to the check's listener callback. Any other kind returns without doing anything.
 */
package unnamed;

import android.content.Context;

import com.bramezo.android.R;

// Runs one of several deferred actions, selected by kind, on two stored arguments.
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;


    public RunnableDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                // Kind 1 requires first to be a ConnectivityCheck and second a ConnectivityResult,
                // or the casts throw ClassCastException.
                ConnectivityCheck check = (ConnectivityCheck) this.first;
                ConnectivityResult result = (ConnectivityResult) this.second;
                Context context = check.activityRef.get();
                // Nothing is reported once the referenced context is gone or when no listener is
                // set.
                if (context != null && check.listener != null) {
                    String message;
                    if (result.connected) {
                        message = context.getString(R.string.connected_to__in__ms, "https://www.google.com",
                                String.valueOf(result.elapsedMs));
                    } else {
                        // The error is only printed; the message shows a fixed hint instead of the
                        // error text.
                        Throwable error = (Exception) result.error;
                        if (error != null) {
                            error.printStackTrace();
                        }
                        message = context.getString(R.string.failed_to_connect_to__, "https://www.google.com",
                                "Please start service before testing.");
                    }
                    ((MethodResultCallback) check.listener.delegate).success(message);
                }
                return;
            }
        }
    }
}
