package unnamed;

/**
 * When run, hands task and callback to the executor held by pool, wrapped in an ExecutorTask whose
 * mode depends on kind.
 */
public final class ExecutorDispatch implements Runnable {
    public final int kind;
    public final ExecutorHolder executor;
    public final Runnable task;
    public final FunctionHolder callback;

    public ExecutorDispatch(ExecutorHolder pool, Runnable task, FunctionHolder callback, int kind) {
        this.kind = kind;
        this.executor = pool;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // kind maps to the ExecutorTask mode as 0 to 0, 1 to 2, and any other value to 1. run only
        // submits the task and returns without waiting for it.
        switch (this.kind) {
            case 0:
                ExecutorHolder pool = this.executor;
                pool.executor.execute(new ExecutorTask(this.task, this.callback, 0));
                break;
            case 1:
                pool = this.executor;
                pool.executor.execute(new ExecutorTask(this.task, this.callback, 2));
                break;
            default:
                pool = this.executor;
                pool.executor.execute(new ExecutorTask(this.task, this.callback, 1));
                break;
        }
    }
}
