/*
 * Implements AtomicAccessor with five reflective field updaters: one each for a node's waiter
 * thread and next link, and one each for a ReleasableValue's head, state and value. Link and
 * waiter writes use lazySet, an ordered write without a full fence. Each compare-and-set retries
 * while the field still holds the expected value, so it returns false only after seeing a
 * different value. The getAndClear methods swap in a tombstone and return the previous content.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class NodeFieldUpdaters extends AtomicAccessor {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public NodeFieldUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater,
            AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.headUpdater = headUpdater;
        this.stateUpdater = stateUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void setNext(Node node, Node value) {
        this.nextUpdater.lazySet(node, value);
    }

    @Override
    public final void setWaiter(Node node, Thread value) {
        this.threadUpdater.lazySet(node, value);
    }

    @Override
    public final boolean casState(ReleasableValue instance, State expect, State update) {
        do {
            if (this.stateUpdater.compareAndSet(instance, expect, update)) {
                return true;
            }
        } while (this.stateUpdater.get(instance) == expect);
        return false;
    }

    @Override
    public final boolean casValue(ReleasableValue instance, Object expect, Object update) {
        do {
            if (this.valueUpdater.compareAndSet(instance, expect, update)) {
                return true;
            }
        } while (this.valueUpdater.get(instance) == expect);
        return false;
    }

    @Override
    public final boolean casHead(ReleasableValue instance, Node expect, Node update) {
        do {
            if (this.headUpdater.compareAndSet(instance, expect, update)) {
                return true;
            }
        } while (this.headUpdater.get(instance) == expect);
        return false;
    }

    @Override
    public final State getAndClearState(ReleasableValue instance) {
        // Once the field holds TOMBSTONE, any casState call expecting an earlier state fails.
        return (State) this.stateUpdater.getAndSet(instance, State.TOMBSTONE);
    }

    @Override
    public final Node getAndClearHead(ReleasableValue instance) {
        return (Node) this.headUpdater.getAndSet(instance, Node.TOMBSTONE);
    }
}
