/*
 * Binds a list of featured apps to list rows, each with a poster, an icon, text and one download
 * button, and keeps that button in step with the shared AppDownloadHelper and with package
 * installs and removals. The constructor registers the adapter as a download listener and
 * registers a package broadcast receiver. Both callback paths hand every row update to
 * bannerItemHandler, which finds the row through positionMap (keyed by download fid) or
 * positionMapByPackageName. getView fills those maps and records the ListView, so a row can be
 * updated only after it has been bound once. A tap on a row runs download(), which opens,
 * installs, starts or pauses the app, and then initDownloadBtn recomputes the label.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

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
import com.jalredor.appstore.view.MyListView;
import com.jalredor.video.download.DownloadRequest;
import com.peldavex.mobile.cibn.beans.AppLatestInfo;
import com.jalredor.video.download.beans.DownloadInfo;
import com.jalredor.video.download.downHelper.AppDownloadHelper;
import com.jalredor.video.download.downHelper.DownloadHelperListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用汇总中专题下载
 */

public class GameSpecialAdapter extends BaseAdapter implements View.OnClickListener,DownloadHelperListener{

    private Context context;
    ArrayList<AppInfo> gameSpecialList;
    /**
     * Free external storage in kilobytes, the byte count from getBlockSize() divided by 1024;
     * download() measures it again before each size check.
     */
    private float availableBlocks;
    /**
     * Free bytes on external storage, measured once in the constructor.
     */
    private final long blockSize ;
    /**
     * Message codes for bannerItemHandler: 0 recomputes a row's button from its download state, 1
     * and 2 react to package removal and install, 3 paints progress, and 4 resets a row whose
     * download task was deleted.
     */
    private final int SET_UI_STATUS = 0;
    String TAG = getClass().getSimpleName();
    ListView listView;
    /**
     * Raw map from a row's download fid to its adapter position, filled in getView. Handler
     * lookups by request.getSrcUri() find a row only when that URI equals the fid stored here.
     */
    HashMap positionMap = new HashMap();
    int ADD_APP_CHANGE = 2;
    /**
     * Maps a row's package name to its position for install and removal broadcasts; a later row
     * with the same package name overwrites the earlier position.
     */
    HashMap positionMapByPackageName = new HashMap();
    private HashMap<Integer, View> viewMap = new HashMap<>();
    int REMOVE_APP_CHANGE = 1;
    int  REMOVE_DOWNLOAD = 4;
    int SET_PROGRESSBAR = 3;
    /**
     * Name of the app last passed to download(), used as the preference key for a saved package
     * path.
     */
    private String fileName;
    /**
     * The list must be an ArrayList, because it is cast on assignment and any other List type
     * throws ClassCastException. Both registrations happen here, so a new adapter starts receiving
     * callbacks at once.
     */
    public GameSpecialAdapter(Context context, List<AppInfo> gameSpecialList) {
        this.context = context;
        this.gameSpecialList = (ArrayList<AppInfo>) gameSpecialList;
        blockSize = getBlockSize();//获取当前内存空间大小，封装进availableBlocks
        // Example: 4,096,000 free bytes gives availableBlocks of 4000.
        availableBlocks =blockSize/1024;
        AppDownloadHelper.getInstance().addListener(this);//把当前对象的回调接口传过去

        registerAppInstallReceiver();
    }

    //专题下载进度，状态改变刷新ui
    Handler bannerItemHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-arg Handler binds to the looper of the thread that builds the adapter, so
            // callbacks from download or broadcast threads reach the views on that thread. In
            // every branch, getChildAt returns null when the row is not laid out, and the message
            // is dropped; getView repaints the row when it is bound again.
            if(msg.what == SET_UI_STATUS){
                DownloadRequest request = (DownloadRequest) msg.obj;
                if(positionMap.get(request.getSrcUri())!=null){
                    int position = (int) positionMap.get(request.getSrcUri());
                    // Returns without repainting when the data list is empty, so the stored
                    // position is never used to index an empty list.
                    if (gameSpecialList.size() == 0) return;
                    AppInfo appInfo = gameSpecialList.get(position);
                    View view = getChildAt(listView,position);
                    if(view!=null){
                        TextView download_btn = (TextView) view.findViewById(R.id.download_btn);
                        if(download_btn!=null){
                            Log.e(TAG, "handleMessage: SET_UI_STATUS" );
                            // initDownloadBtn works out the label from the helper's request state,
                            // the installed check and the downloaded file. That is why one message
                            // code serves start, error and completion alike.
                            initDownloadBtn(appInfo,  download_btn);
                        }
                    }
                }

            }
            else if(msg.what == ADD_APP_CHANGE)
            {
                String packagename = (String) msg.obj;
                if(positionMapByPackageName.get(packagename)!=null){
                    int position = (int) positionMapByPackageName.get(packagename);
                    View view = getChildAt(listView,position);
                    if(view!=null){
                        TextView download_btn = (TextView) view.findViewById(R.id.download_btn);
                        // An install broadcast for a bound package switches that row straight to
                        // the open label without looking at any download state.
                        initDownloadBtnUI(DownClickStatus.OPEN,download_btn);
                    }
                }

            }
            else if(msg.what == REMOVE_APP_CHANGE){
                String packagename = (String) msg.obj;
                if(positionMapByPackageName.get(packagename)!=null){
                    int position = (int) positionMapByPackageName.get(packagename);
                    View view = getChildAt(listView,position);

                    if(view!=null){
                        TextView download_btn = (TextView) view.findViewById(R.id.download_btn);
                        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                        // After the package is removed, the row goes back to the download label
                        // with an empty progress bar.
                        progressBar.setProgress(0);
                        initDownloadBtnUI(DownClickStatus.DOWNLOAD,download_btn);
                    }
                }
            }
            else if(msg.what == SET_PROGRESSBAR)
            {
                DownloadRequest request = (DownloadRequest) msg.obj;
                if(positionMap.get(request.getSrcUri())!=null){
                    int position = (int) positionMap.get(request.getSrcUri());

                    View view = getChildAt(listView,position);
                    if(view!=null){
                        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                        // Max and progress are divided by the same factor, so the bar keeps the
                        // downloaded ratio: 5000 of 12000 bytes gives progress 500 of max 1200.
                        progressBar.setMax((int)(request.getTotalSize()/10.0F));
                        progressBar.setProgress((int)(request.getDownloadSize()/10.0F));
                    }
                }

            }
            else if(msg.what == REMOVE_DOWNLOAD){

                // Pending delayed progress messages for every row are dropped first, so a progress
                // update that onProgress already queued cannot refill the bar after this reset.
                bannerItemHandler.removeMessages(SET_PROGRESSBAR);
                DownloadRequest request = (DownloadRequest) msg.obj;
                if(positionMap.get(request.getSrcUri())!=null){
                    int position = (int) positionMap.get(request.getSrcUri());
                    if (gameSpecialList.size() == 0) return;
                    View view = getChildAt(listView,position);
                    if(view!=null){
                        TextView download_btn = (TextView) view.findViewById(R.id.download_btn);
                        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                        initDownloadBtnUI(DownClickStatus.DOWNLOAD,download_btn);
                        progressBar.setProgress(0);
                    }
                }

            }
        }
    };

    /**
     * 设置数据源
     */
    public void setGameSpecialList(ArrayList<AppInfo> gameSpecialList) {
        // Only swaps the reference; the two position maps keep the positions from the last binding
        // until getView runs again.
        this.gameSpecialList = gameSpecialList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return gameSpecialList == null ? 0 : gameSpecialList.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return gameSpecialList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are safe because every view, tag and listener below is set again, so
        // nothing from the previous row survives.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_game_special, parent, false);
        // The parent must be a MyListView, since it is cast here; the handler later uses this
        // reference to find the laid-out rows.
        listView = (MyListView) parent;
        ImageView poster = (ImageView) convertView.findViewById(R.id.poster);//图片
        ImageView gametype_img = (ImageView) convertView.findViewById(R.id.gametype_img);
        CircleImageView icon_image = (CircleImageView) convertView.findViewById(R.id.icon_image);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        TextView type1 = (TextView) convertView.findViewById(R.id.type1);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        TextView size = (TextView) convertView.findViewById(R.id.size);
        TextView download_btn = (TextView) convertView.findViewById(R.id.download_btn);
        TextView onedescription_text = (TextView) convertView.findViewById(R.id.onedescription_text);
        TextView game_name_text = (TextView) convertView.findViewById(R.id.game_name_text);
        RelativeLayout layout_depth = (RelativeLayout) convertView.findViewById(R.id.layout_depth);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
        LinearLayout app_detail = (LinearLayout) convertView.findViewById(R.id.app_detail);
        // Both keys are recorded on every bind. Later callbacks know only a URL or a package name,
        // and they need these keys to find this row's position.
        positionMap.put(gameSpecialList.get(position).getLatest().getFid(), position);
        positionMapByPackageName.put(gameSpecialList.get(position).getLatest().getPackageName(), position);
        description.setText(gameSpecialList.get(position).getGameDescription());
        AppStoreImageUtils.displayPoster(poster, gameSpecialList.get(position).getPosterfid());
        content.setText(gameSpecialList.get(position).getContent());
        AppStoreImageUtils.displayWithAvatarOptions(icon_image, gameSpecialList.get(position).getIconfid());
        game_name_text.setText(gameSpecialList.get(position).getName());
        // Shows the raw size string followed by a "B" suffix.
        size.setText(gameSpecialList.get(position).getLatest().getSize() + "B");
        onedescription_text.setText(gameSpecialList.get(position).getOnedescription());
        Model.getInstance().showGameTypeIcon(gameSpecialList.get(position).getGametype(), gametype_img);
        type1.setText(gameSpecialList.get(position).getType3());
        // The clickable layout carries the AppInfo and its button under two tag ids, and the
        // button carries its progress bar as its plain tag. onClick and initDownloadBtn reach them
        // through these tags without searching the row.
        layout_depth.setTag(R.id.tag_app_info, gameSpecialList.get(position));
        layout_depth.setTag(R.id.tag_extra, download_btn);
        download_btn.setTag(progressBar);
        // Button state is recomputed on every bind, so a recycled row shows its own app's state.
        initDownloadBtn(gameSpecialList.get(position), download_btn);
        app_detail.setTag(R.id.tag_extra,gameSpecialList.get(position));
        layout_depth.setOnClickListener(this);
        app_detail.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Taps on the row body are ignored while the button shows the waiting label, which
        // initDownloadBtnUI sets for an idle request; any other label runs download().
        if (v.getId() == R.id.layout_depth) {
            AppInfo appInfo = (AppInfo) v.getTag(R.id.tag_app_info);
            TextView download_btn = (TextView) v.getTag(R.id.tag_extra);
            String mark = download_btn.getText().toString();
            if (!mark.equals("等待")) {
                download(appInfo);
                // The label is recomputed as soon as download() returns, whatever branch it took.
                initDownloadBtn(appInfo,download_btn);
            }
        }
        else if(v.getId() == R.id.app_detail){

            // The detail area carries the AppInfo under tag_extra, set in getView.
            AppInfo appInfo = (AppInfo) v.getTag(R.id.tag_extra);

            toGameDetailsActivity(appInfo);
        }
    }

    @Override
    public void onIdie(DownloadRequest request) {
    }

    @Override
    public void onStart(DownloadRequest request) {
        // Like every download callback, this only posts to the handler, which does the view work
        // on its own thread.
        bannerItemHandler.obtainMessage(SET_UI_STATUS, request).sendToTarget();
    }
    /**
     * 获 ListView 某个位置的View
     * @param listView listView
     * @param pos 位置
     * @return 获取的view
     */
    public  View getChildAt(ListView listView, int pos) {
        // Turns an adapter position into an index among the laid-out children: headers come first,
        // and the first child is the first visible position. Example: with one header, position 5
        // and first visible 3, the index is 3. An index outside the laid-out children yields null,
        // which callers check.
        return listView.getChildAt(listView.getHeaderViewsCount() + pos - listView.getFirstVisiblePosition());
    }

    @Override
    public void onProgress(DownloadRequest request) {
        // Each progress event becomes its own delayed message; REMOVE_DOWNLOAD clears any still
        // pending.
        Message message = bannerItemHandler.obtainMessage();
        message.what = SET_PROGRESSBAR;
        message.obj = request;
        //延迟一秒发送进度消息
        bannerItemHandler.sendMessageDelayed(message, 1000);
    }
    @Override
    public void onError(DownloadRequest request) {
        Log.e(TAG, "onError: " );
        bannerItemHandler.obtainMessage(SET_UI_STATUS, request).sendToTarget();
    }

    @Override
    public void onComplete(DownloadRequest request) {
        bannerItemHandler.obtainMessage(SET_UI_STATUS, request).sendToTarget();
    }

    @Override
    public void onClickStatus(DownloadRequest request) {
    }

    @Override
    public void onUIStatus(String uiStatus, DownloadRequest request) {
        // Each check runs on its own. Start, already-installed and error-start statuses lead to a
        // button recompute, and task deletion leads to a row reset. Storage-full and queue-full
        // only show a toast, and queue-full also sets the request info's down type to 1.
        if(uiStatus == AppDownloadHelper.downloadStart){//添加完成
            bannerItemHandler.obtainMessage(SET_UI_STATUS, request).sendToTarget();
        }
        if(uiStatus == AppDownloadHelper.appStorageFull){//内存不足
            ToastUtils.showShortToast("内存空间不足");
        }

        if(uiStatus == AppDownloadHelper.appInstall){//已经存在
            bannerItemHandler.obtainMessage(SET_UI_STATUS, request).sendToTarget();

        }

        if(uiStatus == AppDownloadHelper.downloadQueueFull){//超出

            request.getInfo().setCurrentDownType(1);
            ToastUtils.showShortToast("同时下载的任务不能超过2个");
        }

        if(uiStatus == AppDownloadHelper.downloadErrorStart){

            bannerItemHandler.obtainMessage(SET_UI_STATUS, request).sendToTarget();
        }
        if(uiStatus == AppDownloadHelper.downloadTaskDelete){

            bannerItemHandler.obtainMessage(REMOVE_DOWNLOAD, request).sendToTarget();
        }
    }
    public AppBroadcastReceiver mAppBroadcastReceiver;
    /**
     * Turns package install and removal broadcasts into handler messages that carry the package
     * name.
     */
    public class AppBroadcastReceiver extends BroadcastReceiver {

        private final String addedAction = "android.intent.action.PACKAGE_ADDED";
        private final String removedAction = "android.intent.action.PACKAGE_REMOVED";

        AppBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String anction = intent.getAction();
            // A package broadcast's data URI has the form package:<name>, so its scheme-specific
            // part is the package name.
            String packageName = intent.getData().getSchemeSpecificPart().toString();
            if (addedAction.equals(anction)) {
                bannerItemHandler.obtainMessage(ADD_APP_CHANGE, packageName).sendToTarget();

            }
            if (removedAction.equals(anction)) {
                bannerItemHandler.obtainMessage(REMOVE_APP_CHANGE, packageName).sendToTarget();
            }
        }
    }

    private  void registerAppInstallReceiver() {
        mAppBroadcastReceiver = new AppBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package URI, so without this data scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");

        // Registered on the context given to the constructor, so the receiver stays active as long
        // as that registration lasts.
        context.registerReceiver(mAppBroadcastReceiver, intentFilter);
    }

    /**
     * 跳转到游戏详情页
     * @param appInfo 应用信息实体类
     */
    private void toGameDetailsActivity(AppInfo appInfo) {
        Intent intent = new Intent();
        intent.putExtra("appId", appInfo.getRefId() + "");
        intent.putExtra("appInfo", appInfo);
        intent.putExtra("requestId", -1);
        intent.putExtra("appname", appInfo.getName());
        intent.putExtra("game_score", appInfo.getScore());
        intent.setClass(context, AppDetailActivity.class);
        context.startActivity(intent);
    }
    /**
     获取内存空间
     */
    private long getBlockSize() {
        // Free bytes are block size times available blocks: 4096-byte blocks with 1000 free give
        // 4,096,000.
        File path = Environment.getExternalStorageDirectory();//外部存储的根目录
        StatFs stat = new StatFs(path.getPath());//StatFs 内存资源统计器
        long blockSize = stat.getBlockSize();//每个块的字节数
        long availableBlocks = stat.getAvailableBlocks();//获取可用的块数
        return (blockSize * availableBlocks);//计算出内存空间的大小
    }

    /**
     *
     * @param appInfo 要下载的应用
     */
    private void download(AppInfo appInfo) {
        fileName = appInfo.getName();
        // Free space is measured again on each tap and compared in kilobytes with the latest
        // version's getSizeLong().
        availableBlocks = getBlockSize()/1024;
        if (availableBlocks < appInfo.getLatest().getSizeLong()) {//内存空间不足
            ToastUtils.showShortToast("内存空间不足");
        } else {//内存空间足够
            // Order of decisions: an installed app is opened. Otherwise a valid archive already
            // downloaded is installed, and after that a path saved under the app name. Only then
            // come the network, URL, queue-limit and mobile-data checks before the helper is
            // called.
            if (!isAppInstalled(context, appInfo.getLatest().getPackageName())) {
                // The local file name is the last segment of the fid, so "x/y/game.apk" gives
                // "game.apk".
                String[] segments = appInfo.getLatest().getFid().split("/");
                int segmentCount = segments.length;
                String pathname = segments[segmentCount - 1];
                // The archive is looked up in GameAppAdapter's download directory, so a file
                // downloaded through that adapter also counts here.
                if (PackageInfoUtils.isArchiveValid(
                        context,
                        Environment.getExternalStorageDirectory()
                                + GameAppAdapter.DOWNLOAD_PATH + "/" + pathname)) {
                    File file = new File(Environment.getExternalStorageDirectory() + GameAppAdapter.DOWNLOAD_PATH, pathname);
                    installApk(file);
                } else {
                    File file = new File(Environment.getExternalStorageDirectory() + GameAppAdapter.DOWNLOAD_PATH, pathname);
                    // A non-empty path stored under the app name is installed directly, with no
                    // network check.
                    String path = SharePrefUtils.getString2(fileName, "");
                    if (!"".equals(path)) {
                        file = new File(path);
                        installApk(file);
                    }
                    else {
                        if(!NetworkStatusHandler.isNetworkConnected(context)){
                            ToastUtils.showDefaultToast(context);
                        }
                        else {
                            if (Model.getInstance().isEmpty(appInfo.getLatest().getFid())){

                                Toast.makeText(context,"下载地址错误",Toast.LENGTH_SHORT).show();

                            } else{

                                // Refuses to queue once the helper reports eight or more
                                // unfinished requests for the argument 2.
                                if(AppDownloadHelper.getInstance().getUnfinishedRequests(2).size()>=8){
                                    Toast.makeText(context,"不能添加更多下载任务", Toast.LENGTH_SHORT).show();
                                } else{
                                    // Downloads over mobile data need the boolean preference
                                    // "4GDOWNLOAD"; without it a download goes ahead only on
                                    // Wi-Fi.
                                    boolean allowMobile = SharePrefUtils.getBoolean2("4GDOWNLOAD", false);
                                    if (allowMobile || NetworkStatusHandler.isWifiConnected(context)) {

                                        if (allowMobile && !NetworkStatusHandler.isWifiConnected(context)) {
                                            ToastUtils.showToastOnThread(context, "正在使用2G/3G/4G网络下载");
                                        }
                                        String downloadUrl = appInfo.getLatest().getFid();
                                        DownloadInfo downloadInfo = getDownloadInfo(appInfo);
                                        // The app's current down type picks the action. With 1,
                                        // the app is set to DOWNLOAD_PAUSE and the download
                                        // starts; with 2, it is set to DOWNLOAD_START and the
                                        // download pauses; any other value does nothing. The new
                                        // type is copied into the DownloadInfo before the helper
                                        // call, so both carry the same button state.
                                        int downBtnCurrentDownType = appInfo.getCurrentDownType();
                                        if (downBtnCurrentDownType == 1) {
                                            appInfo.setCurrentDownType(AppInfo.DOWNLOAD_PAUSE);
                                            downloadInfo.setBtnCurrentDownType(appInfo.getCurrentDownType());
                                            AppDownloadHelper.getInstance().downloadApp(downloadInfo);

                                        } else if (downBtnCurrentDownType == 2) {


                                            appInfo.setCurrentDownType(AppInfo.DOWNLOAD_START);
                                            downloadInfo.setBtnCurrentDownType(appInfo.getCurrentDownType());
                                            AppDownloadHelper.getInstance().pauseDownload(downloadInfo);

                                        }

                                    } else {
                                        ToastUtils.showToastOnThread(context, "未开启2G/3G/4G网络下载设置，暂时无法下载");
                                    }
                                }
                            }
                        }
                    }

                }
            }else {
                //已安装，直接打开
                Intent intent = new Intent();
                // When the package has no launch intent nothing happens; NEW_TASK lets the launch
                // work from a context that is not an activity.
                intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getLatest().getPackageName());
                if (intent == null) {
                    return;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and the catch turns that
     * into false.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file URI may not leave the app, so the installer gets a content URI
        // with read access.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The installer is started from AppStoreInit.getContext(), not from this adapter's
        // context, and NEW_TASK allows that start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppStoreInit.getContext().startActivity(intent);
    }
    /**
     * Later checks override earlier ones. The helper's request status first picks continue, wait
     * or pause, or download when no request exists, and an unknown status leaves the label as it
     * was. An installed package then forces open; otherwise an existing file named after the fid's
     * last segment forces install. Example: a finished download still on disk but not installed
     * ends on install.
     */
    final void initDownloadBtn(AppInfo appInfo, TextView download_btn) {
        DownloadRequest subject = AppDownloadHelper.getInstance().findRequestByUrl(appInfo.getLatest().getFid());
        if (subject != null) {

            if(subject.getDownloadStatus().equals("status_error")||subject.getDownloadStatus().equals("status_pause")){
                //暂停或者断网
                if(download_btn.getTag()!=null){
                    // For paused or failed requests the bar is restored from the request, with the
                    // same divide-by-ten scaling the handler uses.
                    ProgressBar progressBar = (ProgressBar) download_btn.getTag();
                    progressBar.setMax((int)(subject.getTotalSize()/10.0F));
                    progressBar.setProgress((int)(subject.getDownloadSize()/10.0F));
                }
                initDownloadBtnUI(DownClickStatus.CONTINUE, download_btn);
            }
            else if(subject.getDownloadStatus().equals("status_idle")){
                //等待
                initDownloadBtnUI(DownClickStatus.IDEL, download_btn);
            }
            else if(subject.getDownloadStatus().equals("status_start")){
                //开始下载
                initDownloadBtnUI(DownClickStatus.PAUSE, download_btn);

            }

        } else {
            initDownloadBtnUI(DownClickStatus.DOWNLOAD, download_btn);
        }

        if (isAppInstalled(context, appInfo.getLatest().getPackageName())) {
            //已安装该应用
            initDownloadBtnUI(DownClickStatus.OPEN, download_btn);

        }
        else{
            String fileName;
            String[] segments = appInfo.getLatest().getFid().split("/");
            int segmentCount = segments.length;
            fileName = segments[segmentCount - 1];

            File file = new File(Environment.getExternalStorageDirectory() + GameAppAdapter.DOWNLOAD_PATH, fileName);
            if(file.exists()){
                initDownloadBtnUI(DownClickStatus.INSTALL, download_btn);
            }
        }
    }
    /**
     * Maps each DownClickStatus to a label, and any other status leaves the text unchanged.
     * onClick tests these label strings, so changing the waiting label also changes which taps are
     * ignored.
     */
    final void initDownloadBtnUI(DownClickStatus downClickStatus, TextView download_btn) {
        if (DownClickStatus.DOWNLOAD == downClickStatus) {//下载

            download_btn.setText("下载");
        } else if (DownClickStatus.IDEL == downClickStatus) {//等待
            download_btn.setText("等待");
        } else if (DownClickStatus.CONTINUE == downClickStatus) {//暂停
            download_btn.setText("继续");
        } else if (DownClickStatus.INSTALL == downClickStatus) {//安装
            download_btn.setText("安装");
        } else if (DownClickStatus.OPEN == downClickStatus) {//开启
            download_btn.setText("打开");
        } else if (DownClickStatus.PAUSE == downClickStatus) {//下载中
            download_btn.setText("暂停");
        }
    }
    /**
     * Copies the fields the download module needs from the store's AppInfo into the module's own
     * AppInfo and AppLatestInfo types. The fid serves as the download URL here and also as the key
     * positionMap uses to match helper callbacks to rows.
     */
    private DownloadInfo getDownloadInfo(AppInfo appInfo) {
        String fileName = appInfo.getName();
        String downloadUrl = appInfo.getLatest().getFid();
        String fileExtensions = appInfo.getFileExtensions();
        int installationDirectory = appInfo.getInstallationDirectory();
        int size = appInfo.getLatest().getSizeLong();
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadName(fileName);
        downloadInfo.setDownloadUrl(downloadUrl);
        downloadInfo.setFileExtensions(fileExtensions);
        downloadInfo.setDownloadFileSize(size);
        downloadInfo.setInstallationDirectory(installationDirectory);
        downloadInfo.setPosterfid(appInfo.getIconfid());
        downloadInfo.setSubhead(appInfo.getSubhead());
        com.jalredor.video.download.beans.AppInfo downloadAppInfo = new com.jalredor.video.download.beans.AppInfo();
        downloadAppInfo.setName(appInfo.getName());
        AppLatestInfo latestInfo = new AppLatestInfo();
        latestInfo.setFid(appInfo.getLatest().getFid());
        latestInfo.setPackageName(appInfo.getLatest().getPackageName());
        latestInfo.setSize(appInfo.getLatest().getSize());
        latestInfo.setVersionCode(appInfo.getLatest().getVersionCode());
        latestInfo.setVersionName(appInfo.getLatest().getVersionName());
        downloadAppInfo.setLatest(latestInfo);
        downloadAppInfo.setScore(appInfo.getScore());
        downloadAppInfo.setOnedescription(appInfo.getOnedescription());
        downloadAppInfo.setGametype(appInfo.getGametype());
        downloadInfo.setInfo(downloadAppInfo);
        downloadInfo.setDownloadTpye(2);
        downloadInfo.setAppId((int)appInfo.getRefId());
        return downloadInfo;
    }
}
