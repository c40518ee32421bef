/*
 * A live reversed view of a backing list. Element indexes map i to size-1-i, and positions between
 * elements map i to size-i. Every call goes straight to the backing list, so changes show through
 * in both directions.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ReversedList extends AbstractList {
    
    public final List backingList;

    public ReversedList(List backingList) {
        backingList.getClass();
        this.backingList = backingList;
    }

    /**
     * Maps a position from 0 to size inclusive to its mirror. With size 5, position 0 becomes 5
     * and 5 becomes 0. Any position outside that range is rejected.
     */
    public final int reverseIndex(int index) {
        int size = this.backingList.size();
        Preconditions.checkPositionIndex(index, size);
        return size - index;
    }

    @Override 
    public final void add(int index, Object obj) {
        // Adding at view position 0 inserts at backing position size, which appends to the backing
        // list and becomes the first element of the view.
        this.backingList.add(reverseIndex(index), obj);
    }

    @Override 
    public final void clear() {
        this.backingList.clear();
    }

    @Override 
    public final Object get(int i) {
        List list = this.backingList;
        int size = list.size();
        Preconditions.checkElementIndex(i, size);
        // With size 5, view index 0 reads backing index 4 and view index 4 reads backing index 0.
        return list.get((size - 1) - i);
    }

    @Override 
    public final Iterator iterator() {
        return listIterator();
    }

    @Override 
    public final ListIterator listIterator(int index) {
        ListIterator listIterator = this.backingList.listIterator(reverseIndex(index));
        return new ReversedListIterator(this, listIterator);
    }

    @Override 
    public final Object remove(int index) {
        List list = this.backingList;
        int size = list.size();
        Preconditions.checkElementIndex(index, size);
        return list.remove((size - 1) - index);
    }

    @Override 
    public final void removeRange(int fromIndex, int toIndex) {
        // Clears a reversed sub-view, which removes the matching range from the backing list.
        subList(fromIndex, toIndex).clear();
    }

    @Override 
    public final Object set(int index, Object obj) {
        List list = this.backingList;
        int size = list.size();
        Preconditions.checkElementIndex(index, size);
        return list.set((size - 1) - index, obj);
    }

    @Override 
    public final int size() {
        return this.backingList.size();
    }

    @Override 
    public final List subList(int fromIndex, int toIndex) {
        List list = this.backingList;
        Preconditions.checkPositionIndexes(fromIndex, toIndex, list.size());
        // The view range [from, to) maps to the backing range [size-to, size-from), which is then
        // reversed again. With size 5, view [1,3) becomes backing [2,4), read as 3 then 2.
        return ListUtil.reverse(list.subList(reverseIndex(toIndex), reverseIndex(fromIndex)));
    }
}
