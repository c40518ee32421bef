/*
 * One class serving three callback roles: flush completion, a track-info factory for
 * DefaultTrackSelector, and a Sentry scope callback. Each method casts the four untyped fields to
 * its own types, so the values passed to the constructor must suit the role in which the instance
 * is used. On completion, an error goes to the result sink; otherwise the stored result is
 * delivered, after first waiting up to two seconds for a background task when waitForFlush is set.
 */
package unnamed;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SentryOptions;
import io.sentry.Session;
import io.sentry.android.core.InternalSentrySdk;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class FlushCallback implements DefaultTrackSelector.TrackInfo.Factory, SendCallback, ScopeCallback {

    public final Object target;
    public final Object options;
    public final boolean waitForFlush;
    public final Object resultRef;

    /**
     * The argument order differs from the field order: the leading flag lands in waitForFlush.
     */
    public FlushCallback(boolean flag, Object target, Object resultRef, Object options) {
        this.target = target;
        this.resultRef = resultRef;
        this.waitForFlush = flag;
        this.options = options;
    }

    public FlushCallback(Session.State state, boolean waitForFlush, AtomicReference resultRef, SentryOptions options) {
        this.target = state;
        this.waitForFlush = waitForFlush;
        this.resultRef = resultRef;
        this.options = options;
    }

    @Override
    public void onFlushComplete(Exception error) {

        FlushTarget block = (FlushTarget) target;

        ResultSink resultRef = (ResultSink) this.resultRef;
        SendResult options = (SendResult) this.options;

        // A non-null error ends the method here, so the sink gets the exception and no result is
        // set.
        if (error != null) {

            resultRef.setException(error);

        } else if (waitForFlush) {

            // The latch is shared with the TaskRunner on the new thread and is the only thing the
            // wait below watches.
            CountDownLatch latch = new CountDownLatch(1);

            Thread t = new Thread(new TaskRunner(25, block, latch));

            t.start();

            ExecutorService executor = ExecutorHolder.executor;

            boolean interrupted = false;

            try {

                // The deadline is fixed once at start plus 2,000,000,000 ns (2 s); if an interrupt
                // arrives after 0.5 s, remaining becomes about 1.5 s and the wait resumes, so
                // interrupts never stretch the total wait.
                long deadline = System.nanoTime() + 2000000000L;
                long remaining = 2000000000L;

                // Wait up to two seconds for the flush, even if interrupted.
                while (true) {
                    try {

                        // await returns on countdown or timeout alike and its boolean is ignored,
                        // so the result is set even if the task has not finished.
                        latch.await(remaining, TimeUnit.NANOSECONDS);

                        break;

                    } catch (InterruptedException ignored) {

                        interrupted = true;

                        remaining = deadline - System.nanoTime();
                    }
                }

            } finally {

                // Restores the interrupt status that the loop swallowed so callers still see it.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }

            resultRef.setResult(options);

        } else {

            resultRef.setResult(options);
        }
    }

    /**
     * Reads the fields as selector, parameters, flag and int array and forwards them with this
     * call's arguments.
     */
    @Override
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        return DefaultTrackSelector.a(
                (DefaultTrackSelector) this.target,
                (DefaultTrackSelector.Parameters) this.resultRef,
                this.waitForFlush,
                (int[]) this.options,
                i,
                trackGroup,
                iArr
        );
    }

    /**
     * Forwards the stored session state, flag, result reference and options together with the
     * scope to the SDK helper.
     */
    @Override
    public void run(IScope iScope) {
        InternalSentrySdk.d(
                (Session.State) this.target,
                this.waitForFlush,
                (AtomicReference) this.resultRef,
                (SentryOptions) this.options,
                iScope
        );
    }
}
