/*
 * A ListenerSet event that sends a stored event time and PlaybackException to each
 * AnalyticsListener it is invoked with, through one of two DefaultAnalyticsCollector statics
 * picked by mode.
 */
package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class PlayerErrorEvent implements ListenerSet.Event {
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * The fields are final, so one event can be invoked for many listeners with the same data.
     */
    public final PlaybackException error;

    public PlayerErrorEvent(AnalyticsListener.EventTime eventTime, PlaybackException playbackException, int mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.error = playbackException;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                PlaybackException playbackException = this.error;
                // Every listener in the set must be an AnalyticsListener; any other type throws
                // ClassCastException.
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                // Mode 0 forwards to DefaultAnalyticsCollector.S.
                DefaultAnalyticsCollector.S(this.eventTime, playbackException, analyticsListener);
                return;
            }
            // Every mode other than 0 forwards to DefaultAnalyticsCollector.f with the same
            // arguments.
            default: {
                PlaybackException playbackException = this.error;
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                DefaultAnalyticsCollector.f(this.eventTime, playbackException, analyticsListener);
                return;
            }
        }
    }
}
