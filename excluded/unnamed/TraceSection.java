/*
 * Opens a named trace section in begin and ends it in close, so a section can be scoped with
 * try-with-resources.
 */
package unnamed;

import androidx.tracing.Trace;

public final class TraceSection implements AutoCloseable {
    /**
     * A name of 124 or more characters is cut to its first 124 characters plus "...". A
     * 200-character name comes out as 127 characters.
     */
    public static String truncateName(String str) {
        if (str.length() < 124) {
            return str;
        }
        return str.substring(0, 124).concat("...");
    }

    public static TraceSection begin(String str) {
        TraceSection tracer = new TraceSection();
        Trace.beginSection(truncateName(str));
        return tracer;
    }

    @Override // java.lang.AutoCloseable
    public void close() {
        Trace.endSection();
    }
}
