/*
 * An Executor wrapper that hands tasks to a delegate and sends any RejectedExecutionException to a
 * reporter, so the caller never sees that exception.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class SafeExecutor implements Executor {
    public final Executor delegate;
    public final ExceptionReporter reporter;

    public SafeExecutor(Executor executor, ExceptionReporter exceptionReporter) {
        this.delegate = executor;
        this.reporter = exceptionReporter;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        try {
            this.delegate.execute(runnable);
        } catch (RejectedExecutionException e) {
            // A rejected runnable is reported and not run by this call; any other exception from
            // the delegate still propagates.
            this.reporter.report(e);
        }
    }
}
