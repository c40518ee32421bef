/*
 * Continuation frame for suspended collection of a FlowSource. On resumption it stores the result,
 * sets the top bit of label, and re-enters collect with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class FlowCollectContinuation extends ContinuationImpl {
    public final FlowSource flow;
    public int label;
    public bv sink;
    public Object result;

    public FlowCollectContinuation(final FlowSource flow, final Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return flow.collect(null, this);
    }
}
