package unnamed;

/**
 * Holds a single LazyVal built from LazyProvider variant 5, created when the class initialises.
 */
public abstract class LazyHolder {
    public static final LazyVal instance = new LazyVal(new LazyProvider(5));
}
