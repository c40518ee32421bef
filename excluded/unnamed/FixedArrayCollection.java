/*
 * Read-only base for collections whose elements sit in an array. Subclasses supply the array, its
 * start and end bounds and copy routines, and toArray and spliterator are built on top of them.
 * Every mutator throws UnsupportedOperationException in either mode. mode picks the hooks that
 * toArray uses: 0 uses backingArray, start, end and copyToArray; any other value uses
 * alternateArray, alternateStart, alternateEnd and copyToAlternate.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class FixedArrayCollection extends AbstractCollection implements Serializable {
    /**
     * toArray() passes this array in mode 0, so an empty collection returns this shared instance
     * itself.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final Object[] EMPTY_TYPED_ARRAY = new Object[0];
	public final int mode;

	public FixedArrayCollection(int mode){
		this.mode = mode;
	}

    @Override
    public final boolean add(Object object) {
		switch (this.mode) {
			case 0:
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException();
		}
    }

    @Override
    public final boolean addAll(Collection c) {
		switch (this.mode) {
			case 0:
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException();
		}
    }

    @Override
    public final void clear() {
		switch (this.mode) {
			case 0:
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException();
		}
    }

    /**
     * May return null, which sends toArray down the copyToArray path; when not null, the fast path
     * returns exactly end() minus start() elements.
     */
    public abstract Object[] backingArray();

    /**
     * Returning null by default means alternateStart and alternateEnd are read only if a subclass
     * overrides this.
     */
    public Object[] alternateArray() {
		return null;
    }

    /**
     * Must fill result from index 0 with size() elements; toArray ignores the returned count.
     */
    public abstract int copyToArray(Object[] result);

    public abstract int copyToAlternate(Object[] a);

    public abstract int end();

    public int alternateEnd() {
		throw new UnsupportedOperationException();
    }

    public abstract int start();

    public int alternateStart() {
		throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object object) {
		switch (this.mode) {
			case 0:
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException();
		}
    }

    @Override
    public final boolean removeAll(Collection c) {
		switch (this.mode) {
			case 0:
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException();
		}
    }

    @Override
    public final boolean retainAll(Collection c) {
		switch (this.mode) {
			case 0:
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException();
		}
    }

    @Override
    public final Spliterator spliterator() {
		return switch (this.mode) {
			// Both modes build the spliterator from this collection, so it depends on size() and
			// iterator().
			case 0 -> Spliterators.spliterator(this, 1296);
			default -> Spliterators.spliterator(this, 1296);
		};
    }

    @Override
    public final Object[] toArray(Object[] a) {
		switch (this.mode) {
			case 0:
				// getClass() here only forces a NullPointerException when a is null.
				a.getClass();
				int iSize = size();
				// Example: with a of length 2, size 5 and no backing array, a is replaced by a new
				// array of length 5 with the same component type, then filled.
				if (a.length < iSize) {
					Object[] objArrBackingArray = backingArray();
					if (objArrBackingArray != null) {
						return Arrays.copyOfRange(objArrBackingArray, start(), end(), a.getClass());
					}
					// Copying to length 0 first and then to size gives a new array of a's runtime
					// type with every slot null.
					if (a.length != 0) {
						a = Arrays.copyOf(a, 0);
					}
					a = Arrays.copyOf(a, iSize);
				} else if (a.length > iSize) {
					// The null right after the last element follows the Collection.toArray
					// contract: for length 8 and size 5, a[5] becomes null and later slots are
					// left as they were.
					a[iSize] = null;
				}
				copyToArray(a);
				return a;
			default:
				a.getClass();
				int iSize2 = size();
				int length = a.length;
				if (length < iSize2) {
					Object[] objArrAlternateArray = alternateArray();
					if (objArrAlternateArray != null) {
						return Arrays.copyOfRange(objArrAlternateArray, alternateStart(), alternateEnd(), a.getClass());
					}
					if (length != 0) {
						a = Arrays.copyOf(a, 0);
					}
					a = Arrays.copyOf(a, iSize2);
				} else if (length > iSize2) {
					a[iSize2] = null;
				}
				copyToAlternate(a);
				return a;
		}
    }

    @Override
    public final Object[] toArray() {
		return switch (this.mode) {
			// With size 0 the empty argument already fits, so the shared constant is returned as
			// it is.
			case 0 -> toArray(EMPTY_ARRAY);
			default -> toArray(EMPTY_TYPED_ARRAY);
		};
    }
}
