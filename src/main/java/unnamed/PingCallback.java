package unnamed;

import com.bramezo.android.MainActivity;

import io.flutter.plugin.common.MethodChannel;

/**
 * Dart's answer to the resume ping; any answer, even "not implemented", shows Dart is there.
 */
public final class PingCallback implements MethodChannel.Result {
    public final MainActivity activity;
    public final long sentAtMs;

    public PingCallback(MainActivity activity, long sentAtMs) {
        this.activity = activity;
        this.sentAtMs = sentAtMs;
    }

    @Override
    public void notImplemented() {
        activity.pingAnswered = true;
    }

    @Override
    public void error(String code, String message, Object details) {
        activity.pingAnswered = true;
    }

    @Override
    public void success(Object value) {
        activity.pingAnswered = true;
    }
}
