/*
 * Builds the User-Agent header for API requests from a single instance returned by getInstance.
 * getUserAgent returns the value from SharePrefUtils when it is set and differs from the bare
 * version code; otherwise it creates a throwaway WebView, takes its user-agent string, appends the
 * app version code, saves it and returns it.
 */
package com.jalredor.appstore.http;

import android.os.Build;
import android.webkit.WebView;

import com.peldavex.mobile.cibn.ShareInit;
import com.peldavex.mobile.cibn.share.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;

public class APIHttpRequestParams {

    private APIHttpRequestParams() {

    }

    public static APIHttpRequestParams getInstance() {
        return SingletonHolder.instance;
    }

    public String getUserAgent() {
        String ua = SharePrefUtils.getUserAgent();
        String uaEnd = "" + PackageInfoUtils.getVersionCode(ShareInit
                .getAppContext());
        // Example: with version code 12, a saved value of "" or "12" counts as missing, so the
        // WebView string is rebuilt.
        if (ua.equals("") || ua.equals(uaEnd)) {

            WebView webView;
            try {
                webView = new WebView(ShareInit
                        .getAppContext());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.removeJavascriptInterface("");
                }
            } catch (Exception e) {
                // If the WebView cannot be created, only the version code is returned and nothing
                // is saved, so the next call tries again.
                return uaEnd;
            }
            webView.layout(0, 0, 0, 0);
            ua = webView.getSettings().getUserAgentString() + uaEnd;
            webView.destroy();
            SharePrefUtils.setUserAgent(ua);
        }
        return ua;
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call; class initialization runs once, so every caller shares one object.
     */
    private static class SingletonHolder {
        private static APIHttpRequestParams instance = new APIHttpRequestParams();
    }
}
