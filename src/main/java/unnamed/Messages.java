package unnamed;

/**
 * Starts a message from three parts.
 */
public final class Messages {
    private Messages() {
    }

    public static StringBuilder builder(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
