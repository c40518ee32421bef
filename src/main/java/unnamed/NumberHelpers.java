/*
 * Puts the prefix before the decimal value, so 42 with "id-" gives "id-42".
 */
package unnamed;

/**
 * Number formatting for ids.
 */
public final class NumberHelpers {
    private NumberHelpers() {
    }

    public static String formatWithPrefix(long value, String prefix) {
        return prefix + value;
    }
}
