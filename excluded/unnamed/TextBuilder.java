/*
 * Holds builder state and a helper that joins two prefixes with two ints; the constructor only
 * checks its ConfigSource for null.
 */
package unnamed;

public final class TextBuilder
{
    public TextBuilder(ConfigSource configsource)
    {
        configsource.getClass();
    }

    /**
     * Produces p1, then secondField, then p2, then firstField, with the second number first.
     * Capacity is the digit counts plus totalLength, so 12 and 345 with totalLength 5 reserve 10
     * chars.
     */
    public static String concatFields(int firstField, int secondField, byte totalLength, String p1, String p2)
    {
        int i = String.valueOf(secondField).length();
        int j = String.valueOf(firstField).length();
        return (new StringBuilder(i + totalLength + j)).append(p1).append(secondField).append(p2).append(firstField).toString();
    }

    public int count;
    public Object payload;
    public int size;
    public long timestamp;
}
