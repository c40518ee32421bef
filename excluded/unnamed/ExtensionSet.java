/*
 * Pairs a name with a list of values; the constructor stores the list reference it is given as is,
 * without copying it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A name with an associated list of values.
 */
public final class ExtensionSet {
    public static final int NO_FLAGS;
    public final String name;
    public final List values;

    static {
        NO_FLAGS = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public ExtensionSet(String str, List list) {
        this.name = str;
        this.values = (List) list;
    }
}
