/*
 * Immutable wrapper around a ValueMap that delegates equality and its text form to it. EMPTY wraps
 * a freshly built map.
 */
package unnamed;

public final class ValueWrapper {
    public static final IntWrapper CONSTANT_ONE = new IntWrapper(1);
    public static final ValueWrapper EMPTY = new ValueWrapper(new ValueMap());
    public final ValueMap delegate;

    public ValueWrapper(ValueMap delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean equals(Object o) {
        // Two wrappers are equal when their maps are equal.
        return (o instanceof ValueWrapper) && ((ValueWrapper) o).delegate.equals(this.delegate);
    }

    @Override
    public final int hashCode() {
        // The bitwise complement keeps equal wrappers hashing alike while differing from the raw
        // map's hash, so a hash of 0 becomes -1.
        return ~this.delegate.hashCode();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
