/*
 * A job whose type, fixed at construction, chooses between two cleanups of the owner's
 * IncidentStore. Type 0 removes the head of the pending-window queue; any other type clears the
 * pending summary; each happens only when the stored id equals eventId. Both paths act only when
 * sessionId equals the owner's settings key and the store's owner, and then persist the store with
 * the current time. Every run ends by replying "ok" on replyChannel, whether or not anything
 * changed.
 */
package unnamed;

import java.util.ArrayDeque;

import org.json.JSONObject;

public final class WindowEventTask implements Job {
    public final String eventId;
    public final NetworkHealthStore owner;
    public final String sessionId;

    public final ChannelHandler replyChannel;

    /**
     * 0 selects window removal; any other value selects summary clearing.
     */
    public final int taskType;

    public WindowEventTask(NetworkHealthStore owner, String sessionId, String windowId, ChannelHandler replyChannel, int type) {
        taskType = type;
        this.owner = owner;
        this.sessionId = sessionId;
        this.eventId = windowId;
        this.replyChannel = replyChannel;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // drops the oldest queued window when it matches the given id
                if (sessionId.equals(owner.settingsKey) && eventId.matches("[a-f0-9]{16}")) {
                    IncidentStore store = owner.store;
                    long currentTime = System.currentTimeMillis();
                    if (store.owner.equals(sessionId)) {
                        ArrayDeque queue = store.window.pendingWindows;
                        // Only the head of the queue is compared, so a matching window further
                        // back stays queued.
                        if (!queue.isEmpty() && eventId.equals(((JSONObject) queue.peek()).optString("window_id"))) {
                            queue.remove();
                        }
                        // Persists even when nothing was removed, as long as the owner matched.
                        store.persist(currentTime);
                    }
                }
                replyChannel.sendReply("ok");
                return;
            default:
                // clears the pending summary when it matches the given id
                if (sessionId.equals(owner.settingsKey)) {
                    IncidentStore store = owner.store;
                    long currentTime = System.currentTimeMillis();
                    if (store.owner.equals(sessionId)) {
                        SessionStats aggregate = store.summary;
                        JSONObject pendingWindowJSON = aggregate.pending;
                        // Only a pending summary whose summary_id equals eventId is cleared;
                        // otherwise the pending summary is left as it is.
                        if (pendingWindowJSON != null && pendingWindowJSON.optString("summary_id").equals(eventId)) {
                            aggregate.pending = null;
                        }
                        store.persist(currentTime);
                    }
                }
                replyChannel.sendReply("ok");
                return;
        }
    }
}
