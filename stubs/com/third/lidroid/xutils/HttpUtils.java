// Stand-in for the copy of xUtils (com.third.lidroid.xutils) HttpUtils: real HTTP through HttpURLConnection on worker
// threads, RequestCallBack calls on the main thread. Short forms as the code calls them:
// a(charset) response charset, b(userAgent), c(ms) connect+read timeout, b(int ms) read timeout,
// b(long) cache expiry, d(n) retry count, a(int) cache size, a(method, url[, params], callback) send,
// a(url, target, callback) download.
package com.third.lidroid.xutils;

import com.third.lidroid.xutils.http.HttpHandler;
import com.third.lidroid.xutils.http.HttpUtilsAccess;
import com.third.lidroid.xutils.http.RequestParams;
import com.third.lidroid.xutils.http.callback.RequestCallBack;
import com.third.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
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

    /** configResponseTextCharset */
    public HttpUtils a(String charSet) {
        if (charSet != null && charSet.length() > 0) {
            responseTextCharset = charSet;
        }
        return this;
    }

    /** configUserAgent */
    public HttpUtils b(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /** configTimeout: connect and read timeout */
    public HttpUtils c(int timeout) {
        connectTimeout = timeout;
        readTimeout = timeout;
        return this;
    }

    /** configSoTimeout: read timeout */
    public HttpUtils b(int timeout) {
        readTimeout = timeout;
        return this;
    }

    /** configDefaultHttpCacheExpiry (nothing is cached here) */
    public HttpUtils b(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    /** configRequestRetryCount (GET requests are retried on I/O errors) */
    public HttpUtils d(int count) {
        retryCount = count;
        return this;
    }

    /** configHttpCacheSize (nothing is cached here) */
    public HttpUtils a(int size) {
        cacheSize = size;
        return this;
    }

    public <T> HttpHandler<T> a(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> a(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return send(method, url, params, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return start(method.toString(), url, params, callBack, null);
    }

    public HttpHandler<File> a(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, callback);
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
