/*
 * Builds the settings screen. initViews reads stored preferences into toggle icons and labels, and
 * onClick sends each tapped row to a preference flip, a dialog, another screen, the upgrade
 * download or logout. SharePrefUtils is both where the starting view state comes from and where
 * each change is written, so the screen and the stored values stay in step. An upgrade check is
 * posted at start, and its reply sets hasUpdate and downloadUrl. The update row then uses these to
 * download the APK, check its signature and pass it to the installer. Logout runs through an HTTP
 * callback that posts to logoutHandler, which re-enables the button and, on success, closes the
 * screen and broadcasts the change.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.jalredor.route.Route;
import com.jalredor.video.download.DownloadListener;
import com.jalredor.video.download.DownloadManager;
import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.downHelper.VideoDownloadHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;
import com.peldavex.mobile.cibn.beans.Bean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.StorageBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.FileSizeUtil;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.config3d.ViewPoint;
import com.peldavex.mobile.config3d.WeaveModeSetting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 操作设置入口Activity
 */
public class EntranceOfSettingActivity extends ButterKnifeActivity implements View.OnClickListener,AdapterView.OnItemClickListener{





    /**
     * Message code that logoutHandler treats as a failed logout; the callback sends it for an
     * empty reply or a status other than 1.
     */
    private static final int MSG_FAILED = 0;

    /**
     * Message code that logoutHandler treats as a successful logout, which ends in
     * onLogoutSuccess.
     */
    private static final int MSG_SUCCESS = 1;
    TextView viewPoint1Text;
    TextView viewPoint2Text;
    ImageView toggleOnIcon;
    ImageView toggleOffIcon;
    ImageView fourGOnIcon;
    ImageView fourGOffIcon;
    private TextView storageText;
    /**
     * Mirrors the stored Wi-Fi setting (true only when it is 1) so the click handler knows which
     * way to flip without reading preferences again.
     */
    boolean toggleOn;
    boolean ifSingled;
    TextView logoutButton;
    ImageView indicatorIcon;
    ImageView statusIcon;
    RelativeLayout updateLayout;

    private TextView updateStatusText;
    private String downloadUrl;
    /**
     * Set only by showUpgradeInfo from a successful upgrade reply; while false, taps on the update
     * row do nothing.
     */
    boolean hasUpdate;

    private Notification downloadNotification;

    /**
     * Assigned only in createDownloadNotification, which the download listener calls when a
     * request is paused.
     */
    NotificationManager notificationManager;

    AlertDialog storagePickerDialog;

    /**
     * Encodes the current view point: 2 for VP01 and 3 for VP02. Any other view point leaves it at
     * 0, and then neither label is shown and the view point row ignores taps.
     */
    private int viewPointState;

    private WeaveModeSetting weaveSetting;

    private Button dialogButton;

    boolean enabled = true;

    private String logTag = getClass().getSimpleName();

    AlertDialog mobileDataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.Y;
    }

    @Override
    public String topBarTitleContent() {
        return "设置";
    }

    /**
     * Folder under external storage where downloadApk writes the APK and its .tmp partial file.
     */
    String appDataPath = "/Android/data/com.peldavex.mobile.cibn/Appfiles/";
    /**
     * One fixed id, so showing the notification again replaces the earlier one and cancel removes
     * it.
     */
    int downloadNotificationId = 19172439;

    /**
     * Binds the rows to this listener and sets each indicator from saved state before anything is
     * tapped. The upgrade check also starts here, so the update row's text changes later, when the
     * reply arrives.
     */
    private void initViews() {
        RelativeLayout operationTipLayout = ((RelativeLayout) findViewById(R.id.Pk));
        operationTipLayout.setOnClickListener(this);
        RelativeLayout toggleButton = ((RelativeLayout) findViewById(R.id.gS));
        toggleButton.setOnClickListener(this);
        toggleOffIcon = ((ImageView) findViewById(R.id.gO));
        toggleOnIcon = ((ImageView) findViewById(R.id.gQ));
        fourGOffIcon = (ImageView) findViewById(R.id.gP);
        fourGOnIcon = (ImageView) findViewById(R.id.gR);
        updateLayout = ((RelativeLayout) findViewById(R.id.Px));
        updateLayout.setOnClickListener(this);

        // 0不显示 1显示
        if (SharePrefUtils.getWifiSetting() == 1) {
            toggleOn = true;
            toggleOnIcon.setVisibility(View.VISIBLE);
            toggleOffIcon.setVisibility(View.INVISIBLE);
        } else {
            toggleOnIcon.setVisibility(View.INVISIBLE);
            toggleOffIcon.setVisibility(View.VISIBLE);
        }
        // The 4G download flag defaults to false, so a fresh install shows the off icon.
        if (SharePrefUtils.getBoolean("4GDOWNLOAD", false)) {
            fourGOnIcon.setVisibility(View.VISIBLE);
            fourGOffIcon.setVisibility(View.INVISIBLE);
        } else {
            fourGOnIcon.setVisibility(View.INVISIBLE);
            fourGOffIcon.setVisibility(View.VISIBLE);
        }
        // Both dialogs are created once and reused, so each later show() redisplays the same
        // dialog object instead of stacking new ones.
        storagePickerDialog = new AlertDialog.Builder(this).create();
        mobileDataDialog = new AlertDialog.Builder(this).create();
        RelativeLayout viewPointLayout = (RelativeLayout) findViewById(R.id.Pu);
        RelativeLayout storageLayout = (RelativeLayout) findViewById(R.id.uM);
        RelativeLayout toggle4GLayout = (RelativeLayout) findViewById(R.id.gT);
        logoutButton = (TextView) findViewById(R.id.JT);
        storageText = (TextView) findViewById(R.id.KT);
        logoutButton.setOnClickListener(this);
        viewPointLayout.setOnClickListener(this);
        storageLayout.setOnClickListener(this);
        toggle4GLayout.setOnClickListener(this);
        viewPoint1Text = ((TextView) findViewById(R.id.Ps));
        viewPoint2Text = ((TextView) findViewById(R.id.Pt));
        RelativeLayout clearCacheLayout = (RelativeLayout) findViewById(R.id.eB);
        RelativeLayout softPermissionLayout = (RelativeLayout) findViewById(R.id.za);
        softPermissionLayout.setOnClickListener(this);
        weaveSetting = new WeaveModeSetting(this);
        // A nav flag of 0 marks a first visit: the flag is set to 1 and the view point defaults to
        // VP02, so later visits keep whatever the user chose.
        if (weaveSetting.getNavFlag() == 0) {
            weaveSetting.setNavFlag(1);
            weaveSetting.setViewPoint(ViewPoint.VP02);
        }
        ViewPoint viewPoint = weaveSetting.getViewPoint();
        if (viewPoint == ViewPoint.VP01) {
            viewPointState = 2;
        }
        if (viewPoint == ViewPoint.VP02) {
            viewPointState = 3;
        }

        if (viewPointState == 2) {
            viewPoint1Text.setVisibility(View.VISIBLE);
            viewPoint2Text.setVisibility(View.INVISIBLE);
        } else if (viewPointState == 3) {
            viewPoint2Text.setVisibility(View.VISIBLE);
            viewPoint1Text.setVisibility(View.INVISIBLE);
        }

        clearCacheLayout.setOnClickListener(this);

        RelativeLayout softLicenceLayout = (RelativeLayout) findViewById(R.id.Pm);
        softLicenceLayout.setOnClickListener(this);
        long appSize = FileSizeUtil.getInstance().getAppDataSize();
        FileSizeUtil.getInstance().formatSize(appSize);
        checkUpgrade();
        // An empty stored user info means no one is logged in, so there is nothing to log out of
        // and the button is hidden.
        if (SharePrefUtils.getUserInfo().equals("")) {
            logoutButton.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
        }
        // NAMEPATH holds the removable flag of the chosen storage (see onItemClick). When it is
        // false, the phone storage label is shown; otherwise the saved list position is added to
        // the SD label, for example position 1 gives "SD卡储存1".
        if (!SharePrefUtils.getBoolean("NAMEPATH", false))
            storageText.setText("手机储存");
        else {
            int storagePositon = SharePrefUtils.getInt("POSITION", 0);
            storageText.setText("SD卡储存" + storagePositon);


        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped row; every row registered in initViews, and the
        // logout button, comes here.
        switch (v.getId()) {
            case R.id.Pk:
                Intent operationIntent = new Intent();
                operationIntent.setClass(this, AboutActivity.class);
                startActivity(operationIntent);
                break;
            case R.id.gS:
                // Flips between 1 and 0 in preferences and keeps toggleOn and both icons matching
                // the stored value.
                if (toggleOn) {
                    SharePrefUtils.setWifiSetting(0);
                    toggleOn = false;
                    toggleOffIcon.setVisibility(View.VISIBLE);
                    toggleOnIcon.setVisibility(View.INVISIBLE);
                } else {
                    SharePrefUtils.setWifiSetting(1);
                    toggleOn = true;
                    toggleOffIcon.setVisibility(View.INVISIBLE);
                    toggleOnIcon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.gT:
                toggle4GDownload();
                break;
            case R.id.uM:
                showStoragePicker();
                break;
            case R.id.Pu:
                // Alternates VP02 (state 3) and VP01 (state 2), writing the new view point to
                // weaveSetting before the labels change.
                if (viewPointState == 3) {
                    weaveSetting.setViewPoint(ViewPoint.VP01);
                    viewPointState = 2;
                    viewPoint1Text.setVisibility(View.VISIBLE);
                    viewPoint2Text.setVisibility(View.INVISIBLE);
                } else if (viewPointState == 2) {
                    weaveSetting.setViewPoint(ViewPoint.VP02);
                    viewPointState = 3;
                    viewPoint1Text.setVisibility(View.INVISIBLE);
                    viewPoint2Text.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.eB:
                // Deletes everything under the app's external data folder. The toast appears only
                // when deleteChildren reports success; a failure shows nothing.
                boolean result = FileUtils.deleteChildren(Environment.getExternalStorageDirectory() + "/Android/data/com.peldavex.mobile.cibn");
                if (result) {
                    Toast.makeText(this, "清理成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.Pm:
                Intent softLicenceIntent = new Intent(this, BaseAgreementActivity.class);
                softLicenceIntent.putExtra("titleName", "版权声明");
                softLicenceIntent.putExtra("agreementContent", "Copyright");
                startActivity(softLicenceIntent);
                break;
            // Opens the software permission page through a route URI and passes this class name as
            // the type argument.
            case R.id.za:
                //软著权
                Route.getInstance()
                        .createRequest("dongfangshijie://www.3dov.cn/soft/permission")
                        .withString("ARG_SOFT_PERMISSION_TYPE", "EntranceOfSettingActivity")
                        .navigate(this);
                break;
            case R.id.Px:
                // The row is made unclickable before the download starts, so repeated taps cannot
                // start a second download. The download listener makes it clickable again when the
                // request changes.
                if (hasUpdate) {
                    updateLayout.setClickable(false);
                    downloadApk("update.apk", downloadUrl);
                    Toast.makeText(EntranceOfSettingActivity.this, "下载中", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.JT:
                // Removes the listener while the request is in flight so a second tap cannot send
                // a second logout; logoutHandler puts it back for both outcomes.
                logoutButton.setOnClickListener(null);
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Turning 4G downloads off takes effect at once, but turning them on must go through the
     * warning dialog, which writes the flag only on confirm.
     */
    private void toggle4GDownload() {
        if (SharePrefUtils.getBoolean("4GDOWNLOAD", false)) {
            SharePrefUtils.putBoolean("4GDOWNLOAD", false);
            fourGOffIcon.setVisibility(View.VISIBLE);
            fourGOnIcon.setVisibility(View.INVISIBLE);
        } else {
            show4GWarningDialog();
        }
    }

    /**
     * Shows a dialog that lists storage volumes; picking one goes to onItemClick through this
     * activity as item listener.
     */
    private void showStoragePicker() {
        View view = View.inflate(this, R.layout.cz, null);
        // The content view is set after show(), because an AlertDialog builds its default content
        // when first shown and would replace a view set earlier.
        storagePickerDialog.show();
        storagePickerDialog.getWindow().setContentView(view);
        storagePickerDialog.setCanceledOnTouchOutside(false);

        ListView storageList = (ListView) view.findViewById(R.id.st);
        Button cancelButton = (Button) view.findViewById(R.id.cj);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storagePickerDialog.dismiss();
            }
        });
        storageList.setOnItemClickListener(this);
        List<StorageBean> storages = SDHandler.getStorageVolumes(this);
        List<StorageBean> storageList2 = new ArrayList<>();
        // The first entry kept must be mounted and non-removable; after that every mounted volume
        // is kept. For volumes [removable SD mounted, internal mounted, second SD mounted] the
        // list becomes [internal, second SD]: the leading SD card is dropped, and position 0 is
        // always the phone storage.
        for (int i = 0; i < storages.size(); i++) {
            StorageBean storageBean = storages.get(i);
            if (storageList2.size() == 0) {
                if (storageBean.getMounted().equals("mounted") && storageBean.getRemovable() == false) {
                    storageList2.add(storageBean);
                }
            } else {
                if (storageBean.getMounted().equals("mounted")) {
                    storageList2.add(storageBean);
                }
            }
        }
        storageList.setAdapter(new SavePathAdapter(storageList2));
    }

    /**
     * Called only for a reply with status 1 and non-null data. An ifNewVersion of "1" shows the
     * newest version, shows the badge and stores the download URL; any other value marks the app
     * as up to date.
     */
    private void showUpgradeInfo(ResponseInfoBase<AppUpgradeInfo> info) {
        updateStatusText = (TextView) findViewById(R.id.aV);
        ImageView messageBadge = (ImageView) findViewById(R.id.iX);
        if (info.getData().getIfNewVersion().equals("1")) {
            hasUpdate = true;
            updateStatusText.setText("可升级到" + info.getData().getNewestVersion());
            messageBadge.setVisibility(View.VISIBLE);
            downloadUrl = info.getData().getDownloadUrl();
        } else {
            hasUpdate = false;
            updateStatusText.setText("已是最新版本");
            messageBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Downloads the APK to a fixed name under appDataPath. A null URL skips the download entirely.
     * The listener runs the install when the request changes, and only after the file passes the
     * signature check.
     */
    private void downloadApk(final String apkName, String downloadUrl) {
        File targetApkFile = new File(Environment.getExternalStorageDirectory() + appDataPath, apkName);
        if (downloadUrl != null) {
            // A leftover .tmp file from an earlier attempt is deleted first so the new download
            // starts from an empty partial file.
            String tmpFilePath = Environment.getExternalStorageDirectory() + appDataPath + "/" + apkName + ".tmp";
            File tmpFile = new File(tmpFilePath);
            if (tmpFile.exists())
                tmpFile.delete();
            DownloadRequest request = new DownloadRequest(downloadUrl, targetApkFile.getAbsolutePath(), 1);
            // A new manager with 10 threads is built for each download on the application context,
            // so the download is not tied to this activity.
            DownloadManager downloadManager = new DownloadManager.Builder().setContext(Eyes3DApplication.getAppContext())
                    .setThreadCount(10).build();
            downloadManager.addListener(new DownloadListener() {

                @Override
                public void onRequestAdded(DownloadRequest downloadRequest) {

                }

                // A pause is the only event that creates and shows the progress notification.
                @Override
                public void onRequestPaused(DownloadRequest downloadRequest) {
                    createDownloadNotification();
                }

                @Override
                public void onRequestDeleted(DownloadRequest downloadRequest) {

                }

                @Override
                public void onRequestUpdated(DownloadRequest downloadRequest) {

                }

                // Handles a changed request as the end of the download: the row becomes clickable
                // again, the notification is cleared, and the file is checked and then sent to the
                // installer.
                @Override
                public void onRequestChanged(DownloadRequest downloadRequest) {
                    updateLayout.setClickable(true);
                    notificationManager.cancel(downloadNotificationId);
                    File targetApkFile = new File(Environment.getExternalStorageDirectory() + appDataPath, apkName);
                    // An APK that does not match this app's package name and signing certificates
                    // is deleted rather than installed.
                    if (!isSignedLikeThisApp(targetApkFile)) {
                        targetApkFile.delete();
                        return;
                    }
                    // Sets the file to mode 644 so the installer process can read it. A failure to
                    // run the command is only printed, and the install still goes ahead.
                    String command = "chmod 644 " + targetApkFile.getAbsolutePath();
                    Runtime runtime = Runtime.getRuntime();
                    try {
                        runtime.exec(command);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 安装APK
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From Android 7 a file URI may not leave the app, so the installer gets a content URI
                    // with read access.
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(EntranceOfSettingActivity.this, getPackageName() + ".fileprovider", targetApkFile) : Uri.fromFile(targetApkFile);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Eyes3DApplication.getAppContext().startActivity(intent);
                }
            });
            downloadManager.startDownload(request);
        }

    }

    /**
     * Returns true only when the archive can be parsed, has at least one signature, carries this
     * app's package name, and its signature set equals the installed app's. Sets are compared, so
     * order and duplicates do not matter; for example [A, B] matches [B, A].
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a notification with a custom RemoteViews layout and a PendingIntent around an empty
     * Intent, stores both the manager and the notification in fields, and then posts it.
     */
    final void createDownloadNotification() {
        //创建一个NotificationManager的引用
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        //定义Notification的各种属性
        downloadNotification = new Notification(R.drawable.in, "下载中", System.currentTimeMillis());
        RemoteViews mContentView = new RemoteViews(getPackageName(), R.layout.hJ);

        downloadNotification.contentView = mContentView;

        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(EntranceOfSettingActivity.this, 0, notificationIntent, 0);
        downloadNotification.contentIntent = contentIntent;
        showDownloadNotification();
    }

    /**
     * Needs createDownloadNotification to have run first, because it uses the notificationManager
     * and downloadNotification fields that method sets.
     */
    public void showDownloadNotification() {
        notificationManager.notify(downloadNotificationId, downloadNotification);
    }

    /**
     * Sends the installed version code inside the common request envelope. The reply is used only
     * when it is non-empty, parses with data present, and has status 1.
     */
    private void checkUpgrade() {
        RequestInfoBase<Bean> request = new RequestInfoBase<>();
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(this));
        request.setCliver(PackageInfoUtils.getVersionName(this));
        // The stored id array is read by position: index 0 is the session id, 1 the user id and 2
        // the terminal id.
        String[] requestIds = SharePrefUtils.getRequestIds();
        request.setSessionId(requestIds[0]);
        request.setUserId(requestIds[1]);
        request.setTermId(requestIds[2]);
        Bean data = new Bean();
        data.setVersionCode(PackageInfoUtils.getVersionCode(this));
        request.setData(data);
        String requestStr = request.toJson(Bean.class);

        APIHttpUtils.getInstance().postJsonDefault("checkUpgrade", requestStr, new APIHttpCallback() {

            @Override
            public void onResult(String result, HttpException httpExp, String errorMsg) {
                if (!result.equals("")) {

                    ResponseInfoBase<AppUpgradeInfo> response = new ResponseInfoBase<>();
                    response = ResponseInfoBase.fromJson(result, AppUpgradeInfo.class);

                    if (response != null && response.getData() != null) {
                        int status = response.getStatus();
                        if (status == 1) {
                            // 成功
                            showUpgradeInfo(response);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends an empty Bean as data. The callback turns the outcome into a handler message, so UI
     * work happens in logoutHandler and not in the callback.
     */
    private void logout() {
        Bean requestBean = new Bean();

        String requestStr = buildRequestJson(requestBean);
        APIHttpUtils.getInstance().postJsonDefault("logout", requestStr, new APIHttpCallback() {

            @Override
            public void onResult(String result, HttpException httpExp, String errorMsg) {
                if (result.equals("")) {
                    logoutHandler.sendEmptyMessage(MSG_FAILED);
                } else {
                    // 有结果
                    ResponseInfoBase<Bean> response = ResponseInfoBase.fromJson(result, Bean.class);
                    // On success the user id and request ids sent back by the server are saved, so
                    // later requests built by buildRequestJson carry the logged-out identity.
                    if (response.getStatus() == 1) {
                        SharePrefUtils.setUserId(response.userId);
                        SharePrefUtils.saveRequestIds(response);
                        logoutHandler.sendEmptyMessage(MSG_SUCCESS);

                    } else {
                        logoutHandler.sendEmptyMessage(MSG_FAILED);
                    }
                }
            }
        });
    }

    /**
     * Closes the screen, clears the stored user info so initViews hides the logout button next
     * time, and sends a global logout broadcast and a local one for the VIP page.
     */
    final void onLogoutSuccess() {
        finish();
        logoutButton.setVisibility(View.GONE);
        SharePrefUtils.setUserInfo("");
        sendBroadcast(new Intent("android.intent.action.login.out"));
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.sendBroadcast(new Intent("com.peldavex.mobile.cibn.vippage"));

    }

    /**
     * Created when the activity is constructed, so its messages run on that thread's looper and
     * can touch views; it is the only path from the logout callback to the UI.
     */
    Handler logoutHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FAILED:
                    logoutButton.setOnClickListener(EntranceOfSettingActivity.this);
                    Toast.makeText(EntranceOfSettingActivity.this, "退出登录失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SUCCESS:
                    logoutButton.setOnClickListener(EntranceOfSettingActivity.this);
                    onLogoutSuccess();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Builds the same envelope as checkUpgrade (sequence id, terminal number, client version and
     * the three stored ids) around any data object, and serializes the whole request with Gson.
     */
    private <T> String buildRequestJson(T data) {
        Gson gson = new Gson();

        RequestInfoBase<T> request = new RequestInfoBase<>();
        request.setSeqId(SharePrefUtils.nextSeqId());

        request.setTermNo(PhoneInfoUtils.getTermNo(this));
        request.setCliver(PackageInfoUtils.getVersionName(this));
        String[] requestIds = SharePrefUtils.getRequestIds();
        request.setSessionId(requestIds[0]);
        request.setUserId(requestIds[1]);
        request.setTermId(requestIds[2]);

        request.setData(data);
        return gson.toJson(request);
    }

    /**
     * Saves the picked position, path and removable flag. The list comes from the row's FN tag,
     * which getView sets, so it is the same filtered list the adapter shows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        storagePickerDialog.dismiss();
        SharePrefUtils.putInt("POSITION", position);
        List<StorageBean> storages = (List<StorageBean>) view.getTag(R.id.FN);
        // Both branches store the same path and removable flag and differ only in the label;
        // position 0 is always the phone storage because of the filter in showStoragePicker.
        if (position == 0) {
            storageText.setText("手机储存");
            SharePrefUtils.putString("PATH", storages.get(position).getPath());
            SharePrefUtils.putBoolean("NAMEPATH", storages.get(position).getRemovable());
        } else {
            storageText.setText("SD卡存储" + position);
            SharePrefUtils.putString("PATH", storages.get(position).getPath());
            SharePrefUtils.putBoolean("NAMEPATH", storages.get(position).getRemovable());
        }
    }

    /**
     * Shows the filtered volumes, each with a label, free and total size, and a selected icon for
     * the position saved in preferences.
     */
    private class SavePathAdapter extends BaseAdapter {

        List<StorageBean> storages;

        public SavePathAdapter(List<StorageBean> storages) {
            this.storages = storages;
        }


        @Override
        public int getCount() {
            return storages.size();
        }

        @Override
        public Object getItem(int position) {
            return storages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to onItemClick carries no meaning and the
            // position is used instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            EntranceOfSettingActivity.SavePathAdapter.Viewholder viewholder;
            // Rows are reused: a new row gets its holder under tag FK, and a recycled row reads
            // the holder back from the same tag.
            if (convertView == null) {
                viewholder = new EntranceOfSettingActivity.SavePathAdapter.Viewholder();
                convertView = View.inflate(EntranceOfSettingActivity.this, R.layout.iV, null);
                viewholder.titleText = ((TextView) convertView.findViewById(R.id.Mb));
                viewholder.sizeText = ((TextView) convertView.findViewById(R.id.Mv));
                viewholder.iconView = (ImageView) convertView.findViewById(R.id.lk);
                convertView.setTag(R.id.FK, viewholder);
            } else {
                viewholder = (EntranceOfSettingActivity.SavePathAdapter.Viewholder) convertView.getTag(R.id.FK);
            }

            StorageBean storageBean = storages.get(position);
            if (storageBean.getRemovable() == false)
                viewholder.titleText.setText("手机储存");
            else
                viewholder.titleText.setText("SD卡储存" + position);
            // Byte counts are divided by 1024 three times and shown with one decimal; for example
            // 16106127360 bytes becomes 15.0G.
            viewholder.sizeText.setText("剩余" + String.format("%.1f", storageBean.getAvailableSize() / 1024.0 / 1024.0 / 1024.0) + "G" + "/" + "共" + String.format("%.1f", storageBean.getTotalSize() / 1024.0 / 1024.0 / 1024.0) + "G");
            // The saved POSITION defaults to 0, so before any pick the phone storage row shows as
            // selected.
            if (SharePrefUtils.getInt("POSITION", 0) == position) {
                viewholder.iconView.setImageResource(R.drawable.qu);
            } else {
                viewholder.iconView.setImageResource(R.drawable.mA);
            }
            // The whole list is attached to each row so onItemClick can look up the picked volume
            // from the clicked view.
            convertView.setTag(R.id.FN, storages);
            return convertView;

        }

        class Viewholder {

            TextView titleText;
            TextView sizeText;
            Button actionButton;
            ImageView iconView;

        }

    }

    /**
     * Asks for confirmation before mobile-network downloads are allowed; cancel leaves the flag
     * off.
     */
    private void show4GWarningDialog() {
        RelativeLayout dialogView = (RelativeLayout) (LayoutInflater.from(this)).inflate(R.layout.hc, null);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.wF);
        TextView confirmButton = (TextView) dialogView.findViewById(R.id.wG);
        TextView messageText = (TextView) dialogView.findViewById(R.id.ws);

        messageText.setText("2G/3G/4G运营商网络下载可能会导致流量超额,确认开启？");

        cancelButton.setText("取消");
        confirmButton.setText("确定");
        mobileDataDialog.show();
        mobileDataDialog.setCanceledOnTouchOutside(false);
        Window window = mobileDataDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(dialogView);
        Display mWm = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int) getResources().getDimension(R.dimen.Cp);
        // The window is sized after show(), with a height from a dimension resource and 65% of the
        // display width; for a 1080-pixel-wide display that is 702 pixels.
        lp.width = (int) (mWm.getWidth() * 0.65);

        window.setAttributes(lp);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileDataDialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileDataDialog.dismiss();
                SharePrefUtils.putBoolean("4GDOWNLOAD", true);
                fourGOffIcon.setVisibility(View.INVISIBLE);
                fourGOnIcon.setVisibility(View.VISIBLE);
                // After the flag turns on, every current video download is cancelled through
                // VideoDownloadHelper.
                VideoDownloadHelper.getInstance().cancelAllDownloads();
            }
        });



    }
}
