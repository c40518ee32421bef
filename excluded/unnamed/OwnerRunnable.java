/*
 * When run, calls handle on the target that owner holds at that moment, not at construction.
 */
package unnamed;

public final class OwnerRunnable implements Runnable {
    public final OwnerHolder owner;

    public OwnerRunnable(OwnerHolder proxy) {
        this.owner = proxy;
    }

    @Override
    public final void run() {
        OwnerHolder proxy = this.owner;
        proxy.target.handle();
    }
}
