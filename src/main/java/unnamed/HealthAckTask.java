/*
 * Runs one of three jobs chosen by kind. first, second and third hold objects specific to that
 * kind and are cast where they are used. The acknowledgement job edits the network-health store's
 * reports and persists them. The quick-connect job hands off to the manager. The outbound job
 * patches or reloads the running proxy core and answers through a MethodResultCallback.
 */
package unnamed;

import com.bramezo.android.ProxyService;

import io.nekohasekai.libbox.CommandServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kind 6 (store, args, reply): drops the network-health incidents that Dart acknowledged,
 * args {owner, events: [{event_id, phase}]}, saves and replies "ok". Kind 8 (manager, session,
 * serviceName): a quick connect of serviceName held, so its failures are cleared. Kind 9
 * (service, args, reply): updateOutboundConnections with args {config}.
 */
public final class HealthAckTask implements Job, Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public HealthAckTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                acknowledge();
                return;
            case 8:
                ((QuickConnectManager) first).clearFailures((QuickConnectSession) second, (String) third);
                return;
            // Every kind other than 6 and 8 falls through to the outbound update, not only 9.
            default:
                updateOutbounds();
        }
    }

    private void acknowledge() {
        NetworkHealthStore holder = (NetworkHealthStore) first;
        Map<?, ?> args = (Map<?, ?>) second;
        IncidentStore store = holder.store;
        Object owner = args == null ? null : args.get("owner");
        // An acknowledgement counts only when owner equals both the key last set by
        // configureNetworkHealth and the store's own owner. Events for another owner are ignored,
        // yet the reply is still "ok".
        if (owner instanceof String && owner.equals(holder.settingsKey) && owner.equals(store.owner)
                && args.get("events") instanceof List) {
            for (Object event : (List<?>) args.get("events")) {
                if (event instanceof Map) {
                    // Reports are keyed "event_id:phase", so {event_id: 12, phase: "connect"}
                    // removes "12:connect". A missing field becomes "null" in the key.
                    store.reports.remove(((Map<?, ?>) event).get("event_id") + ":" + ((Map<?, ?>) event).get("phase"));
                }
            }
            // Saves once after all removals, even when none of the keys existed.
            store.persist(System.currentTimeMillis());
        }
        ((ChannelHandler) third).sendReply("ok");
    }

    /**
     * Applies a new config to the running core. When it differs from the running one only in
     * trojan credentials (MultiHolder kind 28), the changed outbounds are replaced in place and
     * their transports reset; otherwise the core reloads with it. Replies {applied, mode[, changed]}.
     */
    private void updateOutbounds() {
        ProxyService service = (ProxyService) first;
        Map<?, ?> args = (Map<?, ?>) second;
        MethodResultCallback reply = (MethodResultCallback) third;
        HashMap<String, Object> result = new HashMap<>();
        Object config = args == null ? null : args.get("config");
        CommandServer core = service == null ? null : service.engine;
        // Running means state 1. A missing core or another state reports not_running before the
        // config argument is checked.
        if (core == null || service.state != 1 || !(config instanceof String)) {
            result.put("applied", Boolean.FALSE);
            result.put("mode", core == null || service.state != 1 ? "not_running" : "bad_arguments");
            reply.success(result);
            return;
        }
        try {
            String next = service.readConfig((String) config).toString();
            // The raw config is written to psox_runtime_config.json before the diff, so the file
            // holds it on both the reload and the in-place path.
            try (FileOutputStream out = new FileOutputStream(new File(service.getFilesDir(), "psox_runtime_config.json"))) {
                out.write(((String) config).getBytes(StandardCharsets.UTF_8));
            }
            MultiHolder diff;
            // MultiHolder throwing means the configs differ beyond credentials. The whole config
            // then goes to the core through config_replaced, and applied carries what sendCommand
            // returned.
            try {
                diff = new MultiHolder(ProxyService.activeConfig, next);
            } catch (Exception notCredentialsOnly) {
                result.put("applied", Boolean.valueOf(service.sendCommand("config_replaced", null)));
                result.put("mode", "reload");
                reply.success(result);
                return;
            }
            JSONArray changed = (JSONArray) diff.payloadC;
            JSONArray updated = new JSONObject(next).getJSONArray("outbounds");
            // Each updated outbound whose tag is among the changed ones is replaced and has its
            // transport reset. For example, changed [{tag: "a"}] touches only outbound "a".
            for (int i = 0; i < updated.length(); i++) {
                String tag = updated.getJSONObject(i).optString("tag");
                for (int j = 0; j < changed.length(); j++) {
                    if (tag.equals(changed.getJSONObject(j).optString("tag"))) {
                        core.replaceOutbound(updated.getJSONObject(i));
                        core.resetOutboundTransport(tag);
                    }
                }
            }
            // activeConfig moves to the new config only after every replacement succeeded. An
            // exception before this keeps the old one and answers outbound-update-failed.
            ProxyService.activeConfig = next;
            result.put("applied", Boolean.TRUE);
            result.put("mode", "in_place");
            result.put("changed", ((JSONArray) diff.payloadB).toString());
            reply.success(result);
        } catch (Exception e) {
            reply.error("outbound-update-failed", e.getMessage(), null);
        }
    }
}
