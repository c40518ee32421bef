package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every get call returns a new ArrayList with initial capacity 2, so no list is ever shared
 * between callers.
 */
public final class ArrayListSupplier implements SupplierBase, Serializable {
    @Override
    public final Object get() {
        return new ArrayList(2);
    }
}
