/*
 * Process-wide supplier of one Implementation. INSTANCE creates it eagerly and wraps it in a
 * LazyHolder, and get() reads it back from the holder's value field.
 */
package unnamed;

public final class SingletonHolder2 implements InstanceSupplier {
    public static final SingletonHolder2 INSTANCE = new SingletonHolder2();
    public final LazyHolder lazyValue;

    public SingletonHolder2() {
        Implementation implementation = new Implementation();
        this.lazyValue = new LazyHolder(implementation);
    }

    @Override
    public final Implementation get() {
        return (Implementation) this.lazyValue.value;
    }
}
