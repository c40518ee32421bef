// Library-only part of src/main/java/unnamed/StopProxyTask.java, moved here unchanged; it is not built.
import io.sentry.android.replay.ScreenshotRecorderConfig;
import io.sentry.protocol.SentryId;
import kotlin.jvm.functions.Function1;
            default: {
                io.sentry.android.replay.capture.e strategy = (io.sentry.android.replay.capture.o) this.owner;
                long nowMillis = this.startMillis;
                SentryId replayId = (SentryId) this.subject;
                ScreenshotRecorderConfig config = (ScreenshotRecorderConfig) this.options;
                Function1 onSegment = (Function1) this.callback;
                // Reads the segment start through the property delegate k; when it is null no
                // segment is built and onSegment is not called.
                Date segmentStart = (Date) strategy.k.getValue(strategy, io.sentry.android.replay.capture.e.w[1]);
                if (segmentStart != null) {
                    // The segment duration is nowMillis minus the start time, e.g. 12000 - 9500 =
                    // 2500 ms; recording height is passed before width.
                    onSegment.invoke(io.sentry.android.replay.capture.e.l(strategy, nowMillis - segmentStart.getTime(),
                            segmentStart, replayId, strategy.h(), config.getRecordingHeight(),
                            config.getRecordingWidth(), config.getFrameRate(), config.getBitRate()));
                }
                return;
            }

    public StopProxyTask(io.sentry.android.replay.capture.o strategy, long nowMillis, SentryId replayId,
                         ScreenshotRecorderConfig config, Function1 onSegment) {
        // Fills the generic fields that the branch above reads back: strategy as owner, replayId
        // as subject, config as options and onSegment as callback.
        this.kind = 1;
        this.owner = strategy;
        this.startMillis = nowMillis;
        this.subject = replayId;
        this.options = config;
        this.callback = onSegment;
    }
