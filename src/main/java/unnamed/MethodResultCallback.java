package unnamed;

import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;

/**
 * One channel call's reply. Each answer is posted to handler (the main thread), where the
 * Flutter result is completed.
 */
public final class MethodResultCallback {
    public MethodChannel.Result result;
    public Handler handler;

    public void success(Object value) {
        handler.post(new InstalledAppsTask(27, result, value));
    }

    public void error(String code, String message, Object details) {
        MethodChannel.Result target = result;
        handler.post(() -> target.error(code, message, details));
    }
}
