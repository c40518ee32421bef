/*
 * Exposes the items array as a read-only random-access list of ByteValue elements, with size and
 * contents taken only from items while indices is kept alongside without being read here. The
 * Object-typed lookups turn away non-ByteValue arguments, answering false or -1, before handing
 * off to the typed versions in the superclass.
 */
package unnamed;

import java.util.RandomAccess;

public final class ArrayBackedList extends AbstractIndexedList implements RandomAccess {
    public final ByteValue[] items;
    public final int[] indices;

    public ArrayBackedList(ByteValue[] values, int[] iArr) {
        super(0);
        this.items = values;
        this.indices = iArr;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof ByteValue)) {
            return false;
        }
        return super.contains((ByteValue) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof ByteValue)) {
            return -1;
        }
        return super.indexOf((ByteValue) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ByteValue)) {
            return -1;
        }
        return super.lastIndexOf((ByteValue) obj);
    }

    @Override
    public final Object get(int i) {
        return items[i];
    }

    @Override
    public final int getSize() {
        // Size follows items.length alone, so indices may have any length without changing the
        // list.
        return items.length;
    }
}
