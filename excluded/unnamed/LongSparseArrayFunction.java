/*
 * Wraps a LongSparseArray as a function from a long key to its stored value, exposed as a function
 * reference; equals and hashCode both go through that reference, so they stay consistent.
 */
package unnamed;

import android.util.LongSparseArray;

import kotlin.Function;

public final class LongSparseArrayFunction implements FunctionDelegateSource{
    public final LongSparseArray array;

    public LongSparseArrayFunction (LongSparseArray array) {
        this.array = array;
    }

    @Override
    public final boolean equals(Object o) {
        // Any object that is not a wrapper is unequal; otherwise the two delegates decide.
        return o instanceof LongSparseArrayFunction?getFunctionDelegate().equals(((FunctionDelegateSource)o).getFunctionDelegate()):false;
    }

    /** Function reference to {@link LongSparseArray#get(long)} bound to the wrapped array. */
    @Override
    public final Function getFunctionDelegate() {
        // Built anew on each call, so equality cannot rest on the identity of the returned object.
        return new FunctionReferenceBase(1, this.array, LongSparseArray.class, "get", "get(J)Ljava/lang/Object;", 0);
    }

    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }
}
