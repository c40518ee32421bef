package unnamed;

/**
 * Outermost default handler of uncaught exceptions; kind 0 hands each one to the wrapped handler.
 */
public final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler wrapped;
    public final int kind;

    public ChainedExceptionHandler(Thread.UncaughtExceptionHandler wrapped, int kind) {
        this.wrapped = wrapped;
        this.kind = kind;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        if (wrapped != null) {
            wrapped.uncaughtException(thread, error);
        }
    }
}
