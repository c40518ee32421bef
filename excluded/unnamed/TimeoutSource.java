/*
 * Wraps a source so every read and close runs inside the timeout's enter/exit window: enter() is
 * called before the delegate call and exit() after it. When exit() reports that the timeout fired,
 * the call ends with a timeout exception instead of its normal outcome. Checked exceptions reach
 * the caller unchanged through sneakyThrow.
 */
package unnamed;

import java.io.IOException;

import kotlin.Unit;

public final class TimeoutSource implements ReadableSource {
    public final SourceDelegate source;
    public final TimeoutChecker timeout;

    public TimeoutSource(TimeoutChecker timeoutChecker, SourceDelegate sourceDelegate) {
        this.timeout = timeoutChecker;
        this.source = sourceDelegate;
    }

    @Override // unnamed.ReadableSource
    public void close() {
        try {
            SourceDelegate sourceDelegate = this.source;
            TimeoutChecker timeoutChecker = this.timeout;
            timeoutChecker.enter();
            try {
                try {
                    // lets the compiler accept the IOException handler below
                    if (false) {
                        throw (IOException) null;
                    }
                    sourceDelegate.close();
                    Unit unit = Unit.INSTANCE;
                } catch (IOException e) {
                    // An IOException during a timed-out call becomes the cause of the timeout
                    // exception; otherwise the original IOException is rethrown.
                    if (timeoutChecker.exit()) {
                        throw timeoutChecker.newTimeoutException(e);
                    }
                    throw e;
                }
            } catch (Throwable inner) {
                // Any other failure still closes the timeout window before propagating.
                timeoutChecker.exit();
                throw inner;
            }
            if (timeoutChecker.exit()) {
                // The delegate finished but the timeout had fired, so a timeout exception with no
                // cause is thrown.
                throw timeoutChecker.newTimeoutException(null);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // unnamed.ReadableSource
    public final long read(long j, SinkBuffer buffer) {
        try {
            buffer.getClass();
            SourceDelegate sourceDelegate = this.source;
            TimeoutChecker timeoutChecker = this.timeout;
            timeoutChecker.enter();
            long result;
            try {
                try {
                    // lets the compiler accept the IOException handler below
                    if (false) {
                        throw (IOException) null;
                    }
                    result = sourceDelegate.read(j, buffer);
                } catch (IOException e) {
                    if (timeoutChecker.exit()) {
                        throw timeoutChecker.newTimeoutException(e);
                    }
                    throw e;
                }
            } catch (Throwable inner) {
                timeoutChecker.exit();
                throw inner;
            }
            // A late timeout discards the count the delegate returned.
            if (timeoutChecker.exit()) {
                throw timeoutChecker.newTimeoutException(null);
            }
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // unnamed.ReadableSource
    public final TimeoutPolicy timeout() {
        return this.timeout;
    }

    public final String toString() {
        return "AsyncTimeout.source(" + this.source + ")";
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
