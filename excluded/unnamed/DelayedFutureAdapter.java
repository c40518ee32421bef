/*
 * Combines a resolvable future with a task scheduled when it is constructed, and answers delay and
 * ordering queries from that scheduled task.
 */
package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedFutureAdapter extends AbstractResolvableFuture implements ScheduledFuture {
    public final ScheduledFuture future;

    public DelayedFutureAdapter(Scheduler scheduler) {
        this.future = scheduler.schedule(new SessionListener(this, 5));
    }

    @Override // androidx.concurrent.futures.AbstractResolvableFuture
    public final void afterDone() {
        // Runs once this future completes by any route, cancelling the scheduled task and
        // interrupting it only if this future was cancelled with interruption.
        this.future.cancel(wasInterrupted());
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // An argument that is not a Delayed fails here with ClassCastException.
        return this.future.compareTo((Delayed) obj);
    }

    @Override // java.util.concurrent.Delayed
    public final long getDelay(TimeUnit timeUnit) {
        return this.future.getDelay(timeUnit);
    }
}
