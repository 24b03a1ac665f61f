// Stand-in for xUtils (com.lidroid.xutils) http.HttpHandler: runs one request with HttpURLConnection on a
// worker thread and delivers the RequestCallBack calls on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpHandler<T> implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * onLoading is throttled by this fixed 200 ms step. The callback's own rate, which defaults to
     * 1000 ms in xUtils, is never consulted.
     */
    private static final long PROGRESS_STEP_MS = 200;

    private final String method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callback;
    private final String target;
    private final String charset;
    private final String userAgent;
    private final int connectTimeout;
    private final int readTimeout;
    private final int retries;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private long lastProgress;

    HttpHandler(String method, String url, RequestParams params, RequestCallBack<T> callback, String target,
                String charset, String userAgent, int connectTimeout, int readTimeout, int retries) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.target = target;
        this.charset = charset;
        this.userAgent = userAgent;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retries = retries;
    }

    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            try {
                c.disconnect();
            } catch (Exception ignored) {
            }
        }
        post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void startOnMain() {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart();
        } else {
            post(new Runnable() {
                public void run() {
                    callback.onStart();
                }
            });
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    @Override
    public void run() {
        int attempt = 0;
        while (true) {
            try {
                execute();
                return;
            } catch (final HttpException e) {
                fail(e, e.getMessage());
                return;
            } catch (IOException e) {
                if (cancelled) {
                    return;
                }
                if (attempt++ < retries && "GET".equals(method)) {
                    continue;
                }
                fail(new HttpException(e), e.toString());
                return;
            } catch (RuntimeException e) {
                if (!cancelled) {
                    fail(new HttpException(e), e.toString());
                }
                return;
            }
        }
    }

    private void fail(final HttpException e, final String msg) {
        if (cancelled) {
            return;
        }
        post(new Runnable() {
            public void run() {
                if (callback != null && !cancelled) {
                    callback.onFailure(e, msg);
                }
            }
        });
    }

    private void progress(final long total, final long current, final boolean uploading, boolean force) {
        if (callback == null || cancelled) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!force && now - lastProgress < PROGRESS_STEP_MS) {
            return;
        }
        lastProgress = now;
        post(new Runnable() {
            public void run() {
                if (!cancelled) {
                    callback.onLoading(total, current, uploading);
                }
            }
        });
    }

    private void execute() throws IOException, HttpException {
        String fullUrl = url;
        byte[] formBody = null;
        String contentType = null;
        List<byte[]> multipart = null;
        boolean hasBody = !"GET".equals(method) && !"HEAD".equals(method) && !"DELETE".equals(method);
        if (params != null && params.bodyEntity == null && params.fileParams.isEmpty() && !params.bodyParams.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String[] p : params.bodyParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], params.charset)).append('=')
                        .append(URLEncoder.encode(p[1] == null ? "" : p[1], params.charset));
            }
            if (hasBody) {
                formBody = sb.toString().getBytes(params.charset);
                contentType = "application/x-www-form-urlencoded; charset=" + params.charset;
            } else {
                fullUrl = url + (url.contains("?") ? "&" : "?") + sb;
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(fullUrl).openConnection();
        connection = c;
        if (cancelled) {
            c.disconnect();
            return;
        }
        c.setConnectTimeout(connectTimeout);
        c.setReadTimeout(readTimeout);
        c.setRequestMethod(method);
        c.setInstanceFollowRedirects(true);
        if (userAgent != null) {
            c.setRequestProperty("User-Agent", userAgent);
        }
        if (params != null) {
            for (String[] h : params.headers) {
                c.addRequestProperty(h[0], h[1]);
            }
        }
        if (hasBody && params != null) {
            if (params.bodyEntity != null) {
                String type = params.contentType;
                if (type == null && params.bodyEntity.getContentType() != null) {
                    type = params.bodyEntity.getContentType().getValue();
                }
                if (type != null) {
                    c.setRequestProperty("Content-Type", type);
                }
                long length = params.bodyEntity.getContentLength();
                c.setDoOutput(true);
                if (length >= 0) {
                    c.setFixedLengthStreamingMode((long) (length));
                } else {
                    c.setChunkedStreamingMode(0);
                }
                OutputStream out = new CountingStream(c.getOutputStream(), length);
                params.bodyEntity.writeTo(out);
                out.close();
            } else if (!params.fileParams.isEmpty()) {
                String boundary = "----xu" + Long.toHexString(System.nanoTime());
                multipart = new ArrayList<byte[]>();
                long length = 0;
                List<Object> parts = new ArrayList<Object>();
                for (String[] p : params.bodyParams) {
                    byte[] b = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                            + "\"\r\nContent-Type: text/plain; charset=" + params.charset + "\r\n\r\n").getBytes(params.charset);
                    byte[] v = (p[1] == null ? "" : p[1]).getBytes(params.charset);
                    parts.add(b);
                    parts.add(v);
                    parts.add("\r\n".getBytes("UTF-8"));
                }
                for (Object[] f : params.fileParams) {
                    File file = (File) f[1];
                    String mime = f[2] == null ? "application/octet-stream" : (String) f[2];
                    byte[] b = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0]
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + mime
                            + "\r\nContent-Transfer-Encoding: binary\r\n\r\n").getBytes(params.charset);
                    parts.add(b);
                    parts.add(file);
                    parts.add("\r\n".getBytes("UTF-8"));
                }
                parts.add(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                for (Object o : parts) {
                    length += o instanceof File ? ((File) o).length() : ((byte[]) o).length;
                }
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode((long) (length));
                OutputStream out = new CountingStream(c.getOutputStream(), length);
                byte[] buf = new byte[16384];
                for (Object o : parts) {
                    if (o instanceof File) {
                        InputStream in = new FileInputStream((File) o);
                        try {
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                    } else {
                        out.write((byte[]) o);
                    }
                }
                out.close();
            } else if (formBody != null) {
                c.setRequestProperty("Content-Type", params.contentType != null ? params.contentType : contentType);
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode((long) (formBody.length));
                OutputStream out = new CountingStream(c.getOutputStream(), formBody.length);
                out.write(formBody);
                out.close();
            }
        }
        int code = c.getResponseCode();
        if (cancelled) {
            return;
        }
        if (code >= 300) {
            String reason = c.getResponseMessage();
            InputStream err = c.getErrorStream();
            if (err != null) {
                try {
                    readAll(err, -1, false);
                } catch (IOException ignored) {
                }
            }
            c.disconnect();
            throw new HttpException(code, reason == null ? String.valueOf(code) : reason);
        }
        long total = c.getContentLengthLong();
        final Object result;
        InputStream in = c.getInputStream();
        if (target != null) {
            File file = new File(target);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[16384];
                long current = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buf, 0, n);
                    current += n;
                    progress(total > 0 ? total : current, current, false, false);
                }
                progress(total > 0 ? total : current, current, false, true);
            } finally {
                out.close();
                in.close();
            }
            result = file;
        } else {
            byte[] body = readAll(in, total, true);
            result = new String(body, charset == null ? "UTF-8" : charset);
        }
        c.disconnect();
        if (cancelled) {
            return;
        }
        final ResponseInfo<T> info = new ResponseInfo<T>((T) result, code, c.getResponseMessage(),
                c.getContentType(), total);
        post(new Runnable() {
            public void run() {
                if (callback != null && !cancelled) {
                    callback.onSuccess(info);
                }
            }
        });
    }

    private byte[] readAll(InputStream in, long total, boolean report) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        long current = 0;
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
                current += n;
                if (report && total > 0) {
                    progress(total, current, false, false);
                }
            }
        } finally {
            in.close();
        }
        return bos.toByteArray();
    }

    /** Counts the bytes of an upload and reports them as progress (isUploading = true). */
    private class CountingStream extends OutputStream {
        private final OutputStream out;
        private final long total;
        private long current;

        CountingStream(OutputStream out, long total) {
            this.out = out;
            this.total = total;
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count(1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            out.write(b, off, len);
            count(len);
        }

        private void count(int n) {
            current += n;
            progress(total > 0 ? total : current, current, true, total > 0 && current >= total);
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    }
}
