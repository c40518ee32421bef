/*
 * Scheduled executor that hands every task to a wrapped ScheduledExecutorService, but first wraps
 * it in its own task type and then pairs that task with the delegate's ScheduledFuture in a
 * ScheduledTaskFuture. One-shot work goes through CallableTask and repeating work through
 * RepeatingTask. The executor methods that do not schedule are left to the superclass, which is
 * built on the same delegate.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ForwardingScheduledExecutorService extends DelegatingExecutorService implements ScheduledExecutorService {

    public final ScheduledExecutorService delegate;

    public ForwardingScheduledExecutorService(ScheduledExecutorService delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public final ScheduledFuture schedule(Runnable command, long delay, TimeUnit unit) {
        // The Runnable is adapted to a Callable returning null so that both schedule overloads
        // share CallableTask.
        CallableTask task = new CallableTask(Executors.callable(command, null));
        ScheduledFuture scheduled = delegate.schedule(task, delay, unit);
        return new ScheduledTaskFuture(task, scheduled);
    }

    @Override
    public final ScheduledFuture scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        // Fixed-rate and fixed-delay scheduling share RepeatingTask; only the delegate method
        // called differs.
        RepeatingTask task = new RepeatingTask(command);
        ScheduledFuture scheduled = delegate.scheduleAtFixedRate(task, initialDelay, period, unit);
        return new ScheduledTaskFuture(task, scheduled);
    }

    @Override
    public final ScheduledFuture scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        RepeatingTask task = new RepeatingTask(command);
        ScheduledFuture scheduled = delegate.scheduleWithFixedDelay(task, initialDelay, delay, unit);
        return new ScheduledTaskFuture(task, scheduled);
    }

    @Override
    public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit unit) {
        CallableTask task = new CallableTask(callable);
        ScheduledFuture scheduled = delegate.schedule(task, delay, unit);
        return new ScheduledTaskFuture(task, scheduled);
    }
}
