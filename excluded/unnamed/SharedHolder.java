/*
 * Holds one process-wide TaggedValue built from Presets.DEFAULT and 6.
 */
package unnamed;

public final class SharedHolder {

    public static final TaggedValue instance = new TaggedValue(Presets.DEFAULT, 6);
}
