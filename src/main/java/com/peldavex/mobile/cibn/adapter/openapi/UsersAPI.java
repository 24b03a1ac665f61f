/*
 * Fetches a Weibo user profile with a plain HttpURLConnection on a new thread for each call, and
 * posts the result to the main thread through mainHandler. The listener gets onComplete with the
 * raw body for status codes below 400. It gets onWeiboException for an error status or for any
 * exception on the way.
 */
package com.peldavex.mobile.cibn.adapter.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Weibo users API: show fetches a user's profile (users/show.json) on a worker thread and answers
 * on the main thread.
 */
public class UsersAPI {
    private static final String API_SERVER = "https://api.weibo.com/2/users/show.json";

    private final String appKey;
    private final Oauth2AccessToken accessToken;
    /**
     * Bound to the main looper, so listener methods always run on the UI thread whatever thread
     * calls show.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * Returns at once. Each call starts its own thread, and calls made together are not ordered.
     */
    public void show(final long uid, final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The uid goes in as a decimal number. A null appKey or null token is sent as
                    // an empty value, and both are URL-encoded as UTF-8.
                    String url = API_SERVER + "?uid=" + uid
                            + "&source=" + URLEncoder.encode(appKey == null ? "" : appKey, "UTF-8")
                            + "&access_token=" + URLEncoder.encode(accessToken == null ? "" : accessToken.getToken(), "UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = null;
                    int code;
                    final String body;
                    try {
                        // 15000 ms gives 15 seconds each for connecting and reading.
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(15000);
                        code = conn.getResponseCode();
                        in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        while (in != null && (n = in.read(buf)) > 0) out.write(buf, 0, n);
                        body = out.toString("UTF-8");
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception ignored) {
                            }
                        }
                        conn.disconnect();
                    }
                    // Thrown after cleanup so it is caught below and sent as onWeiboException.
                    if (code >= 400) throw new WeiboException(body);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(body);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions other than WeiboException are wrapped, keeping only their
                            // message.
                            listener.onWeiboException(e instanceof WeiboException ? (WeiboException) e : new WeiboException(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
