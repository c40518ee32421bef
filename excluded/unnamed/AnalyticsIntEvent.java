/*
 * Wraps one analytics dispatch as a ListenerSet.Event. The constructor stores an event time, a
 * window index and an event type. invoke later casts each listener to AnalyticsListener and
 * forwards the stored time and index, with that listener, to the static DefaultAnalyticsCollector
 * method chosen by the type.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * Passes eventTime and windowIndex to one of several static collector callbacks, picked by
 * eventType.
 */
public final class AnalyticsIntEvent implements ListenerSet.Event {
  public final int eventType;
  public final AnalyticsListener.EventTime eventTime;
  public final int windowIndex;

  /**
   * Arguments arrive as time, index, type, which is not the field order. Swapping the two ints at
   * a call site still compiles, but routes the event to another callback with a wrong index.
   */
  public AnalyticsIntEvent(AnalyticsListener.EventTime eventTime, int windowIndex, int eventType) {
    this.eventType = eventType;
    this.eventTime = eventTime;
    this.windowIndex = windowIndex;
  }

  @Override
  public final void invoke(Object listener) {
    int index = this.windowIndex;
    // A listener that is not an AnalyticsListener throws ClassCastException here, before any
    // callback runs.
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    // eventType 0 to 5 each pick one callback; any other value, negative ones included, falls to
    // the last.
    switch (this.eventType) {
      case 0:
        DefaultAnalyticsCollector.E(this.eventTime, index, analyticsListener);
        return;
      case 1:
        DefaultAnalyticsCollector.J(this.eventTime, index, analyticsListener);
        return;
      case 2:
        DefaultAnalyticsCollector.h0(this.eventTime, index, analyticsListener);
        return;
      case 3:
        DefaultAnalyticsCollector.s(this.eventTime, index, analyticsListener);
        return;
      case 4:
        DefaultAnalyticsCollector.e(this.eventTime, index, analyticsListener);
        return;
      case 5:
        DefaultAnalyticsCollector.T(this.eventTime, index, analyticsListener);
        return;
      default:
        DefaultAnalyticsCollector.r0(this.eventTime, index, analyticsListener);
        return;
    }
  }
}
