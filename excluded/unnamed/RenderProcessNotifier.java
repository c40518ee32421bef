/*
 * Captures a client, a WebView and a render process so that a later run passes all three to one of
 * two static adapter methods, picked by the kind given at construction.
 */
package unnamed;

import android.webkit.WebView;

import androidx.webkit.WebViewRenderProcess;
import androidx.webkit.WebViewRenderProcessClient;
import androidx.webkit.internal.WebViewRenderProcessClientAdapter;
import androidx.webkit.internal.WebViewRenderProcessImpl;

/** Notifies a {@link WebViewRenderProcessClient} about the state of a render process. */
public final class RenderProcessNotifier implements Runnable {

  // Read-only.
  public final int kind;
  public final WebViewRenderProcessClient client;
  public final WebView view;
  public final WebViewRenderProcess renderProcess;

  /**
   * The process is accepted as the implementation class but is kept only through the
   * WebViewRenderProcess interface.
   */
  public RenderProcessNotifier(
      WebViewRenderProcessClient client,
      WebView view,
      WebViewRenderProcessImpl renderProcess,
      int i) {
    this.kind = i;
    this.client = client;
    this.view = view;
    this.renderProcess = renderProcess;
  }

  @Override
  public final void run() {
    // Kind 0 calls b; any other kind calls a.
    switch (this.kind) {
      case 0:
        WebViewRenderProcessClientAdapter.b(client, view, renderProcess);
        break;
      default:
        WebViewRenderProcessClientAdapter.a(client, view, renderProcess);
        break;
    }
  }
}
