package unnamed;

/**
 * Argument and state checks that fail with an exception.
 */
public final class Checks {
    private Checks() {
    }

    public static void argumentError(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void stateError(String message) {
        throw new IllegalStateException(message);
    }

    /** A failed check of input that is not as required. */
    public static void fail() {
        throw new IllegalArgumentException("Failed requirement.");
    }
}
