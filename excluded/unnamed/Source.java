/*
 * Declares a held value that can be read and released.
 */
package unnamed;

public interface Source {
  void release();

  Object getValue();
}
