/*
 * Holds one cache key's per-value state: a length plus a clean and a temporary file for each of
 * the cache's valueCount slots, along with the current editor and a readable flag.
 */
package unnamed;

import java.io.File;

public final class DiskCacheEntry {
    public final DiskCache cache;
    public final File[] cleanFiles;
    public DiskCacheEditor editor;
    public final File[] dirtyFiles;
    public final String key;
    public final long[] lengths;
    public boolean readable;

    public DiskCacheEntry(DiskCache diskCache, String str) {
        this.cache = diskCache;
        this.key = str;
        int valueCount = diskCache.valueCount;
        File file = diskCache.directory;
        this.lengths = new long[valueCount];
        this.cleanFiles = new File[valueCount];
        this.dirtyFiles = new File[valueCount];
        StringBuilder builder = new StringBuilder(str);
        builder.append('.');
        // This marks where the "key." prefix ends, so each slot can cut the builder back to it:
        // key "abc" with two values gives abc.0, abc.0.tmp, abc.1 and abc.1.tmp.
        int length = builder.length();
        for (int i = 0; i < valueCount; i++) {
            builder.append(i);
            this.cleanFiles[i] = new File(file, builder.toString());
            builder.append(".tmp");
            this.dirtyFiles[i] = new File(file, builder.toString());
            builder.setLength(length);
        }
    }

    public final String lengthsToString() {
        StringBuilder builder = new StringBuilder();
        for (long value : this.lengths) {
            // Each length is preceded by one space, so lengths {3, 10} give " 3 10".
            builder.append(' ').append(value);
        }
        return builder.toString();
    }
}
