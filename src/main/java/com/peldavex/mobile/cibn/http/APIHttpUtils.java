/*
 * Wraps xUtils HttpUtils for the app's JSON API calls and file downloads. Every call builds a
 * fresh HttpUtils, sets the shared User-Agent (plus a timeout and UTF-8 response text on the send
 * paths), and sends asynchronously. POST paths choose the base URL per call through getBaseUrl,
 * except postJsonSimple, which uses the fixed constant, and append the relative url; buildJsonBody
 * makes the body. Results reach APIHttpCallback.onResult as data, exception and message, with
 * empty data on failure. The overloads near the end only adapt that triple for APIHttpDto
 * listeners or SimpleHttpResponseHandler, or add the common envelope from BaseRequestParams. One
 * instance is shared through a static holder.
 */
package com.peldavex.mobile.cibn.http;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.development.configs.ConfigLoader;
import com.peldavex.mobile.cibn.util.AssetsFilesUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.entity.StringEntity;

/**
 * 网络请求接口工具类
 */
public class APIHttpUtils<T> {

    /**
     * Default API base used when no valid host is stored, and always used by postJsonSimple.
     */
    private static final String baseUrl = "http://app.api.example/app/";

    /** Value of ResponseInfoBase.getCode() when a request succeeded. */
    public static final int CODE_SUCCESS = 0;

    /**
     * 单例模式私有化构造方法
     */
    private APIHttpUtils() {

    }

    /**
     * Alias of getSharedInstance; both return the same holder instance.
     */
    public static final APIHttpUtils getInstance() {
        return getSharedInstance();
    }

    /**
     * 通过静态内部类持有唯一的单例对象
     * @return shared instance
     */
    public static final APIHttpUtils getSharedInstance() {
        return Holder.instance;
    }

    /**
     * The JVM initializes Holder on the first getSharedInstance call, so the instance is created
     * lazily and only once, with class initialization doing the locking.
     */
    private static class Holder {
        private static final APIHttpUtils instance = new APIHttpUtils();
    }

    /**
     * 获取BaseUrl
     * @return BaseUrl
     */
    private final String getBaseUrl() {
        String tempBaseUrl;
        // Development mode overrides any stored host and uses a fixed internal address.
        if (ConfigLoader.isDevelopmentMode()) {
            tempBaseUrl = "http://172.16.100.204:8080/app/";
        } else {
            // An empty stored host falls back to the default without writing to preferences.
            if (TextUtils.isEmpty(SharePrefUtils.getBaseHost())) {
                tempBaseUrl = baseUrl;
            } else {
                // A stored host that passes the checks below is returned unchanged.
                tempBaseUrl = SharePrefUtils.getBaseHost();
                // "error" marks an earlier failed lookup: the default is used directly, so the
                // assets config is not read again on every call.
                if (tempBaseUrl.equals("error")) {
                    tempBaseUrl = "http://app.api.example/app/";
                } else if (isInvalidUrl(tempBaseUrl)) {
                    tempBaseUrl = AssetsFilesUtils.getInstance().readUpdateConfig(Eyes3DApplication.getAppContext());
                    if (isInvalidUrl(tempBaseUrl)) {
                        tempBaseUrl = "http://app.api.example/app/";
                        SharePrefUtils.setBaseHost("error");
                    } else {
                        SharePrefUtils.setBaseHost(tempBaseUrl);
                    }
                }
            }
        }
        return tempBaseUrl;
    }

    /**
     * 判断URL是否有效
     * @return true 无效  false 有效
     */
    private boolean isInvalidUrl(String baseUrl) {
        boolean isInvalidUrl = false;
        if (baseUrl == null || baseUrl.equals("")) {
            isInvalidUrl = true;
        } else {
            URI uri = null;
            try {
                uri = new URI(baseUrl);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // A parse failure only leaves uri null, so it counts as invalid instead of throwing.
            if (uri == null) {
                isInvalidUrl = true;
            } else {
                String protocol = uri.getScheme();
                String host = uri.getHost();
                if (!"http".equals(protocol) && !"https".equals(protocol)) {
                    isInvalidUrl = true;
                }
                if (host == null) {
                    isInvalidUrl = true;
                }
            }
        }
        return isInvalidUrl;
    }

    /**
     * POST JSON请求
     * @param url URL
     * @param jsonStr JSON字符串
     * @param timeOut 超时时间，单位毫秒
     * @param callback 回调接口
     */
    public void postJson(String url, String jsonStr, int timeOut, final APIHttpCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(timeOut);
        httpUtils.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
        httpUtils.configResponseTextCharset("UTF-8");
        // The base is resolved on each send, so a host change in preferences takes effect on the
        // next request.
        httpUtils.send(HttpRequest.HttpMethod.POST, getBaseUrl() + url, buildJsonBody(jsonStr),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    // Cancellation is not forwarded, so onResult does not fire for a cancelled
                    // request.
                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.onResult("", e, s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // An empty body becomes an error: data "", exception null and a fixed
                        // message, so a message with a null exception means the server answered
                        // with nothing.
                        if (responseInfo.result == null || responseInfo.result.equals("")
                                || responseInfo.result.length() == 0) {
                            callback.onResult("", null, "返回数据异常");
                        } else {
                            callback.onResult(responseInfo.result, null, "");
                        }
                    }

                });
    }

    /***
     * POST JSON请求 自定义connect_timeout超时时间与read_timeout超时时间
     * @param url URL
     * @param jsonStr JSON字符串
     * @param connectTimeout connect_timeout连接超时时间，单位毫秒
     * @param readTimeout read_timeout读取超时时间，单位毫秒
     * @param callback 回调
     */
    public void postJsonWithTimeouts(String url, String jsonStr, int connectTimeout, int readTimeout, final APIHttpCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(connectTimeout);
        // Unlike postJson, the read limit gets its own value through configSoTimeout.
        httpUtils.configSoTimeout(readTimeout);
        httpUtils.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.send(HttpRequest.HttpMethod.POST, getBaseUrl() + url, buildJsonBody(jsonStr),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.onResult("", e, s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Unlike postJson, an empty or null body is passed through as a success
                        // with an empty message.
                        callback.onResult(responseInfo.result, null, "");
                    }

                });
    }

    /**
     * 带开始、进度和结束回调的POST JSON请求，使用默认BaseUrl
     * @param url URL
     * @param jsonStr JSON字符串
     * @param timeOut 超时时间，单位毫秒
     * @param callback 回调
     */
    public void postJsonSimple(String url, String jsonStr, int timeOut, final SimpleAPIHttpCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(timeOut);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
        // Uses the fixed baseUrl, so development mode and the stored host do not apply here.
        httpUtils.send(HttpRequest.HttpMethod.POST, baseUrl + url, buildJsonBody(jsonStr),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        callback.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onCancelled() {
                        // Cancellation is reported as onFinish; success and failure go only to
                        // onResult, so this method does not call onFinish for them.
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.onResult("", e, s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        callback.onResult(responseInfo.result, null, "");
                    }

                });
    }

    /**
     * 发送JSON请求，使用默认15秒超时时间
     * @param url URL
     * @param jsonStr JSON字符串
     * @param callback 回调接口
     */
    public void postJsonDefault(String url, String jsonStr, final APIHttpCallback callback) {
        // Delegates to postJson, so its empty-body check applies.
        postJson(url, jsonStr, HttpConstants.TIMEOUT_MS, callback);
    }

    /**
     * @param url URL
     * @param object 泛型对象
     * @param callback 回调
     */
    public void postObject(String url, T object, final APIHttpCallback callback) {
        // The object is wrapped in the common envelope with sequence, terminal, session and user
        // ids before posting.
        String requestJson = BaseRequestParams.getInstance().buildRequestJson(object);
        postJson(url, requestJson, HttpConstants.TIMEOUT_MS, callback);
    }

    /**
     * 下载升级APK，需要显示进度
     * @param url APK下载地址
     * @param target 下载后APK存放路径
     * @param pbUpgrade 进度条 ProgressBar
     * @param tvProgress TextView 进度提示
     * @param updateDialog Dialog 升级弹层
     * @param btnUpdate 确定按钮
     */
    public void downloadWithProgress(String url, String target,
                                     final ProgressBar pbUpgrade,
                                     final TextView tvProgress,
                                     final Dialog updateDialog,
                                     final Button btnUpdate ) {
        // No timeout is configured, and the url is used as given, not joined to the base URL.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
        httpUtils.download(url, target, new RequestCallBack<File>() {

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Percent done: e.g. current 512 of total 2048 gives 0.25 × 100 = 25, shown as
                // "25%"; the float division keeps the fraction until the cast truncates.
                int progress = (int) ((float) (current) / (float) (total) * 100.0f);
                pbUpgrade.setProgress(progress);
                tvProgress.setText(progress + "%");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                updateDialog.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                // On failure the message replaces the percent text and the update button is
                // enabled again; the dialog stays open.
                tvProgress.setText(s);
                btnUpdate.setEnabled(true);
            }
        });
    }

    /**
     * 简单文件下载
     * @param url 下载地址
     * @param target 存储路径
     * @param callback 回调
     */
    public void downloadFile(String url, String target, final APIHttpCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
        httpUtils.download(url, target, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Success reports the downloaded file's absolute path as the data string.
                callback.onResult(responseInfo.result.getAbsolutePath(), null, "");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onResult("", e, s);
            }
        });
    }

    /**
     * 带进度回调的文件下载，返回设置下载进度
     * @param url 下载地址
     * @param target 存储路径
     * @param callback 回调
     */
    public void downloadFileSimple(String url, String target, final SimpleAPIHttpCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
        httpUtils.download(url, target, new RequestCallBack<File>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Only progress is forwarded; this method calls neither onStart nor onFinish on
                // the simple callback.
                callback.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                callback.onResult(responseInfo.result.getAbsolutePath(), null, "");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onResult("", e, s);
            }

        });
    }

    /**
     * GET请求，请求超时时间默认15秒
     * @param url URL
     * @param callback 回调
     * */
    public void get(String url, final APIHttpCallback callback) {
        // The url here is absolute; GET requests do not use the base URL.
        getWithTimeout(url, HttpConstants.TIMEOUT_MS, callback);
    }

    /**
     * GET请求
     * @param url URL
     * @param timeOut 超时时间，单位毫秒
     * @param callback 回调
     */
    public void getWithTimeout(String url, int timeOut, final APIHttpCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(timeOut);
        httpUtils.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onResult("", e, s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // TextUtils.isEmpty covers both null and "", giving the same empty-body error as
                // postJson.
                if (TextUtils.isEmpty(responseInfo.result)) {
                    callback.onResult("", null, "返回数据异常");
                } else {
                    callback.onResult(responseInfo.result, null, "");
                }
            }

        });
    }

    /** Posts a request JSON that the caller built, with the default timeout. */
    public void request(String url, String jsonStr, final APIHttpCallback callback) {
        postJsonDefault(url, jsonStr, callback);
    }

    /** Posts object wrapped in the common request envelope, as postObject. */
    public void request(String url, T object, final APIHttpCallback callback) {
        postObject(url, object, callback);
    }

    /** Same as postJsonDefault. */
    public void requestJson(String url, String jsonStr, final APIHttpCallback callback) {
        postJsonDefault(url, jsonStr, callback);
    }

    /** Same as downloadFileSimple. */
    public void download(String url, String target, final SimpleAPIHttpCallback callback) {
        downloadFileSimple(url, target, callback);
    }

    /** Posts jsonStr; the listener gets the reply parsed as APIHttpDto gives it for url. */
    public void postJsonDefault(final String url, String jsonStr, final APIHttpDto.ResponseListener listener) {
        postJsonDefault(url, jsonStr, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                // The exception and message are not passed on: APIHttpDto.deliver gets only url
                // and the body, which is "" on any failure.
                APIHttpDto.deliver(url, result, listener);
            }
        });
    }

    /** Posts object in the request envelope; the listener gets the reply parsed by APIHttpDto. */
    public void postObject(final String url, T object, final APIHttpDto.ResponseListener listener) {
        postObject(url, object, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                // As above, only the url and body reach APIHttpDto.deliver.
                APIHttpDto.deliver(url, result, listener);
            }
        });
    }

    /** Posts jsonStr; the handler gets the reply's data on success, the error otherwise. */
    public void postJsonDefault(String url, String jsonStr, final SimpleHttpResponseHandler handler) {
        // onStart runs synchronously before the request is sent; sendResponse later receives the
        // full result triple.
        handler.onStart();
        postJsonDefault(url, jsonStr, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                handler.sendResponse(result, e, msg);
            }
        });
    }

    /**
     * 组建请求实体
     * @return 请求实体
     */
    private RequestParams buildJsonBody(String jsonStr) {
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.setContentType("application/json;charset=utf-8");
            requestParams.setBodyEntity(new StringEntity(jsonStr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java runtime, so this branch is not reached in
            // practice.
            requestParams = null;
        }
        return requestParams;
    }

}
