/*
 * Single-method contract whose implementers act when dispose is called.
 */
package unnamed;

public interface Disposable {
    void dispose();
}
