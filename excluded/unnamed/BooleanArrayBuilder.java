/*
 * A growable boolean buffer: ensureCapacity enlarges values, size counts the filled slots, and
 * build returns a copy trimmed to size.
 */
package unnamed;

import java.util.Arrays;

public final class BooleanArrayBuilder extends ArrayBuilder {
    public boolean[] values;
    public int size;

    @Override
    public final Object build$kotlinx_serialization_core() {
        return Arrays.copyOf(this.values, this.size);
    }

    @Override
    public final void ensureCapacity$kotlinx_serialization_core(int i) {
        boolean[] current = this.values;
        if (current.length < i) {
            int doubled = current.length * 2;
            // The new length is the larger of i and twice the current length: length 4 and i 5
            // give 8, while i 10 gives 10; an empty array always grows to exactly i.
            this.values = Arrays.copyOf(current, i < doubled ? doubled : i);
        }
    }

    @Override
    public final int getSize$kotlinx_serialization_core() {
        return this.size;
    }
}
