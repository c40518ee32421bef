package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

/**
 * Runs a callable and stores its outcome in a future, tracking the thread that runs it.
 *
 * @see FutureTaskAdapter
 */
public final class FutureTaskRunner extends AtomicReference<Runnable> implements Runnable {
  // State values used for runnable.
  /** Fake {@code Runnable} indicating the task is complete. */
  public static final ForegroundWatchdog doneSentinel = new ForegroundWatchdog(2);

  /** Marker stored while a thread waits in {@link #awaitInterruptHandoff}. */
  public static final ForegroundWatchdog interruptSentinel = new ForegroundWatchdog(2);

  /** The future that receives the result of {@link #callable}. */
  public final FutureTaskAdapter future;

  /** The task whose results need to be populated into {@link #future}. */
  public final Callable callable;

  /**
   * The reference starts null, which run treats as unclaimed; requireNonNull rejects a null task
   * here instead of at run time.
   */
  public FutureTaskRunner(FutureTaskAdapter fTask, Callable task) {
    this.future = fTask;
    callable = Objects.requireNonNull(task);
  }

  /**
   * Waits until a pending interruption of the running thread has been handed off, re-setting the
   * thread's interrupt flag if it was cleared while waiting.
   */
  public final void awaitInterruptHandoff(Thread currentThread) {
    boolean interruptCleared = false;
    Runnable runnable = get();
    CancellationMarker t = null;

    int iterations = 0;

    // Waits while another thread is mid-interrupt (state is a CancellationMarker or
    // interruptSentinel): yields for the first 1000 checks, then parks.
    while (true) {
      boolean isMarker = runnable instanceof CancellationMarker;
      if (!isMarker && (runnable != interruptSentinel)) {
        break;
      }

      if (isMarker) {
        t = (CancellationMarker) runnable;
      }

      if (++iterations > 1000) {
        // Publishes interruptSentinel so the interrupting side knows a thread may be parked; gives
        // up if the state moved to something else.
        boolean swapped = runnable == interruptSentinel;
        while (!swapped) {
          if (compareAndSet(runnable, interruptSentinel)) {
            swapped = true;
          } else if (get() != runnable) {
            break;
          }
        }

        if (swapped) {
          // Thread.interrupted clears the flag so park does not return at once; the cleared flag
          // is remembered and restored after the loop.
          if (!Thread.interrupted() && !interruptCleared) {
            interruptCleared = false;
          } else {
            // If we have already unset the interrupt, set it again to avoid having it leak to the
            // outside world
            interruptCleared = true;
          }

          // t is only the diagnostic blocker; it stays null if no CancellationMarker was seen.
          LockSupport.park(t);
        }

      } else {
        Thread.yield();
      }
      runnable = get();
    }
    // Restores the interrupt consumed while waiting so callers still see it.
    if (interruptCleared) {
      currentThread.interrupt();
    }
  }

  @Override
  public final void run() {
    Thread currentThread = Thread.currentThread();

    // Claims this runner for the current thread; retries while no thread has claimed it.
    do {
      // Only the thread that swaps null for itself runs the callable.
      if (compareAndSet(null, currentThread)) {
        // If the future already finished, the callable is not called and nothing is stored.
        boolean isDone = future.isDone();
        Object result;
        if (!isDone) {
          try {
            result = callable.call();
          } catch (Throwable t1) {
            try {
              if (t1 instanceof InterruptedException) {
                Thread.currentThread().interrupt();
              }
            } catch (Throwable t2) {
              while (!compareAndSet(currentThread, doneSentinel)) {
                if (get() != currentThread) {
                  awaitInterruptHandoff(currentThread);
                  break;
                }
              }
              if (!isDone) {
                Object value = FutureState.NULL_VALUE;
                if (FutureState.ATOMIC_HELPER.casValue(future, null, value)) {
                  BaseFuture.complete(future);
                }
              }
              throw t2;
            }
            // Moves to done only from this thread's own state; any other state means an interrupt
            // is in flight, so its handoff is awaited before completing.
            while (!compareAndSet(currentThread, doneSentinel)) {
              if (get() != currentThread) {
                awaitInterruptHandoff(currentThread);
                break;
              }
            }
            if (!isDone) {
              FailureResult failure = new FailureResult(t1);
              // casValue succeeds only if nothing else has set the future first.
              if (FutureState.ATOMIC_HELPER.casValue(future, null, failure)) {
                BaseFuture.complete(future);
                return;
              }
            }
            return;
          }
        } else {
          result = null;
        }
        while (!compareAndSet(currentThread, doneSentinel)) {
          if (get() != currentThread) {
            awaitInterruptHandoff(currentThread);
            break;
          }
        }
        if (!isDone) {
          // A null result is stored as NULL_VALUE, since null in the future means not yet set.
          Object value = result == null ? FutureState.NULL_VALUE : result;
          if (FutureState.ATOMIC_HELPER.casValue(future, null, value)) {
            BaseFuture.complete(future);
            return;
          }
        }
        return;
      }
    } while (get() == null);
  }

  @Override
  public final String toString() {
    Object state = get();
    String result;
    if (state == doneSentinel) {
      result = "running=[DONE]";
    } else if (state instanceof CancellationMarker) {
      result = "running=[INTERRUPTED]";
    } else if (state instanceof Thread) {
      result = "running=[RUNNING ON " + ((Thread) state).getName() + "]";
    } else {
      result = "running=[NOT STARTED YET]";
    }
    return result + ", " + callable.toString();
  }
}
