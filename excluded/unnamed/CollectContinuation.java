package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Continuation for SuspendFlow.collect. It holds the value and label across suspension.
 */
public final class CollectContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final SuspendFlow this$0;

    public CollectContinuation(SuspendFlow suspendFlow, Continuation continuation) {
        super(continuation);
        this.this$0 = suspendFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The sign bit marks the call as a resumption of the suspended state machine.
        this.label |= Integer.MIN_VALUE;
        // The collector is null because a resumed call takes its state from this continuation.
        return this.this$0.collect(null, this);
    }
}
