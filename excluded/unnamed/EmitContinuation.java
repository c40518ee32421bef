/*
 * Saves the state of a suspended FlowEmitter.emit call. invokeSuspend records the result, sets the
 * sign bit of stateLabel, and re-enters emit with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int stateLabel;
    public Object lastValue;
    public final FlowEmitter flow;

    public EmitContinuation(FlowEmitter flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateLabel |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
