/*
 * Produces a new CallResult on each call, wrapping the holder's primary value for kind 0 and its
 * secondary value for every other kind.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {
    public final int kind;
    public final ConfigHolder source;

    public ResultCallable(ConfigHolder configHolder, int i) {
        this.kind = i;
        this.source = configHolder;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        ConfigHolder configHolder = this.source;
        switch (i) {
            case 0:
                return new CallResult(configHolder.primary);
            default:
                return new CallResult(configHolder.secondary);
        }
    }
}
