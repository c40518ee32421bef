/*
 * Runnable that, when run, calls handle on the handler of the callback given at construction.
 */
package unnamed;

public final class DeferredRunnable implements Runnable {
    public final MethodResultCallback runner;

    public DeferredRunnable(MethodResultCallback r) {
        runner = r;
    }

    @Override
    public final void run() {
        runner.handler.handle();
    }
}
