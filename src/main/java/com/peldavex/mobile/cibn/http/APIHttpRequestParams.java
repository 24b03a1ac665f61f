/*
 * Holds one lazily created shared instance and builds the User-Agent that every request in
 * APIHttpUtils sends. The agent is cached in shared preferences and rebuilt from a throwaway
 * WebView only when the cache is empty or holds the bare client tag.
 */
package com.peldavex.mobile.cibn.http;

import android.os.Build;
import android.webkit.WebView;

import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

/**
 * 网络请求的公共参数
 */
public class APIHttpRequestParams {

    private static APIHttpRequestParams instance = null;

    public static APIHttpRequestParams getInstance(){
        if(instance == null){
            // Creation is double-checked and locks on APIHttpUtils.class, not on this class; the
            // inner check keeps two racing threads from both creating an instance.
            synchronized (APIHttpUtils.class){
                if(instance == null){
                    instance = new APIHttpRequestParams();
                }
            }
        }
        return instance;
    }

    /**
     * 从SharePref中获得User-Agent，如果获取不到就重新通过WebView获得
     * 从WebView中获取的User-Agent需要加上客户端标识和版本号后缀
     *
     * @return String UserAget
     */
    public String getUserAgent() {
        String userAgent = SharePrefUtils.getUserAgent();
        String NO_USERAGENT = "sample-client-"
                + PackageInfoUtils.getVersionName(Eyes3DApplication
                .getInstance());
        if (userAgent.equals("") || userAgent.equals(NO_USERAGENT)) {
            WebView webView = null;
            try {
                webView = new WebView(Eyes3DApplication.getInstance());
                // 移除系统注入的searchBoxJavaBridge_接口
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                }
            } catch (Exception e) {
                // If the WebView cannot be created, the bare tag is returned without being saved,
                // so the next call tries the WebView again.
                return NO_USERAGENT;
            }
            webView.layout(0, 0, 0, 0);
            userAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
            // The result is the WebView's own agent string followed by ";sample-client-" and the
            // version name, and it is saved so later calls skip the WebView.
            userAgent += ";sample-client-"
                    + PackageInfoUtils.getVersionName(Eyes3DApplication
                    .getInstance());
            SharePrefUtils.setUserAgent(userAgent);
        }
        return userAgent;
    }


}
