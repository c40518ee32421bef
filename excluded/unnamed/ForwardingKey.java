/*
 * A HashEntry built from an object and an int, whose next() returns the entry given at
 * construction, linking entries into a chain.
 */
package unnamed;

public final class ForwardingKey extends HashEntry {
    public final HashEntry delegate;

    public ForwardingKey(Object obj, int i, HashEntry hashEntry) {
        super(obj, i);
        this.delegate = hashEntry;
    }

    @Override
    public final ReferenceEntry next() {
        return this.delegate;
    }
}
