package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * Listener event that captures an event time, a string and two timestamps, then passes them with
 * each listener to a collector helper.
 */
public final class AnalyticsEvent3 implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime time;
    public final String text;
    public final long startTimeMs;
    public final long endTimeMs;

    public AnalyticsEvent3(AnalyticsListener.EventTime eventTime, String string, long l, long l2, int n) {
        this.type = n;
        this.time = eventTime;
        this.text = string;
        this.startTimeMs = l;
        this.endTimeMs = l2;
    }

    @Override
    public final void invoke(Object object) {
        // Only type 0 picks the first helper; any other type value uses the second.
        switch (this.type) {
        case 0:
            long l = this.endTimeMs;
            AnalyticsListener.EventTime obj = this.time;
            AnalyticsListener listener = (AnalyticsListener) object;
            DefaultAnalyticsCollector.a0(obj, this.text, this.startTimeMs, l, listener);
            return;
        default:
            l = this.endTimeMs;
            obj = this.time;
            listener = (AnalyticsListener) object;
            DefaultAnalyticsCollector.d(obj, this.text, this.startTimeMs, l, listener);
        }
    }
}
