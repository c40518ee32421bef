package unnamed;

/**
 * Finishes a message that ends with a number and a suffix.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String format(int value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }
}
