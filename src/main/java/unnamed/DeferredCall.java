/*
 * Holds a call on QuickConnectManager for one session until it runs: with round set it calls
 * dispatchRound, otherwise dispatch with the stored priority.
 */
package unnamed;

public final class DeferredCall implements Runnable {
    public final QuickConnectSession item;
    public final int priority;
    public final QuickConnectManager owner;
    public final boolean round;

    public DeferredCall(QuickConnectManager owner, boolean round, QuickConnectSession item, int priority) {
        this.owner = owner;
        this.round = round;
        this.item = item;
        this.priority = priority;
    }

    @Override
    public final void run() {
        if (round) {
            owner.dispatchRound(item);
        } else {
            owner.dispatch(item, this.priority);
        }
    }
}
