/*
 * Live key-set view over a MultimapImpl's map from keys to value collections. Queries go straight
 * to the backing map, and removals keep the owner's totalSize in step. Iteration walks the map's
 * entries through MapKeySetIterator, and clear() is built on that iterator.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MapKeySetView extends kb1 {
    public final MultimapImpl owner;
    public final Map map;

    public MapKeySetView(MultimapImpl owner, Map map) {
        this.owner = owner;
        // Throws NullPointerException on a null map before the field is set.
        map.getClass();
        this.map = map;
    }

    @Override
    public final boolean contains(Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final void clear() {
        lm1.z(this.iterator());
    }

    @Override
    public final Iterator iterator() {
        Iterator mapIterator = this.map.entrySet().iterator();
        return new MapKeySetIterator(this, mapIterator);
    }

    @Override
    public final boolean remove(Object key) {
        // Removing a key empties its value collection and subtracts its size from totalSize. A key
        // with 3 values lowers totalSize by 3 and returns true; a missing key or an empty
        // collection returns false.
        Collection values = (Collection) this.map.remove(key);
        int removed;
        if (values != null) {
            removed = values.size();
            values.clear();
            this.owner.totalSize -= removed;
        } else {
            removed = 0;
        }
        return removed > 0;
    }

    @Override
    public final boolean containsAll(Collection c) {
        return this.map.keySet().containsAll(c);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality goes to the backing key set, so this view equals any set that holds the same
        // keys.
        return this.map.keySet().equals(other);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }
}
