/*
 * Walks the text of a StringValue one position at a time, and hasNext and next share index. In
 * both kinds hasNext compares index with the current text length, and next advances it by one for
 * each element it returns. For text "ab", kind 0 returns StringValue "0" then "1", while other
 * kinds return "a" then "b".
 */
package unnamed;

import java.util.Iterator;

/** Iterates over a {@link StringValue}: kind 0 yields the indices of its text, other kinds its characters. */
public final class StringCharIterator implements Iterator {
    public final int kind;
    public final StringValue source;
    public int index;
    public StringCharIterator(StringValue source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
        this.index = 0;
    }
    @Override // java.util.Iterator
    public final boolean hasNext() {
        StringValue source;
        int kind = this.kind;
        boolean fallback = false;

        source = this.source;
        switch (kind) {
            case 0: {
                String text = source.value;
                // The length is read from source.value on each call, not saved at construction.
                return this.index < text.length() ? true : fallback;
            }
            default: {
                String text = source.value;
                return this.index < text.length() ? true : fallback;
            }
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        int kind = this.kind;
        Object none = null;
        StringValue source = this.source;
        switch (kind) {
            case 0: {
                String text = source.value;
                int current = this.index;
                if (current < text.length()) {
                    this.index = current + 1;
                    // The element is the decimal form of the position being returned, taken before
                    // the increment.
                    return new StringValue(String.valueOf(current));
                } else {
                    // If throwNoSuchElement() returns, the result is null and the index does not
                    // move.
                    ErrorReporter.throwNoSuchElement();
                    return none;
                }
            }
            default: {
                String text = source.value;
                int current = this.index;
                if (current < text.length()) {
                    this.index = current + 1;
                    // charAt works in UTF-16 units, so a character outside the Basic Multilingual
                    // Plane comes back as two separate surrogate elements.
                    char c = text.charAt(current);

                    return new StringValue(String.valueOf(c));
                } else {
                    ErrorReporter.throwNoSuchElement();
                    return none;
                }
            }
        }
    }
}
