/*
 * Main screen activity that hosts the home fragment and also handles app upgrades, membership
 * grants and exit. onCreate places the fragment, posts an upgrade check, registers the notice and
 * connectivity receivers, starts the upload service, loads user info and then reads the launch
 * intent. The upgrade response goes to onUpgradeAvailable, which may open the upgrade dialog. That
 * dialog's widgets are kept in fields so that broadcast-driven handler messages can later update
 * its progress. Exit takes two back presses, plus a confirmation dialog when downloads are
 * running, and onDestroy unregisters the receivers before ending the process.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalredor.route.Route;
import com.jalredor.video.download.IUpdataListener;
import com.jalredor.video.download.UpdataService;
import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;
import com.jalredor.video.download.downHelper.AppDownloadHelper;
import com.jalredor.video.download.downHelper.VideoDownloadHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;
import com.peldavex.mobile.SDK;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.Bean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.beans.telecom.TelecomGiveVipRequest;
import com.peldavex.mobile.cibn.home.HomeFragment;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.presenter.UserInfoPresenter;
import com.peldavex.mobile.cibn.service.NetChangeBroadcast;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.IUserInfoView;

import java.io.File;

/**
 * Serves as the view for UserInfoPresenter and as the upgrade listener; its own onClick handles
 * the upgrade dialog's download button.
 */
public class MainUIActivity extends FragmentActivity implements OnClickListener, IUpdataListener,
        IUserInfoView {

    /**
     * Created in onCreate before the receivers are registered, so noticeReceiver can always reach
     * it.
     */
    public HomeFragment homeFragment;
    /**
     * Time of the last back press that showed the exit hint. Starting at zero means the first
     * press always shows the hint, because the current time is far more than 2000 ms past zero.
     */
    private long preBackPressedTime = 0;
    /**
     * Upgrade dialog, kept in a field so the shared click handler and the upgrade button's
     * listener can dismiss it.
     */
    Dialog downloadDlg;
    public static final String NOTICE_ACTION = "notice_action";
    public static final String LOGIN_ACTION = "com.jalredor.3ddd.login";
    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Progress widgets of the upgrade dialog. They are assigned in showUpgradeDialog for forced
     * upgrades and changed only through mHandler.
     */
    ProgressBar pb;
    TextView progress;
    RelativeLayout progressLayout;
    LinearLayout upgradeLayout;

    private NetChangeBroadcast severBroadcast;

    /**
     * Applies upgrade progress that noticeReceiver forwards. Code 1 carries a percentage, code 2
     * shows the buttons and hides the progress row, and code 3 does the reverse.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The percentage arrives boxed in obj and is parsed back from its text. A
                    // value of 45 sets the bar to 45 and the label to 45%; 100 or more resets both
                    // to empty.
                    int position = Integer.parseInt(msg.obj.toString());
                    if (position >= 100) {
                        pb.setProgress(0);
                        progress.setText("");
                    } else {
                        pb.setProgress(position);
                        progress.setText(position + "%");
                    }
                    break;
                case 2:
                case 3:
                    // Codes 2 and 3 share one branch. With 2 the progress row is gone and the
                    // buttons are visible; with 3 the progress row shows and the buttons are
                    // hidden.
                    progressLayout.setVisibility(msg.what == 2 ? View.GONE : View.VISIBLE);
                    upgradeLayout.setVisibility(msg.what == 2 ? View.VISIBLE : View.GONE);
            }
        }
    };
    /**
     * Acts only on the notice action. A notice_type of 1 is download progress and goes to
     * mHandler; any other type sets the home indicator from the HAD_READ extra, which defaults to
     * false.
     */
    BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String type = NOTICE_ACTION;
            if (action.equals(type)) {
                int update_type = intent.getIntExtra("notice_type", 0);
                if (update_type == 1) {
                    int position = intent.getIntExtra("update_position", 0);
                    Message msg = Message.obtain();
                    // A position of -1 becomes code 2, which restores the buttons; a position of
                    // 30 becomes code 1 with obj 30.
                    msg.what = position == -1 ? 2 : 1;
                    msg.obj = position;
                    mHandler.sendMessage(msg);
                } else {
                    homeFragment.setIndicatorVisible(intent.getBooleanExtra("HAD_READ", false));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jH);
        // Registers with the application's activity list; onDestroy removes it again.
        Eyes3DApplication.pushActivity(this);
        homeFragment = new HomeFragment();
        // The fragment goes into the container under the tag home. commit runs asynchronously, so
        // the fragment is attached a little later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sO, homeFragment, "home").commit();
        // The check is posted here, and its result comes back on a callback that is ignored once
        // the activity is finishing.
        checkUpgrade();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTICE_ACTION);
        filter.addAction(LOGIN_ACTION);
        // Login broadcasts also reach noticeReceiver, but it does nothing for any action except
        // NOTICE_ACTION.
        registerReceiver(noticeReceiver, filter);
        IntentFilter iFilter = new IntentFilter();
        severBroadcast = new NetChangeBroadcast();
        iFilter.addAction(CONNECTIVITY_ACTION);
        registerReceiver(severBroadcast, iFilter);

        SDK.initialize(MainUIActivity.this);
        // Startup sends type 101 with parent id 0; onDestroy sends 102 with the stored log parent
        // id.
        startUploadService(101, 0L);
        fetchUserInfo();
        AppDownloadHelper.getInstance().removeAllRequests();
        FileUtils.ensureAppDataDir();
        // Runs last, so deep links and the dx launch path are handled after the fragment and the
        // receivers exist.
        handleLaunchIntent();
    }

    /**
     * Two-press exit: a press more than 2000 ms after the last hint only shows the toast and
     * restarts the window. Example: a hint at 10000 followed by a press at 11500 gives 1500 and
     * goes on to exit, while a press at 12500 shows the hint again.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - preBackPressedTime > 2000) {
            preBackPressedTime = currentTime;
            Toast.makeText(MainUIActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        } else {
            // When downloads have started, exit needs confirmation; otherwise downloads are
            // cleared and the activity finishes at once.
            if (hasDownloadingVideos() || hasDownloadingApps()) {
                showExitConfirmDialog();
            } else {
                AppDownloadHelper.getInstance().removeAllRequests();
                VideoDownloadHelper.getInstance().cancelAllDownloads();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (noticeReceiver != null) {
            unregisterReceiver(noticeReceiver);
        }
        if (severBroadcast != null) {
            unregisterReceiver(severBroadcast);
        }
        // The upload service is started after the receivers are unregistered, with the stored log
        // parent id.
        startUploadService(102,
                SharePrefUtils.getLogParentId());
        Eyes3DApplication.removeActivity(this);
        // System.exit ends the whole process, so it must stay the last step of this method.
        System.exit(0);
    }

    /**
     * Passes type and parentId as extras to UploadDataService, which decides what they mean.
     */
    private void startUploadService(int type, long parentId) {
        Intent startIntent = new Intent(MainUIActivity.this, UploadDataService.class);
        startIntent.putExtra("type", type);
        startIntent.putExtra("parentId", parentId);
        startService(startIntent);
    }

    /**
     * Builds the shared request envelope from a new sequence id, the terminal number, the client
     * version and the stored ids. It wraps the current version code as data and posts it to the
     * checkUpgrade endpoint.
     */
    private void checkUpgrade() {
        RequestInfoBase requestInfoBase = new RequestInfoBase();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(this));
        // The stored ids are read by position: 0 is the session, 1 the user and 2 the terminal.
        String[] ids = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(ids[0]);
        requestInfoBase.setUserId(ids[1]);
        requestInfoBase.setTermId(ids[2]);
        Bean bean = new Bean();
        bean.setVersionCode(PackageInfoUtils.getVersionCode(this));
        requestInfoBase.setData(bean);
        String param = requestInfoBase.toJson(Bean.class);
        APIHttpUtils.getInstance().postJsonDefault("checkUpgrade", param, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                // An empty result is dropped with no feedback. The isFinishing check stops a late
                // reply from opening a dialog on a closing activity.
                if (!TextUtils.isEmpty(result)) {
                    ResponseInfoBase<AppUpgradeInfo> json = ResponseInfoBase.fromJson(result, AppUpgradeInfo.class);
                    if (json != null && !isFinishing()) {
                        onUpgradeAvailable(json.data);
                    }
                }
            }
        });
    }

    /**
     * Inflates the upgrade layout into an AlertDialog whose window content is replaced after
     * show(). Touches outside the dialog are disabled, so only the back key can cancel it.
     */
    private void showUpgradeDialog(final AppUpgradeInfo info) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).
                inflate(R.layout.gD, null);
        downloadDlg = new AlertDialog.Builder(this).create();
        downloadDlg.show();
        downloadDlg.setCanceledOnTouchOutside(false);
        downloadDlg.getWindow().setContentView(layout);
        downloadDlg.getWindow().setGravity(Gravity.CENTER);

        // For a forced upgrade, cancelling the dialog closes the activity instead of leaving the
        // user on an outdated version.
        downloadDlg.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (info.getIsForce().equals("1")) {
                    finish();
                }
            }
        });

        TextView titleText = (TextView) layout.findViewById(R.id.Nm);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(info.getTitle());
        TextView contentText = (TextView) layout.findViewById(R.id.Nl);
        contentText.setText(info.getContent());
        upgradeLayout = (LinearLayout) layout.findViewById(R.id.rN);
        TextView cancel = (TextView) layout.findViewById(R.id.No);
        TextView upgrade = (TextView) layout.findViewById(R.id.Nn);
        // For a forced upgrade (isForce 1), the dismiss button becomes an exit button and the
        // progress widgets are captured so mHandler can update them.
        if (info.getIsForce().equals("1")) {
            upgrade.setText("退出");

            pb = (ProgressBar) layout.findViewById(R.id.uZ);
            progress = (TextView) layout.findViewById(R.id.Np);
            progressLayout = (RelativeLayout) layout.findViewById(R.id.Ce);
        }

        // Finishes the activity when the upgrade is forced; otherwise it only closes the dialog.
        upgrade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getIsForce().equals("1")) {
                    finish();
                } else if (downloadDlg != null) {
                    downloadDlg.dismiss();
                }
            }
        });
        // The info travels as the view's tag to the shared onClick, which reads it back to start
        // the download.
        cancel.setTag(info);
        cancel.setOnClickListener(this);

    }

    /**
     * Passes the upgrade info to UpdataService inside a nested Bundle: outer extra data, inner key
     * info. AppUpgradeInfo must therefore be Serializable.
     */
    private void startUpdateService(AppUpgradeInfo info) {
        Intent startintent =
                new Intent(MainUIActivity.this, UpdataService.class);
        Bundle data = new Bundle();
        data.putSerializable("info", info);
        startintent.putExtra("data", data);
        startService(startintent);
    }

    /**
     * Shared click handler; the No case gets its AppUpgradeInfo from the clicked view's tag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Nn:
                if (downloadDlg != null) {
                    downloadDlg.dismiss();
                }
                break;

            case R.id.No:
                AppUpgradeInfo info = (AppUpgradeInfo) view.getTag();
                // A missing or empty URL stops here with a server-error toast and leaves the
                // dialog open.
                if (info.getDownloadUrl() == null || info.getDownloadUrl().length() <= 0) {
                    Toast.makeText(MainUIActivity.this, "服务器异常！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An optional upgrade closes the dialog and downloads in the background. A forced
                // one keeps the dialog open and sends code 3, so the progress row replaces the
                // buttons.
                if (downloadDlg != null && !info.getIsForce().equals("1")) {
                    downloadDlg.dismiss();
                } else {
                    mHandler.sendEmptyMessage(3);
                }
                Toast.makeText(MainUIActivity.this, "自动升级中", Toast.LENGTH_SHORT).show();
                startUpdateService(info);
                break;
        }
    }

    /**
     * Skips the presenter when the stored user info is an empty string; otherwise the presenter
     * reports back through showUserInfo.
     */
    private void fetchUserInfo() {
        if (SharePrefUtils.getUserInfo().equals("")) {
            return;
        }
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter(this);
        userInfoPresenter.loadUserInfo();
    }

    @Override
    public void showUserInfo(UserInfo data) {
        // A duplicate-name flag of 1 sends the user to the nickname edit screen.
        if (data.isduplicatename == 1) {
            IntentUtils.startActivity(this, ReminderEditNikeNameActivity.class);
        }
    }

    /**
     * Handles VIEW deep links that carry openJump=1 and a vid, routing them to the video details
     * page, then runs the dx launch path.
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            String openJump = null;
            String vid = null;
            Uri uri = getIntent().getData();
            if (uri != null) {
                openJump = uri.getQueryParameter("openJump");
                vid = uri.getQueryParameter("vid");
            }
            if (!TextUtils.isEmpty(openJump)
                    && openJump.equals("1")
                    && !TextUtils.isEmpty(vid)) {
                // For vid=123 the route gets id 123. vid=abc keeps -1, and vid=0 fails the
                // positive check, so nothing is opened in either case.
                int id = -1;
                try {
                    id = Integer.parseInt(vid);
                } catch (NumberFormatException e) {
                    // an invalid video id leaves id at -1
                }
                if (id > 0) {
                    Route.getInstance()
                            .createRequest("dongfangshijie://www.3dov.cn/video/details/")
                            .putExtra("bundle_req_id", id).navigate(this);
                }
            }
        }
        // The flag is cleared before the grant, so the grant runs only once per launch even if
        // this method runs again.
        if ("dx".equals(Eyes3DApplication.launchType) && Eyes3DApplication.isDxLaunch) {
            Eyes3DApplication.isDxLaunch = false;
            giveVip();
        }
    }

    /**
     * With no stored user, opens the login route. Otherwise it posts giveVip with the stored
     * username and handles the reply.
     */
    public void giveVip() {

        String user = SharePrefUtils.getUserInfo();
        if (TextUtils.isEmpty(user)) {
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/user/login")
                    .navigate(this);

        } else {
            Gson gson = new Gson();
            UserInfo userinFo = gson.fromJson(user, UserInfo.class);

            TelecomGiveVipRequest request = new TelecomGiveVipRequest(userinFo.username);
            APIHttpUtils.getInstance().postObject(
                    "giveVip",
                    request, new APIHttpCallback() {

                        @Override
                        public void onResult(String result, HttpException error, String msg) {
                            // An empty reply ends with a failure toast.
                            if (TextUtils.isEmpty(result)) {
                                ToastUtils.showShortToastInThread("领取会员失败!");
                                return;
                            }

                            // The reply is parsed twice: once as a raw envelope for errorCode and
                            // userId, and once typed to get the UserInfo payload.
                            Gson gson = new Gson();
                            ResponseInfoBase response = gson.fromJson(result,
                                    ResponseInfoBase.class);
                            UserInfo userInfo = ResponseInfoBase.fromJson(result,
                                    UserInfo.class).data;
                            if (response != null && userInfo != null) {
                                if (response.getErrorCode() != 0) {
                                    // A nonzero errorCode shows the server's desc if it has one,
                                    // else the default failure text.
                                    String desc = !TextUtils.isEmpty(userInfo.desc) ? userInfo.desc
                                            : "领取会员失败!";
                                    ToastUtils.showShortToastInThread(desc);
                                } else {
                                    // freeVip true means the grant succeeded. The code stores the
                                    // user id, login type, user info with the new userid, request
                                    // ids and mobile, broadcasts a login intent with the user,
                                    // then opens the VIP dialog with an empty end date.
                                    if (userInfo.freeVip) {
                                        SharePrefUtils.setUserId(response.userId);
                                        SharePrefUtils.setLoginType(userInfo.loginType);
                                        userInfo.userid = String.valueOf(response.userId);
                                        SharePrefUtils.setUserInfo(new Gson().toJson(userInfo));
                                        SharePrefUtils.saveRequestIds(response);
                                        SharePrefUtils.setLastLoginNum(userInfo.mobile);
                                        Intent loginIntent = new Intent(
                                                "android.intent.action.login.in");
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("data",
                                                userInfo);
                                        loginIntent.putExtra("data",
                                                userInfo);
                                        sendBroadcast(loginIntent);
                                        IntentUtils.startActivityWithExtra(MainUIActivity.this,
                                                VoiceVipDialogActivity.class,
                                                "user_info_end_date", "");

                                    } else {
                                        // Not granted: falls back to the default failure text when
                                        // desc is null or empty.
                                        String desc = userInfo.desc;
                                        if (desc == null || desc.equals("")) {
                                            desc = "领取会员失败!";
                                        }
                                        ToastUtils.showShortToastInThread(desc);
                                    }
                                }
                            } else {
                                ToastUtils.showShortToastInThread("领取会员失败");
                            }
                        }
                    });

        }
    }

    /**
     * Null info does nothing. An ifNewVersion that is null, empty or 0 means the app is current,
     * and the update directory is cleared. Otherwise the dialog appears only on connected Wi-Fi,
     * so on mobile data no upgrade is offered.
     */
    @Override
    public void onUpgradeAvailable(AppUpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return;
        }
        if (upgradeInfo.getIfNewVersion() == null
                || upgradeInfo.getIfNewVersion().equals("")
                || upgradeInfo.getIfNewVersion().equals("0")) {
            FileUtils.deleteContents(new File(SDHandler.getUpdateDir()));
            return;
        }

        if (NetworkStatusHandler.isWifiConnected(this) && NetworkStatusHandler
                .isNetworkConnected(this)) {
            showUpgradeDialog(upgradeInfo);
            return;
        }
    }

    /**
     * True when the video helper holds any started requests of type 1.
     */
    private boolean hasDownloadingVideos() {
        return VideoDownloadHelper.getInstance().getStartedRequests(1).size() > 0;
    }

    /**
     * Type 2 started requests, counted in the same video helper.
     */
    private boolean hasDownloadingApps() {
        return VideoDownloadHelper.getInstance().getStartedRequests(2).size() > 0;
    }

    /**
     * The hint text is replaced only while downloads are still running at the moment the dialog is
     * built.
     */
    private void showExitConfirmDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).
                inflate(R.layout.hc, null);
        TextView cancel = (TextView) layout.findViewById(R.id.wF);
        TextView confirm = (TextView) layout.findViewById(R.id.wG);
        TextView hint = (TextView) layout.findViewById(R.id.ws);
        if (hasDownloadingApps() || hasDownloadingVideos()) {
            hint.setText("当前有正在缓存的内容，退出后不能继续缓存，请确认是否退出？");
        }
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setGravity(Gravity.CENTER);
        Window window = dialog.getWindow();
        window.getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        LayoutParams params = window.getAttributes();
        params.height = (int) getResources().getDimension(R.dimen.Cp);
        // The width is 65% of the display width, so 1080 px gives 702. The height comes from a
        // dimension resource.
        params.width = (int) (display.getWidth() * 0.65);
        window.setAttributes(params);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the downloads are cleared and the activity
                // finishes, so it is not left showing on a finishing window.
                dialog.dismiss();
                AppDownloadHelper.getInstance().removeAllRequests();
                VideoDownloadHelper.getInstance().cancelAllDownloads();
                finish();
            }
        });
    }

    /**
     * Pause and resume are reported to the analytics agent as a pair to time the session.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
