package unnamed;

/**
 * Hands out the token of the current watchdog pass; a call that carries an older token is stale.
 */
public final class PoolMonitor {
    private long current;

    public synchronized long nextToken() {
        return ++current;
    }

    public synchronized boolean isCurrent(long token) {
        return token == current && token > 0;
    }
}
