/*
 * Declares one accessor for a long timestamp value.
 */
package unnamed;

public interface Timestamped {
    long getTimestamp();
}
