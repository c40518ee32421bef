/*
 * Holds mutable index, time, value and state fields, and offers a static helper that joins a
 * prefix, two ints and a separator.
 */
package unnamed;

public final class MessageBuilder {
    public int index;
    public long time;
    public Object value;
    public int state;

    public MessageBuilder(MessageSource source) {
        // A null source throws a NullPointerException here; the source is never stored.
        source.getClass();
    }

    // builds prefix + first + separator + last; extraLength reserves room for the two strings
    public static String concat(int last, int first, byte extraLength, String prefix, String separator) {
        // The capacity is the digit counts of both ints plus extraLength. For example, first 12,
        // last 345 and extraLength 4 give 9; this only presizes the builder.
        StringBuilder sb2 = new StringBuilder(String.valueOf(first).length() + extraLength + String.valueOf(last).length());
        sb2.append(prefix);
        sb2.append(first);
        sb2.append(separator);
        sb2.append(last);
        return sb2.toString();
    }
}
