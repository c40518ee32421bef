/*
 * Converter whose apply passes its argument to the owner's converter field. That field is read and
 * cast on every call.
 */
package unnamed;

public final class DelegatingFunction implements Converter {
    public final SessionListener owner;
    public final Object input;

    public DelegatingFunction(SessionListener owner, Object input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final Object apply(Object t) {
        return ((Converter) owner.converter).apply(t);
    }
}
