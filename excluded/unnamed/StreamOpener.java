/*
 * Supplies an InputStream on demand and lets opening fail with IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamOpener {
  public abstract InputStream open() throws IOException;
}
