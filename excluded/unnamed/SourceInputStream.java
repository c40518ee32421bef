/*
 * Exposes a v31 source as an InputStream. Reads take bytes from the source's buffer q and refill
 * it from p with an 8192-byte request only when it is empty. When the r flag is set, available and
 * both reads report an illegal "closed" state.
 */
package unnamed;

import java.io.InputStream;

public final class SourceInputStream extends InputStream {
    public final v31 source;

    public SourceInputStream(v31 source) {
        super();
        this.source = source;
    }

    @Override
    public final int available() {
        v31 oldSource = this.source;
        if (!oldSource.r) {
            // The buffered byte count is a long clamped to int, so 3000000000 buffered bytes
            // report 2147483647; nothing is pulled from p here.
            return (int) Math.min(oldSource.q.q, (long) Integer.MAX_VALUE);
        }
        ErrorReporter.reportIllegalState("closed");
        return 0;
    }

    @Override
    public void close() {
        this.source.close();
    }

    @Override
    public final int read() {
        v31 src = this.source;
        be buffer = src.q;
        boolean closed = src.r;
        if (!closed) {
            long size = buffer.q;
            int eof = -1;
            long exhausted = size == 0 ? (src.p.B(8192L, buffer) == eof ? 1 : 0) : 0;
            if (exhausted != 0) {
                return eof;
            }
            // Masking with 255 turns a byte of -1 into 255, so only the end-of-stream path returns
            // -1.
            return buffer.readByte() & 255;
        }
        ErrorReporter.reportIllegalState("closed");
        return 0;
    }

    @Override
    public final int read(byte[] data, int off, int len) {
        v31 src = this.source;
        be buffer = src.q;
        boolean closed = src.r;

        if (!closed) {
            // x90.d receives the array length, offset and count before any bytes are copied.
            x90.d((long) data.length, (long) off, (long) len);
            int eof = -1;
            long size = buffer.q;
            long exhausted = size == 0 ? (src.p.B(8192L, buffer) == eof ? 1 : 0) : 0;
            if (exhausted != 0) {
                return eof;
            }
            return buffer.read(data, off, len);
        }
        else {
            ErrorReporter.reportIllegalState("closed");
            return 0;
        }
    }

    @Override
    public final String toString() {
        return this.source + ".inputStream()";
    }
}
