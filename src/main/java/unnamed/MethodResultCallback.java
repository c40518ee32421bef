package unnamed;

import android.os.Handler;

/**
 * One channel call's reply. Each answer is posted to handler (the main thread), where the
 * Flutter result is completed.
 */
public final class MethodResultCallback {
    public io.flutter.plugin.common.a result;
    public Handler handler;

    public void reply(Object value) {
        handler.post(new InstalledAppsTask(27, result, value));
    }

    public void success(Object value) {
        reply(value);
    }

    public void complete(Object value) {
        reply(value);
    }

    public void error(String code, String message, Object details) {
        io.flutter.plugin.common.a target = result;
        handler.post(() -> target.b(code, message, details));
    }
}
