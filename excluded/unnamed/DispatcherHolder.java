/*
 * Holds one shared Dispatcher, built once at class load with a ConcurrencyLimiter of 5.
 */
package unnamed;

public abstract class DispatcherHolder {
    public static final Dispatcher dispatcher = new Dispatcher(new ConcurrencyLimiter(5));
}
