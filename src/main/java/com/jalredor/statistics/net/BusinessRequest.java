/*
 * Builds the ad-event logging endpoint and posts JSON bodies to it. It either wraps the response
 * in a BusinessBaseObject for a BusinessResponseListener or hands the raw string to an xUtils
 * callback.
 */
package com.jalredor.statistics.net;

import android.util.Log;

import com.jalredor.statistics.model.BusinessBaseObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peldavex.mobile.cibn.development.configs.ConfigLoader;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class BusinessRequest {
    public static final String BASE_URL = "http://app.api.example/app/saveActionLog";
    public static final String TEST_URL = "http://203.0.113.126:8080/app/saveActionLog";
    private static final String TAG = "BusinessRequest";

    public static String getHost() {
        return ConfigLoader.isTestEnvironment() ? TEST_URL : SharePrefUtils.getBaseHost().startsWith("http://")
                ? SharePrefUtils.getBaseHost() + "saveActionLog" : BASE_URL;
    }

    /**
     * Posts to the host plus "/v1/adevent". If UTF-8 encoding throws, the trace is printed, no
     * request is sent and the listener is never called.
     */
    public static void uploadBusinessAdLog(String postData, BusinessResponseListener<BusinessBaseObject> listener) {
        RequestParams entity;
        try {
            entity = new RequestParams();
            entity.setContentType("application/json");
            entity.setBodyEntity(new StringEntity(postData, "UTF-8"));
            String url = getHost() + "/v1/adevent";
            new BusinessHttpRequest<>().post(url, entity, listener, new BusinessBaseObject());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the listener overload, this one posts to getHost() with no path appended and logs the
     * body before sending.
     */
    public static void uploadBusinessAdLog(String postData, RequestCallBack<String> callBack) {
        RequestParams entity;
        try {
            entity = new RequestParams();
            entity.setContentType("application/json");
            Log.d(TAG, "uploadBusinessAdLog: " + postData);
            entity.setBodyEntity(new StringEntity(postData, "UTF-8"));
            final HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, getHost(), entity, callBack);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
