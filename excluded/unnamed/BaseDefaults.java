/*
 * Abstract class whose only own member is a static int constant set to 0.
 */
package unnamed;

public abstract class BaseDefaults extends ReleasableValue {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
    }
}
