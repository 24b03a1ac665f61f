/*
 * Drives app downloads through one DownloadManager and turns finished files into installs. downApp
 * reuses or creates a DownloadRequest keyed by source URL and enqueues it. The manager calls back
 * into this class, which forwards progress, errors and status strings to two listener fields, a
 * list listener and a detail listener. Each downApp call replaces both fields, so later events for
 * every request reach the newest caller's listeners. On completion a zip is checked against free
 * space and extracted on a worker thread before its APK is installed; any other file is validated
 * and sent straight to the system installer.
 */
package com.peldavex.mobile.cibn.download.downHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.support.v4.content.FileProvider;

import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.AppInfo;
import com.peldavex.mobile.cibn.download.DatabaseHelper;
import com.peldavex.mobile.cibn.download.DownloadListener;
import com.peldavex.mobile.cibn.download.DownloadManager;
import com.peldavex.mobile.cibn.download.DownloadRequest;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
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
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class AppDownloadHelper implements DownloadListener {

    private static final String TAG = "AppDownloadHelper";

    /**
     * 应用商店剩余空间不足
     */
    public static String APP_STORAGE_FULL = "app_storage_full";


    /**
     * 解压应用中
     */
    public static String ZIP_DECOMPRESSION = "zip_decompression";

    /**
     * 应用安装中
     */
    public static String APP_INSTALL = "app_install";
    /**
     * 开始下载
     */
    public static String DOWNLOAD_START = "download_start";
    
    public static String DOWNLOAD_QUEUE_FULL = "download_queue_full";

    /**
     * 下载错误
     */
    public static String DOWNLOAD_ERROR_START = "download_error_start";

    /**
     * 压缩包解压错误
     */
    public static String UNZIP_ERROR = "unzip_error";


    /**
     * Downloads land directly under this folder as <name>, with partial data at <name>.tmp.
     */
    public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()  + "/Android/data/com.peldavex.mobile.cibn/download";

    /**
     * Extraction root used when the installation directory is 1 or 2; SDpath is used for every
     * other value. Both end in "/" because getRealFileName appends to them by string
     * concatenation.
     */
    public static final String packageNamePath = Environment.getExternalStorageDirectory() + "/Android/";

    private static final String SDpath = Environment.getExternalStorageDirectory() + "/";

    private DatabaseHelper mDatabaseHelper;

    private DownloadManager mDownloadManager;

    private static AppDownloadHelper appDownloadHelper;

    /**
     * Package-private and overwritten on every downApp call, so it may be null until a caller
     * supplies one.
     */
    DownloadHelperListener downloadHelperListener;

    DownloadHelperListener detailDownloadHelperListener;


    /**
     * Synchronized so that concurrent first calls build only one instance; the instance is built
     * with the application context.
     */
    public synchronized static AppDownloadHelper getInstance() {
        if (appDownloadHelper == null) {
            appDownloadHelper = new AppDownloadHelper(Eyes3DApplication.getContext());
        }
        return appDownloadHelper;
    }

    private AppDownloadHelper(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        mDownloadManager = new DownloadManager.Builder().setContext(context)
                .setMaxThread(10).build();
        //设置下载监听
        mDownloadManager.addDownloadListener(this);
    }


    /**
     * Sets up a download from the caller's DownloadInfo: the info's listeners become the active
     * ones and any leftover partial file is removed. The request is then reused or built, filled
     * from the info, queued, and both listeners get onClickStatus.
     */
    public void downApp(DownloadInfo downloadInfo) {


        String downUrl1 = downloadInfo.getDownloadUrl();
        String name = downloadInfo.getDownloadName();
        View view = downloadInfo.getUpdateView();
        downloadHelperListener = downloadInfo.getDownloadHelperListener();
        detailDownloadHelperListener = downloadInfo.getDetailDownloadHelperListener();

        int hasNutworkState = SystemUtils.getNetworkType(Eyes3DApplication.getContext());
        // Any network type other than 4 only shows the data-charge toast; the download continues
        // either way.
        if (hasNutworkState != 4)
            ToastUtils.showToast(Eyes3DApplication.getContext(), "当前为运营商网络，继续下载会产生流量费用");

        String downloadPath = DOWNLOAD_PATH + "/" + name + ".tmp";

        File tempFile = new File(downloadPath);

        if (tempFile.exists()) {
            tempFile.delete();
        }

        File file = new File(DOWNLOAD_PATH, name);

        // A request that already has this source URL is reused and updated, so repeated calls for
        // one URL do not create a second request.
        DownloadRequest down = queryDownloadInfo(downUrl1);

        if (down == null) {
            down = new DownloadRequest(downUrl1, file.getAbsolutePath(), 0);
        }

        // A null view leaves any view already bound to a reused request in place.
        if (view != null) {
            down.setView(view);
        }
        down.setFileExtensions(downloadInfo.getFileExtensions());
        down.setDownloadFileSize(downloadInfo.getDownloadFileSize());
        down.setInstallationDirectory(downloadInfo.getInstallationDirectory());
        down.setTitle(name);
        down.setInfo(downloadInfo.getInfo());
        down.setBtnCurrentDownType(downloadInfo.getBtnCurrentDownType());
        mDownloadManager.enqueue(down);

        setClickStatus(down);

    }

    public void pause(DownloadInfo downloadInfo) {

        DownloadRequest down = queryDownloadInfo(downloadInfo.getDownloadUrl());

        if (down != null) mDownloadManager.pause(down);

        // This runs even when no request matched, so listeners must accept a null request.
        setClickStatus(down);

    }

    /**
     * Scans every request the manager returns and gives back the first whose source URI equals
     * downUrl, or null if none does; downUrl must not be null.
     */
    public DownloadRequest queryDownloadInfo(String downUrl) {
        DownloadRequest downloadRequest = null;
        List<DownloadRequest> downs = mDownloadManager.downld_query(null, null, null);

        for (DownloadRequest down : downs) {
            if (downUrl.equals(down.getSrcUri())) {
                downloadRequest = down;
                break;
            }
        }
        return downloadRequest;
    }

    /**
     * Returns true as soon as any request has status "status_start"; the loop never compares the
     * URL.
     */
    public boolean isStartDownloadRequest(String downUrl) {
        boolean b = false;
        List<DownloadRequest> downs = mDownloadManager.downld_query(null, null, null);
        for (DownloadRequest down : downs) {
            if (down.getDownloadStatus().equals("status_start")) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Counts requests that are started or idle, then subtracts one if the target is among them and
     * the count is at least 2. For example, three active requests including the target give 2, and
     * the target alone gives 1. A non-null down1 overrides uri1.
     */
    public synchronized int queryStartDownloadRequest(DownloadRequest down1, String uri1) {
        if (down1 != null) {
            uri1 = down1.getSrcUri();
        }
        boolean b = false;
        int pos = 0;
        List<DownloadRequest> downs = mDownloadManager.downld_query(null, null, null);
        for (DownloadRequest down : downs) {
            if (down.getDownloadStatus().equals("status_start")||
                    down.getDownloadStatus().equals("status_idle")) {
                pos++;
                if (down.getSrcUri().equals(uri1)) b = true;
            }

        }
        if (b && pos >= 2) pos--;
        return pos;
    }

    public synchronized int queryStartSetValueDownloadRequest(DownloadRequest down1, AppInfo appInfo) {
        // getLatest() is called even when down1 supplies the URI, so appInfo must always have a
        // latest entry.
        String uri = appInfo.getLatest().getFid();
        if (down1 != null) {
            uri = down1.getSrcUri();
        }
        boolean b = false;
        int pos = 0;
        List<DownloadRequest> downs = mDownloadManager.downld_query(null, null, null);
        for (DownloadRequest down : downs) {
            if (down.getDownloadStatus().equals("status_start")||
                    down.getDownloadStatus().equals("status_idle")) {
                pos++;
                if (down.getSrcUri().equals(uri)) {
                    // Copies the queued request's button type back onto the caller's AppInfo;
                    // otherwise this method counts like queryStartDownloadRequest.
                    appInfo.setCurrentDownType(down.getBtnCurrentDownType());
                    b = true;
                }
            }
        }
        if (b && pos >= 2) pos--;
        return pos;
    }


    /**
     * Every bound view must contain a Button with id btn_download, or findViewById returns null
     * and the text update throws.
     */
    public void updateDownloadRequestView() {
        List<DownloadRequest> downs = mDownloadManager.downld_query(null, null, null);
        for (DownloadRequest down : downs) {
            View view = down.getView();
            if (view != null) {
                Button button = (Button) view.findViewById(R.id.btn_download);
                button.setText("继续");
            }
        }
    }


    /**
     * Pauses every request the manager returns, whatever its status.
     */
    public void pauseAllDownloadTask() {
        List<DownloadRequest> downs = mDownloadManager.downld_query(null, null, null);
        for (DownloadRequest down : downs) {
            mDownloadManager.pause(down);
        }
    }


    /**
     * Start and idle events stop here and are not forwarded to the helper listeners.
     */
    @Override
    public void onStart(DownloadRequest down) {

    }
    @Override
    public void onIdie(DownloadRequest down) {

    }
    @Override
    public void onProgress(DownloadRequest down) {
        if (downloadHelperListener != null) downloadHelperListener.onProgress(down);
        if (detailDownloadHelperListener != null) detailDownloadHelperListener.onProgress(down);
    }


    @Override
    public void onError(DownloadRequest down) {

        // The interruption toast is shown before both listeners get onError.
        ToastUtils.showToast(Eyes3DApplication.getContext(), "下载中断");
        if (downloadHelperListener != null) downloadHelperListener.onError(down);
        if (detailDownloadHelperListener != null) detailDownloadHelperListener.onError(down);
    }

    private void deleteFile(DownloadRequest downloadRequest) {
        // The partial file path is the request's destination with ".tmp" appended, matching the
        // temp path downApp clears.
        File file = new File(downloadRequest.getDestUri() + ".tmp");
        FileUtils.deleteFile(file);
    }

    @Override
    public void onComplete(DownloadRequest down) {

        String url = down.getSrcUri();
        String[] apk = url.split("/");

        String APK = DOWNLOAD_PATH;
        String APKNAME = apk[apk.length - 1];
        File file = new File(down.getDestUri());

        // Runs a shell chmod 777 on the finished file; the process is not waited on, and an exec
        // failure is only printed.
        initInstallApkFile(file);

        // Only an extension equal to "zip" takes the extraction path, so getFileExtensions must
        // not be null; every other value is treated as an APK.
        if (down.getFileExtensions().equals("zip")) {
            // Free bytes are divided by 1024 in integer arithmetic before the comparison, so the
            // size is checked in KB. For example, 512000000 free bytes gives 500000, and a
            // download size of 600000 reports APP_STORAGE_FULL. That early return skips the
            // onComplete callbacks below.
            if((float) (getBlockSize() / 1024) < down.getDownloadFileSize()){
                if (downloadHelperListener != null) downloadHelperListener.onUIStatus(APP_STORAGE_FULL, down);
                if (detailDownloadHelperListener != null) detailDownloadHelperListener.onUIStatus(APP_STORAGE_FULL, down);
                return;
            }

            if (downloadHelperListener != null) downloadHelperListener.onUIStatus(ZIP_DECOMPRESSION, down);
            if (detailDownloadHelperListener != null) detailDownloadHelperListener.onUIStatus(ZIP_DECOMPRESSION, down);

            if (down.getInstallationDirectory() == 1 || down.getInstallationDirectory() == 2) {
                // Extraction runs on its own thread, so the onComplete callbacks below fire before
                // unzipping or install finishes.
                unZipFile(file, packageNamePath, down.getInstallationDirectory(), down);
            } else {
                unZipFile(file, SDpath, down.getInstallationDirectory(), down);
            }
        } else {

            // Only the list listener gets this status here; installApk later sends APP_INSTALL to
            // both listeners.
            if (downloadHelperListener != null) downloadHelperListener.onUIStatus(APP_INSTALL, down);

            boolean b = PackageInfoUtils.isValidApk(Eyes3DApplication.getContext(), file.getAbsolutePath());
            if (b) {
                installApk(file, down);
            } else {
                // An invalid APK resets the list listener to DOWNLOAD_START and deletes the file,
                // so the user can download again.
                ToastUtils.showToast(Eyes3DApplication.getContext(), "下载异常，请重新下载");
                if (downloadHelperListener != null) downloadHelperListener.onUIStatus(DOWNLOAD_START, down);
                FileUtils.deleteFile(file);
            }
        }

        if (downloadHelperListener != null) downloadHelperListener.onComplete(down);
        if (detailDownloadHelperListener != null) detailDownloadHelperListener.onComplete(down);

    }

    /**
     * 得到sd卡剩余空间
     */
    private long getBlockSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long avaliableBlocks = stat.getAvailableBlocks();
        return blockSize * avaliableBlocks;
    }

    private void initInstallApkFile(File file) {
        String command = "chmod 777 " + file.getAbsolutePath();
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setClickStatus(DownloadRequest down) {
        if (downloadHelperListener != null) downloadHelperListener.onClickStatus(down);
        if (detailDownloadHelperListener != null) detailDownloadHelperListener.onClickStatus(down);
    }

    public DownloadManager getmDownloadManager() {
        return mDownloadManager;
    }

    /**
     * Starts a new thread for each archive. An IOException, including a path-check failure or a
     * missing APK, shows a toast, sends UNZIP_ERROR to both listeners from this worker thread, and
     * deletes the archive.
     */
    private void unZipFile(final File file, final String FolderPath,
                           final int prePosition, final DownloadRequest downloadRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upZip(file, FolderPath, prePosition, downloadRequest);
                } catch (IOException e) {
                    ToastUtils.showToast(Eyes3DApplication.getContext(), "压缩包受损，请重新下载");
                    if (downloadHelperListener != null) downloadHelperListener.onUIStatus(UNZIP_ERROR, downloadRequest);
                    if (detailDownloadHelperListener != null) detailDownloadHelperListener.onUIStatus(UNZIP_ERROR, downloadRequest);
                    if (file.exists()) {
                        file.delete();
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Extracts every entry under FolderPath, remembers an entry whose name contains ".apk",
     * installs that file, then stores its path in SharePrefUtils under the request title. The
     * ZipFile is closed in the outer finally block on every path, including failures.
     */
    public void upZip(File zipFile, String FolderPath, int prePosition, DownloadRequest downloadRequest)
            throws ZipException, IOException {
        String apkName = null;
        ZipFile zfile = new ZipFile(zipFile);
        try {
        Enumeration zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        while (zList.hasMoreElements()) {
            ze = (ZipEntry) zList.nextElement();
            if (ze.isDirectory()) {
                String dirstr = FolderPath + ze.getName();
                // For directory entries, the joined path's ISO-8859-1 bytes are decoded again as
                // GB2312 before the folder is created; file entries keep their names unchanged.
                dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                File f = new File(dirstr);
                // The check runs before mkdir, so an entry resolving outside FolderPath throws and
                // no folder is created.
                checkInsideFolder(FolderPath, f);
                f.mkdir();
                continue;
            }

            // File entries are checked the same way before any output stream is opened.
            checkInsideFolder(FolderPath, new File(FolderPath, ze.getName()));

            // A plain substring match, so the last entry whose name contains ".apk" anywhere wins.
            if (ze.getName().contains(".apk")) apkName = ze.getName();

            OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(
                    FolderPath, ze.getName())));
            InputStream is = null;
            try {
                is = new BufferedInputStream(zfile.getInputStream(ze));
                int readLen = 0;
                while ((readLen = is.read(buf, 0, 1024)) != -1) {
                    os.write(buf, 0, readLen);
                }
            } finally {
                // Both streams are closed even when the copy loop throws, and the input stream is
                // closed first.
                if (is != null) is.close();
                os.close();
            }
        }

        // An archive without an APK fails here, which takes unZipFile's error path and deletes the
        // archive.
        if (apkName == null) throw new IOException("No apk entry in " + zipFile);
        File file = new File(FolderPath, apkName);
        installApk(file, downloadRequest);

        if (prePosition == 1 || prePosition == 2) {
            // apkName can include subfolders, so the stored path points at the extracted file
            // inside them.
            SharePrefUtils.putString(downloadRequest.getTitle(), packageNamePath + apkName);
        } else {
            SharePrefUtils.putString(downloadRequest.getTitle(), SDpath + apkName);
        }
        } finally {
            zfile.close();
        }
    }


    /**
     * Compares canonical paths, which resolves ".." and links. With a base of /sdcard/Android,
     * /sdcard/Android/../x resolves to /sdcard/x and is rejected. /sdcard/AndroidX/a is also
     * rejected, because a separator must follow the base.
     */
    private static void checkInsideFolder(String folderPath, File target) throws IOException {
        String base = new File(folderPath).getCanonicalPath();
        String path = target.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("Zip entry outside target folder: " + target);
        }
    }

    /**
     * Splits the entry name on "/" and creates each parent folder in turn. For "a/b/c.apk" under
     * F, it makes F+"a/" and F+"a/b/", then returns F+"a/b/" joined with "c.apk". A name without
     * "/" resolves directly under F.
     */
    public File getRealFileName(String FolderPath, String sr) {
        File ret = null;
        String[] strszu = sr.split("/");
        String strf = "";
        if (strszu.length > 1) {
            for (int i = 0; i < strszu.length - 1; i++) {
                strf = strf + strszu[i] + "/";
                File f1 = new File(FolderPath + strf);
                if (!f1.exists()) {
                    f1.mkdirs();
                }
            }
            ret = new File(FolderPath + strf, strszu[strszu.length - 1]);
        } else {
            ret = new File(FolderPath, sr);
        }
        return ret;
    }


    private void installApk(File file, DownloadRequest downloadRequest) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Both listeners get APP_INSTALL before the installer activity is started.
        if (downloadHelperListener != null) downloadHelperListener.onUIStatus(APP_INSTALL, downloadRequest);
        if (detailDownloadHelperListener != null) detailDownloadHelperListener.onUIStatus(APP_INSTALL, downloadRequest);
        // From Android 7 a file URI may not leave the app, so the installer gets a content URI
        // with read access.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(Eyes3DApplication.getContext(), Eyes3DApplication.getContext().getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        // This MIME type directs the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Without the read grant, the installer could not open the content URI built on Android 7
        // and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK is required because the activity is started from the application context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Eyes3DApplication.getContext().startActivity(intent);
    }

    /**
     * downApp also overwrites this field with the listener from each DownloadInfo.
     */
    public void setDownloadHelperListener(DownloadHelperListener downloadHelperListener) {
        this.downloadHelperListener = downloadHelperListener;
    }

    public DownloadHelperListener getDownloadHelperListener() {
        return downloadHelperListener;
    }

    public void setDetailDownloadHelperListener(DownloadHelperListener detailDownloadHelperListener) {
        this.detailDownloadHelperListener = detailDownloadHelperListener;
    }

    public DownloadHelperListener getDetailDownloadHelperListener() {
        return detailDownloadHelperListener;
    }

    /**
     * Caps progress at total and returns "0.0%" for progress of zero or less. For example, 1 of 3
     * gives 33.3%, and 5 of 4 gives 100.0%.
     */
    public static String formatPercent(long progress, long total) {
        String str="0.0%";
        DecimalFormat df = new DecimalFormat("0.0%");
        if(progress > total) progress = total;
        if(progress > 0){
            str=df.format((double) progress / total);
        }
        return str;
    }

    public enum ClickStatus {
        STATUS_START,
        STATUS_PAUSE,
        STATUS_IDLE
    }
}
