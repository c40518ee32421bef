/*
 * Presents a PackedMap's flat key/value array as a read-only list of immutable map entries, one
 * per key.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryList extends ImmutableListBase {
    public final PackedMap map;

    public EntryList(PackedMap mapImpl) {
        this.map = mapImpl;
    }

    @Override
    public final boolean isPartialView() {
        // Reports itself as a partial view because it reads the map's storage instead of holding
        // its own.
        return true;
    }

    @Override
    public final Object get(int i) {
        PackedMap map = this.map;
        // The index is checked against the entry count, not the array length.
        IndexChecks.checkElementIndex(i, map.size);
        Object[] keysAndValues = map.keysAndValues;
        // Pairs are interleaved, so entry i is the key at 2i and the value at 2i+1; i=3 reads
        // slots 6 and 7.
        int keyIndex = i * 2;
        Object key = keysAndValues[keyIndex];
        Objects.requireNonNull(key);
        Object value = keysAndValues[keyIndex + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}
