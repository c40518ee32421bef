package unnamed;

/**
 * Runs dispatchRound(item) when round is true, otherwise dispatch(item, priority). priority is
 * ignored for rounds.
 */
public final class DeferredCall implements Runnable {
    public final DispatchItem item;
    public final int priority;
    public final ItemDispatcher owner;
    public final boolean round;

    public DeferredCall(ItemDispatcher owner, boolean round, DispatchItem item, int priority) {
        this.owner = owner;
        this.round = round;
        this.item = item;
        this.priority = priority;
    }

    @Override
    public final void run() {
        ItemDispatcher owner = this.owner;
        boolean round = this.round;
        DispatchItem item = this.item;
        if (round) {
            owner.dispatchRound(item);
        } else {
            owner.dispatch(item, this.priority);
        }
    }
}
