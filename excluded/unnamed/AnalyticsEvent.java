package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * A ListenerSet event that hands the stored eventTime, windowIndex and flag to one
 * DefaultAnalyticsCollector helper for each listener, with kind picking the helper. The fields are
 * final, so every listener receives the same values.
 */
public final class AnalyticsEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;
    public final int windowIndex;

    /**
     * The three-argument form always uses kind 1, so it is sent to i0.
     */
    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, int windowIndex, boolean flag) {
        this.kind = 1;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.flag = flag;
    }

    /**
     * In this form windowIndex comes before kind. Kind 0 goes to n0, kind 1 to i0, and any other
     * value to G.
     */
    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, int windowIndex, int kind, boolean flag) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.flag = flag;
        this.windowIndex = windowIndex;
    }

    @Override
    public final void invoke(Object listener) {
        // Each call handles one listener, so a set with three listeners runs this switch three
        // times with the same stored values.
        switch (this.kind) {
            case 0:
                DefaultAnalyticsCollector.n0(this.eventTime, this.windowIndex, this.flag, (AnalyticsListener) listener);
                break;
            case 1:
                DefaultAnalyticsCollector.i0(this.eventTime, this.windowIndex, this.flag, (AnalyticsListener) listener);
                break;
            default:
                DefaultAnalyticsCollector.G(this.eventTime, this.windowIndex, this.flag, (AnalyticsListener) listener);
                break;
        }
    }
}
