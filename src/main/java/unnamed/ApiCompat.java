package unnamed;

/**
 * Marks a call site that needs API 33 (IpPrefix routes); the callers check the level first.
 */
public final class ApiCompat {
    private ApiCompat() {
    }

    public static void prepare() {
    }
}
