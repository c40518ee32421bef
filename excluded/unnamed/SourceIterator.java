/*
 * Iterates over one of two container types with a single position field whose meaning depends on
 * kind. For kind 0 (ValueList) it is the next index to read; for kind 1 (ElementArray) it is the
 * index last returned, starting at -1. Reading past the end calls an error helper instead of
 * returning an element.
 */
package unnamed;

import java.util.Iterator;

public final class SourceIterator implements Iterator<Object> {

    public final Object source;

    public int position;

    public final int kind;

    public SourceIterator(ValueList source) {
        this.kind = 0;
        this.source = source;
        this.position = 0;
    }

    public SourceIterator(ElementArray source) {
        this.kind = 1;
        this.source = source;
        this.position = -1;
    }

    // ==================== Iterator ====================

    public final boolean hasNext() {

        int kind = this.kind;
        Object source = this.source;

        switch (kind) {

            case 0: {

                ValueList collection = (ValueList) source;

                // count() is read on every call; with count 3 and position 3, every item has been
                // read and this returns false.
                return position < collection.count();
            }

            default: {

                ElementArray list = (ElementArray) source;

                // With position -1 and count 2, 0 < 2 is true; after two next calls position is 1
                // and 2 < 2 ends the iteration.
                return (position + 1) < list.count;
            }
        }
    }

    public final Object next() {

        int kind = this.kind;
        Object source = this.source;

        JsValue result = null;

        switch (kind) {

            case 0: {

                ValueList collection = (ValueList) source;

                int index = position;
                int size = collection.count();

                if (index < size) {
                    position = position + 1;
                    result = collection.itemAt(index);

                } else {

                    // Sizes the builder for the index's digits plus the 21 characters of the
                    // message prefix.
                    int length = String.valueOf(index).length();

                    BoundsErrors.fail(TunRouteLogger.appendIndex(index, "Out of bounds index: ", new StringBuilder(length + 21)));
                }

                return result;
            }

            default: {

                ElementArray list = (ElementArray) source;

                if (hasNext()) {
                    position = position + 1;
                    // Each element is logged before it is returned.
                    TunRouteLogger.log(list.items[position]);

                } else {
                    ErrorReporter.throwNoSuchElement();
                }

                return list.items[position];
            }
        }
    }
}
