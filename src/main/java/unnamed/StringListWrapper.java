/*
 * Hands a list to the core one string at a time, front to back; index only grows, so one wrapper
 * is a single pass.
 */
package unnamed;

import io.nekohasekai.libbox.StringIterator;

import java.util.List;

/**
 * A list of strings as the core's StringIterator.
 */
public final class StringListWrapper implements StringIterator {
    private final List<String> list;
    private int index;

    public StringListWrapper(List<String> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public String next() {
        return list.get(index++);
    }
}
