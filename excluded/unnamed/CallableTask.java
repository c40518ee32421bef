/*
 * Callable that picks one of two actions by kind, using its three untyped fields as that action's
 * arguments.
 */
package unnamed;

import androidx.work.impl.Processor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public CallableTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object call() {
        switch(kind) {
            // Kind 0 wraps the callable and listener in an ActionRunnable and returns the Future
            // from submitting it to the holder's executor.
            case 0:
                ExecutorHolder executor = (ExecutorHolder) first;
                return executor.executor.submit(new ActionRunnable(16, (Callable) second, (SessionListener) third));
            // Any other kind returns Processor.a's result for the processor, list and string.
            default:
                return Processor.a((Processor) first, (ArrayList) second, (String) third);
        }
    }
}
