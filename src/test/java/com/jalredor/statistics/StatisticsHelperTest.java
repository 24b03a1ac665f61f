/*
 * Seeds the store's SharedPreferences with a comma-separated request-ids string and a JSON user,
 * starts the backend, then reinitializes AppStoreInit so the store reads those values. The test
 * records two events through StatisticsHelperApp, removing the stored user between them. It then
 * waits for both reports to appear in the backend's actionLog list. Reports are keyed by their
 * event name so the per-event checks do not depend on the order the two land in.
 */
package com.jalredor.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.StoreBackend;
import com.jalredor.appstore.statistics.StatisticsHelperApp;
import com.jalredor.appstore.utils.ContantsUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's statistics reports reach the backend replacement (saveActionLog) with the session
 * ids stored before the store started, the signed-in user's name and the media id; with no user
 * stored the event goes without a name.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsHelperTest {
    private BackendServer backend;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(ContantsUtils.SP_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so both values are in place before the backend starts and
        // the store initializes.
        prefs.edit().putString("com.peldavex.mobile.cibn.request_ids", "sess-9,42,7")
                .putString("com.peldavex.mobile.cibn.userinfo", "{\"username\":\"tester\"}").commit();
        backend = StoreBackend.start();
        // the store starts again from the top bar's game entry, reading the ids stored since
        AppStoreInit.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eventsReachTheBackendWithSessionAndUser() throws Exception {
        StatisticsHelperApp.getInstance().recordEventWithMedia("app_detail", "1001");
        // The user is removed only after the first event is recorded, so only the second report
        // should go without a name.
        prefs.edit().remove("com.peldavex.mobile.cibn.userinfo").commit();
        StatisticsHelperApp.getInstance().recordEvent("app_search");

        // log is the backend's list itself, and await polls its size until both reports have
        // arrived.
        final List<Map<String, Object>> log = backend.store.list(backend.store.lists, "actionLog");
        assertTrue(StoreBackend.await(() -> log.size() == 2));
        // The session fields are read from the first report only: sess-9 and 42, the first two
        // entries of the stored ids, must appear as sessionId and userId.
        Map<String, Object> first = log.get(0);
        assertEquals("sess-9", first.get("sessionId"));
        assertEquals("42", first.get("userId"));
        Map<String, Map<String, Object>> events = new HashMap<>();
        for (Map<String, Object> report : log) {
            Map<String, Object> event = (Map<String, Object>) report.get("data");
            events.put((String) event.get("event"), event);
        }
        assertEquals("tester", events.get("app_detail").get("userName"));
        // The media id given as the string "1001" is expected back as the double 1001.0.
        assertEquals(1001.0, events.get("app_detail").get("mediaId"));
        assertFalse(events.get("app_search").containsKey("userName"));
    }
}
