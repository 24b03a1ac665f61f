// Stand-in for xUtils (com.lidroid.xutils) HttpUtils: real HTTP through HttpURLConnection on worker
// threads, RequestCallBack calls on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpUtilsAccess;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    /**
     * The cached pool is unbounded, so every request gets its own thread at once. xUtils queues
     * requests on a fixed pool of three threads by default, which configRequestThreadPoolSize can
     * change and which this stub does not offer.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private String responseTextCharset = "UTF-8";
    private String userAgent;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private int retryCount = 3;
    private long cacheExpiry;
    private int cacheSize;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        this.connectTimeout = connTimeout;
        this.readTimeout = connTimeout;
    }

    public HttpUtils(int connTimeout, String userAgent) {
        this(connTimeout);
        this.userAgent = userAgent;
    }

    public HttpUtils configResponseTextCharset(String charSet) {
        if (charSet != null && charSet.length() > 0) {
            responseTextCharset = charSet;
        }
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /** configTimeout: connect and read timeout */
    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        readTimeout = timeout;
        return this;
    }

    /** configSoTimeout: read timeout */
    public HttpUtils configSoTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    /** configDefaultHttpCacheExpiry (nothing is cached here) */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    /** configRequestRetryCount (GET requests are retried on I/O errors) */
    public HttpUtils configRequestRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /** configHttpCacheSize (nothing is cached here) */
    public HttpUtils configHttpCacheSize(int size) {
        cacheSize = size;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return start(method.toString(), url, params, callBack, null);
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return start("GET", url, null, callback, target);
    }

    private <T> HttpHandler<T> start(String method, String url, RequestParams params, RequestCallBack<T> callBack, String target) {
        HttpHandler<T> handler = HttpUtilsAccess.create(method, url, params, callBack, target,
                responseTextCharset, userAgent, connectTimeout, readTimeout, retryCount);
        HttpUtilsAccess.start(handler);
        EXECUTOR.execute(handler);
        return handler;
    }
}
