package unnamed;

/**
 * Appends four parts to a builder.
 */
public final class BuilderUtils {
    private BuilderUtils() {
    }

    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }
}
