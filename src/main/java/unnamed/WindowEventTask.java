package unnamed;

import java.util.ArrayDeque;

import org.json.JSONObject;

/**
 * Job that drops an acknowledged window or summary from the store for the current session, then
 * replies "ok".
 */
public final class WindowEventTask implements Job {
    public final String eventId;
    public final CrashMetadataStore owner;
    public final String sessionId;

    public final ChannelHandler replyChannel;

    public final int taskType;

    public WindowEventTask(CrashMetadataStore owner, String sessionId, String windowId, ChannelHandler replyChannel, int type) {
        // Type 0 handles window ids; any other value handles summary ids.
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
                if (sessionId.equals((String) owner.settingsKey) && eventId.matches("[a-f0-9]{16}")) {
                    IncidentStore taskLauncher = (IncidentStore) owner.store;
                    long currentTime = System.currentTimeMillis();
                    if (taskLauncher.owner.equals(sessionId)) {
                        ArrayDeque queue = taskLauncher.window.pendingWindows;
                        if (!queue.isEmpty() && eventId.equals(((JSONObject) queue.peek()).optString("window_id"))) {
                            queue.remove();
                        }
                        // The store is persisted even when the queue was left unchanged.
                        taskLauncher.persist(currentTime);
                    }
                }
                // The reply is "ok" even when the session is stale or nothing matched.
                replyChannel.sendReply("ok");
                return;
            default:
                // clears the pending summary when it matches the given id
                if (sessionId.equals((String) owner.settingsKey)) {
                    IncidentStore store = (IncidentStore) owner.store;
                    long currentTime = System.currentTimeMillis();
                    if (store.owner.equals(sessionId)) {
                        SessionStats aggregate = store.summary;
                        JSONObject pendingWindowJSON = aggregate.pending;
                        // The summary is cleared only when its summary_id equals the given id; the
                        // store is persisted either way.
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
