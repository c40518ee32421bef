package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation2 extends rl {
    public Object lastValue;
    public Object result;
    public int state;
    public final EmitTarget owner;

    public EmitContinuation2(EmitTarget sharedFlowImpl, Continuation continuation) {
        super(continuation);
        this.owner = sharedFlowImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state so emit treats this as a resumed call, not a fresh one.
        this.state |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
