/*
 * Builds and drives the personal-center tab: it inflates the layout, wires each entry to an
 * activity or route URI, and shows the signed-in user's nickname, avatar and VIP state from the
 * user-info JSON kept in SharePrefUtils. Play history comes from a JSON POST whose reply fills a
 * grid adapter with at most four video records. Broadcast receivers registered in the constructor
 * react to play-record changes, login, logout and notices, and onDestroy unregisters them; login
 * and logout view changes are posted through the handler. The download path fetches an APK with
 * DownloadManager, shows progress in a custom-view notification and hands the finished file to the
 * package installer.
 */
package com.peldavex.mobile.cibn.base.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

import com.jalredor.route.Route;
import com.jalredor.video.download.DownloadListener;
import com.jalredor.video.download.DownloadManager;
import com.jalredor.video.download.DownloadRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.EntranceOfSettingActivity;
import com.peldavex.mobile.cibn.activity.InformationCenterActivity;
import com.peldavex.mobile.cibn.activity.LocalVideoActivity;
import com.peldavex.mobile.cibn.activity.LoginInActivity;
import com.peldavex.mobile.cibn.activity.MineActivity;
import com.peldavex.mobile.cibn.activity.OfflineDownloadActivity;
import com.peldavex.mobile.cibn.activity.OrderHistoryActivity;
import com.peldavex.mobile.cibn.activity.UploadMyVideoActivity;
import com.peldavex.mobile.cibn.activity.UsHelpActivity;
import com.peldavex.mobile.cibn.adapter.UsCenterAdapter;
import com.peldavex.mobile.cibn.base.BaseTabPager;
import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;
import com.peldavex.mobile.cibn.beans.Bean;
import com.peldavex.mobile.cibn.beans.PlayHistoryPostBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.PlayRecord;
import com.peldavex.mobile.cibn.beans.response.PlayRecordInfo;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.custom.FragmentIndicator;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.ScreenUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;

/**
 * 个人中心
 */

public class UserCenterTabPager extends BaseTabPager implements View.OnClickListener {
    ImageView openMember;
    GridView playHistory;
    private RelativeLayout mine_video;
    private RelativeLayout mine_pic;
    private RelativeLayout help;
    private RelativeLayout local_video;
    private RelativeLayout us_consumption_history;
    private RelativeLayout upload_video;
    private RelativeLayout off_line_download;
    private RelativeLayout login_in_content;
    private RelativeLayout user_backgroud;
    private RelativeLayout notice_center;
    private ViewGroup mVipCenter;
    private ViewGroup mConsumptionHistory;
    private ImageView user_center_default;
    private ImageView ivBackgroud;
    private ImageView ivVip;
    private TextView openVIPStopTime;
    private TextView title;
    private TextView subtitle;
    public int contentLength; //文件长度
    public int position; //下载到的位置
    ImageView iv_notice_point;
    UserInfo userInfo;//用户信息
    private ImageLoader loader;
    MyBroadcastReceiver receiver;
    private LoginInBroadcastReceiver loginInReceiver;
    UsCenterAdapter usCenterAdapter;
    private String keyString = "VIDEO_MSG";
    /**
     * Broadcast actions this pager listens for (play-record update, login, logout) and the one it
     * sends, NOTICE_LOGIN, after the avatar or the logged-out look is refreshed.
     */
    public static final String UPDATDATAACTION = "android.intent.action.play_record_update";
    public static final String LOGIN_IN_ACTION = "android.intent.action.login.in";
    public static final String LOGIN_OUT_ACTION = "android.intent.action.login.out";
    public static final String NOTICE_LOGIN = "com.jalredor.3ddd.login";
    /**
     * Message codes for the handler; only LOGIN_IN and LOGIN_OUT have a branch there, and any
     * other value falls to the default case and does nothing.
     */
    public static final int LOGIN_IN = 1;
    public static final int LOGIN_OUT = 2;
    public static final int LOGIN_IN_WITH_DEFAULT = 3;
    public static final int LOGIN_IN_FAILED = 4;

    RelativeLayout versionUpdate;
    String downAppUrl;
    boolean isUpdate;

    /**
     * Both stay null until createNoti runs, which only the paused-download callback calls;
     * onRequestUpdated checks notification before calling showNotification, which in turn relies
     * on nm.
     */
    NotificationManager nm;
    Notification notification;
    /**
     * The handler is bound to the looper of the thread that constructs the pager, so receivers
     * post here and the view changes run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_IN:
                    // userInfo was replaced from the login broadcast's "data" extra just before
                    // this message was sent, so the avatar id and nickname come from that login.
                    refreshLoginInLayout(userInfo.avatarfid, userInfo.nickname);
                    break;
                case LOGIN_OUT:
                    invalidateUI();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Restores the logged-out look: default avatar, default title text, open-member image, hidden
     * VIP badge and expiry, and the stretched default background; userInfo itself is not cleared
     * here. The NOTICE_LOGIN broadcast tells other listeners that the login state changed.
     */
    final void invalidateUI() {
        user_center_default.setImageResource(R.drawable.jT);
        title.setText(R.string.is);
        openMember.setImageResource(R.drawable.mU);
        ivVip.setVisibility(View.INVISIBLE);
        openVIPStopTime.setVisibility(View.INVISIBLE);
        ivBackgroud.setScaleType(ImageView.ScaleType.FIT_XY);
        ivBackgroud.setImageResource(R.drawable.cH);
        Intent intent = new Intent(NOTICE_LOGIN);
        context.sendBroadcast(intent);
    }

    /**
     * Relative to the external storage root; the leading and trailing slashes let it sit directly
     * between that root and a file name, as download and the install step both do.
     */
    String DOWNLOAD_PATH = "/Android/data/com.peldavex.mobile.cibn/Appfiles/";
    /**
     * Fixed id, so every notify call replaces the same progress notification instead of stacking
     * new ones.
     */
    int notification_id = 19172439;
    /*接收通知广播：
    * 先显示小红点，若已读则设为不可见
    */
    private BroadcastReceiver noticeBroadcastReceiver = new BroadcastReceiver() {
        // The dot is always shown first and hidden only when the intent carries HAD_READ true, so
        // a notice broadcast without that extra leaves it visible.
        @Override
        public void onReceive(Context context, Intent intent) {
            iv_notice_point.setVisibility(View.VISIBLE);
            if (intent.getBooleanExtra("HAD_READ", false)) {
                iv_notice_point.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * context must be stored before init, because initView inflates the layout and builds the
     * adapter with it; receivers are registered only after every view they touch exists.
     */
    public UserCenterTabPager(Context context) {
        super(context);
        this.context = context;
        init();
        registerReciver();
    }

    Context context;

    /**
     * userInfo starts as an empty object so the logout receiver and the handler have an instance
     * to write to even when no one has logged in; initLoginInLayout may then replace it with the
     * saved user.
     */
    @Override
    public void init() {
        super.init();
        userInfo = new UserInfo();
        loader = ImageLoader.getInstance();
        initView();
    }

    @Override
    public void initView() {
        // Every findViewById below searches this inflated hierarchy, so each id must exist in this
        // layout.
        root = View.inflate(context, R.layout.hp, null);
        RelativeLayout settingContent = (RelativeLayout) root.findViewById(R.id.bs);
        settingContent.setOnClickListener(this);
        // 播放历史
        playHistory = (GridView) root.findViewById(R.id.Pz);
        usCenterAdapter = new UsCenterAdapter(context);
        playHistory.setAdapter(usCenterAdapter);
        // Any tile opens the full play-record page; the clicked position is not used to pick a
        // record.
        playHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsHelperDfsj.getInstance().reportPersonalPlayRecordAll();
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/play/record").start(context);
            }
        });
        // VIP中心
        mVipCenter = (ViewGroup) root.findViewById(R.id.Pv);
        mVipCenter.setOnClickListener(this);
        // 设置中心
        ViewGroup usSettingCenter = (ViewGroup) root.findViewById(R.id.Pw);
        usSettingCenter.setOnClickListener(this);
        // 播放历史
        ViewGroup mPlayHistory = (ViewGroup) root.findViewById(R.id.xk);
        mPlayHistory.setOnClickListener(this);
        // 背景图片
        user_backgroud = (RelativeLayout) root.findViewById(R.id.PC);
        user_backgroud.setOnClickListener(this);
        // 消费记录
        us_consumption_history = (RelativeLayout) root.findViewById(R.id.Pl);
        // 通知中心
        notice_center = (RelativeLayout) root.findViewById(R.id.Bc);
        // 上传视频
        upload_video = (RelativeLayout) root.findViewById(R.id.Cg);
        // 本地视频
        local_video = (RelativeLayout) root.findViewById(R.id.AS);
        // 离线下载
        off_line_download = (RelativeLayout) root.findViewById(R.id.Bd);
        // 帮助
        help = (RelativeLayout) root.findViewById(R.id.AD);
        // 用户中心头像
        user_center_default = (ImageView) root.findViewById(R.id.oL);

        ivBackgroud = (ImageView) root.findViewById(R.id.kW);
        // 通知中心的小红点
        iv_notice_point = (ImageView) root.findViewById(R.id.nk);
        // 用户中心的昵称
        title = (TextView) root.findViewById(R.id.Nu);
        // The red dot starts visible when the application already holds an unread notice;
        // otherwise it keeps its layout default.
        if (Eyes3DApplication.getHasUnreadNotice()) {
            iv_notice_point.setVisibility(View.VISIBLE);
        }
        // 开通VIP
        openMember = (ImageView) root.findViewById(R.id.KA);
        // 用户VIP标志
        ivVip = (ImageView) root.findViewById(R.id.oV);
        // VIP的停止时间
        openVIPStopTime = (TextView) root.findViewById(R.id.JQ);

        openVIPStopTime.setVisibility(View.GONE);
        openMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelperDfsj.getInstance().reportPersonalOpenVip();
                skipVIPChannelPage();
            }
        });
        // When the member feature is off, the VIP center entry and the consumption-history entry
        // are both removed with GONE; both values come from the same flag.
        int isVIP = Eyes3DApplication.getOpenMember() == true ? View.VISIBLE : View.GONE;

        mVipCenter.setVisibility(isVIP);

        int visibility = Eyes3DApplication.getOpenMember() == true ? View.VISIBLE : View.GONE;

        us_consumption_history.setVisibility(visibility);
        // The expiry text stays hidden here; initLoginInLayout makes it visible only for a VIP
        // user while the member feature is on.
        openVIPStopTime.setVisibility(View.GONE);
        openMember.setImageResource(R.drawable.mU);
        // 消费历史
        us_consumption_history.setOnClickListener(this);
        // 通知中心
        notice_center.setOnClickListener(this);
        // 本地视频
        local_video.setOnClickListener(this);
        // 用户默认头像
        user_center_default.setOnClickListener(this);
        // 离线下载
        off_line_download.setOnClickListener(this);
        // 上传视频
        upload_video.setOnClickListener(this);
        // 帮助
        help.setOnClickListener(this);
        // 初始化登录层
        initLoginInLayout();
    }

    /**
     * The VIP center id is handled before the switch and has no case inside it, so it only reports
     * and routes. One Intent is built up front, and only the local-video and settings branches
     * give it a target class.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Pv) {
            StatisticsHelperDfsj.getInstance().reportPersonalVip();
            skipVIPChannelPage();
        }

        Intent intent = new Intent();
        switch (v.getId()) {

            //版本更新
            case R.id.Px:
                // isUpdate gates the APK download, and the entry is made unclickable so a second
                // tap cannot start a parallel download; the delete and finish callbacks make it
                // clickable again.
                if (isUpdate) {
                    versionUpdate.setClickable(false);
                    download("update.apk", downAppUrl);
                    Toast.makeText(context, "下载中", Toast.LENGTH_SHORT).show();
                }
                break;
            //打开图片
            case R.id.PC:
            // Background and avatar share one branch: with empty saved user info the login screen
            // opens, otherwise the personal-page route gets the current userInfo.userid as a
            // string parameter.
            case R.id.oL:
                if (SharePrefUtils.getUserInfo().equals("")) {
                    IntentUtils.startFromActivity((Activity) context, LoginInActivity.class, false);
                } else {
                    Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/picture4android/personpage")
                            .withParam("userId", "" + userInfo.userid).start(context);
                }
                break;

            //离线缓存视频
            case R.id.Bd:
                IntentUtils.startActivity(context, OfflineDownloadActivity.class);
                StatisticsHelperDfsj.getInstance().reportPersonalHomeCache();
                break;

            //播放历史
            case R.id.xk:
                StatisticsHelperDfsj.getInstance().reportPersonalPlayRecordAll();
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/play/record").start(context);
                break;

            //消费历史
            case R.id.Pl:
                StatisticsHelperDfsj.getInstance().reportPersonalMyOrder();
                // Signed-in users go straight to the order history; others go to the login screen
                // with from_where set to "usercenter_order".
                if (!SharePrefUtils.getUserInfo().equals("")) {
                    context.startActivity(new Intent((Activity) context, OrderHistoryActivity.class));
                } else {
                    IntentUtils.startActivityWithExtra(context, LoginInActivity.class, "from_where", "usercenter_order");
                }
                break;

            //本地视频
            case R.id.AS:
                StatisticsHelperDfsj.getInstance().reportPersonalLocalPlay();
                intent.setClass(context, LocalVideoActivity.class);
                context.startActivity(intent);
                break;

            //上传视频
            case R.id.Cg:
                subsequentLoginJudgment();
                break;

            //通知中心，进入到消息列表界面
            case R.id.Bc:
                StatisticsHelperDfsj.getInstance().reportPersonalMessage();

                IntentUtils.startFromActivity((Activity) context, InformationCenterActivity.class, false);
                break;

            //帮助
            case R.id.AD:
                StatisticsHelperDfsj.getInstance().reportPersonalFeedback();

                IntentUtils.startActivity(context, UsHelpActivity.class);
                break;

            case R.id.Pw:
                StatisticsHelperDfsj.getInstance().reportPersonalSetting();

                intent.setClass(context, EntranceOfSettingActivity.class);
                context.startActivity(intent);
                break;

            //我的图片
            //请先登录
            case R.id.AT:

                if (SharePrefUtils.getUserInfo().equals("")) {
                    IntentUtils.startFromActivity((Activity) context, LoginInActivity.class, false);
                } else {
                    IntentUtils.startFromActivity((Activity) context, MineActivity.class, false);
                }
                break;
        }
    }

    /**
     * 判断之后是否已经登录
     */
    private void subsequentLoginJudgment() {
        // The upload event is reported whether or not the user is signed in; then either the
        // upload screen or the login screen with from_where "usercenter" opens.
        StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.personalUploadVideo);
        if (!SharePrefUtils.getUserInfo().equals("")) {
            IntentUtils.startActivity(context, UploadMyVideoActivity.class);
        } else {
            IntentUtils.startActivityWithExtra(context, LoginInActivity.class, "from_where", "usercenter");
        }
    }

    private void skipVIPChannelPage(View v) {
        ((FragmentIndicator) getParenteFragment().getView().findViewById(R.id.km)).selectTab(0);
        getParenteFragment().onIndicate(v, 0);
        VideoTabPager videoTabPager = (VideoTabPager) getParenteFragment().list.get(0);

        if (videoTabPager == null || videoTabPager.getInfo("getVipList") == null) {
            return;
        }
        videoTabPager.setViewPagerItem(videoTabPager.getInfo("getVipList").name, videoTabPager.getInfo("getVipList").channelListPosition);
    }

    private void skipVIPChannelPage() {
        // Opens the VIP main page through the router URI; both the open-member button and the VIP
        // center entry use it.
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/vip/main").start(context);
    }

    /**
     * Builds the common request envelope: a fresh sequence id, the terminal number and client
     * version, and the session, user and terminal ids taken from positions 0, 1 and 2 of
     * SharePrefUtils.getRequestIds. The payload is an empty PlayHistoryPostBean serialized with
     * that class.
     */
    private void loadDate() {
        RequestInfoBase request = new RequestInfoBase();
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(context));
        request.setCliver(PackageInfoUtils.getVersionName(context));
        String[] ids = SharePrefUtils.getRequestIds();
        request.setSessionId(ids[0]);
        request.setUserId(ids[1]);
        request.setTermId(ids[2]);
        PlayHistoryPostBean data = new PlayHistoryPostBean();
        request.setData(data);
        String body = request.toJson(PlayHistoryPostBean.class);
        APIHttpUtils.getInstance().postJsonDefault("user/getPlayRecordList", body, new APIHttpCallback() {
            @Override
            public void onResult(String s, HttpException e, String msg) {
                // On an HTTP error or a non-success code the adapter is left untouched, so the
                // grid keeps whatever it showed before.
                ResponseInfoBase<PlayRecordInfo> response = null;
                if (e == null) {
                    Gson gson = new Gson();
                    Type objectType = new TypeToken<ResponseInfoBase<PlayRecordInfo>>() {
                    }.getType();
                    response = gson.fromJson(s, objectType);
                    if (response.getCode() == APIHttpUtils.CODE_SUCCESS) {
                        // Clearing first makes each successful reply replace the list rather than
                        // extend it.
                        usCenterAdapter.records.clear();
                        int count = 0;
                        // Records with videoType "2" are skipped without counting. Every other
                        // record counts toward a limit of four, but only fileType VIDEO is added,
                        // so the scan can stop with fewer than four tiles. Example: VIDEO, IMAGE,
                        // type-2 VIDEO, VIDEO, VIDEO, VIDEO counts 1, 2, skip, 3, 4 and stops,
                        // adding three items.
                        for (PlayRecord item : response.getData().record) {
                            if ("2".equals(item.videoType)) {
                                continue;
                            }
                            count++;
                            if (usCenterAdapter.records.size() < 4 && "VIDEO".equals(item.fileType)) {
                                usCenterAdapter.records.add(item);
                            }
                            if (count >= 4) {
                                break;
                            }
                        }

                        // The grid redraws once, after the loop, when the list holds its final
                        // entries.
                        usCenterAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void getAppInfo() {
        RequestInfoBase request = new RequestInfoBase();
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(context));
        request.setCliver(PackageInfoUtils.getVersionName(context));
        String[] ids = SharePrefUtils.getRequestIds();
        request.setSessionId(ids[0]);
        request.setUserId(ids[1]);
        request.setTermId(ids[2]);
        Bean data = new Bean();
        data.setVersionCode(PackageInfoUtils.getVersionCode(context));
        request.setData(data);
        String body = request.toJson(Bean.class);
        APIHttpUtils.getInstance().postJsonDefault("checkUpgrade", body, new APIHttpCallback() {
            @Override
            public void onResult(String t, HttpException e, String msg) {
                ResponseInfoBase<AppUpgradeInfo> response = null;
                if (e == null) {
                    Gson gson = new Gson();
                    Type objectType = new TypeToken<ResponseInfoBase<AppUpgradeInfo>>() {
                    }.getType();
                    response = gson.fromJson(t, objectType);
                    if (response.getCode() == APIHttpUtils.CODE_SUCCESS) {
                        setNewAppData(response);
                    }
                }
            }
        });
    }

    private void loadUserInfo() {
        String body = getRequestParams(new Bean());
        APIHttpUtils.getInstance().postJsonDefault("user/info", body, new APIHttpCallback() {
            @Override
            public void onResult(String s, HttpException e, String msg) {
            }
        });
    }

    private <T> String getRequestParams(T data) {
        Gson gson_start = new Gson();
        RequestInfoBase requestInfo_start = new RequestInfoBase();
        requestInfo_start.setSeqId(SharePrefUtils.nextSeqId());
        requestInfo_start.setTermNo(PhoneInfoUtils.getTermNo(context));
        requestInfo_start.setCliver(PackageInfoUtils.getVersionName(context));
        String[] ids = SharePrefUtils.getRequestIds();
        requestInfo_start.setSessionId(ids[0]);
        requestInfo_start.setUserId(ids[1]);
        requestInfo_start.setTermId(ids[2]);
        requestInfo_start.setData(data);
        String json = gson_start.toJson(requestInfo_start);
        return json;
    }


    final void setNewAppData(ResponseInfoBase<AppUpgradeInfo> response) {
        if (response.getData().getIfNewVersion().equals("1")) {
            //版本更新
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否升级到最新版本?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                download("update.apk", downAppUrl);
                Toast.makeText(context, "下载中", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * lfile is the final APK location under DOWNLOAD_PATH; nothing is started when serverURL is
     * null.
     */
    private void download(String fileName, String serverURL) {
        File lfile = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, fileName);
        if (serverURL != null) {
            //开始下载
            String path = Environment.getExternalStorageDirectory() + DOWNLOAD_PATH + "/" + fileName + ".tmp";
            File file = new File(path);
            // Any leftover temporary file for this name is removed before the new request starts.
            if (file.exists()) {
                file.delete();
            }


            // A new DownloadManager with ten threads, built on the application context, is made on
            // each call, and the listener below is attached before the request starts.
            DownloadRequest downloadRequest = new DownloadRequest(serverURL, lfile.getAbsolutePath(), 1);
            DownloadManager downloadManger = new DownloadManager.Builder().setContext(Eyes3DApplication.getAppContext())
                    .setThreadCount(10).build();
            downloadManger.addListener(new DownloadListener() {
                @Override
                public void onRequestAdded(DownloadRequest request) {
                }

                // The notification is created in this callback, which logs "start"; until it runs,
                // progress updates are ignored.
                @Override
                public void onRequestPaused(DownloadRequest request) {
                    Log.d("TAG", "onDownloadState: " + "start");
                    createNoti();
                }

                // Deletion makes the update entry clickable again so another download can be
                // started.
                @Override
                public void onRequestDeleted(DownloadRequest request) {
                    Log.d("TAG", "onDownloadState: " + "cancel");
                    versionUpdate.setClickable(true);
                }

                @Override
                public void onRequestUpdated(DownloadRequest request) {
                    // Skipping a zero or unknown total keeps the division below from dividing by
                    // zero, and the null check keeps updates that arrive before createNoti away
                    // from a missing notification.
                    if (notification == null || request.getTotalSize() <= 0) return;
                    // Sizes become whole kilobytes so they fit the int progress bar. Example:
                    // 2,621,440 of 10,485,760 bytes gives 2560 / 10240, shown as "25.00" with the
                    // bar at 2560 of 10240.
                    int currentTime = (int) (request.getDownloadSize() / 1024);
                    int totalTime = (int) (request.getTotalSize() / 1024);
                    DecimalFormat df = new DecimalFormat("0.00");
                    notification.contentView.setTextViewText(R.id.tvProgress, df.format((double) currentTime / totalTime * 100) + "");
                    notification.contentView.setProgressBar(R.id.progressBar, totalTime, currentTime, false);
                    showNotification();
                }

                @Override
                public void onRequestChanged(DownloadRequest request) {
                    // Completion logs "finish", re-enables the entry and asks the system to
                    // install the APK.
                    Log.d("TAG", "onDownloadState: " + "finish");
                    versionUpdate.setClickable(true);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // This builds the same path as lfile: storage root, then DOWNLOAD_PATH, then
                    // the file name.
                    File apk = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_PATH + fileName);
                    // From Android 7 a file URI may not leave the app, so the installer gets a content URI
                    // with read access.
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
                    // The package-archive MIME type lets the system route this URI to the
                    // installer; the FileProvider authority used above must match a provider
                    // declared for this package, or getUriForFile throws.
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }
            });
            downloadManger.startDownload(downloadRequest);
        }
    }

    //启动通知
    final void createNoti() {
        // Stores the manager and notification in fields so onRequestUpdated and showNotification
        // can reuse them. The custom RemoteViews layout must contain tvProgress and progressBar,
        // which the progress callback writes into.
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.in, "下载中", System.currentTimeMillis());
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.hJ);
        notification.contentView = contentView;
        //下记代码可以根据需要设置如何处理用户点击通知消息之后的动作。
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;
        showNotification();
    }

    public void showNotification() {
        // Posting again under the same id updates the existing notification; nm must already have
        // been set by createNoti.
        nm.notify(notification_id, notification);
    }

    /**
     * Three receivers are registered on the pager's context: play-record updates, login and logout
     * on one shared filter, and "notice_action". Each is unregistered in onDestroy through the
     * same context.
     */
    private void registerReciver() {
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATDATAACTION);
        context.registerReceiver(receiver, filter);

        loginInReceiver = new LoginInBroadcastReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(LOGIN_IN_ACTION);
        filter1.addAction(LOGIN_OUT_ACTION);
        context.registerReceiver(loginInReceiver, filter1);

        IntentFilter noticeFilter = new IntentFilter();
        noticeFilter.addAction("notice_action");
        context.registerReceiver(noticeBroadcastReceiver, noticeFilter);
    }

    @Override
    public void loadData() {
        refreshNickName();
        loadDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        if (loginInReceiver != null) {
            context.unregisterReceiver(loginInReceiver);
        }
        // noticeBroadcastReceiver is assigned where it is declared and never reassigned, so this
        // check always passes.
        if (noticeBroadcastReceiver != null) {
            context.unregisterReceiver(noticeBroadcastReceiver);

        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing remanent_video extra yields -1 and does nothing; 0 empties the grid at
            // once without a request, and any positive count refetches the list from the server.
            int i = intent.getIntExtra("remanent_video", -1);
            Log.e("TAG", "onReceive: " + i);
            if (i == 0) {
                usCenterAdapter.records.clear();
                usCenterAdapter.notifyDataSetChanged();
            } else if (i > 0) {
                loadDate();
            }
        }
    }

    public class LoginInBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Login replaces userInfo before posting LOGIN_IN so the handler reads the new object;
            // logout only clears isVip on the current object. Either action ends with a
            // play-history reload, since that request carries the user ids stored in
            // SharePrefUtils.
            if (intent.getAction().equals(LOGIN_IN_ACTION)) {
                //请求成功，更新个人中心昵称、头像
                userInfo = (UserInfo) intent.getSerializableExtra("data");
                handler.sendEmptyMessage(LOGIN_IN);
            } else if (intent.getAction().equals(LOGIN_OUT_ACTION)) {
                userInfo.isVip = 0;
                handler.sendEmptyMessage(LOGIN_OUT);
            }
            loadDate();
        }
    }

    /**
     * Does anything only when the saved user info is not empty; otherwise the views keep the
     * logged-out defaults set in initView.
     */
    private void initLoginInLayout() {
        String userInfoString = SharePrefUtils.getUserInfo();

        if (!userInfoString.equals("")) {
            Gson gson = new Gson();
            userInfo = gson.fromJson(userInfoString, UserInfo.class);
            title.setText(userInfo.nickname);
            // Non-VIP users get a hidden badge and hidden expiry text, and the open-member image
            // only when the member feature is on.
            if (userInfo.isVip == 0) {
                if (Eyes3DApplication.getOpenMember() == true) {
                    openMember.setImageResource(R.drawable.mU);
                }
                ivVip.setVisibility(View.INVISIBLE);
                openVIPStopTime.setVisibility(View.GONE);
            } else {
                // With the member feature off, the expiry text is filled in but stays GONE from
                // initView; with it on, the text is made visible and set to the first goods
                // entry's endDate followed by 到期.
                if (Eyes3DApplication.getOpenMember() == false) {
                    if (userInfo.userGoodsList != null && userInfo.userGoodsList.size() > 0) {
                        String endDate = userInfo.userGoodsList.get(0).endDate;
                        if (endDate != null && !endDate.equals("")) {
                            openVIPStopTime.setText(endDate + "到期");
                        }
                    }
                    //获取vip到期时间

                } else {
                    openVIPStopTime.setVisibility(View.VISIBLE);
                    if (userInfo.userGoodsList != null && userInfo.userGoodsList.size() > 0) {
                        String endDate = userInfo.userGoodsList.get(0).endDate;
                        if (endDate != null && !endDate.equals("")) {
                            openVIPStopTime.setText(endDate + "到期");
                        }
                    }
                }
                // In this method every VIP user gets the badge and the mk image, whatever the
                // member flag is.
                ivVip.setVisibility(View.VISIBLE);

                openMember.setImageResource(R.drawable.mk);


            }

            // Only a non-null, empty avatarfid shows the default avatar; a null or non-empty id
            // goes to setUserIcon, which uses the locally cached picture if one exists.
            if (userInfo.avatarfid != null && userInfo.avatarfid.equals("")) {
                user_center_default.setImageResource(R.drawable.jT);
            } else {
                setUserIcon();
            }
        }
    }

    /**
     * Replaces userInfo with the saved copy as a side effect, so later reads see the stored data
     * rather than any copy that came from a broadcast.
     */
    private final void refreshNickName() {
        String userInfoString = SharePrefUtils.getUserInfo();
        if (!userInfoString.equals("")) {
            Gson gson = new Gson();
            userInfo = gson.fromJson(userInfoString, UserInfo.class);
            title.setText(userInfo.nickname);
        }
    }

    /**
     * Holds the last decoded avatar; each setUserIcon call resets it to null first.
     */
    Bitmap bitmap = null;

    /**
     * Looks for a cached JPEG named after the current nickname in the user directory. When it
     * decodes, the avatar shows it and the background shows a bitmap that ScreenUtils derives from
     * it, center-cropped instead of the FIT_XY used for the default. NOTICE_LOGIN is sent even
     * when no file was found.
     */
    final void setUserIcon() {
        bitmap = null;
        if (new File(SDHandler.getUserDir() +
                File.separator + userInfo.nickname + ".jpg").exists()) {
            bitmap = BitmapFactory.decodeFile(SDHandler.getUserDir() +
                    File.separator + userInfo.nickname + ".jpg");
        }
        if (bitmap != null) {
            user_center_default.setImageBitmap(bitmap);
            Bitmap finalBitmap = ScreenUtils.toBackgroundBitmap(context, bitmap);
            ivBackgroud.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivBackgroud.setImageBitmap(finalBitmap);
        }
        //发送登录广播
        Intent intent = new Intent(NOTICE_LOGIN);
        context.sendBroadcast(intent);
    }

    /**
     * The title is set before userInfo is reloaded, so the username fallback comes from the object
     * that was current on entry, such as the one from the login broadcast.
     */
    final void refreshLoginInLayout(String iconPicUrl, String nickName) {
        title.setText(nickName == null ? userInfo.username : nickName);
        String userInfoString = SharePrefUtils.getUserInfo();
        Gson gson = new Gson();
        // From here on, userInfo is the copy saved in SharePrefUtils, not the broadcast one.
        userInfo = gson.fromJson(userInfoString, UserInfo.class);

        // For a non-VIP user the views change only when the member feature is on; otherwise they
        // keep their current state.
        if (userInfo.isVip == 0) {
            if (Eyes3DApplication.getOpenMember() == true) {
                openMember.setImageResource(R.drawable.mU);
                openVIPStopTime.setVisibility(View.GONE);
                ivVip.setVisibility(View.GONE);
            }

        } else {
            if (Eyes3DApplication.getOpenMember() == true) {
                if (userInfo.userGoodsList != null && userInfo.userGoodsList.size() > 0) {
                    String endDate = userInfo.userGoodsList.get(0).endDate;
                }
            }
            openMember.setImageResource(R.drawable.mk);
            openVIPStopTime.setVisibility(View.VISIBLE);
            // Unlike initLoginInLayout, the expiry shows the raw endDate with no suffix, or an
            // empty string when there are no goods.
            openVIPStopTime.setText(userInfo.userGoodsList == null || userInfo.userGoodsList.size() == 0 ? "" : userInfo.userGoodsList.get(0).endDate);

            ivVip.setVisibility(View.VISIBLE);

        }
        // A null or empty URL shows the default avatar; otherwise the picture is saved under the
        // nickName passed in, and setUserIcon runs when the download reports back.
        if (iconPicUrl == null || iconPicUrl.equals("")) {
            user_center_default.setImageResource(R.drawable.jT);

        } else {
            APIHttpUtils.getInstance().downloadFile(iconPicUrl, SDHandler.getUserDir() +
                            File.separator + nickName + ".jpg",
                    new APIHttpCallback() {
                        @Override
                        public void onResult(String s, HttpException e, String msg) {

                            // Runs whether or not the download failed. setUserIcon looks the file
                            // up by userInfo.nickname, so it finds this picture only when that
                            // name matches the nickName passed in.
                            setUserIcon();
                        }
                    });
        }
    }
}
