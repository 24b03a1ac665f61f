/*
 * Sends JSON POST requests to the app-store API through xUtils HttpUtils and reports each outcome
 * to an APIHttpCallback. postJson resolves the base URL, appends an endpoint name from
 * HttpConstants, wraps the JSON in a UTF-8 body and sends the request asynchronously. postBean
 * first turns a bean into request JSON through BaseRequestParams, and the three-argument postJson
 * applies the default timeout. A new HttpUtils is built per request, so timeout and user agent are
 * not shared between calls.
 */
package com.jalredor.appstore.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peldavex.mobile.cibn.development.configs.ConfigLoader;
import com.peldavex.mobile.cibn.share.BaseRequestParams;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.entity.StringEntity;

public class APIHttpUtils<T> {
    private static final String DEFAULT_BASE_URL = HttpConstants.BASE_URL;

    private APIHttpUtils() {

    }

    public static final APIHttpUtils getInstance() {
        return APIHttpUtils.Holder.instance;
    }

    private final String getBaseUrl() {
        String baseUrl = DEFAULT_BASE_URL;
        if (ConfigLoader.isTestEnvironment()) {
            baseUrl = HttpConstants.TEST_BASE_URL;
        } else if (SharePrefUtils.getBaseHost().startsWith("http://") || SharePrefUtils.getBaseHost().startsWith("https://")) {
            baseUrl = SharePrefUtils.getBaseHost();
        }
        return baseUrl;
    }

    private boolean isInvalidUrl(String url) {
        boolean isInvalid = true;
        if (url == null || url.equals("")) {
            return isInvalid;
        }
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (uri != null && uri.getScheme().equals("http")
                && uri.getHost() != null) {
            isInvalid = false;
        }
        return isInvalid;
    }

    public void postJson(String methodName, String json, int timeoutMs, final APIHttpCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(timeoutMs);
        // The first call may create a WebView inside getUserAgent; later calls can reuse the saved
        // string.
        httpUtils.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
        httpUtils.configResponseTextCharset("UTF-8");

        String BASE_URL = getBaseUrl();

        RequestParams params = buildJsonParams(json);
        // Plain concatenation, so the base must end with a slash: the default base plus
        // GET_SEARCH_HISTORY_LIST gives the base followed by user/getSearchHistoryList.
        String url = BASE_URL + methodName;

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    // onStart, onLoading and onCancelled do nothing, so callers get no progress or
                    // cancel notice.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // On failure the body passed on is always "" and e with msg carry the
                        // cause.
                        callback.onResponse("", e, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //Http response code is ok
                        if (responseInfo.result == null || responseInfo.result.equals("") || responseInfo.result.length() == 0) {
                            callback.onResponse("", null, "");
                        } else {
                            callback.onResponse(responseInfo.result, null, "");
                        }
                    }
                });
    }

    /**
     * Uses TIMEOUT_MS, 15000 ms.
     */
    public void postJson(String methodName, String json, APIHttpCallback callback) {
        postJson(methodName, json, HttpConstants.TIMEOUT_MS, callback);
    }

    public void postBean(String methodName, T bean,
                         APIHttpCallback callback) {
        // The timeout is fixed here; call the four-argument postJson to choose another.
        postJson(methodName, BaseRequestParams.getInstance().buildRequestJson(bean), HttpConstants.TIMEOUT_MS, callback);
    }

    private RequestParams buildJsonParams(String json) {
        RequestParams params = new RequestParams();
        try {
            params.setContentType(HttpConstants.CONTENT_TYPE_JSON);
            // The utf-8 charset makes StringEntity encode non-ASCII text, such as Chinese
            // keywords, as UTF-8 bytes, matching the content-type header.
            params.setBodyEntity(new StringEntity(json, HttpConstants.CHARSET_UTF8));
        } catch (UnsupportedEncodingException e) {
            params = null;
        }
        return params;
    }

    /**
     * Same holder idiom: one instance, created on the first getInstance call.
     */
    private static class Holder {
        private static final APIHttpUtils instance = new APIHttpUtils();
    }
}
