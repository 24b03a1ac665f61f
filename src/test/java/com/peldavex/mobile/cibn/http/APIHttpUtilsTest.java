/*
 * Sends JSON requests through the shared APIHttpUtils to the test backend and checks both sides of
 * the callback. post() clears result, sends a body with seqId 7, and then polls up to 100 times,
 * sleeping 20 ms and running the main looper for 20 ms each time. That lets a callback queued on
 * the main thread run, and caps the wait at about two seconds. A known method must parse into the
 * reply bean, while an unknown one must give an empty result and a 404 HttpException.
 */
package com.peldavex.mobile.cibn.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class APIHttpUtilsTest {
    private BackendServer backend;
    private String result;
    private HttpException error;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void post(String method) throws InterruptedException {
        // The loop below stops once result is not null; a failure sets it to "", not null, so
        // failures end the wait too.
        result = null;
        APIHttpUtils.getInstance().postJsonDefault(method, "{\"seqId\":7,\"data\":{}}",
                new APIHttpCallback() {
                    @Override
                    public void onResult(String data, HttpException exception, String msg) {
                        result = data;
                        error = exception;
                    }
                });
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(20);
            // Sleeping gives the request thread time to answer, and idling the looper runs any
            // callback it has posted.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void replyReachesTheCallbackAndParsesIntoTheBean() throws Exception {
        post("checkUpgrade");
        assertNull(error);
        ResponseInfoBase<AppUpgradeInfo> reply = ResponseInfoBase.fromJson(result, AppUpgradeInfo.class);
        // The seqId 7 sent in the request body comes back in the reply.
        assertEquals(7, reply.getSeqId());
        assertEquals(0, reply.getErrorCode());
        assertEquals("0", reply.data.getIfNewVersion());
    }

    @Test
    public void errorStatusReachesTheFailureSide() throws Exception {
        post("noSuchEndpoint");
        // On failure the callback gets an empty string, not null, along with the exception.
        assertEquals("", result);
        assertNotNull(error);
        assertEquals(404, error.getExceptionCode());
    }
}
