/*
 * Downloads a URL into a ".tmp" file beside the destination, resuming from that file's current
 * length with a Range header, and renames it to the destination once the byte count equals the
 * stored total. The request's status string drives the copy loop: it runs while the status is
 * "status_start" and stops when another party sets it to pause or delete. Each stage reports
 * through a notify method that calls one callback on every registered listener and then on the
 * request's own listener, if it has one. Failures go through setError, which stores a numeric code
 * and message, followed by notifyError. startTime, lastTime, elapsedSeconds and speedKbps are
 * instance fields that each download call overwrites; saveToFile is a separate static path that
 * copies a stream into a file and reports whether the expected size was reached.
 */
package com.jalredor.video.download;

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

	private static final String TAG = "HttpDownloader";

	private static final String TMP_SUFFIX = ".tmp";
	private int retries = 0;
	/* 下载速度（KB/s） */
	private int speedKbps = 0;

	/* 下载消耗时间（秒） */
	private int elapsedSeconds = 0;
	/* 开始Time */
	private long startTime;
	private long pauseTime;
	/* 最后一次通知Time */
	private long lastTime;
	private long savedBytes;
	private long lastBytes;
	// 添加监听器集合
	private List<DownloadListener> listeners = new ArrayList<DownloadListener>();

	/**
	 * 下载方法
	 */
	public int download(DownloadRequest request) {

		Log.d(TAG, "doDownload: start" + request.getDownloadStatus());
		// 磁头位置
		long headIndex = 0;
		// Starts as null so the catch below disconnects only if openConnection got as far as
		// returning a connection.
		HttpURLConnection connection = null;

		// 下载至临时文件中
		try {
			URL url = new URL(request.getSrcUri());
			connection = (HttpURLConnection) url.openConnection();
			// A read that stalls for 10 s throws SocketTimeoutException, an IOException, so inside
			// the copy loop it ends up as error code 3.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(1000 * 10);
			connection.setRequestMethod("GET");
		} catch (IOException e) {
			// Code 1 covers a malformed URL (MalformedURLException is an IOException) and a failed
			// openConnection.
			setError(request, 1, "HttpURLConnection出错，e:" + e);
			notifyError(request);
			if (connection != null) {
				connection.disconnect();
			}
			return 0;
		}
		connection.setRequestProperty("Accept",
				"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		// Asking for an uncompressed body keeps Content-Length and the Range offset in the same
		// bytes that get written to the file.
		connection.setRequestProperty("Accept-Encoding", "identity");
		connection.setRequestProperty("Accept-Language", "zh-CN");
		connection.setRequestProperty("Referer", request.getSrcUri());
		connection.setRequestProperty("Charset", "UTF-8");

		// 判断临时文件是否存在;如果存在临时文件，否则将headIndex设为0
		File tmpFile = prepareFile(request.getDestUri() + TMP_SUFFIX);

		// The resume offset is the length of the temp file. For example, a 3,000,000-byte temp
		// file sends "bytes=3000000-" and the file is later seeked to 3,000,000.
		if (tmpFile.exists() && tmpFile.isFile() && tmpFile.length() > 0) {
			headIndex = tmpFile.length();
			request.setDownloadSize(headIndex);
		} else {
			request.setDownloadSize(0);
		}

		// 从headIndex处下载文件
		connection.setRequestProperty("Range", "bytes=" + headIndex + "-");
		connection
				.setRequestProperty(
						"User-Agent",
						"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("content-type", "text/html");

		int responseCode;
		try {
			connection.connect();
			// The first call to getResponseCode sends the request; a failure here is recorded as
			// code 5.
			responseCode = connection.getResponseCode();
		} catch (IOException e) {

			setError(request, 5, "HttpURLConnection connect出错，e:" + e);
			notifyError(request);
			connection.disconnect();
			return 0;
		}

		// A server that ignores Range answers 200 with the whole file, which is written from the start.
		if (responseCode == HttpURLConnection.HTTP_OK) {
			headIndex = 0;
			request.setDownloadSize(0);
		}
		// 判断responseCode是否为206或200
		if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {
			// 接受网络流
			InputStream inputStream;
			try {
				// This is the only failure that returns the response code; every other path
				// returns 0.
				inputStream = connection.getInputStream();
			} catch (IOException e) {

				setError(request, 6, "HttpURLConnection getInputStream出错，e:" + e
						+ ",responseCode:" + responseCode);
				notifyError(request);
				closeQuietly(null, connection, null);
				return responseCode;
			}

			// 文件流，接受文件
			RandomAccessFile os;
			try {
				// Mode "rw" creates the file if it is missing and keeps existing bytes, so a
				// resumed download appends after the earlier data.
				os = new RandomAccessFile(tmpFile, "rw");
			} catch (FileNotFoundException e) {

				setError(request, 4, "RandomAccessFile出错，e:" + e);
				notifyError(request);
				closeQuietly(inputStream, connection, null);
				return 0;
			}

			try {
				os.seek(headIndex);
			} catch (IOException e) {

				setError(request, 4, "RandomAccessFile seek出错，e:" + e);
				notifyError(request);
				closeQuietly(inputStream, connection, os);
				return 0;
			}

			try {
				// On a 206 response Content-Length counts only the remaining bytes. For a 10 MB
				// file with 4 MB on disk it is 6 MB.
				long datalength = connection.getContentLength();
				// The fallback scan returns 0 when no header matches.
				if (datalength == -1) {
					// 如果没有获取到数据信息，;
					datalength = findContentLength(connection);
				}
				Log.e(TAG, "doDownload: ----" + datalength + "---" + request.getDownloadSize());
				// The total is stored only when starting from zero, either a fresh file or a 200
				// reset. On resume the total kept from the first run is used, since this length is
				// only the remainder.
				if (request.getDownloadSize() == 0) {
					request.setTotalSize(datalength);
				}
				byte[] buffer = new byte[800096];
				// A request deleted or paused before the loop starts (while the server was still
				// answering) returns here, so notifyStart does not undo the pause. The finally
				// block still closes the stream, connection and file.
				if (request.getDownloadStatus().equals("status_delete") || request.getDownloadStatus().equals("status_pause")) {
					return 0;
				}
				notifyStart(request); // 开始通知
				// The clock starts after notifyStart, and temDownsize counts only this session's
				// bytes, so speed ignores bytes from earlier runs.
				startTime = System.currentTimeMillis();
				while (request.getDownloadStatus().equals("status_start")) {
					int byteCount = inputStream.read(buffer, 0, buffer.length);
					if (byteCount == -1) {
						// 下载完成
						break;
					} else {
						os.write(buffer, 0, byteCount);
					}

					request.setDownloadSize(request.getDownloadSize() + byteCount);

					long temCount = request.getTemDownsize() + byteCount;
					request.setTemDownsize(temCount);
					lastTime = System.currentTimeMillis();
					// Speed is session bytes divided by whole elapsed seconds (at least 1) divided
					// by 1024, using integer division. For example, 2,621,440 bytes after 2,500 ms
					// gives elapsed 2, then 1,310,720, then 1280 KB/s.
					elapsedSeconds = (int) ((lastTime - startTime) / 1000);
					if (elapsedSeconds == 0) {
						elapsedSeconds = 1;
					}
					speedKbps = (int) (temCount / elapsedSeconds / 1024);
					request.setDownloadSpeed(speedKbps);
					notifyProgress(request); // 更新状态

					// The pause check comes after the write and the progress event, so the last
					// chunk read is saved and reported before the loop exits.
					if (request.getDownloadStatus().equals("status_pause")) {
						break; // 暂停下载
					}
				}
				// Session counters are cleared on every way out of the loop, so the next call
				// measures its speed from zero.
				request.setTemDownsize(0);
				request.setDownloadSpeed(0);

				// Only an exact match with the stored total completes. A pause leaves the temp file
				// for a later resume; a short stream is an error that keeps it too.
				if ((request.getTotalSize() == request.getDownloadSize())
						&& !request.getDownloadStatus().equals("status_complete")) {
					// 下载完成
					tmpFile.renameTo(new File(request.getDestUri()));
					request.setDownloadStatus("status_complete");
					request.setLastTimeStamp(System.currentTimeMillis());
					request.setDownloadSize(0);
					notifyComplete(request); // 通知下载完成
				} else if (request.getDownloadStatus().equals("status_start")) {
					// Throwing sends a stream that ended early while still started into the catch
					// below as code 3.
					throw new IOException("stream ended before download finished");
				} else {

					// A paused or deleted download sends one last progress event carrying speed 0.
					notifyProgress(request);
				}

			} catch (IOException e) {

				setError(request, 3, "Os write 错误，e:" + e + "ResponseCode:" + responseCode);
				notifyError(request);
			} finally {
				// The finally runs on every exit from the try, including the early return for
				// pause or delete, and closes stream, connection and file.
				closeQuietly(inputStream, connection, os);
			}

		} else {

			// Any code other than 206 or 200 is an error here.
			setError(request, 7, "ResponseCode不等于206，ResponseCode:" + responseCode);
			// The connection is closed without opening its stream, and the method still returns 0.
			notifyError(request);
			closeQuietly(null, connection, null);
		}

		return 0;
	}

	/**
	 * Clears the session byte count and marks the request as error. notifyError then sets the same
	 * status again before calling listeners.
	 */
	private final void setError(DownloadRequest request, int code, String msg) {
		request.setTemDownsize(0);
		request.setDownloadStatus("status_error");
		request.setErrorCode(code);
		request.setErrorMsg(msg);
	}

	/**
	 * Closes in order: stream, connection, file. A null stream or file is skipped; every caller
	 * passes a connection.
	 */
	private final void closeQuietly(InputStream inputStream, HttpURLConnection connection, RandomAccessFile os) {
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			connection.disconnect();
			if (os != null) {
				os.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * 将输入流保存到文件
	 * 
	 * @param in
	 *            输入流
	 * @param fileSize
	 *            文件大小
	 * @param path
	 *            下载路径
	 * @param filename
	 *            保存时文件名
	 * @param context
	 *            Context
	 * @param request
	 *            下载请求
	 * @param isResume
	 *            是否断点续传
	 * @param willSkipSize
	 *            跳过的位数
	 * @return 是否完成
	 */

	public static Boolean saveToFile(InputStream in, long fileSize, String path, String filename, Context context,
			DownloadRequest request, boolean isResume, long willSkipSize) {
		Boolean retVal = false;
		int x = 0;
		int counter = 0;
		long start = System.currentTimeMillis();
		FileOutputStream out = null;
		try {
			long readSize = 0;
			long countSize = 0;
			// Returning here still runs the finally, so the input stream is closed even though
			// nothing was read.
			if (!DQUtilityNetwork.isNetworkAvailable(context)) {
				return false;
			}

			File f1 = new File(path, "");
			f1.mkdirs();
			File f = new File(path, filename);
			// On resume the file is opened in append mode, and countSize starts at the skipped
			// prefix so it can be compared with the full file size. For example, fileSize 5000 and
			// willSkipSize 2000 with 3000 bytes streamed gives 5000, which returns true.
			out = new FileOutputStream(f, isResume);
			if (isResume) {
				countSize = willSkipSize;
			}
			byte[] data = new byte[1024];

			// The status is checked both before each read and after each write, so a pause stops
			// the copy within one 1024-byte chunk.
			while ("status_start".equals(request.getDownloadStatus()) && (x = in.read(data)) >= 0) {
				countSize += x;
				if (readSize != -1) {
					readSize += x;
				}
				if (counter >= 75) {
					counter = 0;
					String[] netInfo = DQUtilityNetwork.buildNetworkInfo(start, (int) fileSize, (int) countSize, readSize);
					netInfo[1] = "0";
				}
				counter++;
				out.write(data, 0, x);
				if (!"status_start".equals(request.getDownloadStatus()))
					break;
			}
			// The stream is closed before the result is computed; closing it again in the finally
			// is harmless for FileOutputStream.
			out.close();
			// Complete means at least fileSize bytes counted, including the skipped prefix on
			// resume, at least one byte, and no pause. Any exception leaves this false.
			retVal = countSize >= fileSize && countSize > 0 && "status_start".equals(request.getDownloadStatus());
		} catch (SocketTimeoutException e) {

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} catch (Exception e) {

		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {

				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {

				}
			}
		}
		return retVal;
	}

	/**
	 * Copies in 4 KB chunks until end of stream or a status change. Each chunk is added to
	 * downloadSize and reported, os is always closed, and the cumulative downloadSize is returned,
	 * including any earlier bytes.
	 */
	private long copyStream(InputStream inputStream, OutputStream os, DownloadRequest request) throws IOException {

		try {
			byte[] buffer = new byte[1024 * 4];
			while (request.getDownloadStatus().equals("status_start")) {

				int byteCount = inputStream.read(buffer);
				if (byteCount == -1) {
					// 下载完成
					break;
				} else {
					os.write(buffer, 0, byteCount);
				}
				request.setDownloadSize(request.getDownloadSize() + byteCount);
				notifyProgress(request); // 更新状态
			}
			os.flush();
		} catch (IOException e) {
			throw e;
		} finally {
			if (os != null) {
				os.close();
			}
		}
		return request.getDownloadSize();
	}

	/**
	 * 准备文件
	 */
	private File prepareFile(String fileName) {

		// Only the parent directories are created; the file itself appears when RandomAccessFile
		// opens it. The name must have a parent directory.
		File file = new File(fileName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	/**
	 * 创建DefaultHttpClient客户端
	 */
	private static HttpClient createHttpClient() {

		return new DefaultHttpClient();
	}

	/**
	 * 添加监听器
	 */
	synchronized void addListener(DownloadListener listener) {
		// Duplicates are found with equals, so a listener is called at most once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 移除监听器
	 */
	synchronized void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	synchronized int listenerCount() {
		return listeners.size();
	}

	/**
	 * 通知空闲状态
	 */
	private synchronized void notifyIdle(DownloadRequest request) {
		// The notify methods are synchronized on the instance, like addListener and
		// removeListener, so the list cannot change while it is being iterated.
		request.setDownloadStatus("status_idle");

		for (DownloadListener listener : listeners) {

			listener.onRequestAdded(request);
		}
		if (request.getDownloadListener() != null) {
			request.getDownloadListener().onRequestAdded(request);
		}
	}

	/**
	 * 开始下载请求
	 */
	private synchronized void notifyStart(DownloadRequest request) {
		request.setDownloadStatus("status_start");
		for (DownloadListener listener : listeners) {
			listener.onRequestPaused(request);
		}
		if (request.getDownloadListener() != null) {
			request.getDownloadListener().onRequestPaused(request);
		}
	}

	/**
	 * 下载好请求文件
	 */
	private synchronized void notifyComplete(DownloadRequest request) {
		request.setDownloadStatus("status_complete");
		for (DownloadListener listener : listeners) {
			listener.onRequestChanged(request);
		}
		if (request.getDownloadListener() != null) {
			request.getDownloadListener().onRequestChanged(request);
		}
	}

	/**
	 * 更新请求状态
	 */
	public synchronized void notifyProgress(DownloadRequest request) {

		// Unlike the other notify methods, this one leaves the status unchanged; it is called once
		// per chunk.
		for (DownloadListener listener : listeners) {
			listener.onRequestDeleted(request);
		}
		if (request.getDownloadListener() != null) {
			request.getDownloadListener().onRequestDeleted(request);
		}

	}

	/**
	 * 请求发生错误
	 */
	private synchronized void notifyError(DownloadRequest request) {
		request.setDownloadStatus("status_error");
		for (DownloadListener listener : listeners) {
			listener.onRequestUpdated(request);
		}
		if (request.getDownloadListener() != null) {
			request.getDownloadListener().onRequestUpdated(request);
		}
	}

	/**
	 * Walks header keys by index until getHeaderFieldKey returns null. The match against
	 * "Content-Length" is exact and case-sensitive, and the result is 0 when no key matches.
	 */
	private long findContentLength(HttpURLConnection connection) {
		int i = 0;
		long length = 0;
		while (true) {
			String key;
			key = connection.getHeaderFieldKey(i);
			if (key == null)
				break;
			if (key.equals("Content-Length")) { // 得到下载长度
				length = Long.parseLong(connection.getHeaderField(i));
				break;
			}
			i++;
		}
		return length;
	}
}
