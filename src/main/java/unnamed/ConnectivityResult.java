/*
 * Holds the three fields of a test outcome, all final and set once in the constructor.
 */
package unnamed;

/**
 * The outcome of one connection test.
 */
public final class ConnectivityResult {
    public final boolean connected;
    public final Exception error;
    public final long elapsedMs;

    public ConnectivityResult(boolean connected, Exception error, long elapsedMs) {
        this.connected = connected;
        this.error = error;
        this.elapsedMs = elapsedMs;
    }
}
