/*
 * Sequence whose iterator() builds a new SplitIterator from this object on each call. The iterator
 * gets access to the input text, the limit and the Function2 transform held here.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function2;

public final class SplitSequence implements IterableSequence {
    public final CharSequence input;
    public final int limit;
    public final Function2 transform;

    public SplitSequence(CharSequence input, int limit, Function2 transform) {
        this.input = input;
        this.limit = limit;
        this.transform = transform;
    }

    @Override // unnamed.IterableSequence
    public final Iterator iterator() {
        return new SplitIterator(this);
    }
}
