package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} that checks how much data is read, throwing an {@link IOException} if
 * the stream ends before the expected length has been consumed.
 */
public final class LengthCheckingInputStream extends FilterInputStream {

  public final long expectedLength;

  public long bytesRead;

  /**
   * Returns a new {@link LengthCheckingInputStream} wrapping the given provided {@link InputStream}.
   *
   * @param inputStream The input stream to wrap for which to check the length.
   * @param expectedLength The expected number of bytes the {@code inputStream} should provide
   *     data for.
   */
  public LengthCheckingInputStream(InputStream inputStream, long expectedLength) {
    super(inputStream);
    this.expectedLength = expectedLength;
  }

  @Override
  public synchronized int available() throws IOException {
    // We know that we still have (expectedLength - bytesRead) to go, but still fall back to the
    // underlying input stream if it reports more available data.
    return (int) Math.max(expectedLength - bytesRead, in.available());
  }

  /**
   * Increments the bytes read by the given count or checks if the stream ended too early if the
   * given stream has reached EOF.
   *
   * @param count The number of bytes read from the underlying input stream or -1 if the end of the
   *    stream was reached.
   * @throws IOException If the observed EOF of the underlying stream did not match the
   *    user-provided expected length.
   */
  public final void updateBytesRead(int count) throws IOException {
    // Any non-negative count is added; only a negative count (EOF) triggers the check. Reading
    // past expectedLength is not an error.
    long totalBytesRead = bytesRead;
    if (count >= 0) {
      bytesRead = (totalBytesRead + count);
    } else if (expectedLength - totalBytesRead > 0) {
      throw new IOException("Failed to read all expected data, expected: "
          + expectedLength
          + ", but read: " + bytesRead);
    }
  }

  @Override
  public synchronized int read() throws IOException {
    int count = super.read();
    // Single-byte read returns 0..255 or -1, so it becomes a count of 1 or the EOF signal.
    updateBytesRead(count >= 0 ? 1 : -1);
    return count;
  }

  @Override
  public int read(byte[] b) throws IOException {
    // Routes through the three-argument overload so bulk reads are counted on one path.
    return read(b, 0, b.length);
  }

  @Override
  public synchronized int read(byte[] b, int off, int len) throws IOException {
    int count = super.read(b, off, len);
    updateBytesRead(count);
    return count;
  }

}
