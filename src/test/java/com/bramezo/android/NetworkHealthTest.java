/*
 * Checks, under Robolectric, how the app's network-health store answers proxy_service channel
 * calls from a scripted DartSide: configure, reading and acknowledging incidents, hourly windows
 * and daily summaries, and its cap on kept incidents. Most tests first write a saved store file
 * through savedStore, then start DartSide and send configureNetworkHealth for owner 12:34 so the
 * store is set up from that file. Each call goes out with step and its answer is taken with reply
 * as the line "<- proxy_service name: value". store() hands the test the live IncidentStore so it
 * can read or change fields directly.
 */
package com.bramezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NetworkHealthStore;
import unnamed.IncidentStore;

@RunWith(RobolectricTestRunner.class)
public class NetworkHealthTest {
    final Context app = RuntimeEnvironment.getApplication();
    final long now = System.currentTimeMillis();
    /**
     * The current hour counted from the epoch; e.g. now = 7,200,000 ms gives hour 2. The saved
     * pending window is tagged with hour - 1, an hour already past.
     */
    final long hour = now / 3600000L;

    /**
     * A minimal incident that starts and ends in the same millisecond; the store keys it as
     * event_id:phase, as the lookups of "live:interrupted" and "r0:recovered" show.
     */
    JSONObject report(String id, String phase, long startedMs) throws Exception {
        return new JSONObject().put("event_id", id).put("phase", phase).put("started_ms", startedMs).put("ended_ms", startedMs);
    }

    /** A store saved by an earlier process: owner 12:34, reports, an hourly window, a day of counts. */
    DartSide savedStore(int reports) throws Exception {
        JSONArray list = new JSONArray();
        // Ids run e0, e1, ... and start times run from a minute ago, one millisecond apart, so e0
        // is the oldest; with 10 reports, e9 starts at now - 59,991.
        for (int i = 0; i < reports; i++) {
            list.put(report("e" + i, "recovered", now - 60000 + i));
        }
        // The aggregate count of 3 and the app_version are what the daily summary test reads back;
        // the one pending hourly window carries the _hour tag that a read must strip.
        JSONObject root = new JSONObject().put("owner", "12:34").put("context", new JSONObject().put("app_version", "1.13.1020"))
                .put("reports", list)
                .put("aggregate", new JSONObject().put("since_ms", now - 2 * 86400000L).put("counts", new JSONObject().put("confirmed", 3)))
                .put("hourly", new JSONObject().put("hour", hour).put("pending", new JSONArray()
                        .put(new JSONObject().put("window_id", "0123456789abcdef").put("online_minutes", 5).put("_hour", hour - 1))));
        // Written before DartSide starts, so the file is already on disk when
        // configureNetworkHealth sets up the store.
        Files.write(new File(app.getFilesDir(), "network_health.json").toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        DartSide dart = new DartSide().start();
        // Per the first test, mode 1 is stored as proxy_mode "smart" and mux true as mux 1.
        dart.step("proxy_service configureNetworkHealth {\"owner\":\"12:34\",\"mode\":1,\"mux\":true,\"tfo\":false}");
        assertEquals("<- proxy_service configureNetworkHealth: \"ok\"", dart.reply("configureNetworkHealth"));
        return dart;
    }

    IncidentStore store() throws Exception {
        NetworkHealthStore holder = NetworkHealthStore.get(app);
        // Waits on an empty task submitted to the store's own thread before handing out the store,
        // so the test reads fields only after the thread has reached that task.
        holder.thread.submit(() -> { }).get();
        return holder.store;
    }

    @Test
    public void configureStoresTheSettingsAndANewOwnerStartsOver() throws Exception {
        DartSide dart = savedStore(2);
        IncidentStore store = store();
        assertEquals("smart", store.context.getString("proxy_mode"));
        assertEquals(1, store.context.getInt("mux"));
        assertEquals(2, store.reports.size());
        // changed settings close the open incident as settings_change
        store.active = report("live", "started", now).put("confirmed", 1);
        dart.step("proxy_service configureNetworkHealth {\"owner\":\"12:34\",\"mode\":3}");
        dart.reply("configureNetworkHealth");
        assertEquals(null, store.active);
        assertEquals("settings_change", store.reports.get("live:interrupted").getString("end_source"));
        // an owner not of the form digits:digits counts as none, and a new owner resets the store
        dart.step("proxy_service configureNetworkHealth {\"owner\":\"someone\",\"mode\":1}");
        assertEquals("<- proxy_service configureNetworkHealth: \"ok\"", dart.reply("configureNetworkHealth"));
        // store() is fetched afresh rather than reusing the earlier reference, and the empty owner
        // and empty report list show the reset.
        assertEquals("", store().owner);
        assertTrue(store().reports.isEmpty());
    }

    @Test
    public void aStoreThatDoesNotParseIsReplacedByAFreshOne() throws Exception {
        File file = new File(app.getFilesDir(), "network_health.json");
        // The only report lacks an event_id and timestamps; the test expects the whole store to be
        // dropped, both in memory and in the file written back.
        Files.write(file.toPath(), "{\"owner\":\"12:34\",\"reports\":[{\"phase\":\"recovered\"}]}".getBytes(StandardCharsets.UTF_8));
        DartSide dart = new DartSide().start();
        dart.step("proxy_service configureNetworkHealth {\"owner\":\"12:34\",\"mode\":1}");
        assertEquals("<- proxy_service configureNetworkHealth: \"ok\"", dart.reply("configureNetworkHealth"));
        assertTrue(store().reports.isEmpty());
        assertEquals(0, new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("reports").length());
    }

    @Test
    public void readGivesAtMostEightIncidentsOfTheOwner() throws Exception {
        DartSide dart = savedStore(10);
        dart.step("proxy_service readNetworkHealth \"12:34\"");
        // The value after ": " is a Dart-side literal; toJava turns it into the Java String
        // holding the JSON array. Ten saved reports give eight back, with e0 first.
        JSONArray incidents = new JSONArray((String) DartSide.toJava(dart.reply("readNetworkHealth").split(": ", 2)[1]));
        assertEquals(8, incidents.length());
        assertEquals("e0", incidents.getJSONObject(0).getString("event_id"));
        // An owner with no saved data gets the empty array.
        dart.step("proxy_service readNetworkHealth \"99:1\"");
        assertEquals("<- proxy_service readNetworkHealth: \"[]\"", dart.reply("readNetworkHealth"));
    }

    @Test
    public void ackDropsTheAcknowledgedIncidents() throws Exception {
        DartSide dart = savedStore(2);
        dart.step("proxy_service ackNetworkHealth {\"owner\":\"12:34\",\"events\":[{\"event_id\":\"e0\",\"phase\":\"recovered\"}]}");
        assertEquals("<- proxy_service ackNetworkHealth: \"ok\"", dart.reply("ackNetworkHealth"));
        dart.step("proxy_service readNetworkHealth \"12:34\"");
        String read = dart.reply("readNetworkHealth");
        // The array arrives inside a quoted string, so the ids show with escaped quotes.
        assertFalse(read.contains("\\\"e0\\\""));
        assertTrue(read.contains("\\\"e1\\\""));
        // saved: a new process reads the store back without it
        assertFalse(new String(Files.readAllBytes(new File(app.getFilesDir(), "network_health.json").toPath())).contains("\"e0\""));
    }

    @Test
    public void theHourlyWindowGoesOutOnceAnHourUntilAcknowledged() throws Exception {
        DartSide dart = savedStore(0);
        dart.step("proxy_service readNetworkHealthHourly \"12:34\"");
        JSONObject window = new JSONObject((String) DartSide.toJava(dart.reply("readNetworkHealthHourly").split(": ", 2)[1]));
        assertEquals("0123456789abcdef", window.getString("window_id"));
        // The internal _hour tag is removed before the window goes out.
        assertFalse(window.has("_hour"));
        dart.step("proxy_service readNetworkHealthHourly \"12:34\"");
        // A second read within the same hour gives the empty string.
        assertEquals("<- proxy_service readNetworkHealthHourly: \"\"", dart.reply("readNetworkHealthHourly"));
        // An ack naming another window id leaves the single pending window in place; only the
        // matching id in the next ack removes it.
        dart.step("proxy_service ackNetworkHealthHourly {\"owner\":\"12:34\",\"window_id\":\"ffffffffffffffff\"}");
        assertEquals(1, store().window.pendingWindows.size());
        dart.step("proxy_service ackNetworkHealthHourly {\"owner\":\"12:34\",\"window_id\":\"0123456789abcdef\"}");
        assertEquals("<- proxy_service ackNetworkHealthHourly: \"ok\"", dart.reply("ackNetworkHealthHourly"));
        assertEquals(0, store().window.pendingWindows.size());
    }

    @Test
    public void theDailySummaryGoesOutOnceADayUntilAcknowledged() throws Exception {
        DartSide dart = savedStore(0);
        dart.step("proxy_service readNetworkHealthSummary \"12:34\"");
        JSONObject summary = new JSONObject((String) DartSide.toJava(dart.reply("readNetworkHealthSummary").split(": ", 2)[1]));
        // The summary carries the saved aggregate count and app version; its summary_id is echoed
        // back in the ack.
        assertEquals(3, summary.getInt("confirmed"));
        assertEquals("1.13.1020", summary.getString("app_version"));
        dart.step("proxy_service readNetworkHealthSummary \"12:34\"");
        assertEquals("<- proxy_service readNetworkHealthSummary: \"\"", dart.reply("readNetworkHealthSummary"));
        dart.step("proxy_service ackNetworkHealthSummary {\"owner\":\"12:34\",\"summary_id\":\"" + summary.getString("summary_id") + "\"}");
        assertEquals("<- proxy_service ackNetworkHealthSummary: \"ok\"", dart.reply("ackNetworkHealthSummary"));
        assertEquals(null, store().summary.pending);
    }

    @Test
    public void theStoreKeepsAtMost128Incidents() throws Exception {
        savedStore(0);
        IncidentStore store = store();
        // 130 reports, all with the same timestamp; persist trims them to 128, so 2 are dropped,
        // r0 among them, and droppedReports records that 2.
        for (int i = 0; i < 130; i++) {
            store.reports.put("r" + i + ":recovered", report("r" + i, "recovered", now));
        }
        store.persist(now);
        assertEquals(128, store.reports.size());
        assertFalse(store.reports.containsKey("r0:recovered"));
        assertEquals(2, store.droppedReports);
    }
}
