/*
 * Base Runnable that calls a subclass's execute against a MeasurementContext unless that context
 * has stopped. Failures are reported to the context, and onSkipped is the shared hook for both
 * skipping and failure.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public abstract class GuardedTask implements Runnable {
    public final MeasurementContext target;
    public final long startTimeMillis;
    public final long startElapsedMillis;
    public final boolean reportErrors;

    public GuardedTask(MeasurementContext measurementContext, boolean z) {
        Objects.requireNonNull(measurementContext);
        this.target = measurementContext;
        // Both start times are taken when the task is built, not when it runs.
        this.startTimeMillis = System.currentTimeMillis();
        this.startElapsedMillis = SystemClock.elapsedRealtime();
        this.reportErrors = z;
    }

    public abstract void execute();

    public void onSkipped() {
    }

    @Override
    public final void run() {
        if (this.target.stopped) {
            onSkipped();
            return;
        }
        try {
            execute();
        } catch (Exception exc) {
            // Only Exception is caught, so Errors propagate. The error is reported with the
            // reportErrors flag, then onSkipped runs just as for a stopped context.
            this.target.reportError(exc, false, this.reportErrors);
            onSkipped();
        }
    }
}
