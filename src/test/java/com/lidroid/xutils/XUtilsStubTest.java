package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpServer;
import com.third.lidroid.xutils.db.sqlite.WhereBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The xUtils and okhttputils stand-ins in stubs/: real HTTP with main-thread callbacks, real SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE, application = Application.class)
public class XUtilsStubTest {

    public static class Record {
        private int id;
        private int vid;
        private String picUrl;
        private boolean isChecked;
    }

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", exchange -> {
            boolean bad = exchange.getRequestURI().getPath().endsWith("bad");
            byte[] in = exchange.getRequestBody().readAllBytes();
            byte[] out = bad ? new byte[0] : ("{\"echo\":" + new String(in, "UTF-8") + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(bad ? 500 : 200, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void waitForMainThread(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", done[0]);
    }

    @Test
    public void postJsonReachesServerAndSuccessRunsOnMainThread() throws Exception {
        final boolean[] done = {false};
        final String[] body = {null};
        RequestParams params = new RequestParams();
        params.a("application/json;charset=utf-8");
        params.a(new StringEntity("{\"a\":1}", "utf-8"));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.c(5000);
        httpUtils.a(HttpRequest.HttpMethod.POST, base + "echo", params, new RequestCallBack<String>() {
            @Override
            public void a(ResponseInfo<String> responseInfo) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                body[0] = responseInfo.a;
                done[0] = true;
            }

            @Override
            public void a(HttpException e, String msg) {
                done[0] = true;
            }
        });
        waitForMainThread(done);
        assertEquals("{\"echo\":{\"a\":1}}", body[0]);
    }

    @Test
    public void errorStatusReachesFailure() throws Exception {
        final boolean[] done = {false};
        final int[] code = {0};
        new HttpUtils().send(HttpRequest.HttpMethod.GET, base + "bad", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                code[0] = e.getExceptionCode();
                done[0] = true;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                done[0] = true;
            }
        });
        waitForMainThread(done);
        assertEquals(500, code[0]);
    }

    @Test
    public void okHttpUtilsPostString() throws Exception {
        final boolean[] done = {false};
        final String[] body = {null};
        OkHttpUtils.e().c(base + "echo").a("{\"b\":2}")
                .a(com.squareup.okhttp.MediaType.parse("application/json; charset=utf-8")).a()
                .b(new StringCallback() {
                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e) {
                        done[0] = true;
                    }

                    @Override
                    public void onResponse(String response) {
                        body[0] = response;
                        done[0] = true;
                    }
                });
        waitForMainThread(done);
        assertEquals("{\"echo\":{\"b\":2}}", body[0]);
    }

    @Test
    public void dbSavesFindsAndDeletesAcrossBothCopies() throws Exception {
        DbUtils db = DbUtils.a(RuntimeEnvironment.getApplication());
        Record record = new Record();
        record.vid = 5;
        record.picUrl = "u";
        record.isChecked = true;
        db.c(record);

        Record found = db.a(Selector.a(Record.class).a("vid", "=", Integer.valueOf(5)));
        assertNotNull(found);
        assertEquals("u", found.picUrl);
        assertTrue(found.isChecked);
        db.e(found);
        assertNull(db.a(Selector.a(Record.class).a("vid", "=", 5)));

        db.c(record);
        com.third.lidroid.xutils.DbUtils.create(RuntimeEnvironment.getApplication())
                .delete(Record.class, WhereBuilder.b("vid", "=", 5));
        assertNull(db.a(Selector.a(Record.class).a("vid", "=", 5)));
    }
}
