/*
 * Builds and caches the User-Agent string that every request helper in this package sets.
 * getInstance lazily creates one shared object with double-checked locking. getUserAgent first
 * reads the stored value. When that value is empty or only the app version name, it renders a
 * throwaway WebView, appends the version name to the WebView's default agent, and saves the result
 * so later calls skip the WebView.
 */
package com.jalredor.video.download.http;

import android.os.Build;
import android.webkit.WebView;

import com.jalredor.video.download.DownloadInit;
import com.jalredor.video.download.utils.PackageInfoUtils;
import com.jalredor.video.download.utils.SharePrefUtils;

public class APIHttpRequestParams  {


	private static APIHttpRequestParams instance;

	public static APIHttpRequestParams getInstance() {

		if(instance == null){
			synchronized (APIHttpUtils.class){

				if(instance == null){

					instance = new APIHttpRequestParams();
				}

			}
		}
		return instance;
	}

	/**
	 * 获取UA
	 *
	 * @return
	 */
	public String getUserAgent() {

		String customUseragent = SharePrefUtils.getUserAgent();
		String pkgUserAgent = "" + PackageInfoUtils.getVersionName(DownloadInit.getContext());
		if(customUseragent.equals("") || customUseragent.equals(pkgUserAgent)) {

			WebView webView;
			try {
				webView = new WebView(DownloadInit.getContext());
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					webView.removeJavascriptInterface("");
				}
			} catch(Exception e) {
				// If no WebView can be built, the bare version name is returned but not stored, so
				// the next call tries again.
				return pkgUserAgent;
			}

			webView.layout(0, 0, 0, 0);
			customUseragent = webView.getSettings().getUserAgentString() + "" + PackageInfoUtils.getVersionName(DownloadInit.getContext());
			webView.destroy();
			SharePrefUtils.setUserAgent(customUseragent);
		}
		return customUseragent;
	}
}
