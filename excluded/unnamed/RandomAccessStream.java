/*
 * Closeable byte source with a size, a read position and rewind. Unlike Closeable's close, its
 * close declares no IOException.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public abstract interface RandomAccessStream extends Closeable {
  public abstract boolean hasMore() throws IOException;

  @Override
  public abstract void close();

  public abstract long getSize();

  public abstract long getPosition();

  public abstract int read(byte[] bytes, int off, int len) throws IOException;

  public abstract void rewind();
}
