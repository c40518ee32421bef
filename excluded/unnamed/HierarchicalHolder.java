/*
 * Holds an optional bound HierarchicalHolder in an AtomicReference and forwards getCache and
 * getIsActive to it. While nothing is bound, these return EMPTY_CACHE and false. The constructor
 * registers a ParentListener on parent.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class HierarchicalHolder {
    public static final Cache EMPTY_CACHE = new Cache(24);
    /**
     * Starts as null, so a new holder is unbound until something sets target.
     */
    public final AtomicReference target = new AtomicReference<>(null);
    public final ObservableParent parent;

    public HierarchicalHolder(ObservableParent parent) {
        this.parent = parent;
        parent.addListener(new ParentListener(this, 7));
    }

    // Delegates to the currently bound holder, falling back to the empty cache.
    public final Cache getCache() {
        HierarchicalHolder bound = (HierarchicalHolder) this.target.get();
        if (bound == null) {
            return EMPTY_CACHE;
        }
        return bound.getCache();
    }

    public final boolean getIsActive() {
        HierarchicalHolder bound = (HierarchicalHolder) this.target.get();
        // Returns false while unbound; otherwise returns the bound holder's own answer.
        return bound != null && bound.getIsActive();
    }

    public final boolean getIsBound() {
        return this.target.get() != null;
    }
}
