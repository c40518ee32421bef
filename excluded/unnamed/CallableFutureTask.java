/*
 * Runs either an AsyncCallable (mode 0) or a plain Callable (mode 1) and forwards the outcome to a
 * DeferredFuture. call2 produces the value, and setResult and setException pass it on to that
 * future. The constructor used fixes mode, and each switch on mode decides how source is cast and
 * used.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableFutureTask extends AbstractTrustedFuture {

	public final int mode;
	public final DeferredFuture future;
	public final Object source;

	public CallableFutureTask(DeferredFuture deferred, AsyncCallable asyncCallable) {
		this.mode = 0;
		this.future = deferred;
		this.source = asyncCallable;
	}

	public CallableFutureTask(DeferredFuture deferred, Callable callable) {
		this.mode = 1;
		this.future = deferred;
		// Throws NullPointerException for a null callable, so the failure happens at construction
		// rather than in call2.
		callable.getClass();
		this.source = callable;
	}

	@Override
	public final void setException(Throwable th) {
		switch (this.mode) {
			case 0:
				this.future.setException(th);
				return;
			default:
				this.future.setException(th);
				return;
		}
	}

	@Override
	public final void setResult(Object obj) {
		switch (this.mode) {
			case 0:
				// In mode 0, obj is the future that call2 returned, so it is chained with
				// setFuture instead of being stored as a value.
				this.future.setFuture((Callback) obj);
				return;
			default:
				this.future.set(obj);
				return;
		}
	}

	@Override
	public final boolean isDone() {
		switch (this.mode) {
			case 0:
				return this.future.isDone();
			default:
				return this.future.isDone();
		}
	}

	@Override
	public final Object call2() throws Exception {
		switch (this.mode) {
			case 0:
				AsyncCallable asyncCallable = (AsyncCallable) this.source;
				// Wraps the AsyncCallable's callable field in a new DeferredFuture and executes it
				// through DirectExecutor.INSTANCE before returning it as the result.
				DeferredFuture deferred = new DeferredFuture((Callable) asyncCallable.callable);
				DirectExecutor.INSTANCE.execute(deferred);
				Preconditions.checkNotNull(deferred, "AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", asyncCallable);
				return deferred;
			default:
				return ((Callable) this.source).call();
		}
	}

	@Override
	public final String describe() {
		switch (this.mode) {
			case 0:
				return this.source.toString();
			default:
				return this.source.toString();
		}
	}
}
