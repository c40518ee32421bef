/*
 * A job that, while the tag's run has an open incident, adds a backup-switch step to its trace and
 * sets its end times.
 */
package unnamed;

import org.json.JSONException;

/**
 * A switch of an outbound group to its backup protocol, traced in the run's open incident.
 */
public final class SwitchEvent implements Job {
    public final NetworkHealthStore reporter;
    public final String tag;
    public final int index;
    public final boolean main;
    public final boolean switched;
    public final long wallMs;
    public final long nowMs;

    public SwitchEvent(NetworkHealthStore reporter, String tag, int index, boolean main, boolean switched, long wallMs, long nowMs) {
        this.reporter = reporter;
        this.tag = tag;
        this.index = index;
        this.main = main;
        this.switched = switched;
        this.wallMs = wallMs;
        this.nowMs = nowMs;
    }

    @Override
    public void run() {
        IncidentStore store = reporter.store;
        // With no open incident the event is dropped and leaves no trace.
        if (store.activeOf(tag) == null) {
            return;
        }
        try {
            // The step is backup_switch_main for the main group, else backup_switch, with outcome
            // done or unavailable; a JSONException is rethrown unchecked.
            store.appendTraceStep(index, 0, nowMs, main ? "backup_switch_main" : "backup_switch", switched ? "done" : "unavailable");
            store.setEndTimes(wallMs, nowMs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
