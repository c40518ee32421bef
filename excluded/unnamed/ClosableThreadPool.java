/*
 * Thread pool that can be used as a try-with-resources resource, where closing blocks until all
 * queued and running tasks end.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shuts the pool down on close and waits for its tasks to finish, keeping the
 * caller's interrupt status.
 */
public final class ClosableThreadPool extends ThreadPoolExecutor implements AutoCloseable {
    @Override
    public final void close() {
        // The common ForkJoinPool is left running and close returns at once.
        if ((Object) this == ForkJoinPool.commonPool()) return;

        boolean terminated = isTerminated();
        if (!terminated) {
            shutdown();
            boolean interrupted = false;
            // Waits in one-day steps until the pool terminates. The first interrupt calls
            // shutdownNow to try to stop running tasks, later interrupts are absorbed, and waiting
            // continues either way.
            while (!terminated) {
                try {
                    terminated = awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        shutdownNow();
                        interrupted = true;
                    }
                }
            }

            // The interrupt swallowed while waiting is restored only after the pool has
            // terminated.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public ClosableThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue queue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, queue);
    }
}
