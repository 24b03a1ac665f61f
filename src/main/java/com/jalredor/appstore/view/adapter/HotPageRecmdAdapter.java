/*
 * Binds a list of app entries to rows with an icon, a name and one action button whose label shows
 * the app's download, install or launch state. The adapter listens to the shared download helper
 * and to package add and remove broadcasts. Each event is posted to bannerItemHandler, which maps
 * it back to a row position through maps filled in onBindViewHolder, and relabels that row's
 * button only while the layout manager holds its view. A button click runs download(), which
 * launches, installs, resumes or pauses the app depending on install state, local files and user
 * settings, then relabels the button through initDownloadBtn.
 */
package com.jalredor.appstore.view.adapter;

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
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.bean.DownClickStatus;
import com.jalredor.appstore.utils.AppStoreImageUtils;
import com.jalredor.appstore.utils.NetworkStatusHandler;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.appstore.utils.ToastUtils;
import com.jalredor.appstore.view.AppDetailActivity;
import com.jalredor.appstore.view.CircleImageView;
import com.jalredor.appstore.view.Model;
import com.jalredor.video.download.DownloadRequest;
import com.peldavex.mobile.cibn.beans.AppLatestInfo;
import com.jalredor.video.download.beans.DownloadInfo;
import com.jalredor.video.download.downHelper.AppDownloadHelper;
import com.jalredor.video.download.downHelper.DownloadHelperListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class HotPageRecmdAdapter extends RecyclerView.Adapter<HotPageRecmdAdapter.ViewHolder> implements DownloadHelperListener {

    private Context context;
    ArrayList<AppInfo> gameRecmdList = new ArrayList<AppInfo>();
    HashMap positionMap = new HashMap();
    /**
     * Every download callback and package broadcast ends up here, so button relabelling runs on
     * the thread whose Looper this no-argument Handler bound to when the adapter was built, not on
     * the caller's thread.
     */
    private Handler bannerItemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SET_UI_STATUS) {
                DownloadRequest request = (DownloadRequest) msg.obj;
                // The lookup only succeeds when the request's source URI equals the fid recorded
                // for a row at bind time; events for apps never bound are dropped.
                if (positionMap.get(request.getSrcUri()) != null) {
                    int position = (int) positionMap.get(request.getSrcUri());
                    AppInfo appInfo = gameRecmdList.get(position);
                    // Rows that are not laid out return null and are skipped; their label is
                    // rebuilt by initDownloadBtn the next time they are bound.
                    View view = lm.findViewByPosition(position);
                    if (view != null) {
                        TextView textView = (TextView) view.findViewById(R.id.cT);
                        initDownloadBtn(appInfo, textView);
                    }
                }
            } else if (msg.what == ADD_APP_CHANGE) {
                String packageName = (String) msg.obj;
                if (positionMapByPackageName.get(packageName) != null) {
                    int position = (int) positionMapByPackageName.get(packageName);
                    View view = lm.findViewByPosition(position);
                    if (view != null) {
                        TextView textView = (TextView) view.findViewById(R.id.cT);
                        // An installed package always shows "Open", whatever download state the
                        // row had.
                        initDownloadBtnUI(DownClickStatus.OPEN, textView);
                    }
                }
            } else if (msg.what == REMOVE_APP_CHANGE) {
                Log.e(TAG, "handleMessage: remove");
                String packageName = (String) msg.obj;
                if (positionMapByPackageName.get(packageName) != null) {
                    int position = (int) positionMapByPackageName.get(packageName);
                    View view = lm.findViewByPosition(position);
                    if (view != null) {
                        TextView textView = (TextView) view.findViewById(R.id.cT);
                        // An uninstalled package goes back to the plain "Download" label, without
                        // checking for a leftover archive as initDownloadBtn does.
                        initDownloadBtnUI(DownClickStatus.DOWNLOAD, textView);
                    }
                }
            }
        }
    };
    private RecyclerView recyclerView;
    private String fileName;
    /**
     * The three message codes must stay distinct, because handleMessage picks its branch by
     * msg.what alone.
     */
    int SET_UI_STATUS = 0;
    String TAG = "HotPageRecmdAdapter";
    int ADD_APP_CHANGE = 1;
    int REMOVE_APP_CHANGE = 2;
    public AppBroadcastReceiver mAppBroadcastReceiver;

    /**
     * Package name to row position; like positionMap, entries are overwritten on each bind and
     * never removed, so a key keeps the last position it was bound at.
     */
    HashMap<String,Integer>positionMapByPackageName=new HashMap<>();
    LinearLayoutManager lm;
    /**
     * Free bytes on external storage when the adapter was built: block size times available
     * blocks.
     */
    private final long blockSize;
    /**
     * Free space divided by 1024; download() recomputes it before each space check.
     */
    private float availableBlocks;

    /**
     * Registers this adapter as a download listener and as a package-change receiver at
     * construction, so callbacks can arrive before any row is bound; the handler simply finds no
     * position for them yet.
     */
    public HotPageRecmdAdapter(Context context, ArrayList<AppInfo> gameRecmdList, LinearLayoutManager lm) {
        this.lm = lm;
        this.gameRecmdList = gameRecmdList;
        this.context = context;
        this.blockSize = getBlockSize();
        availableBlocks = blockSize / 1024;
        AppDownloadHelper.getInstance().addListener(this);
        registerAppInstallReceiver();
    }

    /**
     * Replaces the list without notifying the adapter, so rows only change after a notify call.
     */
    public void setGameRecmdList(ArrayList<AppInfo> gameRecmdList) {
        this.gameRecmdList = gameRecmdList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.bW, parent, false);
        recyclerView = (RecyclerView) parent;
        return new ViewHolder(view);
    }

    private void registerAppInstallReceiver() {
        mAppBroadcastReceiver = new AppBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" URI, and a filter without this scheme would not
        // match them.
        intentFilter.addDataScheme("package");

        context.registerReceiver(mAppBroadcastReceiver, intentFilter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        loadImage(gameRecmdList.get(position).getIconfid(), holder.icon);
        holder.title.setText(gameRecmdList.get(position).getName());
        holder.downloadBtn.setTag(gameRecmdList.get(position));
        initDownloadBtn(gameRecmdList.get(position), holder.downloadBtn);
        holder.detailLayout.setTag(gameRecmdList.get(position));
        // Both maps are filled here, so only rows that have been bound at least once can receive
        // targeted updates.
        positionMap.put(gameRecmdList.get(position).getLatest().getFid(), position);
        positionMapByPackageName.put(gameRecmdList.get(position).getLatest().getPackageName(), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return gameRecmdList == null ? 0 : gameRecmdList.size();
    }

    @Override
    public void onIdie(DownloadRequest downloadRequest) {

    }

    /**
     * onStart, onError, onComplete and onClickStatus all post the same refresh; the row's label is
     * then derived from the helper's current request state, not from which callback fired.
     */
    @Override
    public void onStart(DownloadRequest downloadRequest) {
        bannerItemHandler.obtainMessage(SET_UI_STATUS, downloadRequest).sendToTarget();

    }

    @Override
    public void onProgress(DownloadRequest downloadRequest) {

    }

    @Override
    public void onError(DownloadRequest downloadRequest) {
        bannerItemHandler.obtainMessage(SET_UI_STATUS, downloadRequest).sendToTarget();
    }

    @Override
    public void onComplete(DownloadRequest downloadRequest) {
        bannerItemHandler.obtainMessage(SET_UI_STATUS, downloadRequest).sendToTarget();
    }

    @Override
    public void onClickStatus(DownloadRequest downloadRequest) {
        bannerItemHandler.obtainMessage(SET_UI_STATUS, downloadRequest).sendToTarget();
    }

    @Override
    public void onUIStatus(String status, DownloadRequest downloadRequest) {
        // Only start, install, error-start and task-delete statuses refresh the row; a full store
        // or full queue only shows a toast.
        if (status == AppDownloadHelper.downloadStart) {
            bannerItemHandler.obtainMessage(SET_UI_STATUS, downloadRequest).sendToTarget();
        }
        if (status == AppDownloadHelper.appStorageFull) {
            ToastUtils.showShortToast("内存空间不足");
        }
        if (status == AppDownloadHelper.appInstall) {
            bannerItemHandler.obtainMessage(SET_UI_STATUS, downloadRequest).sendToTarget();
        }
        if (status == AppDownloadHelper.downloadQueueFull) {
            // Setting the type to 1 makes the next click in download() take the branch that calls
            // downloadApp.
            downloadRequest.getInfo().setCurrentDownType(1);
            ToastUtils.showShortToast("同时下载的任务不能超过2个");
        }
        if (status == AppDownloadHelper.downloadErrorStart) {
            bannerItemHandler.obtainMessage(SET_UI_STATUS, downloadRequest).sendToTarget();
        }
        if (status == AppDownloadHelper.downloadTaskDelete) {
            bannerItemHandler.obtainMessage(SET_UI_STATUS, downloadRequest).sendToTarget();
        }
    }

    /**
     * Both click targets carry the bound AppInfo as their view tag, set in onBindViewHolder, and
     * onClick reads it back from there.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView icon;
        TextView title;
        TextView downloadBtn;
        LinearLayout detailLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.aq);
            title = (TextView) itemView.findViewById(R.id.av);
            downloadBtn = (TextView) itemView.findViewById(R.id.cT);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.hr);

            downloadBtn.setOnClickListener(this);
            detailLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.cT) {
                AppInfo appInfo = (AppInfo) view.getTag();
                // A button labelled "Waiting" (the idle status) ignores clicks; any other label
                // runs download() and then recomputes the label.
                if (!((TextView) view).getText().toString().equals("等待")) {
                    download(appInfo);
                    initDownloadBtn(appInfo, (TextView) view);
                }

            } else if (view.getId() == R.id.hr) {
                AppInfo appInfo = (AppInfo) view.getTag();
                toGameDetailsActivity(appInfo);
            }
        }
    }

    /**
     * Opens the detail screen with the app and its id, name and score as extras; requestId is
     * always -1 from this list.
     */
    private void toGameDetailsActivity(AppInfo info) {
        Intent intent = new Intent();
        intent.putExtra("appId",info.getId() );
        intent.putExtra("appInfo", info);
        intent.putExtra("requestId", -1);
        intent.putExtra("appname", info.getName());
        intent.putExtra("game_score", info.getScore());
        intent.setClass(context, AppDetailActivity.class);
        context.startActivity(intent);
    }

    private void loadImage(String mUrl, final ImageView mImageView) {
        AppStoreImageUtils.displayPoster(mImageView, mUrl);
    }

    /**
     * Uses the older int-based StatFs getters, so both factors are widened to long before
     * multiplying.
     */
    private long getBlockSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long size = statFs.getBlockSize();
        long blockCount = statFs.getAvailableBlocks();
        return size * blockCount;
    }


    /**
     * Each failing check ends the method with a toast; a download or pause is only issued once
     * every check has passed.
     */
    private void download(AppInfo appInfo) {
        fileName = appInfo.getName();
        availableBlocks = getBlockSize() / 1024;
        // Compares free space in kilobytes against the size field of the latest version.
        if (availableBlocks < appInfo.getLatest().getSizeLong()) {
            ToastUtils.showShortToast("内存空间不足");
        } else {
            if (!isAppInstalled(context, appInfo.getLatest().getPackageName())) {
                // The local archive name is the last "/" segment of the fid; for example
                // "x/y/game.apk" gives "game.apk".
                String[] splitUrl = appInfo.getLatest().getFid().split("/");
                String destPath = splitUrl[splitUrl.length - 1];
                // A valid archive already on disk is installed directly instead of being
                // downloaded again.
                if (PackageInfoUtils.isArchiveValid(context, Environment.getExternalStorageDirectory() + GameAppAdapter.DOWNLOAD_PATH + "/" + destPath)) {
                    File destFile = new File(Environment.getExternalStorageDirectory() + GameAppAdapter.DOWNLOAD_PATH, destPath);
                    installApk(destFile);
                } else {
                    File appOrigin = new File(Environment.getExternalStorageDirectory() +
                            GameAppAdapter.DOWNLOAD_PATH, destPath);
                    // A stored path for this app's name means an earlier download finished, so
                    // that file is installed.
                    String destination = SharePrefUtils.getString2(fileName, "");//获取已下载文件的路径
                    if (!"".equals(destination)) {
                        //文件名存在或已下载完成，直接安装
                        installApk(new File(destination));
                    } else {
                        if (!NetworkStatusHandler.isNetworkConnected(context)) {
                            ToastUtils.showDefaultToast(context);
                        } else {
                            if (Model.getInstance().isEmpty(appInfo.getLatest().getFid())) {
                                Toast.makeText(context, "下载地址错误", Toast.LENGTH_SHORT).show();
                            } else {
                                // Eight or more requests of type 2, the type getDownloadInfo
                                // assigns, block a new task.
                                if (AppDownloadHelper.getInstance().getRequestsByType(2).size() >= 8) {
                                    Toast.makeText(context, "不能添加更多下载任务", Toast.LENGTH_SHORT).show();
                                } else {
                                    //获取2g/3g/4g设置,并且没有连接wifi,则提醒用户
                                    boolean isDowninLessWifi = SharePrefUtils.getBoolean2("4GDOWNLOAD", false);
                                    // Without Wi-Fi the download only proceeds when the
                                    // mobile-data setting is on, and in that case a notice is
                                    // shown first.
                                    if (!isDowninLessWifi && !NetworkStatusHandler.isWifiConnected(context)) {
                                        ToastUtils.showToastOnThread(context, "未开启2G/3G/4G网络下载设置，暂时无法下载");
                                    } else {
                                        if (isDowninLessWifi && !NetworkStatusHandler.isWifiConnected(context)) {
                                            ToastUtils.showToastOnThread(context, "正在使用2G/3G/4G网络下载");
                                        }

                                        final String url = appInfo.getLatest().getFid();
                                        DownloadInfo downloadInfo = getDownloadInfo(appInfo);

                                        // Type 1 starts the download and marks the app as
                                        // pausable; type 2 pauses it and marks it as startable.
                                        // Any other type does nothing.
                                        int type = appInfo.getCurrentDownType();
                                        if (type == 1) {
                                            appInfo.setCurrentDownType(AppInfo.DOWNLOAD_PAUSE);
                                            downloadInfo.setBtnCurrentDownType(appInfo.getCurrentDownType());
                                            AppDownloadHelper.getInstance().downloadApp(downloadInfo);
                                        } else if (type == 2) {
                                            appInfo.setCurrentDownType(AppInfo.DOWNLOAD_START);
                                            downloadInfo.setBtnCurrentDownType(appInfo.getCurrentDownType());
                                            AppDownloadHelper.getInstance().pauseDownload(downloadInfo);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Intent appIntent = new Intent();
                // The new Intent is replaced here; a package with no launchable activity gives
                // null and the click does nothing.
                appIntent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getLatest().getPackageName());
                if (appIntent == null) {
                    return;
                }
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                //启动游戏
                context.startActivity(appIntent);
            }
        }
    }

    /**
     * 判断应用是否已经安装
     */
    private boolean isAppInstalled(Context context, String appPkg) {
        // A NameNotFoundException leaves pi null, so an unknown package reads as not installed.
        PackageInfo pi = null;

        try {
            pi = context.getPackageManager().getPackageInfo(appPkg, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return pi != null;
    }

    /**
     * 安装 APP
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file URI may not leave the app, so the installer gets a content URI
        // with read access.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK is needed because the install screen is started from an application context,
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppStoreInit.getContext().startActivity(intent);
    }

    /**
     * Sets the label in three layered steps, so later steps override earlier ones: download-queue
     * state first, then "Open" if installed, else "Install" if the archive exists. For example, a
     * paused request for an installed app shows "Open".
     */
    final void initDownloadBtn(AppInfo info, TextView downloadBtn) {
        //先检查下载列表中是否正在下载或已下载完成
        DownloadRequest mDownRequest = AppDownloadHelper.getInstance().findRequestByUrl(info.getLatest().getFid());
        if (mDownRequest != null) {

            if (mDownRequest.getDownloadStatus().equals("status_error") || mDownRequest.getDownloadStatus().equals("status_pause")) {
                // An errored or paused request marks the app as startable, so the next click
                // resumes it.
                info.setCurrentDownType(AppInfo.DOWNLOAD_START);
                initDownloadBtnUI(DownClickStatus.CONTINUE, downloadBtn);
            } else if (mDownRequest.getDownloadStatus().equals("status_idle")) {
                initDownloadBtnUI(DownClickStatus.IDEL, downloadBtn);
            } else if (mDownRequest.getDownloadStatus().equals("status_start")) {
                initDownloadBtnUI(DownClickStatus.PAUSE, downloadBtn);
            }


        } else {//下载列表中未存在
            initDownloadBtnUI(DownClickStatus.DOWNLOAD, downloadBtn);
        }
        //检查已安装列表中是否存在
        if (isAppInstalled(context, info.getLatest().getPackageName())) {
            initDownloadBtnUI(DownClickStatus.OPEN, downloadBtn);
        } else {
            //判断文件是否存在,已存在显示安装
            String[] splitUrl = info.getLatest().getFid().split("/");
            String destPath = splitUrl[splitUrl.length - 1];
            File destFile = new File(Environment.getExternalStorageDirectory() + GameAppAdapter.DOWNLOAD_PATH, destPath);
            if (destFile.exists()) {
                initDownloadBtnUI(DownClickStatus.INSTALL, downloadBtn);
            }
        }

    }

    /**
     * Maps each status to its button label; a status not listed leaves the current text unchanged.
     */
    final void initDownloadBtnUI(DownClickStatus status, TextView downloadBtn) {
        if (DownClickStatus.DOWNLOAD == status) {
            downloadBtn.setText("下载");
        } else if (DownClickStatus.IDEL == status) {
            downloadBtn.setText("等待");
        } else if (DownClickStatus.CONTINUE == status) {
            downloadBtn.setText("继续");
        } else if (DownClickStatus.INSTALL == status) {
            downloadBtn.setText("安装");
        } else if (DownClickStatus.OPEN == status) {
            downloadBtn.setText("打开");
        } else if (DownClickStatus.PAUSE == status) {
            downloadBtn.setText("暂停");
        }
    }

    /**
     * Copies the store's AppInfo into the download module's own AppInfo and AppLatestInfo beans,
     * so the download queue keeps its own record of the app.
     */
    private DownloadInfo getDownloadInfo(AppInfo appInfo) {
        String name = appInfo.getName();
        String url = appInfo.getLatest().getFid();
        String fileExtensions = appInfo.getFileExtensions();
        int classification = appInfo.getInstallationDirectory();//安装位置
        int downloadFileSize = appInfo.getLatest().getSizeLong();
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadName(name);
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setFileExtensions(fileExtensions);
        downloadInfo.setDownloadFileSize(downloadFileSize);
        downloadInfo.setInstallationDirectory(classification);
        downloadInfo.setPosterfid(appInfo.getIconfid());
        downloadInfo.setSubhead(appInfo.getSubhead());


        com.jalredor.video.download.beans.AppInfo newAppInfo = new com.jalredor.video.download.beans.AppInfo();
        newAppInfo.setName(appInfo.getName());
        AppLatestInfo appLatestInfo = new AppLatestInfo();
        appLatestInfo.setFid(appInfo.getLatest().getFid());
        appLatestInfo.setPackageName(appInfo.getLatest().getPackageName());
        appLatestInfo.setSize(appInfo.getLatest().getSize());
        appLatestInfo.setVersionCode(appInfo.getLatest().getVersionCode());
        appLatestInfo.setVersionName(appInfo.getLatest().getVersionName());
        newAppInfo.setLatest(appLatestInfo);
        newAppInfo.setScore(appInfo.getScore());
        newAppInfo.setOnedescription(appInfo.getOnedescription());
        newAppInfo.setGametype(appInfo.getGametype());
        downloadInfo.setInfo(newAppInfo);
        // Type 2 is the type counted by the eight-task limit in download().
        downloadInfo.setDownloadTpye(2);
        downloadInfo.setAppId(Integer.valueOf(appInfo.getId()));
        return downloadInfo;
    }

    /**
     * Turns package install and uninstall broadcasts into handler messages carrying the package
     * name.
     */
    public class AppBroadcastReceiver extends BroadcastReceiver {


        private final String packageAddedAction = "android.intent.action.PACKAGE_ADDED";
        private final String packageRemovedAction = "android.intent.action.PACKAGE_REMOVED";

        AppBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent)//接收到广播时的回调函数
        {
            String action = intent.getAction();
            // For a "package:" URI the scheme-specific part is the bare package name, which keys
            // positionMapByPackageName.
            String packageName = intent.getData().getSchemeSpecificPart().toString();//包名
            if (packageAddedAction.equals(action))//添加安裝
            {
                bannerItemHandler.obtainMessage(ADD_APP_CHANGE, packageName).sendToTarget();
            }
            if (packageRemovedAction.equals(action))//删除卸载
            {
                bannerItemHandler.obtainMessage(REMOVE_APP_CHANGE, packageName).sendToTarget();
            }

        }
    }
}
