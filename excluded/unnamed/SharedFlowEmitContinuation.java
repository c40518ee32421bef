/*
 * Resumption frame for a suspended emit on a SharedFlowImpl; on resume it stores the result and
 * re-enters emit with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SharedFlowEmitContinuation extends ContinuationImpl {
    public Object lastValue;
    public Object result;
    public int state;
    public final SharedFlowImpl owner;

    public SharedFlowEmitContinuation(SharedFlowImpl sharedFlowImpl, Continuation continuation) {
        super(continuation);
        this.owner = sharedFlowImpl;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets only the sign bit and leaves the low bits of state
        // alone, so 2 becomes 0x80000002.
        this.state |= Integer.MIN_VALUE;
        // Re-enters emit with a null value and this frame as the continuation.
        return owner.emit(null, this);
    }
}
