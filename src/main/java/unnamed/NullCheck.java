package unnamed;

/**
 * Failure of a late-initialised field read before it was set.
 */
public final class NullCheck {
    private NullCheck() {
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
