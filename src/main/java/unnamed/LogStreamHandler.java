package unnamed;

import com.bramezo.android.ProxyService;

import io.flutter.plugin.common.EventChannel;

/**
 * The log_stream handler (kind 18): while Dart listens, ProxyService.messageSink carries the log
 * lines to it; with logging on, the core's log file is followed from the moment Dart listens.
 */
public final class LogStreamHandler implements EventChannel.StreamHandler {
    public final int kind;

    public LogStreamHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        ProxyService.messageSink = new MessageSink(events);
        if (ProxyService.loggingEnabled) {
            ProxyService.initLogging();
        }
    }

    @Override
    public void onCancel(Object arguments) {
        ProxyService.messageSink = null;
        ProxyService.stopLogging();
    }
}
