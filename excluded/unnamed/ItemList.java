package unnamed;

import java.util.List;

/**
 * Keeps the given list reference without copying, so later changes the caller makes to that list
 * show through items.
 */
public final class ItemList {
    public final List items;

    public ItemList(List items) {
        this.items = items;
    }
}
