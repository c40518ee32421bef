/*
 * A list iterator over a backing ListIterator that returns each element passed through the
 * function of the list it was built for. Positions and indices come straight from the backing
 * iterator, while add and set always throw.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class WrappedListIterator extends BaseListIterator implements ListIterator {
    public final int kind;
    public final AbstractList list;

    public WrappedListIterator(AbstractList abstractList, ListIterator listIterator, int i) {
        super(listIterator);
        this.kind = i;
        this.list = abstractList;
    }

    @Override
    public final Object transform(Object obj) {
        int i = this.kind;
        AbstractList list = this.list;
        // Kind 0 expects a TransformingList and any other kind a TransformingListView; a list of
        // the other type throws ClassCastException here.
        switch (i) {
            case 0:
                return ((TransformingList) list).function.apply(obj);
            default:
                return ((TransformingListView) list).function.apply(obj);
        }
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasPrevious() {
        // transform changes elements, not positions, so index and direction queries pass through
        // unchanged.
        return ((ListIterator) this.backingIterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) this.backingIterator).nextIndex();
    }

    @Override
    public final Object previous() {
        return transform(((ListIterator) this.backingIterator).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) this.backingIterator).previousIndex();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
