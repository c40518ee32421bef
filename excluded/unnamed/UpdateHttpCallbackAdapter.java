/*
 * Adapts a request callback onto an update-library HTTP callback, passing errors straight through
 * and casting each successful result to String, so a non-String result fails with
 * ClassCastException.
 */
package unnamed;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public final class UpdateHttpCallbackAdapter extends RequestCallback {
    public final IUpdateHttpService.Callback callback;

    public UpdateHttpCallbackAdapter(IUpdateHttpService.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object o) {
        String str = (String) o;
        this.callback.onSuccess(str);
    }

    @Override
    public final void onError(Exception exc) {
        this.callback.onError(exc);
    }
}
