/*
 * Wraps one shared download manager so screens can start, pause, query and delete video and app
 * downloads, and relays the manager's callbacks to up to two UI listeners. Each start or pause
 * call looks up the pending request by source URL, updates or creates it, hands it to the manager
 * and then reports the click to both listeners. The list and detail listeners are shared state:
 * startDownload replaces both with whatever the DownloadInfo carries, and every callback goes to
 * whichever of them is set. Downloaded archives can be unpacked on a worker thread, their APK
 * opened in the system installer, and its path saved in preferences under the request title.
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
import com.jalredor.video.download.utils.SharePrefUtils;
import com.peldavex.mobile.cibn.util.SystemUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * The constructor registers this object with the manager as its listener, so the manager's request
 * events arrive in the on-methods below.
 */
public class VideoDownloadHelper implements DownloadListener {

    private static final String logTag = "VideoDownloadHelper";
    /**
     * Built lazily by getInstance and never replaced, so every caller shares one manager, one
     * database helper and one pair of listeners.
     */
    private static VideoDownloadHelper instance;

    private DownloadManager downloadManager;

    private DatabaseHelper databaseHelper;
    DownloadHelperListener listener;               //UI监听接口
    DownloadHelperListener detailListener;             //Detailactivity监听接口
    /**
     * Tokens passed to the listeners' onUIStatus; appInstallStatus is sent just before the
     * installer opens and unzipErrorStatus when unpacking fails.
     */
    public static String appInstallStatus = "app_install";            //app安装监听
    public static String downloadStartStatus = "download_start";
    public static String unzipErrorStatus = "unzip_error";
    /**
     * Appended as plain text to the stored PATH preference to form the download directory, so it
     * needs its leading slash to stay a separate path segment.
     */
    public String defaultDownloadPath = "/Android/com.peldavex.mobile.cibn/download";
    /**
     * Resolved once when the class loads; unzipApk stores the unpacked APK's path under one of
     * these two roots, chosen by download type.
     */
    public static final String androidDirPath = Environment.getExternalStorageDirectory() + "/Android/";
    private static final String storageRootPath = Environment.getExternalStorageDirectory() + "/";

    /**
     * Synchronized so two first callers cannot build two helpers, each with its own manager; the
     * context from DownloadInit must already be available on the first call.
     */
    public static synchronized VideoDownloadHelper getInstance() {

        if (instance == null) {
            instance = new VideoDownloadHelper(DownloadInit.getContext());
        }
        return instance;
    }

    private VideoDownloadHelper(Context context) {
        databaseHelper = new DatabaseHelper(context);
        // The manager is built with a thread count of one, then addListener wires its events back
        // into this helper.
        downloadManager = new DownloadManager.Builder().setContext(context).setThreadCount(1).build();
        downloadManager.addListener(this);

    }

    /**
     * 开始下载
     *
     * @param downloadInfo
     */
    public void startDownload(DownloadInfo downloadInfo) {

        if (SystemUtils.getNetworkType(DownloadInit.getContext()) != 4) {

        }

        String srcUri = downloadInfo.getDownloadUrl();
        String downloadName = downloadInfo.getDownloadName();
        View view = downloadInfo.getUpdateView();
        // Both shared listeners are overwritten here, so a DownloadInfo that carries no listener
        // clears the one set by an earlier call.
        listener = downloadInfo.getDownloadHelperListener();
        detailListener = downloadInfo.getDetailDownloadHelperListener();

        // The base falls back to the external storage root; the file becomes base +
        // defaultDownloadPath joined with downloadName, e.g. PATH "/sdcard" and name "a.mp4" give
        // "/sdcard" + defaultDownloadPath + "/a.mp4".
        String downloadPath = SharePrefUtils.getString("PATH", Environment.getExternalStorageDirectory().getAbsolutePath());
        File newDownloadFile = new File(downloadPath + defaultDownloadPath, downloadName);

        // Looking up the pending request by URL keeps one entry per URL in the pending list
        // instead of building a new request on every start.
        DownloadRequest downloadRequest = findRequestByUrl(srcUri);

        if (downloadRequest == null)
            downloadRequest = new DownloadRequest(srcUri, newDownloadFile.getAbsolutePath(), 0);
        if (view != null)
            downloadRequest.setView(view);
        downloadRequest.setExtraValue(downloadInfo.getPosterfid());
        downloadRequest.setFileExtensions(downloadInfo.getFileExtensions());
        downloadRequest.setInstallationDirectory(downloadInfo.getInstallationDirectory());    //安装的包路径
        downloadRequest.setTitle(downloadName);

        downloadRequest.setInfo(downloadInfo.getInfo());

        downloadRequest.setBtnCurrentDownType(downloadInfo.getBtnCurrentDownType());  //用于保存当前btnDown的type

        downloadRequest.setDownloadTpye(downloadInfo.getDownloadTpye());
        downloadRequest.setEpisode(downloadInfo.getSubhead());
        // Set again after construction so a reused request also points at the directory derived
        // from the current PATH preference.
        downloadRequest.setDestUri(newDownloadFile.getAbsolutePath());

        downloadRequest.setIs3d(downloadInfo.getBtnCurrentDownType());

        downloadRequest.setPlayDuration(downloadInfo.getPlayDuration());   //设置播放时间
        downloadRequest.setSrcUri(srcUri);

        downloadRequest.setAppId(downloadInfo.getAppId());

        downloadRequest.setVideoDefinition(downloadInfo.getDefinition());

        downloadRequest.setVipVideoOrNot(downloadInfo.getVideoIsVipOrNot());
        downloadManager.startDownload(downloadRequest);
        // Listeners hear about the click only after the request has been handed to the manager.
        notifyClickStatus(downloadRequest);

    }

    /**
     * 暂停下载
     *
     * @param downloadInfo
     */
    public void cancelDownload(DownloadInfo downloadInfo) {

        DownloadRequest downloadRequest = findRequestByUrl(downloadInfo.getDownloadUrl());//通过请求URL地址判断是否点击的是同一个下载地址
        if (downloadRequest != null) {
            downloadManager.pauseDownload(downloadRequest);
        }

        // Runs even when no pending request matched, in which case both listeners receive null.
        notifyClickStatus(downloadRequest);
    }
    /**
     * 点击下载状态
     */
    public enum ClickStatus {
         STATUS_START, STATUS_PAUSE, STATUS_IDLE
    }


    /**
     * 根据请求Url判断是否是同一个下载链接
     *
     * @param srcUrl
     * @return
     */
    public DownloadRequest findRequestByUrl(String srcUrl) {

        // Returns the first pending request whose source URI equals srcUrl, or null; srcUrl must
        // not be null because equals is called on it.
        DownloadRequest downloadRequest = null;

        List<DownloadRequest> downloadRequestList = downloadManager.queryPendingDownloads(null, null, null);

        for (DownloadRequest request : downloadRequestList) {
            if (srcUrl.equals(request.getSrcUri())) {
                downloadRequest = request;
                return downloadRequest;
            }
        }
        return null;
    }

    /**
     * 是否有正在下载的任务
     *
     * @param srcUrl
     * @return
     */
    public boolean hasStartedDownload(String srcUrl) {
        // Returns true as soon as any pending request has the status status_start.
        for (DownloadRequest request : downloadManager.queryPendingDownloads(null, null, null)) {
            if (request.getDownloadStatus().equals("status_start")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 框增按钮数目增长
     *
     * @param downloadRequest
     * @return int 开始下载数目
     */
    public synchronized int countActiveDownloads(DownloadRequest downloadRequest, String isLastDown) {

        // isLastDown is the URL to match when no request is given; a request, when present, takes
        // precedence.
        String thisSrcUri = isLastDown;

        if (downloadRequest != null)
            thisSrcUri = downloadRequest.getSrcUri();

        List<DownloadRequest> downloadRequestList = downloadManager.queryPendingDownloads(null, null, null);

        int activeRequestCount = 0;
        boolean forTime = false;

        // Started and idle requests both count as active; forTime records whether the target URL
        // is among them.
        for (DownloadRequest request : downloadRequestList) {
            if (request.getDownloadStatus().equals("status_start") || request.getDownloadStatus().equals("status_idle")) {
                activeRequestCount++;
                if (request.getSrcUri().equals(thisSrcUri))
                    forTime = true;
            }
        }
        // The target is left out of the count only when others are active too, e.g. three active
        // including the target gives 2, while the target alone still gives 1.
        if (forTime && activeRequestCount >= 2)
            activeRequestCount -= 1;
        return activeRequestCount;
    }

    /**
     * 获取指定类型已下载完成的请求
     *
     * @return
     */
    public List<DownloadRequest> getCompletedRequests(int download_tpye) {
        // The type goes in as its decimal string because selection arguments are strings, e.g. 2
        // becomes "2".
        return downloadManager.queryDownloadsByColumns(null, "status=? and download_tpye=?", new String[]{"status_complete",download_tpye+""}, null);
    }

    /**
     * Returns the first row carrying this app id whatever its status, or null when none exists.
     */
    public DownloadRequest findRequestByAppId(String appId) {
        List<DownloadRequest> appIdCompleted = downloadManager.queryDownloadsByColumns(null, "download_app_id=?", new String[]{appId}, null);
        if (appIdCompleted.size() != 0)
            return appIdCompleted.get(0);
        return null;
    }

    public List<DownloadRequest> getUnfinishedRequests(int download_type) {
        // Unfinished means started, paused, idle or failed, limited to the given download type.
        return downloadManager.queryDownloadsByColumns(null, "status in (?,?,?,?) and download_tpye=?",
                new String[]{"status_start", "status_pause", "status_idle", "status_error", download_type+""}, null);
    }
    public List<DownloadRequest>getPausedRequests(int download_type){
        return downloadManager.queryDownloadsByColumns(null,"status=? and download_tpye=?",
                new String[]{"status_pause",download_type+""},null);
    }

    public List<DownloadRequest>getActiveRequests(int download_type){
        return downloadManager.queryDownloadsByColumns(null,"(status=? or status=?) and download_tpye=?",
                new String[]{"status_start","status_idle",download_type+""},null);
    }

    public List<DownloadRequest> getStartedRequests(int download_tpye) {
        return downloadManager.queryDownloadsByColumns(null, "status=? and download_tpye=?", new String[]{"status_start", download_tpye+""}, null);
    }


    /**
     * 查找请求url是否已完成
     *
     * @param downloadUrl
     * @return
     */
    public DownloadRequest findCompletedRequestByUrl(String downloadUrl) {
        // Only completed rows match; the first match is returned, or null.
        List<DownloadRequest> downloadRequestList = downloadManager.queryDownloadsByColumns(null, "status=? and src_url=?", new String[]{"status_complete", downloadUrl}, null);
        if (downloadRequestList.size() != 0)
            return downloadRequestList.get(0);
        return null;
    }

    public DownloadRequest findUnfinishedRequestByUrl(String downloadUrl) {
        // Matches the same four unfinished statuses as getUnfinishedRequests, but by URL and
        // across all download types.
        List<DownloadRequest> recentDownloadRequests = downloadManager.queryDownloadsByColumns(null, "(status=? or status=? or status=? or status=?) and src_url=?",
                new String[]{"status_start", "status_pause", "status_idle", "status_error", downloadUrl}, null);
        if (recentDownloadRequests.size() != 0)
            return recentDownloadRequests.get(0);
        return null;
    }

    /**
     * 框增按钮数目增长（列表下载）
     *
     * @param downloadRequest
     * @return int 开始下载数目
     */
    public synchronized int countActiveDownloadsForApp(DownloadRequest downloadRequest, AppInfo appInfo) {

        // The latest version's fid serves as the URL to match when no request is given, so
        // getLatest must not return null.
        String latest = appInfo.getLatest().getFid();
        String thisSrcUri = latest;

        if (downloadRequest != null)
            thisSrcUri = downloadRequest.getSrcUri();

        List<DownloadRequest> downloadRequestList = downloadManager.queryPendingDownloads(null, null, null);

        int activeRequestCount = 0;
        boolean forTime = false;

        for (DownloadRequest request : downloadRequestList) {
            if (request.getDownloadStatus().equals("status_start") || request.getDownloadStatus().equals("status_idle")) {
                activeRequestCount++;
                if (request.getSrcUri().equals(thisSrcUri)) {
                    // Side effect: the AppInfo takes the button type stored on the matching active
                    // request, so callers see the type that download was started with.
                    appInfo.setCurrentDownType(request.getBtnCurrentDownType());
                    forTime = true;
                }
            }
        }
        if (forTime && activeRequestCount >= 2)
            activeRequestCount -= 1;
        return activeRequestCount;
    }

    /**
     * 检测所有下载任务状态
     */
    public void checkPendingRequests() {
        List<DownloadRequest> allRequestList = downloadManager.queryPendingDownloads(null, null, null);
        for (Iterator tempIterator = allRequestList.iterator(); tempIterator.hasNext(); ) {
            DownloadRequest downloadRequest = (DownloadRequest) tempIterator.next();
            if (downloadRequest.getView() != null) {
            }
        }
    }

    /**
     * Pauses every pending request one by one; listeners get no click notification from this path.
     */
    public void cancelAllDownloads() {
        List<DownloadRequest> allRequestList = downloadManager.queryPendingDownloads(null, null, null);
        for (DownloadRequest request : allRequestList) {
            downloadManager.pauseDownload(request);
        }
    }

    @Override
    public void onRequestAdded(DownloadRequest downloadRequest) {
    }

    @Override
    public void onRequestPaused(DownloadRequest downloadRequest) {

    }


    @Override
    public void onRequestDeleted(DownloadRequest downloadRequest) {

        // A deleted request is forwarded to both listeners as onProgress, the list listener first,
        // then the detail one.
        if (listener != null)
            listener.onProgress(downloadRequest);

        if (detailListener != null) {

            detailListener.onProgress(downloadRequest);

        }


    }

    @Override
    public void onRequestUpdated(DownloadRequest downloadRequest) {
        // An updated request is forwarded to both listeners as onError.
        if (listener != null) {
            listener.onError(downloadRequest);
        }
        if (detailListener != null) {
            detailListener.onError(downloadRequest);

        }

    }

    /**
     * 删除临时文件
     *
     * @param downloadRequest
     */
    private void deleteTempFile(DownloadRequest downloadRequest) {
        // The temporary file sits next to the destination with ".tmp" appended, e.g. "/x/a.mp4"
        // gives "/x/a.mp4.tmp".
        FileUtils.deleteRecursively(new File(downloadRequest.getDestUri() + ".tmp"));
    }

    /**
     * A changed request reaches the detail listener first and then the list listener as
     * onComplete; the log records which detail class received it.
     */
    @Override
    public void onRequestChanged(final DownloadRequest downloadRequest) {

        if (detailListener != null) {
            detailListener.onComplete(downloadRequest);
            Log.e(logTag, "onComplete:== " + detailListener.getClass().getSimpleName());

        }
        if (listener != null) {
            listener.onComplete(downloadRequest);
        }

    }

    /**
     * 获取SD卡的可用空间大小
     *
     * @return 可用空间大小，byte为单位
     */
    private long getAvailableStorageBytes() {
        // Free space is available blocks times block size, e.g. 1000 blocks of 4096 bytes give
        // 4,096,000; both values are held as long before multiplying.
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 授予安装包可执行权限
     *
     * @param file 安装包文件
     */
    private void grantExecutePermission(File file) {
        // exec only starts the chmod process and does not wait for it, so the mode may not be set
        // yet on return; a failure to start is only printed.
        String cmd = "chmod 777 " + file.getAbsolutePath();
        try {
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击下载状态
     */
    private void notifyClickStatus(DownloadRequest downloadRequest) {
        // Both listeners get the same request, which may be null when called from cancelDownload.
        if (listener != null) {
            listener.onClickStatus(downloadRequest);
        }

        if (detailListener != null)
            detailListener.onClickStatus(downloadRequest);
    }

    /**
     * 请求manager
     *
     * @return DownloadManager
     */
    public DownloadManager getDownloadManager() {
        return downloadManager;
    }


    /**
     * Unpacking runs on a new thread, so listener callbacks from here arrive off the UI thread;
     * any IOException, including a damaged archive, an entry outside the target or no APK entry,
     * shows a toast, sends unzipErrorStatus and deletes the archive.
     */
    private void extractInBackground(final File apkFile, final String outputPath, final int downloadType, final DownloadRequest downloadRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    unzipApk(apkFile, outputPath, downloadType, downloadRequest);
                } catch (IOException e) {
                    ToastUtils.showToastInThread(DownloadInit.getContext(), "压缩包受损，请重新下载");
                    if (listener != null)
                        listener.onUIStatus(unzipErrorStatus, downloadRequest);
                    if (detailListener != null)
                        detailListener.onUIStatus(unzipErrorStatus, downloadRequest);


                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 解压到指定的路径
     *
     * @param zipFileString ZIP文件
     * @param outPathString 要解压缩路径
     * @throws ZipException
     * @throws IOException
     */
    public void unzipApk(File zipFileString, String outPathString, int downloadType, DownloadRequest downloadRequest) throws ZipException, IOException {
        // The ZipFile is closed in the outer finally whether extraction, install or the preference
        // write fails.
        ZipFile inZip = new ZipFile(zipFileString);
        try {
        Enumeration zipEnum = inZip.entries();
        ZipEntry zipEntry = null;
        String szName = "";
        String apkName = null;
        byte[] buffer = new byte[1024];

        while (zipEnum.hasMoreElements()) {
            zipEntry = (ZipEntry) zipEnum.nextElement();
            //文件夹
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = zipEntry.getName();
                // Directory paths join outPathString and the entry name by plain concatenation, so
                // outPathString needs a trailing separator.
                szName = outPathString + szName;
                //转换为本地编码格式
                szName = new String(szName.getBytes("8859_1"), "GB2312");
                File folder = new File(szName);
                // The check runs before mkdir, so no folder is created outside the target
                // directory.
                ensureInsideDirectory(outPathString, folder);
                folder.mkdir();
            } else {
                // File entries are checked before any output stream is opened, so an escaping
                // entry aborts extraction without writing it.
                ensureInsideDirectory(outPathString, new File(outPathString, zipEntry.getName()));
                // Any name containing ".apk" matches, and a later match replaces an earlier one,
                // so the last such entry is the one installed.
                if (zipEntry.getName().contains(".apk")) {
                    apkName = zipEntry.getName();
                }
                // createOutputFile makes the entry's parent folders first, so entries nested in
                // folders the archive never listed still have a directory to land in.
                OutputStream out = new BufferedOutputStream(new FileOutputStream(createOutputFile(outPathString, zipEntry.getName())));
                try {
                    InputStream in = new BufferedInputStream(inZip.getInputStream(zipEntry));
                    try {
                        int numRead = 0;
                        while ((numRead = in.read(buffer, 0, 1024)) != -1) {
                            out.write(buffer, 0, numRead);
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    out.close();
                }
            }
        }
        // This check comes after every entry is written, so an archive with no APK still leaves
        // its files extracted before the error.
        if (apkName == null) {
            throw new IOException("No apk entry in archive");
        }
        installApk(new File(outPathString, apkName), downloadRequest);
        // Types 1 and 2 record the APK under the Android directory and others under the storage
        // root; both paths are built from the root and the entry name, not from outPathString.
        if (downloadType == 1 || downloadType == 2) {
            SharePrefUtils.putString(downloadRequest.getTitle(), androidDirPath + apkName);
        } else {
            SharePrefUtils.putString(downloadRequest.getTitle(), storageRootPath + apkName);
        }

        } finally {
            inZip.close();
        }
    }

    /**
     * 确认解压目标位于解压目录之内
     *
     * @param outPath 解压目录
     * @param target  目标文件
     * @throws IOException 目标位于解压目录之外
     */
    private static void ensureInsideDirectory(String outPath, File target) throws IOException {
        // Both paths are canonicalised so ".." and links are resolved before comparing, e.g. base
        // "/o" rejects "/o/../x" and "/output/f"; the separator suffix stops the second from
        // passing as a prefix.
        String basePath = new File(outPath).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + target.getPath());
        }
    }

    /**
     * 根据路径和文件名创建目录
     *
     * @param outPath
     * @param fileName
     * @return
     */
    public File createOutputFile(String outPath, String fileName) {
        // Each segment except the last becomes a directory, e.g. "a/b/c.apk" under "/o/" creates
        // "/o/a/" and "/o/a/b/" and returns c.apk there; outPath needs a trailing separator
        // because it is extended by concatenation.
        String[] names = fileName.split("/");
        File outputFile = null;
        if (names.length > 1) {
            for (int i = 0; i < names.length - 1; i++) {
                outPath += names[i] + "/";
                File file = new File(outPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            outputFile = new File(outPath, names[names.length - 1]);
        } else {
            outputFile = new File(outPath, fileName);
        }
        return outputFile;
    }

    /**
     * 删除下载请求
     *
     * @param downloadRequest
     */
    public void deleteRequest(DownloadRequest downloadRequest) {
        downloadManager.deleteDownload(downloadRequest);
    }

    /**
     * 安装下载的APK文件
     *
     * @param apkFile
     * @param downloadRequest
     */
    private void installApk(File apkFile, DownloadRequest downloadRequest) {

        // Both listeners get appInstallStatus before the installer launches, so they hear it even
        // if startActivity then fails.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (listener != null)
            listener.onUIStatus(appInstallStatus, downloadRequest);

        if (detailListener != null)
            detailListener.onUIStatus(appInstallStatus, downloadRequest);
        //文件作为数据源
        // From Android 7 a file URI may not leave the app, so the installer gets a content URI
        // with read access.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(DownloadInit.getContext(), DownloadInit.getContext().getPackageName() + ".fileprovider", apkFile) : Uri.fromFile(apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Grants the installer read access to the content URI supplied on Android 7 and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A new task flag lets the installer start from the DownloadInit context, which need not
        // be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DownloadInit.getContext().startActivity(intent);
    }

    public void setListener(DownloadHelperListener listener) {
        this.listener = listener;
    }

    public DownloadHelperListener getListener() {
        return listener;
    }

    public void setDetailListener(DownloadHelperListener detailListener) {
        this.detailListener = detailListener;
    }

    public DownloadHelperListener getDetailListener() {
        return detailListener;
    }

    /**
     * 清除绑定的监听
     */
    public void clearDetailListener() {
        // Only the detail listener is cleared; the list listener stays bound until replaced.
        if (detailListener != null)
            detailListener = null;
    }


    /**
     * Completed bytes are capped at the total before dividing, e.g. 50 of 200 gives "25.0%" and
     * 300 of 200 gives "100.0%"; zero or negative progress returns "0.0%", which also covers a
     * total of 0 because the cap lowers completed to 0.
     */
    public static String formatProgress(long completedInt, long totalInt) {

        DecimalFormat df = new DecimalFormat("0.0%");
        if (completedInt > totalInt) {
            completedInt = totalInt;
        }

        if (completedInt > 0) {
            double completedLong = completedInt;
            double usedDouble = completedLong / totalInt;
            return df.format(usedDouble);
        } else {
            return "0.0%";
        }

    }

}
