/*
 * Couples a coroutine job to a ChannelBuffer, so that the job serves as both the sending and the
 * receiving end of that buffer. Every send, offer, receive, peek, select and iterator call is
 * forwarded to state. The job's lifecycle drives the buffer: normal completion closes it with no
 * cause, a failure closes or cancels it with the exception, and cancellation cancels the buffer
 * before the job itself. registerHandler attaches one close callback through a compare-and-swap on
 * the buffer's close-handler slot.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;

import sun.misc.Unsafe;

public final class CompletionHandlerWrapper extends BaseCoroutine implements ChannelProducer, ChannelSource {

    /**
     * Shared buffer that all channel operations delegate to; the job holds no elements itself.
     */
    public final ChannelBuffer state;

    public CompletionHandlerWrapper(ContextElement parent, ChannelBuffer state) {
        super(parent, true);
        this.state = state;
    }

    @Override
    public final void handleException(Throwable exception, boolean handled) {
        // If the buffer takes the exception as its close cause, the failure reaches the buffer's
        // users and is not reported again. Otherwise it goes to the uncaught handler only when no
        // parent handled it.
        if (state.closeOrCancel(exception, false)) return;
        if (!handled) {
            CoroutineErrors.handleUncaught(context, exception);
        }
    }

    @Override
    public final void onCompleted(Object value) {
        // The completion value is not sent; the buffer is just closed with no cause.
        state.close(null);
    }

    @Override
    public final Object peek() {
        return state.tryReceive();
    }

    @Override
    public final Object receive(Continuation continuation) {
        return state.receive(continuation);
    }

    @Override
    public final BufferIterator iterator() {
        return new BufferIterator(state);
    }

    @Override
    public final Object offer(Object element) {
        Object o = state.trySend(element);
        return o;
    }

    @Override
    public final Object send(Object element, Continuation continuation) {
        return state.send(element, continuation);
    }

    @Override
    public final Object select(ContinuationFrame select) {
        return ChannelBuffer.receiveCatching(state, select);
    }

    @Override
    public final boolean offerException(Throwable exception) {
        return state.closeOrCancel(exception, false);
    }

    @Override
    public final void cancel(CancellationException cause) {
        // A second cancel is ignored; when no cause is given, a JobCancellation carrying this job
        // is built.
        if (isCancelled()) {
            return;
        }
        cancelInternal(cause != null ? cause : new JobCancellation(cancellationMessage(), null, this));
    }

    @Override
    public final void cancelInternal(CancellationException cause) {
        // The buffer is cancelled with the same cause before the job's own cancellation runs.
        state.closeOrCancel(cause, true);
        cancelWith(cause);
    }

    /**
     * Installs handler as the buffer's single close handler. The first loop retries the
     * null-to-handler swap while the slot still reads null, so a failed swap does not give up
     * early. If the slot holds the closed marker, swapping in the invoked marker claims the run,
     * and the handler then gets the close cause at once. An invoked marker or another handler in
     * the slot makes the call fail.
     */
    public final void registerHandler(ResumeWithUnit handler) {
        ChannelBuffer buffer = this.state;
        long offset = ChannelBuffer.CLOSE_HANDLER_OFFSET;
        Unsafe unsafe;
        // Install the handler if none is set yet.
        do {
            unsafe = UnsafeHolder.UNSAFE;
            if (unsafe.compareAndSwapObject(buffer, ChannelBuffer.CLOSE_HANDLER_OFFSET, null, handler)) {
                return;
            }
        } while (unsafe.getObjectVolatile(buffer, offset) == null);
        // The outer loop reads the slot again after the inner swap loses to a change, so the final
        // decision uses the latest slot value.
        Object current;
        // Already closed: mark the handler as invoked and run it now.
        while (true) {
            current = UnsafeHolder.UNSAFE.getObjectVolatile(buffer, offset);
            Marker closedMarker = ChannelMarkers.CLOSE_HANDLER_CLOSED;
            if (current != closedMarker) {
                break;
            }
            Marker invokedMarker = ChannelMarkers.CLOSE_HANDLER_INVOKED;
            Unsafe casUnsafe;
            do {
                casUnsafe = UnsafeHolder.UNSAFE;
                if (casUnsafe.compareAndSwapObject(buffer, ChannelBuffer.CLOSE_HANDLER_OFFSET, closedMarker, invokedMarker)) {
                    handler.invoke(buffer.closeCause());
                    return;
                }
            } while (casUnsafe.getObjectVolatile(buffer, offset) == closedMarker);
        }
        if (current == ChannelMarkers.CLOSE_HANDLER_INVOKED) {
            StateChecks.fail("Another handler was already registered and successfully invoked");
            return;
        }
        ValueChecks.failWith(current, "Another handler is already registered: ");
    }
}
