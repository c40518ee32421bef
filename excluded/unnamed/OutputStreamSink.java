/*
 * Adapts an OutputStream into a chunk writer that drains bytes from a segmented Buffer. Each write
 * copies from the head segment, advances that segment's read position, and shrinks the buffer's
 * size q. Fully consumed segments are unlinked and returned to SegmentPool. Checked I/O errors
 * from the stream are rethrown without being declared.
 */
package unnamed;

import java.io.OutputStream;

public final class OutputStreamSink implements ChunkWriter {
    public final OutputStream out;
    public final TimeoutChecker timeout;

    public OutputStreamSink(OutputStream out, TimeoutChecker timeout) {
        this.out = out;
        this.timeout = timeout;
    }

    @Override
    public final void writeAt(long byteCount, Buffer source) {
        try {
            // BaseMetadata.d receives the buffer size, offset 0 and the requested count before any
            // byte moves.
            BaseMetadata.d(source.q, 0, byteCount);
            while (byteCount > 0) {
                // The timeout checker's f is called once for every segment copied.
                this.timeout.f();
                BufferSegment head = source.p;
                head.getClass();
                // At most the readable bytes between the head segment's positions b and c are
                // copied. For example, 100 requested with 30 readable writes 30 and loops for the
                // remaining 70.
                int toCopy = (int) Math.min(byteCount, head.c - head.b);
                this.out.write(head.a, head.b, toCopy);
                head.b += toCopy;
                long j = (long) toCopy;
                byteCount -= j;
                source.q -= j;
                // An exhausted segment is replaced as head by the next one and handed back to the
                // pool.
                if (head.b == head.c) {
                    source.p = head.a();
                    SegmentPool.a(head);
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void flush() {
        try {
            this.out.flush();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void close() {
        try {
            this.out.close();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final BaseTimeout getSink() {
        return this.timeout;
    }

    @Override
    public final String toString() {
        return "sink(" + this.out + ')';
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
