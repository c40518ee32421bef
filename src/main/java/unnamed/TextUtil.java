package unnamed;

/**
 * Builds short messages around a number.
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
