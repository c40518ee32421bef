/*
 * A single process-wide ArrayMap held in one static field; ArrayMap is not synchronized, so
 * concurrent users must coordinate access themselves.
 */
package unnamed;

import androidx.collection.ArrayMap;

public abstract class ArrayMapCache {
    public static final ArrayMap CACHE = new ArrayMap<>();
}
