package unnamed;

import java.util.List;

/**
 * Text helpers for log and error messages.
 */
public final class MessageText {
    private MessageText() {
    }

    /** Appends the throwable's message to the builder and returns the whole text. */
    public static String appendMessage(Throwable error, StringBuilder builder) {
        return builder.append(error.getMessage()).toString();
    }

    /** Joins resolved addresses one a line, the form ExchangeContext.success takes. */
    public static String wrapAddresses(List<String> addresses) {
        return String.join("\n", addresses);
    }
}
