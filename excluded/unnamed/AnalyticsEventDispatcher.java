/*
 * Adapts a decoder-counters analytics event to ListenerSet.Event. The constructor captures the
 * event time, the DecoderCounters and a kind selector. Each invoke casts the listener to
 * AnalyticsListener and passes all three to one of four static DefaultAnalyticsCollector methods
 * chosen by kind.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatcher implements ListenerSet.Event {
    public final DecoderCounters counters;
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsEventDispatcher(AnalyticsListener.EventTime eventTime, DecoderCounters counters, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.counters = counters;
    }

    @Override
    public void invoke(Object object) {
        AnalyticsListener listener = (AnalyticsListener) object;
        switch (this.kind) {
            case 0:
                DefaultAnalyticsCollector.v(eventTime, counters, listener);
                return;
            case 1:
                DefaultAnalyticsCollector.Y(eventTime, counters, listener);
                return;
            case 2:
                DefaultAnalyticsCollector.k(eventTime, counters, listener);
                return;
            // Every kind other than 0, 1 or 2, negatives included, reaches this call, so invoke
            // never returns without dispatching.
            default:
                DefaultAnalyticsCollector.i(eventTime, counters, listener);
                return;
        }
    }
}
