// Stand-in for the SellaRio HotCast VR content SDK (cn.sellario.hotcastsdk, com.sellario.net), which no
// registry serves: it requests the content server over plain HTTP and hands the reply text back.
package cn.sellario.hotcastsdk.network;

import android.os.Handler;
import android.os.Looper;

import com.sellario.net.exception.HttpException;
import com.sellario.net.http.ResponseInfo;
import com.sellario.net.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cn.sellario.hotcastsdk.network.hotcastvedio.SellaRio;

/**
 * GET requests to the content server: the path is put after the base URL (system property
 * "sellario.base.url", else BASE_URL) and the parameters, with the SDK's version and channel, go in
 * the query. The reply body, as text, reaches the callback on the main thread.
 */
public class NetData {
    public static final String BASE_URL = "http://hotcast.sellario.example/api/";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String baseUrl() {
        String url = System.getProperty("sellario.base.url");
        if (url == null || url.length() == 0) url = BASE_URL;
        return url.endsWith("/") ? url : url + "/";
    }

    /** Requests path with the given parameters. */
    public static void get(String path, Map<String, String> params, RequestCallBack callBack) {
        request(path, params == null ? new HashMap<String, String>() : new HashMap<String, String>(params), callBack);
    }

    /** Requests path for one video set. */
    public static void get(String path, String vid, RequestCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", vid == null ? "" : vid);
        request(path, params, callBack);
    }

    @SuppressWarnings("unchecked")
    private static void request(final String path, final Map<String, String> params, final RequestCallBack callBack) {
        if (callBack != null) callBack.onStart();
        params.put("version", SellaRio.getVersion());
        params.put("channel", SellaRio.getChannel());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    StringBuilder url = new StringBuilder(baseUrl()).append(path);
                    char sep = path.indexOf('?') >= 0 ? '&' : '?';
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        url.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                        sep = '&';
                    }
                    conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    final int code = conn.getResponseCode();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                        in.close();
                    }
                    final String body = out.toString("UTF-8");
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack == null) return;
                            if (code >= 400) {
                                callBack.onFailure(new HttpException(code, body), body);
                            } else {
                                callBack.onSuccess(new ResponseInfo<String>(body, code));
                            }
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
