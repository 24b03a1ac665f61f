/*
 * Sends JSON POST requests and file downloads through xUtils HttpUtils and turns its
 * RequestCallBack events into APIHttpCallback or SimpleAPIHttpCallback calls. Each method builds a
 * fresh HttpUtils and sets the cached User-Agent from APIHttpRequestParams. Results come back only
 * through the callback. post and postWithTimeouts put a base URL in front of the endpoint, chosen
 * by resolveBaseUrl from the debug flag, a host stored in shared preferences or a bundled config
 * file. postSimple always uses the default base. buildParams wraps the JSON string as a UTF-8
 * body.
 */
package com.jalredor.video.download.http;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalredor.video.download.DownloadInit;
import com.peldavex.mobile.cibn.util.AssetsFilesUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peldavex.mobile.cibn.development.configs.ConfigLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.entity.StringEntity;

public class APIHttpUtils<T> {

	/**
	 *  正式根路径
	 */
	private final static String DEFAULT_BASE_URL = HttpConstants.BASE_URL;


	/**
	 * Private, so the only instance is Holder.INSTANCE.
	 */
	private APIHttpUtils(){}

	public static final APIHttpUtils getInstance(){

		return getSingleton();
	}

	public static final APIHttpUtils getSingleton(){

		return APIHttpUtils.Holder.INSTANCE;
	}

	/**
	 * Holder idiom: INSTANCE is created when getSingleton first touches Holder, and class
	 * initialization makes this thread-safe without locking.
	 */
	private static class Holder{

		private static final APIHttpUtils INSTANCE = new APIHttpUtils();
	}

	/**
	 * 确定根路径
	 *
	 * @return
	 */
	private final String resolveBaseUrl() {

		final String baseUrl;
		if (ConfigLoader.isDebug()) {
			// 测试根路径
			baseUrl = HttpConstants.IP_BASE_URL;
		} else if (SharePrefUtils.getBaseHost().equals("")) {
			baseUrl = DEFAULT_BASE_URL;
		} else {
			String finalURL = SharePrefUtils.getBaseHost();
			if (finalURL.equals("error")) {
				baseUrl = DEFAULT_BASE_URL;
			} else if (isInvalidUrl(finalURL)) {
				finalURL = AssetsFilesUtils.getInstance().readUpdateConfig(DownloadInit.getContext());
				if (isInvalidUrl(finalURL)) {
					// Storing the marker sends later calls down the "error" branch, so the assets
					// file is not read again and the default base stays in force until the
					// preference changes.
					SharePrefUtils.setBaseHost("error");
					baseUrl = DEFAULT_BASE_URL;
				} else {
					SharePrefUtils.setBaseHost(finalURL);
					baseUrl = finalURL;
				}
			} else {
				baseUrl = finalURL;
			}
		}
		return baseUrl;
	}

	private boolean isInvalidUrl(String finalURL) {

		boolean result = true;

		if ((finalURL != null) && !finalURL.equals("")) {
			URI uri = null;
			try {
				uri = new URI(finalURL);
			} catch (URISyntaxException e) {
				// On a parse failure uri stays null, so result stays true.
				e.printStackTrace();
			}
			if (uri != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))&& uri.getHost()!=null) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 请求数据
	 *
	 * @param urlPart
	 * @param json
	 * @param callback
	 */
	public void post(String urlPart, String json, int timeout, final APIHttpCallback callback) {

		// Only configTimeout is set; the read timeout keeps the HttpUtils default, unlike
		// postWithTimeouts.
		HttpUtils http = new HttpUtils();
		http.configTimeout(timeout);
		http.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
		http.configResponseTextCharset("UTF-8");

		http.send(HttpRequest.HttpMethod.POST, resolveBaseUrl() + urlPart,
		    buildParams(json),
		    new RequestCallBack<String>() {
			    // Start, progress and cancel events are ignored; the caller hears only onResponse,
			    // on success or on failure.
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
			    public void onFailure(HttpException error, String msg) {

				    // On failure the result is "", passed with the library's error and message.
				    callback.onResponse("", error, msg);
			    }

			    @Override
			    public void onSuccess(ResponseInfo<String> responseInfo) {

				    // A null or empty body becomes "" with a null error, so callers tell an empty
				    // success from a failure by the error, not by the result.
				    if ((responseInfo.result == null) || responseInfo.result.equals("") || (
						    responseInfo.result.length() == 0)) {
					callback.onResponse("", null, "");
				    } else {
					    callback.onResponse(responseInfo.result, null, "");
				    }
			    }
		    });
	}

	// 可设置请求和读取的超时时间
	public void postWithTimeouts(String urlPart, String json, int requestTimeout, int readTimeout, final APIHttpCallback callback) {

		HttpUtils http = new HttpUtils();
		http.configTimeout(requestTimeout);
		// configSoTimeout sets the socket read timeout, separate from the request timeout set just
		// above.
		http.configSoTimeout(readTimeout);
		http.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
		http.configResponseTextCharset("UTF-8");
		http.send(HttpRequest.HttpMethod.POST, resolveBaseUrl() + urlPart,
			    buildParams(json),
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
				    public void onFailure(HttpException error, String msg) {
					    callback.onResponse("", error, msg);
				    }

				    @Override
				    public void onSuccess(ResponseInfo<String> responseInfo) {
					    // Unlike post, the body is passed on unchanged, so the result may be null.
					    callback.onResponse(responseInfo.result, null, "");
				    }
			    });
	}

	/**
	 * 请求IP地址
	 *
	 * @param urlPart  地址，不包含ip地址
	 * @param json     参数JSON
	 * @param timeout  超时时间
	 * @param callback 回调函数
	 */
	public void postSimple(String urlPart, String json, int timeout, final SimpleAPIHttpCallback callback) {

		// Same body and headers as post, but the SimpleAPIHttpCallback also receives start,
		// progress and cancel events.
		HttpUtils http = new HttpUtils();
		http.configTimeout(timeout);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());

		// Uses DEFAULT_BASE_URL directly, ignoring the debug flag and any stored host.
		http.send(HttpRequest.HttpMethod.POST, DEFAULT_BASE_URL + urlPart,
		    buildParams(json),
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
				    callback.onCancelled();
			    }

			    @Override
			    public void onFailure(HttpException error, String msg) {
				    callback.onResponse("", error, msg);
			    }

			    @Override
			    public void onSuccess(ResponseInfo<String> responseInfo) {
				    callback.onResponse(responseInfo.result, null, "");
			    }
		    });
	}

	/**
	 * 使用默认超时时间请求
	 *
	 * @param urlPart
	 * @param json
	 * @param callback
	 */
	public void postWithDefaultTimeout(String urlPart, String json, APIHttpCallback callback) {

		// HttpConstants.TIMEOUT_MS is 15000 ms.
		post(urlPart, json, HttpConstants.TIMEOUT_MS, callback);
	}

	/**
	 * 文件下载
	 *
	 * @param path
	 * @param filePath
	 * @param progressbar
	 * @param tv
	 * @param mProgressDialog
	 * @param btn
	 */
	public void downloadFile(String path, String filePath, final ProgressBar progressbar, final TextView tv, final Dialog
			mProgressDialog, final Button btn) {

		// No timeout is configured here, so the HttpUtils defaults apply.
		HttpUtils http = new HttpUtils();
		http.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
		http.download(path, filePath, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Percent of bytes received: current 512 of total 2048 gives 0.25 * 100 = 25. When
				// total is 0, the float division yields NaN or infinity, which the int cast turns
				// into 0 or Integer.MAX_VALUE.
				int percent = (int) ((float) current / (float) total * 100f);
				progressbar.setProgress(percent);
				tv.setText((percent) + "%");
			}

			@Override
			public void onCancelled() {
			}

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				// On success only the dialog is closed; the progress text keeps its last value.
				mProgressDialog.dismiss();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
				// On failure the library message replaces the percentage, and btn is enabled
				// again.
				tv.setText(arg1);
				btn.setEnabled(true);
			}
		});
	}

	/**
	 * 下载文件保存到本地
	 *
	 * @param path     地址
	 * @param filePath 文件存储地址
	 * @param callback 回调函数
	 */
	public void downloadToPath(final String path, String filePath, final APIHttpCallback callback) {
		// No progress is reported. On success the callback gets the saved file's absolute path; on
		// failure it gets "" with the error.
		HttpUtils http = new HttpUtils();
		http.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
		http.download(path, filePath, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				callback.onResponse(arg0.result.getAbsolutePath(), null, "");
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onResponse("", arg0, arg1);
			}
		});
	}

	/**
	 * 下载文件存储到本地
	 *
	 * @param path     文件下载地址
	 * @param filePath 文件存储地址
	 * @param callback 回调函数
	 */
	public void downloadSimple(final String path, String filePath, final SimpleAPIHttpCallback callback) {
		HttpUtils http = new HttpUtils();
		http.configUserAgent(APIHttpRequestParams.getInstance().getUserAgent());
		// Like downloadToPath, but progress is forwarded; start and cancel events are not.
		http.download(path, filePath, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				callback.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				callback.onResponse(arg0.result.getAbsolutePath(), null,
						"");
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onResponse("", arg0, arg1);
			}
		});
	}

	/**
	 * Sets the JSON content type and wraps json as a UTF-8 StringEntity body.
	 */
	private RequestParams buildParams(String json) {
		RequestParams params = new RequestParams();
		try {
			params.setContentType(HttpConstants.CONTENT_TYPE_JSON);
			final StringEntity value = new StringEntity(json, HttpConstants.CHARSET_UTF8);
			params.setBodyEntity(value);
		} catch (UnsupportedEncodingException e) {
			// If the charset is unsupported, the method returns null instead of params.
			return null;
		}
		return params;
	}

}
