/*
 * Continuation for the suspending getPlatformEncodedStringList of
 * SharedPreferencesAsyncApiRegistrar. On resume it keeps the delivered value in result and calls
 * that method again with null arguments and itself as the continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class EncodedStringListContinuation extends ContinuationImpl {
    public PendingEncoder pendingEncoder;
    public Object result;
    public int resumeState;
    public final SharedPreferencesAsyncApiRegistrar this$0;

    public EncodedStringListContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.this$0 = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resumption of the suspended state machine.
        this.resumeState |= Integer.MIN_VALUE;
        return this.this$0.getPlatformEncodedStringList(null, null, this);
    }
}
