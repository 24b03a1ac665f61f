/*
 * Reports an app download to the server as a JSON request. reportDownload wraps the app and
 * install ids in a request envelope, adding a fresh sequence number and the stored session, user
 * and terminal ids from SharePrefUtils. It then posts the envelope through the shared HTTP client.
 * The callback only logs, so a failed report is neither retried nor surfaced.
 */
package com.jalredor.appstore.utils;

import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import android.util.Log;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.bean.AppDownloadInfo;
import com.jalredor.appstore.bean.RequestInfoBase;
import com.jalredor.appstore.http.APIHttpCallback;
import com.jalredor.appstore.http.APIHttpUtils;
import com.lidroid.xutils.exception.HttpException;

public class StatisticsUtils {
	public static long lastDownloadId = 0;
	private static final String tag = "StatisticsUtils";
	public static void reportDownload(long appId, long appInstallId) {
		AppDownloadInfo info = new AppDownloadInfo();
		info.setAppId(appId);
		info.setAppInstallId(appInstallId);
		RequestInfoBase ri = new RequestInfoBase();
		// The sequence number is taken before sending, so it advances even when the post fails.
		ri.setSeqId(SharePrefUtils.nextSeqId());
		ri.setTermNo(PhoneInfoUtils.getTermNo(AppStoreInit.getContext()));
		ri.setCliver(PackageInfoUtils.getVersionName(AppStoreInit.getContext()));
		// Indexes 0 to 2 rely on the three-field format that SharePrefUtils writes and returns by
		// default.
		String[] ids = SharePrefUtils.getRequestIds();
		ri.setSessionId(ids[0]);
		ri.setUserId(ids[1]);
		ri.setTermId(ids[2]);
		ri.setData(info);
		String url = "downloadApplication";
		String jsonData = ri.toJson(AppDownloadInfo.class);
		APIHttpUtils.getInstance().postJson(url, jsonData, new APIHttpCallback() {

			@Override
			public void onResponse(String url, HttpException error, String content) {
				Log.d(tag, "onResult: --------------------------------------");
			}
		});
	}
}
