/*
 * Immutable value pairing a millisecond range (minMs, maxMs) with an ignore flag, compared field
 * by field so instances with the same three values are equal.
 */
package unnamed;

public final class DateCond {
    public final long minMs;
    public final long maxMs;
    public final boolean ignore;

    public DateCond (long minMs, long maxMs, boolean ignore) {
        this.minMs = minMs;
        this.maxMs = maxMs;
        this.ignore = ignore;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits to true before any type check or field comparison.
        if(this != other) {
            if(other instanceof DateCond) {
                DateCond that = (DateCond)other;
                if(this.minMs == that.minMs && this.maxMs == that.maxMs && this.ignore == that.ignore) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // The hash draws on all three fields that equals compares, so equal instances produce
        // equal hashes.
        return StringBuilderUtil.combineHash(this.maxMs, Long.hashCode(this.minMs) * 31, 31) + Boolean.hashCode(this.ignore);
    }

    @Override
    public final String toString() {
        StringBuilder builder = ExceptionMessages.prefixedBuilder(this.minMs, "DateCond(minMs=", ", maxMs=").append(this.maxMs).append(", ignore=").append(this.ignore).append(")");
        return builder.toString();
    }
}
