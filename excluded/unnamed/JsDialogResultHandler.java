/*
 * Used as a callback that receives an AsyncResult and settles the JsResult it captured, so each
 * branch ends in one confirm or cancel.
 */
package unnamed;

import android.util.Log;
import android.webkit.JsResult;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

/**
 * Completes a WebView JS dialog from an AsyncResult. Mode 0 maps a true value to confirm and
 * anything else to cancel; every other mode confirms on any success. A failure is logged and
 * cancels the dialog.
 */
public final class JsDialogResultHandler implements Function1 {
    public final int mode;
    public final WebDialogHost host;
    public final JsResult result;

    public JsDialogResultHandler(WebDialogHost host, JsResult jsResult, int mode) {
        this.mode = mode;
        this.host = host;
        this.result = jsResult;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int mode = this.mode;
        JsResult jsResult = this.result;
        WebDialogHost host = this.host;
        // Any argument that is not an AsyncResult throws ClassCastException before the dialog is
        // touched.
        AsyncResult asyncResult = (AsyncResult) obj;
        switch (mode) {
            case 0:
                if (asyncResult.failed) {
                    ErrorSink errorSink = host.services.errorSink;
                    Throwable error = asyncResult.error;
                    // A failed result must carry an error, and errorSink.getClass() rejects a null
                    // sink; both checks throw NullPointerException before anything is logged or
                    // cancelled.
                    Objects.requireNonNull(error);
                    errorSink.getClass();
                    // The log line is the error message, a newline, then the full stack trace.
                    Log.e("JsDialogResultHandler", error.getMessage() + "\n" + Log.getStackTraceString(error));
                    jsResult.cancel();
                } else if (Boolean.TRUE.equals(asyncResult.value)) {
                    jsResult.confirm();
                } else {
                    jsResult.cancel();
                }
                // The callback's return value is always null.
                return null;
            default:
                if (asyncResult.failed) {
                    ErrorSink errorSink = host.services.errorSink;
                    Throwable error = asyncResult.error;
                    Objects.requireNonNull(error);
                    errorSink.getClass();
                    Log.e("JsDialogResultHandler", error.getMessage() + "\n" + Log.getStackTraceString(error));
                    jsResult.cancel();
                } else {
                    jsResult.confirm();
                }
                return null;
        }
    }
}
