/*
 * Immutable list over the first count slots of an array. internalArray, internalArrayStart and
 * internalArrayEnd expose that range directly without copying. EMPTY shares one zero-length array.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends BaseImmutableList {
    public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int count;

    /**
     * The array is kept without copying, so it must not change afterward, and count must not
     * exceed its length.
     */
    public RegularImmutableList(int n, Object[] array) {
        this.elements = array;
        this.count = n;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] destination) {
        Object[] source = this.elements;
        int size = this.count;
        // Copies count elements and returns the next free index. With offset 3 and count 2, slots
        // 3 and 4 are written and 5 is returned.
        System.arraycopy(source, 0, destination, offset, size);
        return offset + size;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return this.count;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against count rather than the array length, so slots past count are
        // never reachable.
        IndexChecks.checkElementIndex(index, this.count);
        Object element = this.elements[index];
        // A null element throws instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int size() {
        return this.count;
    }
}
