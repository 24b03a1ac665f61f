/*
 * Lists the app download tasks held by the download helper singleton in two sections, unfinished
 * and completed, and below them a list of recommended apps fetched from the server. onCreate binds
 * the views, creates the two task adapters and starts the recommendation request. onResume
 * rebuilds both task lists from the helper and attaches their adapters. The adapters report back
 * through the UI listener methods: updateUI sends a broadcast, and a completed download posts a
 * message that reruns both queries. The server response reaches the third adapter through a
 * handler message, and that adapter is created only on the first usable response.
 */
package com.jalredor.appstore.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.bean.AppInfoList;
import com.jalredor.appstore.bean.AppLatestInfo;
import com.jalredor.appstore.bean.AppListBean;
import com.jalredor.appstore.bean.RequestInfoBase;
import com.jalredor.appstore.bean.ResponseInfoBase;
import com.jalredor.appstore.http.APIHttpCallback;
import com.jalredor.appstore.http.APIHttpUtils;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.appstore.utils.ToastUtils;
import com.jalredor.appstore.view.adapter.GameAppAdapter;
import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.downHelper.AppDownloadHelper;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the back and retry views, and as the UpdateUIListener handed to every
 * GameAppAdapter it creates.
 */
public class AppDownloadManagerActivity extends Activity implements View.OnClickListener, UpdateUIListener {
    private static final String TAG = "AppDownloadManagerActivity";

    LinearLayout appDownlaodingTask;
    TextView downloadingCount;
    TextView appDownload;
    LinearLayout appCompletedTask;
    TextView completedDownloadCount;
    ListView selectForYouList;
    View appDiv1;
    View appDiv2;

    /**正在下载的应用列表**/
    private ListView downloadingList;
    /**已经下载完成的列表**/
    private ListView completeDownloadList;

    /**正在下载列表的适配器**/
    GameAppAdapter downloadAdapter;
    /**下载完成列表的适配器**/
    GameAppAdapter completedDownloadAdapter;
    /**游戏适配器**/
    GameAppAdapter gameAppAdapter;

    LinearLayout tip_for_no_data;

    LoadingView loadingView;
    private FrameLayout fl_loading;

    protected static final int LIST_LOAD_COMPLETED = 11;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity. It carries the parsed recommendation list, and onDestroy drops any message
     * still pending.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case LIST_LOAD_COMPLETED:
                AppInfoList appList = (AppInfoList) msg.obj;
                // The list cannot be null here, because the callback returns early when it is null
                // before sending this message. gameAppAdapter is always assigned before the
                // message is sent.
                gameAppAdapter.setData(appList.getApplicationList(), "MANAGER");
                break;
            default:
                break;
            }
        }

    };
    /**
     * Every message rebuilds both task sections whatever its what value, so the 100 sent on
     * completion is never checked.
     */
    Handler mUpdateUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "handleMessage: ");
            queryDownloadingApp();
            queryCompletedDownloadApp();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_download_manager);
        intView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both sections are rebuilt on each resume, so downloads that changed while the screen was
        // hidden are picked up. The first query fills downloadAdapter before it is attached to its
        // list.
        queryDownloadingApp();
        queryCompletedDownloadApp();

        downloadingList.setAdapter(downloadAdapter);
        // Passes the same "MANAGER" tag that the queries pass to setData.
        downloadAdapter.saveItemPositionInfo("MANAGER");

        completeDownloadList.setAdapter(completedDownloadAdapter);
        completedDownloadAdapter.saveItemPositionInfo("MANAGER");
    }

    /**
     * Every view and both task adapters must exist before loadData runs, because the response
     * callback reads tip_for_no_data and both adapters' counts.
     */
    private void intView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        downloadingList = (ListView) findViewById(R.id.downloading_list);
        appDownlaodingTask = (LinearLayout) findViewById(R.id.app_downloading_task);
        tip_for_no_data = (LinearLayout) findViewById(R.id.tip_for_no_data);

        fl_loading = (FrameLayout) findViewById(R.id.fl_loading);

        RelativeLayout re_title = (RelativeLayout) findViewById(R.id.re_title);
        re_title.setVisibility(View.GONE);
        downloadingCount = (TextView) findViewById(R.id.downloading_count);
        appDiv1 = findViewById(R.id.app_div1);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("下载管理");
        // Each adapter gets its own list view and its own integer argument (96, 97 and 99 for the
        // recommendation adapter), and this activity as its listener.
        downloadAdapter = new GameAppAdapter(this, downloadingList, 96, this);

        appDiv2 = findViewById(R.id.app_div2);
        completeDownloadList = (ListView) findViewById(R.id.complete_download_list);
        completedDownloadCount = (TextView) findViewById(R.id.completed_download_count);
        appCompletedTask = (LinearLayout) findViewById(R.id.app_completed_task);
        completedDownloadAdapter = new GameAppAdapter(this, completeDownloadList, 97, this);

        selectForYouList = (ListView) findViewById(R.id.select_for_you_list);

        LinearLayout rl_retry_button = (LinearLayout) findViewById(R.id.rl_retry_button);
        rl_retry_button.setOnClickListener(this);

        // The loading view has to be attached before loadData sets it to the loading state.
        initLoading(fl_loading);
        loadData();
    }

    /**
     * Retry from the loading view is wired to an empty body; reloading goes through the
     * rl_retry_button click in onClick instead.
     */
    private void initLoading(FrameLayout container) {
        loadingView = new LoadingView(this);
        loadingView.attachTo(container).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {

            }
        }).initView();

        loadingView.setState(LoadingState.STATE_DISMISS);
    }

    /**
     * 查询正在下载的任务
     */
    final void queryDownloadingApp() {
        // The adapter's map is cleared before new data is set. When the list is empty only the
        // section and its divider are hidden: setData is not called, and the count text keeps its
        // last value.
        List<DownloadRequest> downloadRequests = AppDownloadHelper.getInstance().getUnfinishedRequests(2);
        downloadAdapter.clearMap();
        Log.e(TAG, "queryDownloadingApp: " + downloadRequests.size());

        if (downloadRequests.size() <= 0) {
            appDownlaodingTask.setVisibility(View.GONE);
            appDiv1.setVisibility(View.GONE);
        } else {
            appDownlaodingTask.setVisibility(View.VISIBLE);
            appDiv1.setVisibility(View.VISIBLE);

            // Each request is mapped field by field. The source URI becomes the fid, the extra
            // value becomes the icon fid, the episode becomes the subhead, and the numeric app id
            // becomes a string, so 42 becomes "42".
            ArrayList<AppInfo> infos = new ArrayList<>();
            for (int i = 0; i < downloadRequests.size(); i++) {
                DownloadRequest downloadRequest = downloadRequests.get(i);

                AppLatestInfo latestInfo = new AppLatestInfo();
                latestInfo.setFid(downloadRequest.getSrcUri());
                latestInfo.setPackageName(downloadRequest.getPackageName());

                AppInfo info = new AppInfo();
                info.setLatest(latestInfo);
                info.setName(downloadRequest.getTitle());
                info.setSubhead(downloadRequest.getEpisode());
                info.setIconfid(downloadRequest.getExtraValue());
                info.setId(String.valueOf(downloadRequest.getAppId()));
                info.setScore(downloadRequest.getScore());
                info.setOnedescription(downloadRequest.getOneWordDesc());
                info.setGametype(downloadRequest.getGameType());
                infos.add(info);
            }
            downloadAdapter.setData(infos, "MANAGER");
            // The string resource is a format string filled with the request count, so three
            // requests give that text with 3.
            downloadingCount.setText(String.format(getString(R.string.downloading_count_format), downloadRequests.size()));

        }

    }

    /**
     * 查询下载完成的任务
     */
    final void queryCompletedDownloadApp() {
        // The same mapping as the downloading query, but the adapter is fed differently: its infos
        // field is assigned directly, the position info is saved and the list is notified, with no
        // clearMap call.
        List<DownloadRequest> completedRequests = AppDownloadHelper.getInstance().getCompletedRequests(2);
        if (completedRequests.size() <= 0) {
            appCompletedTask.setVisibility(View.GONE);
            appDiv2.setVisibility(View.GONE);
        } else {
            appCompletedTask.setVisibility(View.VISIBLE);
            appDiv2.setVisibility(View.VISIBLE);
            ArrayList<AppInfo> infos = new ArrayList<>();
            for (int i = 0; i < completedRequests.size(); i++) {
                DownloadRequest downloadRequest = completedRequests.get(i);

                AppLatestInfo latestInfo = new AppLatestInfo();
                latestInfo.setFid(downloadRequest.getSrcUri());
                latestInfo.setPackageName(downloadRequest.getPackageName());

                AppInfo info = new AppInfo();
                info.setLatest(latestInfo);
                info.setName(downloadRequest.getTitle());
                info.setSubhead(downloadRequest.getEpisode());
                info.setIconfid(downloadRequest.getExtraValue());
                info.setId(String.valueOf(downloadRequest.getAppId()));
                info.setScore(downloadRequest.getScore());
                info.setOnedescription(downloadRequest.getOneWordDesc());
                info.setGametype(downloadRequest.getGameType());
                infos.add(info);
            }
            completedDownloadAdapter.infos = infos;
            completedDownloadAdapter.saveItemPositionInfo("MANAGER");
            completedDownloadAdapter.notifyDataSetChanged();

            completedDownloadCount.setText(String.format(getString(R.string.completed_count_format), completedRequests.size()));
        }
    }

    /**
     * Only mHandler has its pending messages removed. Each adapter detaches its download listener
     * and is recycled. gameAppAdapter is null-checked because it exists only after a usable
     * response.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (downloadAdapter != null) {
            downloadAdapter.removeDownloadListener();
            downloadAdapter.onRecycle();
        }

        if (completedDownloadAdapter != null) {
            completedDownloadAdapter.removeDownloadListener();
            completedDownloadAdapter.onRecycle();
        }

        if (gameAppAdapter != null) {
            gameAppAdapter.removeDownloadListener();
            gameAppAdapter.onRecycle();
        }
    }

    /***************猜你喜欢***********************/
    public void loadData() {
        loadingView.setState(LoadingState.STATE_LOADING);
        loadApplicationListData();
    }

    private void loadApplicationListData() {
        // The three stored ids are read by index: 0 is the session, 1 the user and 2 the terminal.
        RequestInfoBase<AppListBean> request = new RequestInfoBase<AppListBean>();
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(this));
        request.setCliver(PackageInfoUtils.getVersionName(AppStoreInit.getContext()));

        String[] ids = SharePrefUtils.getRequestIds();
        request.setSessionId(ids[0]);
        request.setUserId(ids[1]);
        request.setTermId(ids[2]);

        String jsonString = request.toJson(AppListBean.class);
        APIHttpUtils.getInstance().postJson("getGameAppForYou", jsonString, new APIHttpCallback() {
            @Override
            public void onResponse(String response, HttpException e, String headers) {
                // The loading state is dismissed first, whatever the outcome.
                loadingView.setState(LoadingState.STATE_DISMISS);
                // An empty response counts as a failure: a toast is shown, and the no-data tip
                // appears only when both task lists are empty.
                if (response.equals("")) {
                    ToastUtils.showDefaultToast(AppDownloadManagerActivity.this);

                    if (downloadAdapter.getCount() == 0 && completedDownloadAdapter.getCount() == 0) {
                        tip_for_no_data.setVisibility(View.VISIBLE);
                    } else {
                        tip_for_no_data.setVisibility(View.GONE);
                    }
                    return;
                }

                ResponseInfoBase<AppInfoList> responseInfo = ResponseInfoBase.fromJson(response, AppInfoList.class);
                // If the response cannot be parsed or has no list, the tip is shown even when
                // tasks are listed, and the recommendations are left unchanged.
                if (responseInfo == null || responseInfo.data == null || responseInfo.data.getApplicationList() == null) {
                    tip_for_no_data.setVisibility(View.VISIBLE);

                    return;
                } else if (responseInfo.data.getApplicationList().isEmpty() && downloadAdapter.getCount() == 0 && completedDownloadAdapter.getCount() == 0) {
                    tip_for_no_data.setVisibility(View.VISIBLE);
                } else {
                    tip_for_no_data.setVisibility(View.GONE);
                }


                // Created once on the first usable response; later retries reuse it. Unlike the
                // task adapters, its position info is saved with null.
                if(gameAppAdapter == null){
                    gameAppAdapter = new GameAppAdapter(AppDownloadManagerActivity.this, selectForYouList, 99, AppDownloadManagerActivity.this);
                    gameAppAdapter.saveItemPositionInfo(null);
                    selectForYouList.setAdapter(gameAppAdapter);
                }

                // The data is handed over as a Message, and the handler calls setData with
                // "MANAGER".
                Message msg = mHandler.obtainMessage();
                msg.obj = responseInfo.getData();
                msg.what = LIST_LOAD_COMPLETED;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Retry reloads only the recommendations, not the task lists.
        if (v.getId() == R.id.rl_retry_button) {
            loadData();
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Refreshes nothing on this screen; it only broadcasts AppMainActivity's APP_DOWN_TIPS action.
     */
    @Override
    public void updateUI() {
        Log.e(TAG, "updateUI: ");
        Intent intent = new Intent();
        intent.setAction(AppMainActivity.APP_DOWN_TIPS);
        sendBroadcast(intent);
    }

    @Override
    public void updateUIOnDownloadCompleted() {
        Log.e(TAG, "updateUIOnDownloadCompleted: ");
        // The rebuild goes through the handler, so it runs on that handler's looper rather than on
        // the thread that reports completion.
        mUpdateUIHandler.sendEmptyMessage(100);
    }
}
