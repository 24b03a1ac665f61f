/*
 * Acts as a singleton front end to the download manager. It turns a DownloadInfo into a
 * DownloadRequest, starts, pauses and deletes requests keyed by their source URL, and queries
 * stored requests by status and type. It registers itself as the manager's listener, so manager
 * events arrive in its callbacks and are relayed to every DownloadHelperListener in its list; UI
 * keys such as appInstall and downloadTaskDelete go out through onUIStatus. In onRequestChanged
 * the downloaded file is made world-readable, checked as an installable package, and then either
 * handed to the system installer or deleted. A status listener must be set before a finished
 * download can fail that check.
 */
package com.jalredor.video.download.downHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.support.v4.content.FileProvider;

import com.jalredor.video.download.DatabaseHelper;
import com.jalredor.video.download.DownloadInit;
import com.jalredor.video.download.DownloadListener;
import com.jalredor.video.download.DownloadManager;
import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.beans.AppInfo;
import com.jalredor.video.download.beans.DownloadInfo;
import com.jalredor.video.download.utils.FileUtils;
import com.jalredor.video.download.utils.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.StatisticsUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppDownloadHelper implements DownloadListener {
    private static final String TAG = "AppDownloadHelper";
    private DownloadManager downloadManager;
    /**
     * These are the keys passed as the first argument of onUIStatus. This class itself sends only
     * appInstall, downloadStart and downloadTaskDelete.
     */
    public static String appStorageFull = "app_storage_full";
    public static String zipDecompression = "zip_decompression";
    public static String appInstall = "app_install";
    public static String downloadStart = "download_start";
    public static String downloadQueueFull = "download_queue_full";
    public static String downloadErrorStart = "download_error_start";
    public static String downloadTaskDelete = "download_task_delete";
    public static String unzipError = "unzip_error";
    private static AppDownloadHelper instance;
    /**
     * These listeners receive every relayed event in the order they were added. Duplicates are
     * allowed, so a listener added twice is called twice.
     */
    private ArrayList<DownloadHelperListener> listeners;
    /**
     * downloadApp and onRequestChanged both build a file path as this directory plus the last URL
     * segment. The field is public and not final, so reassigning it between the start and the end
     * of a download would make onRequestChanged look in a different place.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory() +
            "/Android/data/com.peldavex.mobile.cibn/download";//下载文件存放的目录，用户具读写权限

    public final static String androidDir = Environment.getExternalStorageDirectory() + "/Android/";
    private final static String externalRoot = Environment.getExternalStorageDirectory() + "/";

    private DatabaseHelper databaseHelper;

    public static enum ClickStatus {
        STATUS_START, STATUS_PAUSE, STATUS_IDLE
    }

    /**
     * This listener is separate from the listener list. onRequestChanged calls it directly when
     * the package check fails, so it must be set by then.
     */
    private DownloadHelperListener statusListener;
    private DownloadHelperListener queueListener;
    private DownloadHelperListener detailListener;
    // 标示是否设置detailListener
    private boolean detailEnabled = false;

    /**
     * Lazily builds the single instance using the context from DownloadInit. The method is
     * synchronized so two threads cannot each create one.
     */
    public static synchronized AppDownloadHelper getInstance() {
        if (instance == null) {
            instance = new AppDownloadHelper(DownloadInit.getContext());
        }
        return instance;
    }

    private AppDownloadHelper(Context context) {
        databaseHelper = new DatabaseHelper(context);
        //初始化DownloadManager，并设置最大下载线程数
        downloadManager = new DownloadManager.Builder()
                .setContext(context)
                .setThreadCount(2)
                .build();
        // The list is created before this object registers with the manager, so a callback that
        // arrives right away already has a list to iterate.
        listeners = new ArrayList<>();
        //添加下载监听器
        downloadManager.addListener(this);
    }

    /**
     * 启动下载
     */
    public void downloadApp(DownloadInfo downloadInfo) {
        //下载地址
        String downloadUrl = downloadInfo.getDownloadUrl();
        //获取到下载名
        String downloadName = downloadInfo.getDownloadName();
        //更新下载对应的UI，如果为空，不设置UI
        View updateView = downloadInfo.getUpdateView();

        String urls[] = downloadUrl.split("/");
        String fileName = urls[urls.length - 1];
        //下载文件存放路径
        File filePath = new File(downloadDir, fileName);
        Log.d(TAG, "downApp: " + filePath.getAbsolutePath());

        // An existing request for the same URL is reused, so restarting a paused download keeps
        // that request object instead of adding a second one for the URL.
        DownloadRequest request = findRequestByUrl(downloadUrl);
        Log.d(TAG, "downApp: " + filePath.getAbsolutePath() + "===" + request);

        if (request == null) {
            //创建下载请求，设置下载网址，下载文件存放路径
            request = new DownloadRequest(downloadUrl, filePath.getAbsolutePath(), 0);
        }
        // From here on every DownloadInfo field is copied onto the request, overwriting whatever a
        // reused request carried. getInfo() and its getLatest() are read without checks, so both
        // must be non-null.
        if (updateView != null) {
            //设置下载更新UI的view
            request.setView(updateView);
        }
        //设置图片路径
        request.setExtraValue(downloadInfo.getPosterfid());
        //设置文件后缀名
        request.setFileExtensions(downloadInfo.getFileExtensions());
        //下载文件大小
        request.setDownloadFileSize(downloadInfo.getDownloadFileSize());
        //设置文件安装位置
        request.setInstallationDirectory(downloadInfo.getInstallationDirectory());
        //设置下载文件标题
        request.setTitle(downloadName);
        //设置信息对象
        request.setInfo(downloadInfo.getInfo());
        //设置下载状态
        request.setBtnCurrentDownType(downloadInfo.getBtnCurrentDownType());
        //设置下载视频或者是app
        request.setDownloadTpye(downloadInfo.getDownloadTpye());
        //设置剧名
        request.setEpisode(downloadInfo.getSubhead());
        //设置appId
        request.setAppId(downloadInfo.getAppId());
        //设置包名
        request.setPackageName(downloadInfo.getInfo().getLatest().getPackageName());
        //设置评分
        request.setScore(downloadInfo.getInfo().getScore());
        //设置一句话描述
        request.setOneWordDesc(downloadInfo.getInfo().getOnedescription());
        //设置app类型
        request.setGameType(downloadInfo.getInfo().getGametype());


        Log.d(TAG, "downApp: " + request.getDownloadFileSize() + "-00-" + request.getTotalSize());


        // The download starts before listeners are told through onClickStatus, so they see the
        // request after the manager has been asked to run it.
        downloadManager.startDownload(request);
        notifyClickStatus(request);
    }

    /**
     * 暂停下载
     */
    public void pauseDownload(DownloadInfo info) {

        DownloadRequest request = findRequestByUrl(info.getDownloadUrl());
        if (request != null) {
            downloadManager.pauseDownload(request);
        }
        // Listeners are notified even when no request matched the URL, and in that case they
        // receive null.
        notifyClickStatus(request);
    }

    /**
     * 根据URL查询下载的对象
     */
    public DownloadRequest findRequestByUrl(String url) {
        // Scans all pending requests and returns the first whose source URI equals url, or null
        // when none does. url must be non-null because equals is called on it.
        List<DownloadRequest> requestList = downloadManager.queryPendingDownloads(null, null, null);
        for (DownloadRequest item : requestList) {
            if (url.equals(item.getSrcUri())) {
                return item;
            }

        }
        return null;
    }

    /**
     * 是否有状态为：开始下载 的下载请求
     */
    public boolean isAnyStarted(String appUrl) {
        // Returns true as soon as one pending request has status status_start, and false for an
        // empty queue.
        List<DownloadRequest> requests = downloadManager.queryPendingDownloads(null, null, null);
        for (DownloadRequest item : requests) {
            if (item.getDownloadStatus().equals("status_start")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 统计状态为：开始下载 或 等待下载 的下载请求
     */
    public synchronized int countActiveDownloads(DownloadRequest checkqueue, String srcuri) {
        // Counts pending requests in status_start or status_idle, where a non-null checkqueue
        // overrides srcuri. If the request for srcuri is among them and the count is at least 2,
        // one is subtracted. For example, three active requests including it give 2, but when it
        // is the only active one the result stays 1.
        List<DownloadRequest> activeRequestList = downloadManager.queryPendingDownloads(null, null, null);
        int total = 0;
        boolean isA = false;
        if (checkqueue != null) {
            srcuri = checkqueue.getSrcUri();
        }
        for (DownloadRequest requestItem : activeRequestList) {
            if (requestItem.getDownloadStatus().equals("status_start")
                    || requestItem.getDownloadStatus().equals("status_idle")) {
                total++;
                if (requestItem.getSrcUri().equals(srcuri)) {
                    isA = true;
                }
            }
        }
        if (isA && total >= 2) {
            //减去当前app本身
            total--;
        }
        return total;
    }

    /**
     * 根据条件   查询不同的下载对象
     */
    public List<DownloadRequest> getRequestsByType(int type) {
        // Returns requests of the given type in any of the five tracked statuses, newest insertion
        // first, with the type bound as a string parameter.
        return downloadManager.queryDownloadsByColumns(null, "(status=? or status=? or status=? or status=? or status=?) and download_tpye=?", new String[]{"status_start", "status_pause", "status_idle", "status_error", "status_complete", String.valueOf(type)}, " inserttimestamp DESC");

    }

    public List<DownloadRequest> getCompletedRequests(int type) {
        // Returns completed requests of the type, in whatever order the manager gives them.
        return downloadManager.queryDownloadsByColumns(null, "status=? and download_tpye=?", new String[]{"status_complete", String.valueOf(type)}, null);
    }

    public List<DownloadRequest> getUnfinishedRequests(int type) {
        // Works like getRequestsByType but leaves out status_complete, again newest first.
        return downloadManager.queryDownloadsByColumns(null, "status in (?,?,?,?) and download_tpye=?", new String[]{"status_start", "status_pause", "status_idle", "status_error", String.valueOf(type)}, " inserttimestamp DESC");
    }

    public List<DownloadRequest> getIdleRequests(int type) {
        // Returns idle requests of the given type, unordered.
        return downloadManager.queryDownloadsByColumns(null, "status=? and download_tpye=?", new String[]{"status_idle", String.valueOf(type)}, null);
    }

    /**
     * 统计状态为：开始下载 或 等待下载 的下载请求，并同步当前app的下载状态
     */
    public synchronized int countActiveForApp(DownloadRequest checkqueue, AppInfo appInfo) {
        // Counts the same way as countActiveDownloads, but the default source URI is the fid of
        // the app's latest version. That means appInfo and its latest must be non-null even when
        // checkqueue is given.
        List<DownloadRequest> activeRequestList = downloadManager.queryPendingDownloads(null, null, null);
        int total = 0;
        boolean isA = false;
        String srcuri = appInfo.getLatest().getFid();
        if (checkqueue != null) {
            srcuri = checkqueue.getSrcUri();
        }
        for (DownloadRequest requestItem : activeRequestList) {
            if (requestItem.getDownloadStatus().equals("status_start")
                    || requestItem.getDownloadStatus().equals("status_idle")) {
                total++;
                if (requestItem.getSrcUri().equals(srcuri)) {

                    // Copies the matching request's button state into the app. If several requests
                    // match, the last one in the list wins.
                    appInfo.setCurrentDownType(requestItem.getBtnCurrentDownType());
                    isA = true;
                }
            }
        }
        if (isA && total >= 2) {
            //减去当前app本身
            total--;
        }
        return total;
    }

    /**
     * 查看所有下载请求，和其对应的view
     */
    public void inspectRequests() {
        List<DownloadRequest> requests = downloadManager.queryPendingDownloads(null, null, null);
        for (DownloadRequest item : requests) {
            View view = item.getView();
            if (view != null) {
            }
        }
    }

    /**
     * 暂停所有下载请求
     */
    public void removeAllRequests() {
        // Pauses every pending request one at a time; nothing is deleted from the manager here.
        List<DownloadRequest> requests = downloadManager.queryPendingDownloads(null, null, null);
        for (DownloadRequest item : requests) {
            downloadManager.pauseDownload(item);
        }
    }

    /**
     * Nothing is relayed when a request is added.
     */
    @Override
    public void onRequestAdded(DownloadRequest request) {
    }

    /**
     * Relays a pause from the manager to each listener's onStart. The try wraps the whole loop, so
     * an exception from one listener is printed and the listeners after it are skipped for this
     * event.
     */
    @Override
    public void onRequestPaused(DownloadRequest request) {
        try {
            for (DownloadHelperListener listener : listeners) {
                listener.onStart(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relays a deletion from the manager to each listener's onProgress.
     */
    @Override
    public void onRequestDeleted(DownloadRequest request) {
        try {
            for (DownloadHelperListener listener : listeners) {
                listener.onProgress(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles an update as an interrupted download: it logs the error code and message, shows a
     * toast, then calls each listener's onError.
     */
    @Override
    public void onRequestUpdated(DownloadRequest request) {
        Log.d(TAG, "onError: ErrorCode:" + request.getErrorCode() + ",ErrorMsg:" + request.getErrorMsg());

        ToastUtils.showToastInThread(DownloadInit.getContext(), "下载中断");

        try {
            for (DownloadHelperListener listener : listeners) {
                listener.onError(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the file at the destination path with .tmp appended, for example game.apk.tmp next
     * to game.apk.
     */
    private void deleteTempFile(DownloadRequest downloadFailedItem) {
        File tempFile = new File(downloadFailedItem.getDestUri() + ".tmp");
        Log.d(TAG, "deleteFile: " + tempFile.getAbsolutePath());
        FileUtils.deleteRecursively(tempFile);
    }

    /**
     * Removes the file at the request's destination path.
     */
    private void deleteDownloadedFile(DownloadRequest downloadFailedItem) {
        File destFile = new File(downloadFailedItem.getDestUri());
        Log.d(TAG, "deleteFile: " + destFile.getAbsolutePath());
        FileUtils.deleteRecursively(destFile);
    }

    /**
     * Handles a finished download. The path is rebuilt from the source URL the same way
     * downloadApp builds it, rather than read from the request's destination.
     */
    @Override
    public void onRequestChanged(DownloadRequest request) {
        String urls[] = request.getSrcUri().split("/");
        String fileName = urls[urls.length - 1];

        File filePath = new File(downloadDir, fileName);
        Log.d(TAG, "onComplete: " + filePath.getAbsolutePath());

        final File file = filePath;
        chmodFile(file);
        // 校验下载的安装包，通过则启动安装，否则删除文件
        if (PackageInfoUtils.isApkInstallable(DownloadInit.getContext(), file.getAbsolutePath())) {
            openInstaller(file, request);
        } else {
            ToastUtils.showToastInThread(DownloadInit.getContext(), "下载异常，请重新下载");
            // Sends downloadStart to the status listener so the button shows the start state
            // again. This throws a NullPointerException if no status listener was set.
            statusListener.onUIStatus(downloadStart, request);
            FileUtils.deleteRecursively(filePath);
        }

        // onComplete is relayed to every listener whether or not the package passed the check.
        try {
            for (DownloadHelperListener listener : listeners) {
                listener.onComplete(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts download statistics for the request's app id after the listeners have run.
        StatisticsUtils.postAppDownload(Long.valueOf(request.getAppId()), 0L);
    }

    /**
     * Computes free bytes on external storage as block size times available blocks, for example
     * 4096 × 1,000,000 = 4,096,000,000, with the product taken as a long.
     */
    private long getAvailableStorage() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * The three calls give read access to everyone, remove write access for everyone, then restore
     * write access for the owner only. The file ends up world-readable but writable only by its
     * owner.
     */
    private void chmodFile(File file) {
        file.setReadable(true, false);
        file.setWritable(false, false);
        file.setWritable(true, true);
    }

    /**
     * Sends the request, which may be null, to each listener's onClickStatus.
     */
    private void notifyClickStatus(DownloadRequest request) {
        try {
            for (DownloadHelperListener listener : listeners) {
                listener.onClickStatus(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Creates each missing directory of relativePath under basePath and returns the File for the
     * last segment. basePath should end with a slash, because segments are appended to it
     * directly. For /sd/dl/ and a/b/c.zip, it creates /sd/dl/a/ and /sd/dl/a/b/ and returns c.zip
     * inside the second; a single segment creates no directory.
     */
    public File resolveFile(String basePath, String relativePath) {
        File file = null;

        String tokens[] = relativePath.split("/");
        if (tokens.length > 1) {
            for (int i = 0; i < tokens.length - 1; i++) {
                basePath += tokens[i] + "/";
                File dir = new File(basePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            file = new File(basePath, tokens[tokens.length - 1]);
        } else {
            file = new File(basePath, relativePath);
        }
        return file;
    }

    /**
     * Removes the request from the manager without pausing it first and without notifying
     * listeners.
     */
    public void deleteRequest(DownloadRequest request) {
        downloadManager.deleteDownload(request);
    }

    /**
     * Pauses the request before deleting it, and only then sends downloadTaskDelete. This method
     * removes no files itself; deleteDownloadFiles does that.
     */
    public void deleteDownload(DownloadInfo info) {
        DownloadRequest request = findRequestByUrl(info.getDownloadUrl());
        Log.d(TAG, "delete: " + request + " url " + info.getDownloadUrl());

        if (request != null) {
            downloadManager.pauseDownload(request);
            downloadManager.deleteDownload(request);
            try {
                for (DownloadHelperListener listener : listeners) {
                    listener.onUIStatus(downloadTaskDelete, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches only requests of type 2 and handles every one whose URL matches. For each, it
     * deletes the .tmp and final files, removes the request from the manager and sends
     * downloadTaskDelete.
     */
    public void deleteDownloadFiles(DownloadInfo info) {
        List<DownloadRequest> list = getRequestsByType(2);
        for (DownloadRequest item : list) {
            String url = item.getSrcUri();
            Log.d(TAG, "queryDownloadInfo: url" + url + " downUrl :" + info.getDownloadUrl() + "status" + item.getDownloadStatus());
            if (info.getDownloadUrl().equals(url)) {
                deleteTempFile(item);
                deleteDownloadedFile(item);
                downloadManager.deleteDownload(item);
                try {
                    for (DownloadHelperListener listener : listeners) {
                        listener.onUIStatus(downloadTaskDelete, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends appInstall to listeners before building the intent. The content URI authority is the
     * app package name plus .fileprovider, so a FileProvider must be declared under that authority
     * and must cover downloadDir, or getUriForFile throws.
     */
    private void openInstaller(File file, DownloadRequest request) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            for (DownloadHelperListener listener : listeners) {
                listener.onUIStatus(appInstall, request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From Android 7 a file URI may not leave the app, so the installer gets a content URI
        // with read access.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(DownloadInit.getContext(), DownloadInit.getContext().getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets startActivity run from a context that is not an activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DownloadInit.getContext().startActivity(intent);
    }

    public void setStatusListener(DownloadHelperListener statusListener) {
        this.statusListener = statusListener;
    }

    public DownloadHelperListener getStatusListener() {
        return statusListener;
    }

    public void setQueueListener(DownloadHelperListener queueListener) {
        this.queueListener = queueListener;
    }

    public DownloadHelperListener getQueueListener() {
        return queueListener;
    }

    public void setDetailListener(DownloadHelperListener detailListener, boolean enabled) {
        this.detailListener = detailListener;
        this.detailEnabled = enabled;
    }

    public DownloadHelperListener getDetailListener() {
        return detailListener;
    }

    public void setDetailEnabled(boolean detailEnabled) {
        this.detailEnabled = detailEnabled;
    }

    /**
     * Formats progress as a percentage with one decimal, so 512 of 1024 gives 50.0% and 1500 of
     * 1000 is clamped to 100.0%. Zero or negative progress gives 0.0%. A size of 0 clamps any
     * progress to 0, so no division by zero happens.
     */
    public static String formatProgress(long mProgress, long mSize) {
        DecimalFormat format = new DecimalFormat("0.0%");
        if (mProgress > mSize) {
            mProgress = mSize;
        }
        return mProgress > 0 ? format.format(((double) mProgress) / mSize) : "0.0%";
    }

    /**
     * 添加监听
     */
    public void addListener(DownloadHelperListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
        Log.d(TAG, "addDownloadHelperListener: " + listeners.size());
    }

    /**
     * 清空监听
     */
    public void clearListeners() {
        // Drops every registered listener; the separate status, queue and detail listeners are
        // kept.
        if (listeners != null) {
            listeners.clear();
        }

    }

    /**
     * 移除监听
     */
    public void removeListener(DownloadHelperListener listener) {
        // Null is ignored, and only the first occurrence is removed, so a listener added twice
        // still receives one copy of each event.
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
