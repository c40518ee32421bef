/*
 * Splits a long into its last decimal digit and the rest. For example, INFINITE stores quotient
 * 461168601842738790 and remainder 3.
 */
package unnamed;

public final class DurationValue {
    public static final DurationValue INFINITE = new DurationValue(4611686018427387903L, true);
    public final long quotient;
    public final long remainder;

    // Splits the value into its last decimal digit and the rest
    public DurationValue(long value, boolean unusedFlag) {
        this.quotient = value / 10L;
        // Java's division truncates toward zero, so -25 gives quotient -2 and remainder -5.
        this.remainder = value % 10L;
    }
}
