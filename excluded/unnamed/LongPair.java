/*
 * Immutable holder for two long values. The three-argument constructor ignores its int argument.
 */
package unnamed;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long j, long j2) {
        this.first = j;
        this.second = j2;
    }

    public LongPair(long j, long j2, int i) {
        this.first = j;
        this.second = j2;
    }
}
