/*
 * Holds a constant mode of zero and touches its own class loader when the class is initialised.
 */
package unnamed;

public abstract class ClassLoaderHolder {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        ClassLoaderHolder.class.getClassLoader();
    }
}
