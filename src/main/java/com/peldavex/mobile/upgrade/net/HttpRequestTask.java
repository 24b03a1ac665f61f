/*
 * run() does all network work on the calling thread, so callers set the type and listener first
 * and start it off the main thread; results and errors reach only the listener and are dropped
 * when none is set.
 */
package com.peldavex.mobile.upgrade.net;

import com.google.gson.Gson;
import com.peldavex.mobile.show.ftp.HTTPCfg;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request of the HTTP updater, run on the calling thread. Type 0 asks config.url for the newest
 * version (a JSON RemoteVersion); type 1 downloads config.url to config.savePath.
 */
public class HttpRequestTask implements Runnable {

	public interface Listener {
		void onSuccess(Object result);

		void onFailure(Exception e);
	}

	private final HTTPCfg config;
	/**
	 * Defaults to 0, a version check; any other value downloads.
	 */
	private int requestType;
	private Listener listener;

	public HttpRequestTask(HTTPCfg config) {
		this.config = config;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			Object result;
			if (requestType == 0) {
				String url = config.url + (config.url.contains("?") ? "&" : "?") + "versionName="
						+ URLEncoder.encode(String.valueOf(config.versionName), "UTF-8");
				HttpURLConnection connection = open(url);
				try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
					result = new Gson().fromJson(reader, RemoteVersion.class);
				}
			} else {
				HttpURLConnection connection = open(config.url);
				try (InputStream in = connection.getInputStream();
					 OutputStream out = new FileOutputStream(config.savePath)) {
					// Copies in 8 KiB chunks; an existing file at savePath is overwritten.
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				}
				result = config.savePath;
			}
			// An exception thrown by onSuccess is caught below and reported to onFailure as well.
			if (listener != null) {
				listener.onSuccess(result);
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onFailure(e);
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Each timeout is 15 seconds; any status other than 200 becomes an IOException, which run
		// reports as a failure.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new java.io.IOException("HTTP " + connection.getResponseCode());
		}
		return connection;
	}
}
