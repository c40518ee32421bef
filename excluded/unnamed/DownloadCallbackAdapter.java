/*
 * Adapts the FileDownloadCallback report hooks to an update-service DownloadCallback, forwarding
 * progress, start, error and success one to one. The constructor also fills the url and path
 * fields it inherits from the base class.
 */
package unnamed;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;

public final class DownloadCallbackAdapter extends FileDownloadCallback {

    public final IUpdateHttpService.DownloadCallback downloadCallback;

    public DownloadCallbackAdapter(String url, String path, IUpdateHttpService.DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        this.url = url;
        this.path = path;
    }

    @Override
    public final void reportProgress(float progress, long total) {
        this.downloadCallback.onProgress(progress, total);
    }

    @Override
    public final void reportStart() {
        this.downloadCallback.onStart();
    }

    @Override
    public final void reportError(Exception exc) {
        this.downloadCallback.onError(exc);
    }

    @Override
    public final void reportSuccess(Object result) {
        // The success result is cast to File, so any other result type fails with a
        // ClassCastException before onSuccess is reached.
        File file = (File) result;
        this.downloadCallback.onSuccess(file);
    }
}
