/*
 * Iterates chosen positions of a PersistentVector, all packed into one int, and casts each element
 * with the ClassToken's class. Positions below the size of the vector's first part read from that
 * part. Later positions read from its second part, offset by that size.
 */
package unnamed;

import java.util.Iterator;

public final class PersistentVectorIterator implements Iterator {
    public int index;
    public int bitmap;
    public final PersistentVector vector;
    public final ClassToken type;

    // The low five bits of i hold the first index; the bits above it mark the following ones.
    public PersistentVectorIterator(PersistentVector persistentVector, ClassToken type, int i) {
        this.vector = persistentVector;
        this.type = type;
        this.index = i & 31;
        // Bit k of the bitmap marks position index + k + 1, which is bit index + 5 + k of i. For
        // example, i = 2 | 1 << 9 gives index 2 and bitmap 4, so positions 2 then 5 are visited.
        this.bitmap = i >>> (this.index + 5);
    }

    @Override
    public final boolean hasNext() {
        return this.index >= 0;
    }

    @Override
    public final Object next() {
        Object cast;
        int i = this.index;
        PersistentVector persistentVector = this.vector;
        BaseMetadata baseMetadata = persistentVector.b;
        int size = baseMetadata.G();
        if (i >= size) {
            // Positions beyond the first part are shifted down by its size, so with size 8
            // position 10 reads element 2 of the second part.
            cast = persistentVector.c.L(i - size);
        } else {
            cast = baseMetadata.L(i);
        }
        Object cast2 = this.type.b.cast(cast);
        int i2 = this.bitmap;
        if (i2 != 0) {
            // The skip is the distance to the next set bit plus one. For bitmap 4 the skip is 3,
            // so index goes from 2 to 5 and the bitmap becomes 0.
            int numberOfTrailingZeros = Integer.numberOfTrailingZeros(i2) + 1;
            this.bitmap >>>= numberOfTrailingZeros;
            this.index += numberOfTrailingZeros;
        } else {
            // With no bits left the index becomes -1, which ends hasNext.
            this.index = -1;
        }
        return cast2;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
