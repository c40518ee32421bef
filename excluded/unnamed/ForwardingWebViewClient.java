/*
 * Routes URL navigation through a delegate's WebViewClient and loads any URL the delegate declines
 * in the WebView given at construction.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ForwardingWebViewClient extends WebViewClient {
    public final WebClientDelegate delegate;
    public final WebView webView;

    public ForwardingWebViewClient(WebClientDelegate target, WebView webView) {
        delegate = target;
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A declined URL loads in the stored webView, not the view passed in. Returning true
        // always stops the WebView's own default loading.
        if (!delegate.client.shouldOverrideUrlLoading(webView, request)) {
            webView.loadUrl(request.getUrl().toString());
        }

        return true;
    }
}
