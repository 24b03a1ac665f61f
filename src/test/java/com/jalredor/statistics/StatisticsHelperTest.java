package com.jalredor.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalredor.appstore.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics report: an event added with its user name and media id is uploaded, with the
 * session ids given at init, to saveActionLog on the set host.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsHelperTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = new StoreServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventIsUploadedWithItsSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StatisticsHelper.getInstance().init(app, 5, "sess-1", "42", "7");
        Map<String, Object> map = new HashMap<>();
        map.put(com.jalredor.statistics.bean.EventBean.key_userName, "tester");
        map.put(com.jalredor.statistics.bean.EventBean.key_mediaId, "99");
        StatisticsHelper.getInstance().AddEvent(app, "app_download", map);

        StoreServer.await(() -> !server.requests.isEmpty());
        assertEquals(1, server.requests.size());
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("saveActionLog "));
        assertTrue(request, request.contains("app_download"));
        assertTrue(request, request.contains("tester"));
        assertTrue(request, request.contains("\"sessionId\":\"sess-1\""));
        assertTrue(request, request.contains("99"));
    }
}
