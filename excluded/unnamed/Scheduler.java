/*
 * A one-method interface that schedules work for a SessionListener and returns its
 * ScheduledFuture.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public interface Scheduler {
    ScheduledFuture schedule(SessionListener sessionListener);
}
