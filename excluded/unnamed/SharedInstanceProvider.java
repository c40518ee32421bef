/*
 * A single shared provider is built when the class loads. Each provider wraps a SharedHolder,
 * created in its constructor, in a LazyHolder, and get casts that holder's value back to
 * SharedHolder.
 */
package unnamed;

public final class SharedInstanceProvider implements ObjectFactory {
    public static final SharedInstanceProvider instance;
    public final LazyHolder holder;

    static {
        SharedInstanceProvider local = new SharedInstanceProvider();
        instance = local;
    }

    public SharedInstanceProvider() {
        SharedHolder local = new SharedHolder();
        LazyHolder holder = new LazyHolder(local);
        this.holder = holder;
    }

    @Override
    public final SharedHolder get() {
        return (SharedHolder) this.holder.value;
    }
}
