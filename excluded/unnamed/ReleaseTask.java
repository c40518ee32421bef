/*
 * Runnable bound to a ReleasableValue. When run, it computes a new state from its callback,
 * installs that state only if this task is still the owner's current one, and then releases the
 * owner.
 */
package unnamed;

public final class ReleaseTask implements Runnable {
    public final ReleasableValue owner;
    public final Callback value;

    public ReleaseTask(ReleasableValue owner, Callback value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        ReleasableValue owner = this.owner;
        // A task that has since been replaced as currentTask does nothing.
        if (owner.currentTask != this) return;
        Object next = ReleasableValue.invokeCallback(this.value);
        // Swaps the state from this task to next; if another thread changed it first, the release
        // is skipped.
        if (ReleasableValue.STATE_UPDATER.compareAndSet(owner, this, next)) {
            ReleasableValue.release(owner, false);
        }
    }
}
