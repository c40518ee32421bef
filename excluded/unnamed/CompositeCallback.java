/*
 * Joins the result, value and error callback contracts into one interface type.
 */
package unnamed;

public interface CompositeCallback extends ResultCallback, ValueCallback, ErrorCallback {
}
