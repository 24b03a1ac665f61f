/*
 * Feeds a ListView of downloadable apps and games, and drives each row's progress bar and action
 * button through download, unzip, install and launch. getView binds each row and tags it with the
 * app's file id, so later callbacks and broadcasts can find the row again with findViewWithTag. A
 * click on the row body opens a detail screen. A click on the button installs an existing package,
 * unzips a downloaded zip on a worker thread, starts or pauses a download through
 * AppDownloadHelper, or launches the installed app. Download callbacks and the unzip worker report
 * most view changes as messages to ButtonHandler and ProgressHandler. The constructor registers a
 * broadcast receiver, so onRecycle must be called when the page goes away.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

import com.gmax.stereo3d.StereoGame;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.AppDetailActivity;
import com.peldavex.mobile.cibn.beans.AppInfo;
import com.peldavex.mobile.cibn.beans.DownInfo;
import com.peldavex.mobile.cibn.download.DownloadRequest;
import com.peldavex.mobile.cibn.download.downHelper.AppDownloadHelper;
import com.peldavex.mobile.cibn.download.downHelper.DownloadHelperListener;
import com.peldavex.mobile.cibn.download.downHelper.DownloadInfo;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.StatisticsUtils;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Implements DownloadHelperListener so AppDownloadHelper can report each request's progress and
 * status back here. startDownload and the broadcast receiver both set this adapter as that
 * listener.
 */
public class GameAppAdapter extends BaseAdapter implements View.OnClickListener, DownloadHelperListener {

    /**
     * ButtonHandler compares most of these codes as bare numbers, so a value changed here must
     * also be changed there.
     */
    public static final int MSG_UNZIPPING = 0x1;
    private static final int MSG_INSTALL = 0x3;
    private static final int MSG_DOWNLOAD_START = 4;
    private static final int MSG_QUEUE_FULL = 5;
    private static final int MSG_DOWNLOAD_PAUSED = 6;
    private static final int MSG_RESUME_READY = 7;
    private static final int MSG_UNZIP_FAILED = 8;
    private static final String TAG = "GameAppAdapter";

    /**
     * 下载列表广播,用于更新button的状态
     */
    public static String DOWN_LIST_ACTION = "com.peldavex.mobile.cibn.app_down_list";
    /**
     * Rows index into this list directly, and getView stores each index back on its AppInfo.
     */
    public ArrayList<AppInfo> appList;
    Context context;
    private View clickedView;
    /**
     * 点击的appInfo
     */
    private AppInfo clickedInfo;
    /**
     * 软件目录
     */
    private static final String ANDROID_DIR_PREFIX = Environment.getExternalStorageDirectory() + "/Android/";
    /**
     * Both prefixes end with "/" because createFileWithDirs and unzipApk build paths by plain
     * string concatenation.
     */
    private static final String ROOT_DIR_PREFIX = Environment.getExternalStorageDirectory() + "/";
    /**
     * The path is relative to the external storage root; every use prepends
     * Environment.getExternalStorageDirectory().
     */
    private String downloadDir = "/Android/data/com.peldavex.mobile.cibn/download";
    ListView listView;
    /**
     * Free external storage is measured once in the constructor and is not refreshed afterwards.
     */
    long availableBytes;
    private float availableKb;
    /**
     * Holds the name of the app whose button was clicked last. unzipApk falls back to it when no
     * per-file name was recorded.
     */
    private String appName;
    /**
     * Maps a zip's absolute path to the app name at the moment unzipping began. The UI thread puts
     * entries and the unzip thread removes them, hence the synchronized wrapper.
     */
    private final Map<String, String> unzipAppNames = Collections.synchronizedMap(new HashMap<String, String>());
    int categoryId;
    private boolean hasPendingState;

    /**
     * Both handlers bind to the looper of the thread that constructs the adapter, and their view
     * updates run on that thread.
     */
    Handler buttonHandler = new ButtonHandler(this);
    Handler progressHandler = new ProgressHandler(this);

    private int requestId;
    private MyBroadcastReceiver broadcastReceiver;

    /**
     * The ListView's tag must hold an Integer category id, or the cast throws. availableKb is the
     * byte count divided by 1024 as long division: 5,000,000 bytes gives 4882.
     */
    public GameAppAdapter(Context _context, ListView _listView, int _requestId) {
        this.context = _context;
        appList = new ArrayList<>();
        this.listView = _listView;
        this.categoryId = (Integer) _listView.getTag();
        this.requestId = _requestId;
        availableBytes = getAvailableStorage();
        availableKb = availableBytes / 1024;
        registerDownloadReceiver();
    }

    /**
     * Free bytes are block size times available blocks on the external volume. For example,
     * 4096-byte blocks with 250,000 free give 1,024,000,000. Both factors are longs.
     */
    private long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return (blockSize * availableBlocks);
    }

    private void addPlaceholderItems() {
        AppInfo tmp = new AppInfo();
        AppInfo temp2 = new AppInfo();

        appList.add(tmp);
        appList.add(temp2);
    }

    /**
     * A null list reads as empty, and getItem then returns null.
     */
    public int getCount() {
        if (appList == null)
            return 0;
        return appList.size();
    }

    public Object getItem(int position) {
        if (appList == null) {
            return null;
        }
        return appList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given and rebinds every field, since a recycled row still
     * carries the previous app's tags and texts.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.aK, null);
        }

        AppInfo temp = appList.get(position);
        // This file-id tag is what findViewWithTag matches in the broadcast receiver and in
        // findClickedView.
        convertView.setTag(temp.getLatest().getFid());
        // startDownload reads this position back from the AppInfo.
        temp.setPosition(position);
        ImageView ic = (ImageView) convertView.findViewById(R.id.ai);
        TextView title = (TextView) convertView.findViewById(R.id.ak);

        TextView desc = (TextView) convertView.findViewById(R.id.Z);
        ProgressBar progressBar = ((ProgressBar) convertView.findViewById(R.id.am));
        Button dow = (Button) convertView.findViewById(R.id.ag);

        RelativeLayout item = (RelativeLayout) convertView.findViewById(R.id.ep);
        // Row clicks and button clicks share onClick, which tells them apart by view id. The row
        // holds its AppInfo as a plain tag.
        item.setOnClickListener(GameAppAdapter.this);
        item.setTag(temp);

        //为每个down键绑定一个appinfo,以便获取信息安装
        DownInfo info = new DownInfo();
        info.appInfo = temp;
        info.view = convertView;
        // Keyed tags let one button hold both its DownInfo and its list position; onClick reads
        // them back with the same keys.
        dow.setTag(R.id.vo, info);
        dow.setTag(R.id.vp, position);
        dow.setOnClickListener(GameAppAdapter.this);

        ic.setTag(temp);
        title.setText(temp.getName());
        desc.setText(temp.getSubhead());

        loadIcon(temp.getIconfid(), ic);
        // Button state is worked out afresh on every bind from the download helper, saved
        // preferences, the package manager and the files on disk.
        updateButtonState(temp, progressBar, dow);

        return convertView;

    }

    /**
     * Sets the button in layers, with later steps overwriting earlier ones. Download state comes
     * first. Then "打开" wins if the package is installed; otherwise "安装" for a saved unzipped
     * package; otherwise "安装" or "解压" when the downloaded file is on disk.
     */
    private void updateButtonState(AppInfo appInfo, ProgressBar progressBar, Button dow) {

        DownloadRequest downloadRequest = AppDownloadHelper.getInstance().queryDownloadInfo(appInfo.getLatest().getFid());
        if (downloadRequest != null) {
            progressBar.setMax((int) downloadRequest.getTotalSize());
            progressBar.setProgress((int) downloadRequest.getDownloadSize());
            setButtonTextByStatus(downloadRequest, dow);

            // A request whose button type is still 0 is promoted to 1, so the next click goes
            // through startDownload's start branch. The AppInfo then mirrors the request's type.
            if (downloadRequest.getBtnCurrentDownType() == 0) {
                downloadRequest.setBtnCurrentDownType(1);
            }
            appInfo.setCurrentDownType(downloadRequest.getBtnCurrentDownType());
        } else {
            dow.setText("下载");
            dow.setBackgroundResource(R.drawable.bS);
        }
        // Reads the saved path, keyed by app name, of an apk unzipped earlier. If that file has
        // gone, the key is removed and the row falls back to the download-file checks.
        String packagePath = SharePrefUtils.getString(appInfo.getName(), "");
        if (!packagePath.equals("") && !new File(packagePath).exists()) {
            SharePrefUtils.removeKey(context, appInfo.getName());
            packagePath = "";
        }

        //检测应用是否已安装
        if (isPackageInstalled(context, appInfo.getLatest().getPackageName())) {
            progressBar.setProgress(0);
            dow.setText("打开");
            dow.setBackgroundResource(R.drawable.bT);
        } else {
            if (!packagePath.equals("")) {
                //还能进来说明已经下载解压好,直接安装就好了
                dow.setText("安装");
            } else {
                String fileName = "";
                // The download file name is the last '/' segment of the file id:
                // "files/2/game.zip" gives "game.zip". An id without '/' is used whole.
                String[] str = appInfo.getLatest().getFid().split("/");
                fileName = str[str.length - 1];
                File dowloadFile = new File(Environment.getExternalStorageDirectory() + downloadDir, fileName);
                dow.setBackgroundResource(R.drawable.bS);
                // An apk that fails the archive check is deleted only when there is no request or
                // the request is complete. A file still tied to an unfinished request is left in
                // place.
                if ("apk".equals(appInfo.getFileExtensions())
                        && (downloadRequest == null || "status_complete".equals(downloadRequest.getDownloadStatus()))
                        && !PackageInfoUtils.isArchiveValid(context, dowloadFile.getAbsolutePath())) { //假如安装文件不正确,尝试删除
                    FileUtils.deleteFile(dowloadFile);
                }
                if (dowloadFile.exists()) {//下载文件存在
                    if (appInfo.getFileExtensions().equals("apk")) {
                        dow.setText("安装");
                    } else {
                        dow.setText("解压");
                    }
                }
            }
        }
    }

    /**
     * getPackageInfo either returns a PackageInfo or throws NameNotFoundException, so the result
     * is just whether the lookup succeeded.
     */
    private boolean isPackageInstalled(Context context, String packageName) {

        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if ((pi == null)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Two ids reach here, both bound in getView: R.id.ep for the row's RelativeLayout and
        // R.id.ag for its Button.
        switch (v.getId()) {
            case R.id.ep:
                if (!NetworkStatusHandler.isNetworkConnected(context)) {
                    ToastUtils.showNetworkError(context);
                } else {
                    AppInfo appInfo = (AppInfo) v.getTag();
                    clickedView = v;
                    clickedInfo = appInfo;
                    Intent appDetailIntent = new Intent();
                    appDetailIntent.putExtra("appId", appInfo.getId());
                    appDetailIntent.putExtra("appInfo", appInfo);
                    appDetailIntent.putExtra("gameCategoryId", categoryId);
                    appDetailIntent.putExtra("requestId", requestId);
                    appDetailIntent.setClass(context, AppDetailActivity.class);
                    context.startActivity(appDetailIntent);
                }
                break;
            case R.id.ag:
                // Clicks are ignored while the button reads "下载中", the text setButtonTextByStatus
                // gives an idle-status request.
                if (((Button) v).getText().equals("下载中")) {
                    break;
                }
                DownInfo downInfo = (DownInfo) v.getTag(R.id.vo);
                int position = (int) (v.getTag(R.id.vp));
                AppInfo appInfo = downInfo.appInfo;
                View view = downInfo.view;
                appName = appInfo.getName();
                // Refuses when availableKb, sampled at construction, is below the latest version's
                // size.
                if (availableKb < appInfo.getLatest().getSizeLong()) {
                    //存储空间不足
                    showToast("内存空间不足");
                } else if (!isPackageInstalled(context, appInfo.getLatest().getPackageName())) {
                    //如果未被安装
                    String fileName = "";
                    // Uses the same last-segment file name as updateButtonState, so both look at
                    // the same file in the download directory.
                    String[] str = appInfo.getLatest().getFid().split("/");
                    fileName = str[str.length - 1];
                    //检测安装文件是否被损坏
                    if (PackageInfoUtils.isArchiveValid(context, Environment.getExternalStorageDirectory() + downloadDir + "/" + fileName)) {
                        installApk(new File(Environment.getExternalStorageDirectory() + downloadDir, fileName), (Button) v);
                    } else {
                        File file = new File(Environment.getExternalStorageDirectory() + downloadDir, fileName);
                        String path = SharePrefUtils.getString(appName, "");
                        if (!"".equals(path)) {
                            //还能进来说明用户最近没有清理过缓存,直接安装就好了
                            installApk(new File(path), (Button) v);
                        } else if (file.exists() && appInfo.getFileExtensions().equals("zip")) {
                            //对于离线zip下载未安装先安装
                            Message msg = buttonHandler.obtainMessage();
                            // The button switches to the unzipping text first; the unzip work
                            // itself runs on a worker thread.
                            msg.what = MSG_UNZIPPING;
                            msg.obj = v;
                            buttonHandler.sendMessageDelayed(msg, 0);
                            // Install directories 1 and 2 unpack under the Android/ folder of
                            // external storage; any other value unpacks under its root. unzipApk
                            // records the apk path by the same rule.
                            if (appInfo.getInstallationDirectory() == 1 || appInfo.getInstallationDirectory() == 2) {
                                //判断该app是否需要在android目录下装
                                if (availableKb < appInfo.getLatest().getSizeLong()) {
                                    //存储空间不足
                                    showToast("内存空间不足");
                                } else {
                                    unzipInBackground(file, ANDROID_DIR_PREFIX, appInfo.getInstallationDirectory(), (Button) v);
                                }
                            } else {
                                unzipInBackground(file, ROOT_DIR_PREFIX, appInfo.getInstallationDirectory(), (Button) v);
                            }
                        } else {
                            //下载新文件
                            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.am);
                            Button dow = (Button) view.findViewById(R.id.ag);
                            Button button = (Button) v;
                            //网络状态判断
                            if (!NetworkStatusHandler.isNetworkConnected(context)) {
                                ToastUtils.showNetworkError(context);
                            } else {
                                //同时下载的任务已达上限
                                if (AppDownloadHelper.getInstance().queryStartSetValueDownloadRequest(null, appInfo) >= 2) {
                                    // When the helper already counts two or more downloads, the
                                    // type is reset to 1 and code 5 shows a toast instead of
                                    // starting.
                                    button.setClickable(true);
                                    appInfo.setCurrentDownType(1);
                                    buttonHandler.obtainMessage(5, button).sendToTarget();
                                } else {
                                    // startDownload toggles: it starts when the type is 1 and
                                    // pauses when it is 2. Download statistics are reported on
                                    // either path.
                                    startDownload(appInfo, progressBar, dow, view);
                                    //统计下载量
                                    StereoGame.getInstance().downloadData(appInfo.getLatest().getPackageName(), context);
                                    StatisticsUtils.reportAppDownload(Long.valueOf(appInfo.getId()), appInfo.getLatest().getAppInstallId());
                                }
                            }
                        }
                    }
                } else {
                    //游戏或应用
                    if (categoryId == 62) {
                        //为立体游戏
                        openGame3(appInfo.getLatest().getPackageName());
                    } else {
                        //普通应用
                        Intent appIntent = new Intent();
                        // Ordinary apps start from their launcher intent. NEW_TASK lets the launch
                        // work when context is not an Activity.
                        PackageManager packageManager = context.getPackageManager();
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfo.getLatest().getPackageName());
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        context.startActivity(launchIntent);
                    }

                }
        }

    }

    /**
     * Builds a DownloadInfo from the app's latest version, then starts or pauses it through
     * AppDownloadHelper depending on the AppInfo's current type. Any other type builds the info
     * but sends nothing. The row view and this adapter go in so the helper's callbacks can find
     * the button and report back here. The download is keyed by app name.
     */
    private void startDownload(AppInfo appInfo, ProgressBar progressBar, Button dow, View view) {

        String key = appInfo.getName();
        String downUrl = appInfo.getLatest().getFid();
        String fileExtensions = appInfo.getFileExtensions();
        int installationDirectory = appInfo.getInstallationDirectory();
        int size = (int) appInfo.getLatest().getSizeLong();
        int pos = appInfo.getPosition();
        int currentDownType = appInfo.getCurrentDownType();
        appInfo.getId();
        File downFile = new File(Environment.getExternalStorageDirectory() + downloadDir, key);
        // With no file id, nothing is built or sent. Otherwise a leftover "<name>.tmp" in the
        // download directory is deleted first.
        if (downUrl != null) {
            String dundFilePathTemp = Environment.getExternalStorageDirectory() + downloadDir + "/" + key + ".tmp";
            String downFilePath = Environment.getExternalStorageDirectory() + downloadDir + "/" + key;
            File tempfile = new File(dundFilePathTemp);
            if (tempfile.exists()) {
                tempfile.delete();
            }
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setDownloadName(key);
            downloadInfo.setDownloadUrl(downUrl);
            downloadInfo.setUpdateView(view);
            downloadInfo.setFileExtensions(fileExtensions);
            downloadInfo.setDownloadFileSize(size);
            downloadInfo.setInstallationDirectory(installationDirectory);
            downloadInfo.setDownloadHelperListener(this);
            downloadInfo.setInfo(appInfo);
            //1需要转成2表示下载中
            //2转成1表示需要停止下载
            if (currentDownType == 1) {
                appInfo.setCurrentDownType(2);
                downloadInfo.setBtnCurrentDownType(appInfo.getCurrentDownType());
                AppDownloadHelper.getInstance().downApp(downloadInfo);
            } else if (currentDownType == 2) {
                appInfo.setCurrentDownType(1);
                downloadInfo.setBtnCurrentDownType(appInfo.getCurrentDownType());
                AppDownloadHelper.getInstance().pause(downloadInfo);
            }
        }
    }


    /**
     * Icons load asynchronously through the shared ImageLoader with the cached display options.
     */
    private void loadIcon(String iconfid, ImageView imageView) {
        ImageLoader.getInstance().displayImage(iconfid, imageView, ContantsUtils.cachedImageOptions, null);
    }

    /**
     * Broadcasts an app's id, size and row position under AppDetailActivity's download action.
     */
    @SuppressWarnings("unused")
    private void broadcastGameInfo(String appId, int size, int pos) {
        //游戏同步下载广播
        Intent intent = new Intent();
        intent.setAction(AppDetailActivity.APP_DOWN_ACTION);
        intent.putExtra("appId", appId);
        intent.putExtra("contentLength", size);
        intent.putExtra("position", pos);
        context.sendBroadcast(intent);
    }

    /**
     * MSG_INSTALL goes out before the installer starts, so the button reads "安装" and is clickable.
     * Posting instead of setting the text keeps the change on the handler's thread, because
     * unzipApk calls this from a worker thread.
     */
    private void installApk(File file, Button dow) {
        //安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        buttonHandler.obtainMessage(MSG_INSTALL, dow).sendToTarget();

        // From Android 7 a file URI may not leave the app, so the installer gets a content URI
        // with read access.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Eyes3DApplication.getContext().startActivity(intent);
    }

    /**
     * 打开立体游戏
     *
     * @param packageName : 游戏包名
     */
    private void openGame3(String packageName) {
        // A non-zero firstInstallTime is checked before StereoGame is asked to open the game.
        // Error codes not listed in the switch show no toast.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pi.firstInstallTime != 0) {//安装成功
                StereoGame.ErrorType errorCode = StereoGame.getInstance().openGame(packageName, context, 1);
                switch (errorCode) {
                    case BadNetWork:
                        showToast("网络异常，请检查网络状况");
                        break;
                    case InvalidParamenter:
                        showToast("数据异常，请重试");
                        break;
                    case DriverNotFound:
                        showToast("数据异常，请重试");
                        break;
                    case ServerError:
                        showToast("数据异常，请重试");
                        break;
                    case NotPrepared:
                        showToast("数据异常，请重试");
                        break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed shows an English toast instead of launching.
            Toast toast = Toast.makeText(context, "Please Install the game first", Toast.LENGTH_LONG);
            toast.show();
            e.printStackTrace();
        }

    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The app name is recorded against the zip path before the thread starts, since appName
     * changes with the next click while unzipping is still running.
     */
    private void unzipInBackground(File file, String packagePath, int installationDirectory, Button button) {
        unzipAppNames.put(file.getAbsolutePath(), appName);
        new Thread(new UnzipRunnable(GameAppAdapter.this, file, packagePath, installationDirectory, button)).start();
    }

    /**
     * 注册下载广播
     */
    private void registerDownloadReceiver() {
        broadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DOWN_LIST_ACTION);
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 注销下载广播，列表所在的页面销毁时调用
     */
    public void onRecycle() {
        // The null check and reset make a second call a no-op; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * 查找缓冲池点击的view
     */
    private void findClickedView(String url) {
        // Matches the file-id tag that getView put on each row, and yields null when no attached
        // row carries it.
        clickedView = listView.findViewWithTag(url);
    }

    /**
     * Runs on the unzip thread and extracts every entry under packagePath, checking each target
     * with ensureInsideDir before writing. It then installs the apk entry and saves its path under
     * the app name, so updateButtonState and onClick can install it later without unzipping again.
     * If several entry names contain ".apk", the last one wins; if none does, an IOException
     * follows extraction. Once opened, the ZipFile is closed on every path.
     */
    public void unzipApk(File fileName, String packagePath, int installationDirectory, Button button) throws ZipException, IOException {
        String apkName = null;
        ZipFile zipFile = null;
        File apkFile = null;
        // Prefers the name recorded by unzipInBackground and removes it. A later unzip of the same
        // path then falls back to the current appName.
        String unzipAppName = unzipAppNames.containsKey(fileName.getAbsolutePath())
                ? unzipAppNames.remove(fileName.getAbsolutePath()) : appName;
        zipFile = new ZipFile(fileName);
        try {
        Enumeration<?> emu = zipFile.entries();
        String fullPath = null;
        File file = null;
        byte[] buf = new byte[1024];
        int readedBytes = 0;

        while (emu.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) emu.nextElement();
            // 会把目录作为一个ZipEntry对象,所以需要进行判断
            if (entry.isDirectory()) {
                fullPath = packagePath + entry.getName();
                // 防止文件夹名称出现乱码
                fullPath = new String(fullPath.getBytes("8859_1"), "GB2312");
                file = new File(fullPath);
                ensureInsideDir(packagePath, file, entry.getName());
                file.mkdir();
            } else {

                // File entries are checked on the raw entry name, the same name createFileWithDirs
                // builds its path from.
                ensureInsideDir(packagePath, new File(packagePath, entry.getName()), entry.getName());
                if (entry.getName().contains(".apk")) {
                    apkName = entry.getName();
                }
                OutputStream os = new BufferedOutputStream(
                        new FileOutputStream(
                                createFileWithDirs(packagePath, entry.getName())));
                try {
                    InputStream is = new BufferedInputStream(
                            zipFile.getInputStream(entry));
                    try {
                        // Copies in 1024-byte chunks until read returns -1. Both streams close in
                        // finally blocks even when a write throws.
                        while ((readedBytes = is.read(buf, 0, 1024)) != -1) {
                            os.write(buf, 0, readedBytes);

                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    os.close();
                }
            }

        }

        if (apkName == null) {
            throw new IOException("No apk entry in archive");
        }
        // The apk path is rebuilt from packagePath plus the entry name, so an apk inside a folder
        // resolves to that nested path.
        apkFile = new File(packagePath, apkName);
        installApk(apkFile, button);
        // The saved path's prefix follows the same directory rule onClick used to choose
        // packagePath.
        if (installationDirectory == 1 || installationDirectory == 2) {
            SharePrefUtils.putString(unzipAppName, ANDROID_DIR_PREFIX + apkName);
        } else {
            //缓存到本地
            SharePrefUtils.putString(unzipAppName, ROOT_DIR_PREFIX + apkName);
        }
        } finally {
            // 关闭zipFile对象
            zipFile.close();
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." and follows symlinks, then requires the
     * target to be the base itself or lie beneath it. The separator suffix stops a sibling such as
     * /sdcard/AndroidX from passing as inside /sdcard/Android. An entry "../x" under
     * /sdcard/Android/ resolves to /sdcard/x and throws ZipException.
     */
    private static void ensureInsideDir(String baseDir, File target, String entryName) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new ZipException("Invalid zip entry: " + entryName);
        }
    }

    /**
     * Splits the name on '/', appends each folder segment to baseDir and creates missing folders,
     * so baseDir must end with '/'. For base "/sdcard/" and "data/x/a.apk" it creates
     * /sdcard/data/ and /sdcard/data/x/ and returns a.apk inside the latter. A name without '/'
     * lands directly in baseDir.
     */
    public File createFileWithDirs(String baseDir, String fileName) {
        File file = null;
        String[] folders = fileName.split("/");
        String path = baseDir;
        if (folders.length > 1) {
            for (int i = 0; i < folders.length - 1; i++) {
                path = path + folders[i] + "/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();

                }
            }
            file = new File(path, folders[folders.length - 1]);
        } else {
            file = new File(path, fileName);
        }
        return file;
    }

    /**
     * Clamps downloaded to total, then formats the ratio. 512 of 1024 gives "50.0%", and 2000 of
     * 1000 gives "100.0%". A total of 0 clamps the download to at most 0, so it yields "0.0%"
     * without dividing.
     */
    @SuppressWarnings("unused")
    public String formatProgress(long downloadSize, long totalSize) {
        DecimalFormat format = new DecimalFormat("0.0%");
        if (downloadSize > totalSize)
            downloadSize = totalSize;
        if (downloadSize > 0) {
            double result = downloadSize / (double) totalSize;
            return format.format(result);
        } else {
            return "0.0%";
        }
    }

    /**
     * Start, pause and error all show "继续". An unknown status leaves the text unchanged, and the
     * status must be non-null.
     */
    private void setButtonTextByStatus(DownloadRequest downloadRequest, Button btn) {
        String status = downloadRequest.getDownloadStatus();
        if (status.equals("status_idle")) {
            btn.setText("下载中");
        } else if (status.equals("status_start")) {
            btn.setText("继续");
        } else if (status.equals("status_pause")) {
            btn.setText("继续");
        } else if (status.equals("status_error")) {
            btn.setText("继续");
        } else if (status.equals("status_init")) {
            btn.setText("INIT");
        } else if (status.equals("status_complete")) {
            btn.setText("完成");
        }
    }

    private void handleRequest(DownloadRequest request) {
    }

    @Override
    public void onIdie(DownloadRequest request) {

    }

    @Override
    public void onStart(DownloadRequest request) {

    }

    /**
     * For a paused request, code 7 offers resume and the type is reset to 1 so the next click
     * starts it again; code 6 also toasts when the network is down. Otherwise progress goes to
     * ProgressHandler with the total in arg1 and the downloaded count in arg2, both narrowed to
     * int.
     */
    @Override
    public void onProgress(DownloadRequest request) {
        if (request.getDownloadStatus().equals("status_pause")) {
            Button button = (Button) request.getView().findViewById(R.id.ag);
            buttonHandler.obtainMessage(MSG_RESUME_READY, button).sendToTarget();
            request.getInfo().setCurrentDownType(1);
            if (!SystemUtils.isNetworkAvailable(Eyes3DApplication.getContext())) {
                buttonHandler.obtainMessage(MSG_DOWNLOAD_PAUSED, button).sendToTarget();
            }
        } else {
            long downloadSize = request.getDownloadSize();
            long totalSize = request.getTotalSize();
            progressHandler.obtainMessage(100, (int) totalSize, (int) downloadSize, request).sendToTarget();

            // When the counts meet, a second message with 0 and 0 follows and resets the bar after
            // the finishing update.
            if ((int) totalSize == (int) downloadSize) {
                progressHandler.obtainMessage(100, 0, 0, request).sendToTarget();
            }
        }
    }

    /**
     * A non-null failed request only gets its button switched to "继续"; nothing restarts until the
     * user clicks.
     */
    @Override
    public void onError(DownloadRequest request) {
        //等待用户主动点击继续
        if (null != request) {
            Button button = (Button) request.getView().findViewById(R.id.ag);
            buttonHandler.obtainMessage(MSG_RESUME_READY, button).sendToTarget();
        }
    }

    @Override
    public void onComplete(DownloadRequest request) {

    }

    /**
     * Updates the button for a clicked request's status, ignoring a null request or view. An error
     * resets the type to 1, deletes the partial destination file and shows "下载", so the next click
     * starts from scratch.
     */
    @Override
    public void onClickStatus(DownloadRequest request) {
        if (request == null) {
        } else {
            View view = request.getView();
            if (view == null) {
            } else {
                Button btn = (Button) view.findViewById(R.id.ag);
                String status = request.getDownloadStatus();
                if (status.equals("status_idle")) {
                    btn.setText("下载中");
                } else if (status.equals("status_start")) {

                } else if (status.equals("status_pause")) {
                    btn.setText("继续");
                    btn.setClickable(true);
                } else if (status.equals("status_error")) {
                    request.getInfo().setCurrentDownType(1);
                    if (null != request.getDestUri()) {
                        File file = new File(request.getDestUri());
                        if (file.exists()) {
                            //删除原有文件
                            file.delete();
                        }
                    }
                    btn.setText("下载");
                } else if (status.equals("status_init")) {
                } else if (status.equals("status_complete")) {
                }
            }
        }
    }

    /**
     * Statuses are compared with ==, so the helper must pass the very constants defined on
     * AppDownloadHelper. Each status maps to one ButtonHandler code. Queue full and unzip error
     * also reset the type to 1 so the next click starts again.
     */
    @Override
    public void onUIStatus(String status, DownloadRequest request) {
        if (status == AppDownloadHelper.DOWNLOAD_START) {
            Button btn = (Button) request.getView().findViewById(R.id.ag);
            buttonHandler.obtainMessage(MSG_DOWNLOAD_START, btn).sendToTarget();
        }
        if (status == AppDownloadHelper.APP_STORAGE_FULL) {
            showToast("内存空间不足");
        }
        if (status == AppDownloadHelper.ZIP_DECOMPRESSION) {
            Button btn = (Button) request.getView().findViewById(R.id.ag);
            Message message = buttonHandler.obtainMessage();
            message.what = MSG_UNZIPPING;
            message.obj = btn;
            buttonHandler.sendMessageDelayed(message, 0);
        }

        if (status == AppDownloadHelper.APP_INSTALL) {
            Button btn = (Button) request.getView().findViewById(R.id.ag);
            buttonHandler.obtainMessage(MSG_INSTALL, btn).sendToTarget();
        }
        if (status == AppDownloadHelper.DOWNLOAD_QUEUE_FULL) {
            Button button = (Button) request.getView().findViewById(R.id.ag);
            button.setClickable(true);
            request.getInfo().setCurrentDownType(1);
            buttonHandler.obtainMessage(MSG_QUEUE_FULL, button).sendToTarget();
        }
        if (status == AppDownloadHelper.DOWNLOAD_ERROR_START) {
            Button btn = (Button) request.getView().findViewById(R.id.ag);
            buttonHandler.obtainMessage(MSG_DOWNLOAD_PAUSED, btn).sendToTarget();
        }
        if (status == AppDownloadHelper.UNZIP_ERROR) {
            Button btn = (Button) request.getView().findViewById(R.id.ag);
            buttonHandler.obtainMessage(MSG_UNZIP_FAILED, btn).sendToTarget();
            btn.setClickable(true);
            request.getInfo().setCurrentDownType(1);
        }
    }

    /**
     * 接收下载列表广播,重新绑定下载view并更新按钮状态
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Requires an "appInfo" serializable extra. Only a row attached to the list can be found
         * by its file-id tag. When both that row and a request exist, the request is rebound to
         * the row, the button text is refreshed, and this adapter becomes the helper's listener
         * again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            AppInfo appInfo = (AppInfo) intent.getSerializableExtra("appInfo");
            DownloadRequest downloadRequest = AppDownloadHelper.getInstance().queryDownloadInfo(appInfo.getLatest().getFid());
            View view = listView.findViewWithTag(appInfo.getLatest().getFid());
            Log.d(TAG, "onReceive: " + view);
            if (view != null && downloadRequest != null) {
                downloadRequest.setView(view);
                Button button = (Button) view.findViewById(R.id.ag);
                setButtonTextByStatus(downloadRequest, button);
                button.setClickable(true);
                AppDownloadHelper.getInstance().setDownloadHelperListener(GameAppAdapter.this);
            }
        }
    }

}
