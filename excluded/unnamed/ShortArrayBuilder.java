/*
 * Collects shorts into a growable array and builds a ShortArrayValue from the first count entries.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder
        extends ArrayBuilder {

    public short[] values;
    public int count;

    @Override
    public final Object build() {
        short[] shorts = Arrays.copyOf(this.values, this.count);
        return new ShortArrayValue(shorts);
    }

    @Override
    public final void ensureCapacity(int n) {
        short[] sArray = this.values;
        if (sArray.length < n) {
            // Doubling with a floor of n: with length 4, n=5 gives 8 and n=20 gives 20; length 0
            // always takes n.
            int n2 = sArray.length * 2;
            if (n >= n2)
                n2 = n;
            this.values = Arrays.copyOf(sArray, n2);
        }
    }

    @Override
    public final int size() {
        return this.count;
    }
}
