/*
 * Applies one batch of per-outbound health states to a shared incident record in the store,
 * opening an incident on the first failure and closing it once no failures remain. Each run drops
 * batches for another session key, with mismatched array lengths, or timestamped before the last
 * accepted batch. It then updates counters, failure scope, recovery timings and traces on the
 * active JSON object. Along the way it may confirm and persist the incident. The set of failing
 * ids lives in the store and carries over between runs.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetworkChangeTask implements Job {
  public final NetworkHealthStore owner;
  public final String sessionKey;
  public final String network;
  public final boolean interactive;
  /**
   * Paired with states by index: ids[i] is the outbound whose health is states[i].
   */
  public final int[] ids;
  /**
   * Codes are 0 healthy, 1 failed and 2 unknown; any other value counts as neither failed nor
   * unknown.
   */
  public final int[] states;
  public final boolean confirmable;
  /**
   * Negative means no direct check result; zero or more is written as direct_ok.
   */
  public final int directOk;
  public final String checkType;
  public final int mainId;
  public final String protocol;
  public final long startedMs;
  public final long nowMs;

  public NetworkChangeTask(
      NetworkHealthStore owner,
      String sessionKey,
      String network,
      boolean interactive,
      int[] ids,
      int[] states,
      boolean confirmable,
      int directOk,
      String checkType,
      int mainId,
      String protocol,
      long startedMs,
      long nowMs) {
    this.owner = owner;
    this.sessionKey = sessionKey;
    this.network = network;
    this.interactive = interactive;
    this.ids = ids;
    this.states = states;
    this.confirmable = confirmable;
    this.directOk = directOk;
    this.checkType = checkType;
    this.mainId = mainId;
    this.protocol = protocol;
    this.startedMs = startedMs;
    this.nowMs = nowMs;
  }

  @Override
  public void run() {
    try {
      IncidentStore store = owner.store;
      HashSet<Integer> failed = store.knownKeys;
      // A task built for a different session key, or arriving when the store's owner is empty,
      // changes nothing.
      if (store.owner.isEmpty() || !store.key.equals(sessionKey)) {
        return;
      }
      if (ids.length != states.length) {
        return;
      }
      // A negative pendingMs means no batch has been accepted yet; otherwise batches older than
      // the last accepted one are ignored.
      if (store.pendingMs >= 0 && nowMs < store.pendingMs) {
        return;
      }
      store.accumulateMonitor(nowMs);
      // A change of network ends any active incident; pendingSamples is captured before
      // interruptActive and restored after it, so the samples carry into the new network.
      if (!store.pendingEvent.equals(network)) {
        List<String> pendingSamples = store.pendingSamples;
        store.interruptActive("environment_change", "network_event", startedMs, nowMs);
        store.pendingSamples = pendingSamples;
        store.pendingEvent = network;
      }
      store.pendingMs = nowMs;
      // Acts as a per-batch counter capped at 604,800,000, and is later written as session_checks.
      store.windowStartMs = Math.min(604_800_000L, store.windowStartMs + 1);
      int failedSeen = 0;
      int unknownSeen = 0;
      for (int state : states) {
        if (state == 1) {
          failedSeen++;
        }
        if (state == 2) {
          unknownSeen++;
        }
      }
      // A new incident opens only when this batch has a failure and none is active. The context is
      // copied through a JSON string, so later puts leave store.context unchanged.
      if (failedSeen > 0 && store.active == null) {
        store.active = new JSONObject(store.context.toString());
        store.activeStartMs = nowMs;
        store.updated = nowMs;
        store.active
            .put("schema", 4)
            .put("event_id", UUID.randomUUID().toString().replace("-", ""))
            .put("phase", "started")
            .put("end_reason", "live")
            .put("network", store.pendingEvent)
            .put("started_ms", startedMs)
            .put("confirmed_ms", 0)
            .put("ended_ms", startedMs)
            .put("duration_ms", 0)
            .put("recovery_ms", -1)
            .put("confirmed", 0)
            .put("interactive", interactive ? 1 : 0)
            .put("direct_ok", -1)
            .put("end_source", "live")
            .put("failure_scope", "unknown")
            .put("recovery_check", "none")
            .put("main_recovery_after_ms", -1)
            .put("first_reset_after_ms", -1)
            .put("last_reset_after_ms", -1)
            .put("direct_checked_after_ms", -1)
            .put("trace_dropped", 0)
            .put("recovery_trace", new JSONArray());
        // For the matching owner, the first failing id becomes activeIndex and the record is
        // raised to schema 5 with protocol and runtime fields.
        if (store.matchesOwner()) {
          for (int index = 0; index < ids.length; index++) {
            if (states[index] == 1) {
              store.activeIndex = ids[index];
              break;
            }
          }
          JSONObject protocolInfo = store.buildProtocolInfo(protocol);
          store.active
              .put("schema", 5)
              .put("protocol", protocolInfo.getString("protocol"))
              .put("arm", store.runtimeArm)
              .put("libbox_commit", store.libboxCommit);
        }
        // Only a 32-character lowercase hex key is copied into both session id fields; any other
        // key, or null, gets the fixed all-digit constant instead.
        store.active
            .put(
                "session_id",
                store.key != null && store.key.matches("[a-f0-9]{32}") ? store.key : "00000000000000000000000000000000")
            .put(
                "last_session_id",
                store.key != null && store.key.matches("[a-f0-9]{32}")
                    ? store.key
                    : "00000000000000000000000000000000")
            .put("self_heal", store.enabled ? 1 : 0)
            .put("monitor_age_ms", 0)
            .put("session_checks", 0)
            .put("reload_count", 0)
            .put("post_reload_result", "none")
            .put("post_reload_after_ms", -1)
            .put("probe_samples", new JSONArray());
        store.active
            .put("backup_result", "not_checked")
            .put("handoff_result", "none")
            .put("handoff_after_ms", -1)
            .put("handoff_wait_ms", 0);
        for (String key :
            new String[] {
              "backup_candidates",
              "backup_probes",
              "backup_healthy",
              "backup_failed",
              "backup_unknown",
              "backup_select_failures",
              "handoff_attempts"
            }) {
          store.active.put(key, 0);
        }
        for (String key :
            new String[] {
              "peak_failed",
              "peak_unknown",
              "peak_suspect",
              "peak_stalled",
              "tcp_repairs",
              "pool_resets",
              "outbound_resets",
              "backup_switches"
            }) {
          store.active.put(key, 0);
        }
        // If the last window ended within 5,000 ms, the suspect and stalled peaks start from the
        // store's current counts instead of zero.
        if (nowMs - store.lastWindow <= 5_000) {
          store.active.put("peak_suspect", store.sampleCount).put("peak_stalled", store.probeCount);
        }
      }
      // Without an incident there is nothing to update, so pending samples are discarded.
      if (store.active == null) {
        store.pendingSamples = Collections.emptyList();
        return;
      }
      if (store.active.optInt("schema") >= 4) {
        store.active
            .put("monitor_age_ms", Math.min(604_800_000L, Math.max(0, nowMs - store.reportStartMs)))
            .put("session_checks", store.windowStartMs);
        store.mergeProbeSamples();
        // After a reload, the first batch that reports the main id records its result. If the main
        // id appears twice the last entry wins, and the flag stays set until the main id shows up.
        if (store.dirty) {
          int mainIndex = -1;
          for (int index = 0; index < ids.length; index++) {
            if (ids[index] == mainId) {
              mainIndex = index;
            }
          }
          if (mainIndex >= 0) {
            store.active
                .put(
                    "post_reload_result",
                    states[mainIndex] == 0
                        ? "healthy"
                        : states[mainIndex] == 1 ? "failed" : "unknown")
                .put("post_reload_after_ms", store.elapsedMs(nowMs));
            store.dirty = false;
          }
        }
      }
      // The failed set persists across runs: state 1 adds the id, state 0 removes it, and unknown
      // leaves it as it was.
      for (int index = 0; index < ids.length; index++) {
        if (states[index] == 1) {
          failed.add(ids[index]);
          if (mainId >= 0 && ids[index] >= 0) {
            String scope = ids[index] == mainId ? "main" : "other";
            // Scope moves from unknown to main or other, and becomes mixed as soon as both kinds
            // fail. For example, a main failure followed by a failure of id 7 gives mixed, which
            // then never reverts.
            String active = store.active.getString("failure_scope");
            store.active.put(
                "failure_scope", "unknown".equals(active) || active.equals(scope) ? scope : "mixed");
          }
        } else if (states[index] == 0) {
          failed.remove(ids[index]);
          String scope = store.active.getString("failure_scope");
          // Main recovery time is recorded once, only when the main id had been among the
          // failures.
          if (ids[index] == mainId
              && mainId >= 0
              && ("main".equals(scope) || "mixed".equals(scope))
              && store.active.optLong("main_recovery_after_ms", -1) < 0) {
            store.active.put("main_recovery_after_ms", store.elapsedMs(nowMs));
          }
        }
      }
      // The peak is taken over the accumulated failing set, not just this batch, so it can exceed
      // failedSeen.
      store.active.put("peak_failed", Math.max(store.active.optInt("peak_failed"), failed.size()));
      store.active.put("peak_unknown", Math.max(store.active.optInt("peak_unknown"), unknownSeen));
      if (directOk >= 0) {
        store.active.put("direct_ok", directOk).put("direct_checked_after_ms", store.elapsedMs(nowMs));
      }
      if ("verify".equals(checkType) && states.length > 0) {
        // Failure outranks unknown: states {0, 2, 1} give "failed", and {0, 2} give "unknown".
        String result = failedSeen > 0 ? "failed" : unknownSeen > 0 ? "unknown" : "healthy";
        store.appendTraceStep(states.length, 0, nowMs, "verify", result);
      }
      store.setEndTimes(startedMs, nowMs);
      // Confirmation happens at most once per incident and needs both a confirmable batch and a
      // failure in it. For example, if the first eight hex digits parse to 1,234, then 1,234 % 100
      // = 34, so the incident is sampled when maxCount is above 34.
      if (confirmable && failedSeen > 0 && store.active.optInt("confirmed") == 0) {
        String id = store.active.getString("event_id");
        int maxCount = store.maxCount;
        // Sampling is decided by the leading hex digits of the event id.
        boolean sampled =
            id != null
                && id.matches("[a-f0-9]{32}")
                && Long.parseLong(id.substring(0, 8), 16) % 100 < maxCount;
        store.active
            .put("confirmed", 1)
            .put("confirmed_ms", startedMs)
            .put("_sampled", sampled);
        store.summary.addCount(1, "confirmed");
        store.summary.addCount(1, sampled ? "sampled" : "sampled_out");
        store.storeReport(store.active);
        store.persist(startedMs);
      }
      // Recovery means the shared failing set is empty, which can happen on a batch that did not
      // mention every earlier failure. Unrecognized check types are written as "none".
      if (failed.isEmpty()) {
        store.active.put(
            "recovery_check",
            Arrays.asList("check", "confirm", "recheck", "verify", "backup").contains(checkType)
                ? checkType
                : "none");
        store.finishReport("recovered", startedMs, nowMs, "healthy", "healthy");
        return;
      }
      // An ongoing incident is persisted at most once per 60,000 ms, counted from creation or the
      // last such write.
      if (nowMs - store.updated >= 60_000) {
        store.updated = nowMs;
        store.persist(startedMs);
      }
    } catch (Throwable thrown) {
      // Every failure, checked or not, leaves run unwrapped even though Runnable-style signatures
      // declare none.
      throw rethrowUnchecked(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
