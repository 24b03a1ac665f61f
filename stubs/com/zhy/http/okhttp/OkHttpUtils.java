// Stand-in for okhttputils (com.zhy.http.okhttp) OkHttpUtils over the served okhttp 2.7.5, in the short
// forms get(), postString() and post() (form). Callbacks run on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.concurrent.TimeUnit;

public class OkHttpUtils {
    public static final long DEFAULT_MILLISECONDS = 10000;
    private static OkHttpUtils instance;

    private final OkHttpClient client;
    private final Handler delivery;

    private OkHttpUtils() {
        client = new OkHttpClient();
        client.setConnectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        client.setReadTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        delivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** Form fields. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
