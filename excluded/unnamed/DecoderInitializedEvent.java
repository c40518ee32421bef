package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * Listener event that captures an event time, a decoder's name, when it was initialized and how
 * long that took, then passes them with each listener to a collector helper.
 */
public final class DecoderInitializedEvent implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime time;
    public final String decoderName;
    public final long initializedTimestampMs;
    public final long initializationDurationMs;

    public DecoderInitializedEvent(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs, int type) {
        this.type = type;
        this.time = eventTime;
        this.decoderName = decoderName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }

    @Override
    public final void invoke(Object object) {
        // Only type 0 picks the first helper; any other type value uses the second.
        switch (this.type) {
        case 0:
            DefaultAnalyticsCollector.a0(this.time, this.decoderName, this.initializedTimestampMs, this.initializationDurationMs, (AnalyticsListener) object);
            return;
        default:
            DefaultAnalyticsCollector.d(this.time, this.decoderName, this.initializedTimestampMs, this.initializationDurationMs, (AnalyticsListener) object);
        }
    }
}
