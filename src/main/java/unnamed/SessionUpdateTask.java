/*
 * Job that moves the owner's incident store to a new session. It folds in monitor time up to
 * startTime, refreshes the window, may interrupt the active incident, resets the per-session
 * fields, and then records the owner, experiment arm and commit tags. Those closing tags are
 * written only while the store's key still equals this task's session id, and values that fail the
 * format checks are replaced by fixed fallbacks.
 */
package unnamed;

import java.util.Collections;

import org.json.JSONException;

public final class SessionUpdateTask implements Job {

    public final NetworkHealthStore owner;

    public final String sessionId;
    public final String variant;
    public final String experiment;
    public final String token;

    public final boolean enabled;

    public final long endTime;
    public final long startTime;

    public SessionUpdateTask(NetworkHealthStore owner, String sessionId, boolean enabled, long endTime, long startTime, String variant, String experiment, String token) {
        this.owner = owner;
        this.sessionId = sessionId;
        this.enabled = enabled;
        this.endTime = endTime;
        this.startTime = startTime;
        this.variant = variant;
        this.experiment = experiment;
        this.token = token;
    }

    @Override
    public final void run() {



        IncidentStore store = owner.store;

        store.accumulateMonitor(startTime);

        // The window is updated only when the store still matches its owner, and a JSON failure is
        // rethrown unchecked.
        if (store.matchesOwner()) {
            try {
                store.window.update(null, endTime, startTime);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        // The active incident is kept only when the store is dirty, one exists, and startTime lies
        // between its start and 60 s past its end; with start 1000 and duration_ms 5000 the end is
        // 6000, so startTime 50000 keeps it and 70000 interrupts it.
        if (!store.dirty) {
            store.interruptActive("service_end", "guard_replaced", endTime, startTime);
        } else if (store.active != null) {
            // A missing duration_ms counts as 0, so the end equals the start.
            long reportEnd = store.activeStartMs + store.active.optLong("duration_ms");
            if (startTime < store.activeStartMs || startTime - reportEnd > 60000L) {
                store.interruptActive("service_end", "guard_replaced", endTime, startTime);
            }
        } else {
            store.interruptActive("service_end", "guard_replaced", endTime, startTime);
        }

        store.key = sessionId;
        store.enabled = enabled;
        store.monitorStartedMs = startTime;
        store.reportStartMs = startTime;
        store.windowStartMs = 0L;
        // pendingSamples becomes the shared immutable empty list, so adding to it throws.
        store.pendingSamples = Collections.EMPTY_LIST;

        // Only schema 4 or later records last_session_id; a key that is not 32 lowercase hex
        // characters is replaced by the fixed fallback.
        if (store.active != null && store.active.optInt("schema") >= 4) {
            try {
                store.active.put(
                        "last_session_id",
                        store.key != null && store.key.matches("[a-f0-9]{32}")
                                ? store.key
                                : "00000000000000000000000000000000"
                );
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        // The store is read again from the owner, and the rest is skipped unless its key equals
        // sessionId.
        IncidentStore current = owner.store;

        if (!current.key.equals(sessionId)) {
            return;
        }

        current.currentOwner = variant;


        // Only the two known arm names are kept; anything else, null included, becomes an empty
        // string.
        current.runtimeArm =
                ("control".equals(experiment) || "reality".equals(experiment))
                        ? experiment
                        : "";


        // token must not be null here; a value that is not 12 lowercase hex characters is stored
        // as an empty string.
        current.libboxCommit =
                token.matches("[a-f0-9]{12}")
                        ? token
                        : "";
    }
}
