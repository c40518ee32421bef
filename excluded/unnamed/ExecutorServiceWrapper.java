/*
 * Adapts an existing ExecutorService. Lifecycle calls and execute go straight to the delegate,
 * while the submit family, built on AbstractExecutorService, wraps every task in a
 * FutureTaskAdapter before handing it to execute. close follows a shutdown-then-wait pattern: it
 * requests shutdown, blocks until the delegate terminates, and escalates to shutdownNow if the
 * waiting thread is interrupted.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

public class ExecutorServiceWrapper extends AbstractExecutorService implements AutoCloseable, ExecutorService {

    public final ExecutorService delegate;

    public ExecutorServiceWrapper(ExecutorService delegate) {
        // Fails at once with NullPointerException when no delegate is given, instead of on first
        // use.
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        return delegate.awaitTermination(j, timeUnit);
    }

    @Override // java.lang.AutoCloseable
    public void close() {
        // The shared common pool is never shut down by close, so for it close returns immediately.
        if (delegate != ForkJoinPool.commonPool()) {
            boolean terminated = isTerminated();
            if (!terminated) {
                shutdown();
                // On the first interrupt force a shutdown; the interrupt status is restored once terminated.
                int i = 0;
                // Waits in one-day slices until the delegate terminates; an interrupt does not end
                // the loop, so close returns only after termination.
                while (!terminated) {
                    try {
                        terminated = awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (i == 0) {
                            shutdownNow();
                            i = 1;
                        }
                    }
                }
                if (i != 0) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Goes through the inherited submit, which builds the task with newTaskFor and passes it to
     * execute, so the future returned here is the FutureTaskAdapter made there.
     */
    public final ExecutorFuture submitTask(Task task) {
        return (ExecutorFuture) super.submit(task);
    }

    @Override // java.util.concurrent.ExecutorService, java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final RunnableFuture newTaskFor(Runnable runnable, Object obj) {
        // The runnable and its result become a Callable so that both newTaskFor overloads build
        // the same FutureTaskAdapter type.
        return new FutureTaskAdapter(Executors.callable(runnable, obj));
    }

    @Override // java.util.concurrent.ExecutorService
    public final void shutdown() {
        delegate.shutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final List shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override // java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final Future submit(Runnable runnable) {
        return (ExecutorFuture) super.submit(runnable);
    }

    @Override
    public final String toString() {
        // Appends the delegate's own text so logs show which executor is wrapped.
        return super.toString() + "[" + delegate + "]";
    }

    @Override // java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final Future submit(Runnable runnable, Object obj) {
        return (ExecutorFuture) super.submit(runnable, obj);
    }

    @Override // java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final Future submit(Callable callable) {
        return (ExecutorFuture) super.submit(callable);
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final RunnableFuture newTaskFor(Callable callable) {
        return new FutureTaskAdapter(callable);
    }
}
