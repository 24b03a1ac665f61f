/*
 * Downloads a URL into a temporary file next to the destination and resumes from whatever that
 * file already holds. doDownload asks for a byte Range starting at the temp file's length, then
 * seeks there on a 206 reply or rewinds to zero on a 200. It copies the body while the request's
 * status stays "status_start", updating size and speed on the shared DownloadRequest. Each state
 * change informs the listeners registered here, then the request's own listener; failures first
 * record an error code and message. A static downloadFile copies an already open stream to a
 * folder.
 */
package com.peldavex.mobile.cibn.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpDownloader {

	/**
	 * Data goes to the destination path plus this suffix and is renamed to the real name only once
	 * the byte counts match, so a partial file can be resumed from its length.
	 */
	private static final String TEMP_SUFFIX = ".tmp";

	private static final String TAG = "HttpDownloader";

	private int downloadPercent = 0;

	private int downloadSpeed = 0;

	private long mdownloadsize;

	private int usedTime = 0;

	/**
	 * Set just before the read loop, so speed covers only this session, not bytes kept from
	 * earlier runs.
	 */
	private long startTime;

	private long curTime;

	private long startTimepase;

	private long zantingTime;

	/**
	 * Guarded by the synchronized add, remove, count and notify methods; the request's own
	 * listener is called in addition to these.
	 */
	private List<DownloadListener> mDownloadListeners = new ArrayList<DownloadListener>();

	/**
	 * Returns 0 except after a failed getInputStream, which returns the response code; the outcome
	 * shows in the request's status, error code and callbacks.
	 */
	public int doDownload(DownloadRequest downloadRequest) {

		Log.d(TAG, "doDownload: start" + downloadRequest.getDownloadStatus());
		long beforeSize = 0;
		HttpURLConnection conn = null;
		try {
			// Only URL parsing and opening the connection can fail here; MalformedURLException is
			// an IOException, so a bad URI is reported as error code 1.
			URL url = new URL(downloadRequest.getSrcUri());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);// 设置连接主机超时（单位：毫秒）

			conn.setReadTimeout(10000);// 设置从主机读取数据超时（单位：毫秒）
			conn.setRequestMethod("GET");// 设置以GET方式请求
		} catch (IOException e1) {
			saveDownloadRequest(downloadRequest, 1,
					"HttpURLConnection出错，e:" + e1);
			notifyError(downloadRequest);
			if (conn != null) {
				conn.disconnect();// 断开连接
			}
			return 0;
		}

		conn.setRequestProperty("Accept",
				"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		conn.setRequestProperty("Accept-Language", "zh-CN");
		conn.setRequestProperty("Referer", downloadRequest.getSrcUri());
		conn.setRequestProperty("Charset", "UTF-8");

		File savefile = setupFile(downloadRequest.getDestUri() + TEMP_SUFFIX);

		// An existing non-empty temp file means part of the body is already on disk; its length
		// becomes the offset sent below as Range bytes=N-, e.g. 1048576 bytes on disk requests
		// bytes=1048576-.
		if (savefile.exists() && savefile.isFile() && savefile.length() > 0) {
			// 找到了文件,代表已经接收了部分文件
			beforeSize = savefile.length();
			downloadRequest.setDownloadSize(beforeSize);
		} else {
			downloadRequest.setDownloadSize(0);
			// 文件没有，从头下吧。
		}

		// 关键处 conn.getResponseCode() == 206 正常走这里。
		conn.setRequestProperty("Range", "bytes=" + beforeSize + "-");
		conn.setRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("content-type", "text/html");

		int responseCode = 0;

		try {
			conn.connect();
			responseCode = conn.getResponseCode();
		} catch (IOException e1) {
			saveDownloadRequest(downloadRequest, 5, "HttpURLConnection connect出错，e:" + e1);
			notifyError(downloadRequest);
			conn.disconnect();// 断开连接
			return 0;
		}

		// A 200 carries the whole body even though a range was asked for, so the offset drops to 0
		// and the seek below writes from the file's start.
		if (responseCode == 200) {// 服务器不支持断点续传，返回整个文件，从头写
			beforeSize = 0;
			downloadRequest.setDownloadSize(0);
		}
		// Any status other than 206 or 200 ends as error code 7 without touching the file.
		if (responseCode == 206 || responseCode == 200) {// 206请求部分资源成功码
			Log.d(TAG, "doDownload: " + responseCode);
			InputStream is = null;
			RandomAccessFile oSavedFile = null;
			try {
				is = conn.getInputStream();
			} catch (IOException e1) {
				saveDownloadRequest(downloadRequest, 6, "HttpURLConnection getInputStream出错，e:" + e1
						+ ",responseCode:" + responseCode);
				notifyError(downloadRequest);
				closeHttpConnection(is, conn, oSavedFile);
				return responseCode;
			}

			try {
				oSavedFile = new RandomAccessFile(savefile, "rw");
			} catch (FileNotFoundException e1) {
				saveDownloadRequest(downloadRequest, 4, "RandomAccessFile出错，e:"
						+ e1);
				notifyError(downloadRequest);
				closeHttpConnection(is, conn, oSavedFile);

				return 0;
			}
			try {
				// Positions writing after the bytes kept from an earlier session, or at 0 after a
				// 200 reply.
				oSavedFile.seek(beforeSize);
			} catch (IOException e1) {
				saveDownloadRequest(downloadRequest, 4, "RandomAccessFile seek出错，e:"
						+ e1);
				notifyError(downloadRequest);
				closeHttpConnection(is, conn, oSavedFile);
				return 0;
			}

			byte[] buffer = new byte[800096];

			try {
				// For a 206 the content length is only the remaining part, so the total is stored
				// only when counting starts from zero, on a fresh file or after a 200.
				long length = conn.getContentLength();

				if (downloadRequest.getDownloadSize() == 0) {
					downloadRequest.setTotalSize(length);
				}

				int offset = 0;
				// notifyStart sets the status to "status_start", which the loop condition
				// requires, so it must run before the loop.
				notifyStart(downloadRequest);
				startTime = System.currentTimeMillis();

				// The status is checked before each read, so another thread changing it, for
				// example to pause, stops copying after the current chunk is written.
				while (downloadRequest.getDownloadStatus().equals("status_start") && (offset = is.read(buffer, 0, buffer.length)) != -1) {

					oSavedFile.write(buffer, 0, offset);
					downloadRequest.setDownloadSize(downloadRequest.getDownloadSize() + offset);
					// Mtemdownsize counts only this session's bytes for the speed figure; it is
					// reset after the loop and by saveDownloadRequest.
					long temDownSize = downloadRequest.getMtemdownsize() + offset;
					downloadRequest.setMtemdownsize(temDownSize);
					curTime = System.currentTimeMillis();
					usedTime = (int) ((curTime - startTime) / 1000);
					if (usedTime == 0)
						usedTime = 1;
					// Speed in KB/s by integer division: 3145728 bytes after 3 seconds gives
					// 1048576 / 1024 = 1024.
					downloadSpeed = (int) ((temDownSize / usedTime) / 1024);

					downloadRequest.setDownloadSpeed(downloadSpeed);
					notifyProgress(downloadRequest);
					if (downloadRequest.getDownloadStatus().equals("status_pause")) {
						// 暂停
						break;
					}

				}
				downloadRequest.setMtemdownsize(0);
				downloadRequest.setDownloadSpeed(0);

				// Complete only when the bytes on disk equal the stored total; the temp file then
				// takes the destination name and the download size is cleared.
				if (downloadRequest.getTotalSize() == downloadRequest.getDownloadSize()
						&& !downloadRequest.getDownloadStatus().equals("status_complete")) {
					// 下载完成
					final File realSavedFile = new File(downloadRequest.getDestUri());
					savefile.renameTo(realSavedFile);
					downloadRequest.setDownloadStatus("status_complete");
					downloadRequest.setMlastTimeStamp(System.currentTimeMillis());
					downloadRequest.setDownloadSize(0);
					notifyComplete(downloadRequest);
				} else if (downloadRequest.getDownloadStatus().equals("status_start")) {
					throw new IOException("stream ended before download finished");
				} else {
					notifyProgress(downloadRequest);
				}

			} catch (IOException e1) {
				saveDownloadRequest(downloadRequest, 3, "Os write 错误，e:" + e1 + "ResponseCode:"
						+ responseCode);
				notifyError(downloadRequest);
			} finally {
				closeHttpConnection(is, conn, oSavedFile);
			}
		} else {
			saveDownloadRequest(downloadRequest, 7, "ResponseCode不等于206，ResponseCode:" + responseCode);
			notifyError(downloadRequest);
			closeHttpConnection(null, conn, null);
		}

		return 0;
	}

	/**
	 * Marks the request as failed and stores the code and message; each caller then calls
	 * notifyError, which sets the same status again and informs listeners.
	 */
	private final void saveDownloadRequest(DownloadRequest downloadRequest, int errorcode, String errorMsg) {
		downloadRequest.setMtemdownsize(0);
		downloadRequest.setDownloadStatus("status_error");
		downloadRequest.setErrorCode(errorcode);
		downloadRequest.setErrorMsg(errorMsg);
	}

	/**
	 * Stream and file may be null when the failure came before they were opened; the connection
	 * must be non-null.
	 */
	private final void closeHttpConnection(InputStream is, HttpURLConnection conn, RandomAccessFile oSavedFile) {
		try {
			if (is != null) {
				is.close();
			}
			conn.disconnect();
			if (oSavedFile != null) {

				oSavedFile.close();
			}

		} catch (IOException e) {
		}
	}

	/**
	 * Copies inputStream to fileName inside fileDownloadFolder and closes both streams. With
	 * resuming it appends and starts counting at bytesRead, so 500 saved plus 1500 read meets a
	 * totalLength of 2000. True only if the total reached totalLength, is above zero and the
	 * status is still "status_start".
	 */
	public static Boolean downloadFile(InputStream inputStream, long totalLength, String fileDownloadFolder, String fileName,
			Context context, DownloadRequest downloadRequest, boolean resuming, long bytesRead) {
		FileOutputStream outputStream = null;
		long totalBytes = 0;
		long totalBytesDownload = 0;
		boolean ok = false;
		int count = 0;
		long startTime = System.currentTimeMillis();
		try {
			if (!DQUtilityNetwork.isNetworkAvailable(context)) {
				return false;
			}
			if (resuming) {
				totalBytes = bytesRead;
			}
			// create folder path if not available
			// create file if not available
			File downloadFile = new File(fileDownloadFolder, "");
			downloadFile.mkdirs();
			downloadFile = new File(fileDownloadFolder, fileName);
			outputStream = new FileOutputStream(downloadFile, resuming);
			byte buffer[] = new byte[1024];
			while (true) {
				if (!"status_start".equals(downloadRequest.getDownloadStatus()))
					break;
				int k = inputStream.read(buffer);
				if (k < 0)
					break;
				totalBytes += k;
				if (totalBytesDownload != -1)
					totalBytesDownload += k;
				if (count >= 75) {
					count = 0;
					String estimates[] = DQUtilityNetwork.getDownloadingEstimates(startTime, (int) totalLength, (int) totalBytes,
							totalBytesDownload);
					estimates[1] = "0";
				}
				count++;
				outputStream.write(buffer, 0, k);
			}
			outputStream.close();
			if (totalBytes >= totalLength && totalBytes > 0
					&& "status_start".equals(downloadRequest.getDownloadStatus())) {
				ok = true;
			}
		} catch (SocketTimeoutException socketException) {
			ok = false;
		} catch (FileNotFoundException fileEx) {
			ok = false;
		} catch (IOException e) {
			ok = false;
		} catch (Exception e) {
			ok = false;
		} finally {
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
				}
		}
		return ok;
	}

	/**
	 * Copies in 4 KB chunks while the status stays "status_start", notifying progress per chunk;
	 * the output stream is closed on every exit.
	 */
	private long writeToFile(InputStream inputStream, OutputStream outputStream, DownloadRequest downloadRequest) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int length;
			while (downloadRequest.getDownloadStatus().equals("status_start") && (length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
				downloadRequest.setDownloadSize(downloadRequest.getDownloadSize() + length);
				notifyProgress(downloadRequest);
			}
			outputStream.flush();
		} catch (IOException e) {
			throw e;
		} finally {
			if (outputStream != null) {
				outputStream.close();
			}
		}
		return downloadRequest.getDownloadSize();
	}

	/**
	 * Creates missing parent folders so the RandomAccessFile opened later on this path can be
	 * created.
	 */
	private File setupFile(String destinationUri) {
		File mDestination = new File(destinationUri);

		if (!mDestination.getParentFile().exists()) {
			mDestination.getParentFile().mkdirs();
		}

		return mDestination;
	}

	private static HttpClient getHttpClient() {
		return new DefaultHttpClient();
	}

	synchronized void addDownloadListener(DownloadListener downloadListener) {
		if (!mDownloadListeners.contains(downloadListener)) {
			mDownloadListeners.add(downloadListener);
		}
	}

	synchronized void removeDownloadListener(DownloadListener downloadListener) {
		mDownloadListeners.remove(downloadListener);
	}

	synchronized int getCount() {
		return mDownloadListeners.size();
	}

	/**
	 * Each notify method except notifyProgress first sets the matching status on the request, then
	 * calls the registered listeners in order and finally the request's own listener, if any.
	 */
	private synchronized void notifyidle(DownloadRequest request) {
		request.setDownloadStatus("status_idle");
		for (DownloadListener downloadListener : mDownloadListeners) {
			downloadListener.onIdie(request);
		}
		if (request.getDownloadListener() != null) {
			request.getDownloadListener().onIdie(request);
		}
	}

	private synchronized void notifyStart(DownloadRequest request) {
		request.setDownloadStatus("status_start");
		for (DownloadListener downloadListener : mDownloadListeners) {
			downloadListener.onStart(request);
		}
		if (request.getDownloadListener() != null) {
			request.getDownloadListener().onStart(request);
		}
	}

	private synchronized void notifyComplete(DownloadRequest request) {
		request.setDownloadStatus("status_complete");
		for (DownloadListener downloadListener : mDownloadListeners) {
			downloadListener.onComplete(request);
		}
		if (request.getDownloadListener() != null) {

			request.getDownloadListener().onComplete(request);
		}
	}

	/**
	 * Leaves the status unchanged, so it can be called mid-loop without stopping the copy.
	 */
	public synchronized void notifyProgress(DownloadRequest request) {
		for (DownloadListener downloadListener : mDownloadListeners) {
			downloadListener.onProgress(request);
		}
		if (request.getDownloadListener() != null) {
			request.getDownloadListener().onProgress(request);
		}
	}

	private synchronized void notifyError(DownloadRequest request) {
		request.setDownloadStatus("status_error");
		for (DownloadListener downloadListener : mDownloadListeners) {
			downloadListener.onError(request);
		}
		if (request.getDownloadListener() != null) {
			request.getDownloadListener().onError(request);
		}
	}
}
