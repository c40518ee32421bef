/*
 * Single-method callback that receives an untyped value on success.
 */
package unnamed;

public interface SuccessCallback {
    void onSuccess(Object value);
}
