/*
 * Shared do-nothing handle: dispose has no effect, getParent gives null, a(Throwable) returns
 * false and toString returns a fixed name.
 */
package unnamed;

public final class NonDisposableHandle implements Disposable, bh {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final boolean a(Throwable cause) {
        return false;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final Job getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
