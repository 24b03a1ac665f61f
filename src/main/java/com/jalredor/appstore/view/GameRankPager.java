/*
 * Shows a paged game-ranking tab. A network or cached list response fills a ListView backed by
 * GameAppAdapter, and when the response is handled with index 73 on page 0, the first three apps
 * are split off into a banner with icon, name, star image and download button. Pull-down resets
 * page to 0 and pull-up advances it. loadApplicationListData posts the request, and its callbacks
 * pass parsed data to mHandler, whose LIST_LOAD_COMPLETED case replaces or appends rows and
 * redraws the banner. Download-helper callbacks and install/remove broadcasts update the banner
 * button labels, and a progress broadcast updates list rows. The constructor registers two
 * receivers and a download listener, which onDestroy partly undoes.
 */
package com.jalredor.appstore.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.BaseTabPager;
import com.jalredor.appstore.CheckScrollViewStateHandler;
import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.bean.AppInfoList;
import com.jalredor.appstore.bean.AppListBean;
import com.jalredor.appstore.bean.DownClickStatus;
import com.jalredor.appstore.bean.GameListBean;
import com.jalredor.appstore.bean.GameRankBean;
import com.jalredor.appstore.bean.RequestInfoBase;
import com.jalredor.appstore.bean.ResponseInfoBase;
import com.jalredor.appstore.bean.ViewInfoBean;
import com.jalredor.appstore.http.APIHttpUtils;
import com.jalredor.appstore.http.AppHttpResponseHandler;
import com.jalredor.appstore.utils.AppStoreImageUtils;
import com.jalredor.appstore.utils.NetworkStatusHandler;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.appstore.utils.ToastUtils;
import com.jalredor.appstore.view.adapter.GameAppAdapter;
import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.downHelper.AppDownloadHelper;
import com.jalredor.video.download.downHelper.DownloadHelperListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peldavex.mobile.cibn.common.utils.ConfigCacheUtil;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameRankPager extends BaseTabPager implements View.OnClickListener,DownloadHelperListener {
    private boolean isBannerScrolling;
    /**
     * Passed into GameAppAdapter at construction and notified on every click-status callback
     * before labels are changed.
     */
    UpdateUIListener listener;
    /**
     * Sent as the list id in each request, stored as the ListView tag, and used to drop progress
     * broadcasts meant for other pagers.
     */
    int requestId;
    private ListView appList;
    private FrameLayout fl_loading;
    LoadingView loadingView;
    public PullToRefreshScrollView scrollView;
    public LinearLayout rootContain;
    private CheckScrollViewStateHandler checkScrollViewStateHandler;
    private ArrayList<Integer> positionList = new ArrayList<Integer>();
    private final static String TAG = "GameHotPageView";
    GameAppAdapter rankGameAdapter;
    MyBroadcastReceiver receiver;
    private View content;
    private Intent intent;

    AppBroadcastReceiver mAppBroadcastReceiver;
    private ImageView topOneAppIcon, topTwoAppIcon, topThreeAppIcon, topOneAppScore,
            topTwoAppScore,
            topThreeAppScore;
    private TextView topOneAppName, topTwoAppName, topThreeAppName, topOneAppDownload,
            topTwoAppDownload, topThreeAppDownload;
    RelativeLayout rl_top_banner;
    /**
     * Zero-based page index for 20-row requests. Failure paths step it back so a later pull-up
     * asks for the same page again.
     */
    int page = 0;
    /**
     * The three banner apps, filled only by setTopthreeList (always exactly three entries). The
     * banner index 0..2 maps to the one/two/three views.
     */
    private List<AppInfo> topThreeList = new ArrayList<AppInfo>();
    /**
     * mHandler message code whose obj is a ViewInfoBean carrying the new label status and the
     * button to update.
     */
    private final int CHANGE_BUTTON_STATUS = 10;
    private int currentPosition;
    private long releaseTime = 0;

    public GameRankPager(Context context, AttributeSet attrs) {
        super(context);
    }


    /**
     * The delegated constructor runs super(context) and the field initializers first; requestId
     * and listener must then be set before init(), because init builds the adapter from them.
     */
    public GameRankPager(Context context, int requestId, UpdateUIListener listener) {
        this(context, null);
        this.requestId = requestId;
        this.listener = listener;

        init();
        registerAppInstallReceiver();
        registerReciver();
    }

    /**
     * With requestId 0 and a null listener, the 73 banner split never happens from network
     * results, but a cached load still passes 73.
     */
    public GameRankPager(Context context) {
        this(context, 0, null);
    }

    @Override
    public void init() {
        rootContain = new LinearLayout(context);
        // Registers this pager for download callbacks (onStart, onComplete, onUIStatus and
        // others), which drive the banner button labels.
        AppDownloadHelper.getInstance().addListener(this);
        content = View.inflate(context, R.layout.fq, null);
        rootContain.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root = rootContain;
        fl_loading = (FrameLayout) rootContain.findViewById(R.id.dD);
        rl_top_banner = (RelativeLayout) rootContain.findViewById(R.id.nd);
        initView();
        initLoading(fl_loading);
    }

    @Override
    public void initView() {
        appList = (ListView) rootContain.findViewById(R.id.hP);
        scrollView = (PullToRefreshScrollView) rootContain.findViewById(R.id.tA);
        initTopThreeViews();
        // The request id is kept on the ListView as its tag, presumably for the adapter.
        // setFocusable(false) keeps the list from taking focus away from the surrounding layout.
        appList.setTag(requestId);
        appList.setFocusable(false);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });
        // Created only once, so a repeated initView call keeps the existing rows.
        if (rankGameAdapter == null) {
            rankGameAdapter = new GameAppAdapter(context, appList, requestId, listener);
        }
        // The cast assumes context is an AppMainActivity; the window's decor view becomes the
        // parent root when none was supplied.
        if (parentRootView == null) { //main activity
            parentRootView = (ViewGroup) ((AppMainActivity) context).getWindow().getDecorView();
        }
        appList.setAdapter(rankGameAdapter);

        // Runs while the adapter is still empty, so the list starts with a height based only on
        // its current count.
        getTotalHeightofListView(appList);

        // BOTH turns on pull-down (reload from page 0) and pull-up (next page). Each callback
        // changes page before the request reads it.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 0;
                loadApplicationListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                loadApplicationListData();
            }

        });
        // Attached to the pull scroll view here and detached in onDestroy.
        checkScrollViewStateHandler = new CheckScrollViewStateHandler();
        checkScrollViewStateHandler.attach(scrollView);

    }

    /**
     * Retry sets fisrtLoad again and goes through loadData, which fetches only while it is true.
     */
    private void initLoading(FrameLayout fl_loading) {
        // Retry resets the first-load flag; without that, loadData would only stop the spinner and
        // never fetch again.
        loadingView = new LoadingView(context);

        loadingView
                .attachTo(fl_loading)
                .setOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        fisrtLoad = true;
                        loadData();
                    }
                })
                .initView();
    }

    /**
     * Each banner icon opens the detail screen and each banner text button starts the download
     * logic, both through onClick with index 0, 1 or 2.
     */
    private void initTopThreeViews() {

        topOneAppIcon = (ImageView) rootContain.findViewById(R.id.bY);

        topTwoAppIcon = (ImageView) rootContain.findViewById(R.id.bZ);

        topThreeAppIcon = (ImageView) rootContain.findViewById(R.id.ca);

        topOneAppName = (TextView) rootContain.findViewById(R.id.dR);

        topTwoAppName = (TextView) rootContain.findViewById(R.id.dS);

        topThreeAppName = (TextView) rootContain.findViewById(R.id.dT);

        topOneAppScore = (ImageView) rootContain.findViewById(R.id.ml);

        topTwoAppScore = (ImageView) rootContain.findViewById(R.id.mm);

        topThreeAppScore = (ImageView) rootContain.findViewById(R.id.mn);

        topOneAppDownload = (TextView) rootContain.findViewById(R.id.by);

        topTwoAppDownload = (TextView) rootContain.findViewById(R.id.bz);

        topThreeAppDownload = (TextView) rootContain.findViewById(R.id.bA);

        topOneAppIcon.setOnClickListener(this);

        topThreeAppIcon.setOnClickListener(this);

        topTwoAppIcon.setOnClickListener(this);

        topOneAppDownload.setOnClickListener(this);

        topTwoAppDownload.setOnClickListener(this);

        topThreeAppDownload.setOnClickListener(this);

    }

    /**
     * Builds the common request envelope: sequence id, terminal number, client version name, and
     * session, user and terminal ids from indexes 0, 1 and 2 of the stored id array. The data part
     * asks for `page` with 20 rows for this requestId. The JSON is posted as action
     * getGameAppList_4_0, and the response is handled on the callback.
     */
    final void loadApplicationListData() {
        RequestInfoBase requestInfoBean = new RequestInfoBase();
        requestInfoBean.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBean.setTermNo(PhoneInfoUtils.getTermNo(context));
        requestInfoBean.setCliver(PackageInfoUtils.getVersionName(AppStoreInit.getContext()));
        String[] ids = SharePrefUtils.getRequestIds();
        requestInfoBean.setSessionId(ids[0]);
        requestInfoBean.setUserId(ids[1]);
        requestInfoBean.setTermId(ids[2]);
        requestInfoBean.setData(new AppListBean(page, 20, requestId));
        String requestJsonStr = requestInfoBean.toJson(AppListBean.class);
        APIHttpUtils.getInstance().postJson("getGameAppList_4_0", requestJsonStr, new AppHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                ResponseInfoBase applicationBean = ResponseInfoBase.fromJson(response, GameRankBean.class);

                // The response is applied only when it parses to a GameRankBean with a non-null
                // application list and isLoadView is false. Otherwise only the spinner and the
                // pull indicator are stopped.
                if (applicationBean != null && applicationBean.getData() != null && ((GameRankBean) applicationBean.getData()).getApplicationList() != null
                        && isLoadView == false) {
                    rl_top_banner.setVisibility(View.VISIBLE);
                    // requestId is passed as the index, so the top-three split happens here only
                    // for requestId 73.
                    loadRankDataComplete((GameRankBean) applicationBean.getData(), requestId);
                }
                ((AppMainActivity) context).stopLoading(loadingView);
                // Sent on success and failure alike so the pull-to-refresh header or footer always
                // closes.
                mHandler.sendEmptyMessage(REFRESH_COMPELECT);
            }

            @Override
            public void onFailure(Throwable error) {
                // Undoes the pull-up increment; page 0 stays 0. Example: a pull-up from page 2 to
                // 3 that fails leaves page at 2.
                if (page > 0) {
                    page--;
                }
                ((AppMainActivity) context).stopLoading(loadingView);
                mHandler.sendEmptyMessage(REFRESH_COMPELECT);
            }
        });
    }

    protected static final int LOAD_NULL_DATA = 14;
    /**
     * onSuccess applies a response only while this is false.
     */
    boolean isLoadView = false;

    /**
     * Parses a GameListBean response and posts it as LIST_LOAD_COMPLETED with the current page in
     * arg1. An empty result steps page back.
     */
    private void loadListDataComplete(String response) {
        ResponseInfoBase listBean = ResponseInfoBase.fromJson(response, GameListBean.class);

        if (listBean != null && listBean.getData() != null) {
            Message message = mHandler.obtainMessage();
            message.obj = listBean.getData();
            message.arg1 = page;
            message.what = LIST_LOAD_COMPLETED;
            mHandler.sendMessage(message);
        } else {
            if (page > 0) {
                page--;
            }
        }
    }

    /**
     * Same flow as loadListDataComplete, but parses a GameRankBean and also requires its
     * application list to be non-null.
     */
    private void loadOtherDataComplete(String response) {
        ResponseInfoBase applicationBean = ResponseInfoBase.fromJson(response, GameRankBean.class);

        if (applicationBean != null && applicationBean.getData() != null && ((GameRankBean) applicationBean.getData()).getApplicationList() != null) {
            Message message = mHandler.obtainMessage();
            message.obj = applicationBean.getData();
            message.arg1 = page;
            message.what = LIST_LOAD_COMPLETED;
            mHandler.sendMessage(message);
        } else {
            if (page > 0) {
                page--;
            }
        }
    }

    /**
     * Posts the rank data to mHandler with arg1 holding the page at this moment. initData uses
     * arg1 == 0 to replace rows rather than append.
     */
    final void loadRankDataComplete(GameRankBean gameRankBean, int m_pageIndex) {
        Message message = mHandler.obtainMessage();
        List<AppInfo> data = gameRankBean.getApplicationList();
        // for the rank list (73) the first three apps go to the top banner
        if (m_pageIndex == 73 && data.size() > 2 && page == 0) {
            // The three banner entries are copied before the clear below, so they keep their
            // references.
            setTopthreeList(data);
            List<AppInfo> tempList = data.subList(0, 3);
            // Clearing the subList view removes the first three items from data itself. Example:
            // 20 apps on page 0 become 3 banner apps and 17 list rows, starting at the fourth.
            tempList.clear();
            gameRankBean.setApplicationList(data);
        }
        message.obj = gameRankBean;
        message.arg1 = page;
        message.what = LIST_LOAD_COMPLETED;
        mHandler.sendMessage(message);
    }

    /**
     * Assumes the list has at least three items, which the size > 2 check in loadRankDataComplete
     * ensures.
     */
    private void setTopthreeList(List<AppInfo> applicationList) {
        topThreeList.clear();
        for (int i = 0; i < 3; i++) {
            topThreeList.add(applicationList.get(i));
        }
    }

    /**
     * Needs topThreeList to hold all three entries, and each entry's getLatest() must be non-null.
     * Null icon ids and names become empty strings.
     */
    final void initTopThreeAppUI() {
        loadImage(topThreeList.get(0).getIconfid() == null ? "" : topThreeList.get(0).getIconfid(), topOneAppIcon);
        loadImage(topThreeList.get(1).getIconfid() == null ? "" : topThreeList.get(1).getIconfid(), topTwoAppIcon);
        loadImage(topThreeList.get(2).getIconfid() == null ? "" : topThreeList.get(2).getIconfid(), topThreeAppIcon);
        topOneAppName.setText(topThreeList.get(0).getName() == null ? "" : topThreeList.get(0).getName());
        topTwoAppName.setText(topThreeList.get(1).getName() == null ? "" : topThreeList.get(1).getName());
        topThreeAppName.setText(topThreeList.get(2).getName() == null ? "" : topThreeList.get(2).getName());
        initDownloadBtn(topThreeList.get(0).getLatest().getFid(), topThreeList.get(0).getLatest().getPackageName(),
                topOneAppDownload);
        initDownloadBtn(topThreeList.get(1).getLatest().getFid(), topThreeList.get(1).getLatest().getPackageName(),
                topTwoAppDownload);
        initDownloadBtn(topThreeList.get(2).getLatest().getFid(), topThreeList.get(2).getLatest().getPackageName(),
                topThreeAppDownload);
        // The file id stored under tag pJ is matched against DownloadRequest.getSrcUri() by
        // getCurrentDownLoadView to find which banner button a download callback belongs to.
        topOneAppDownload.setTag(R.id.pJ, topThreeList.get(0).getLatest().getFid());
        topTwoAppDownload.setTag(R.id.pJ, topThreeList.get(1).getLatest().getFid());
        topThreeAppDownload.setTag(R.id.pJ, topThreeList.get(2).getLatest().getFid());
        setScore(topOneAppScore, 0);
        setScore(topTwoAppScore, 1);
        setScore(topThreeAppScore, 2);
    }

    // score is out of 100, shown as 0-5 stars with half stars
    private void setScore(ImageView scoreView, int position) {
        // The score string is parsed as an integer and divided by 20. Examples: 70 gives 3.5, 60
        // gives 3.0, 55 gives 2.75.
        float stars = Integer.valueOf(topThreeList.get(position).getScore()) / 20.0F;
        // Only values whose float text is three characters ending in 5 (0.5 to 4.5) use the
        // half-star images, chosen by the whole part. Example: 3.5 reads "3.5", floor 3, so
        // drawable hz.
        if (String.valueOf(stars).contains("5") && String.valueOf(stars).length() == 3 && String.valueOf(stars).endsWith("5")) {
            if (Math.floor(stars) == 0.0) {
                scoreView.setBackgroundResource(R.drawable.hu);
            } else if (Math.floor(stars) == 1.0) {
                scoreView.setBackgroundResource(R.drawable.hv);
            } else if (Math.floor(stars) == 2.0) {
                scoreView.setBackgroundResource(R.drawable.hx);
            } else if (Math.floor(stars) == 3.0) {
                scoreView.setBackgroundResource(R.drawable.hz);
            } else if (Math.floor(stars) == 4.0) {
                scoreView.setBackgroundResource(R.drawable.hA);
            }
        } else {
            // Everything else is rounded to whole stars. Example: 2.75 rounds to 3 (hy), 3.0 stays
            // 3 (hy), 5.0 gives 5 (gU). Values outside 0..5 leave the background as it was.
            int round = Math.round(stars);
            if (round == 0) {
                scoreView.setBackgroundResource(R.drawable.fm);
            } else if (round == 1) {
                scoreView.setBackgroundResource(R.drawable.gS);
            } else if (round == 2) {
                scoreView.setBackgroundResource(R.drawable.hw);
            } else if (round == 3) {
                scoreView.setBackgroundResource(R.drawable.hy);
            } else if (round == 4) {
                scoreView.setBackgroundResource(R.drawable.gT);
            } else if (round == 5) {
                scoreView.setBackgroundResource(R.drawable.gU);
            }
        }
    }

    /**
     * Shared static helper that loads an icon URL or id into the view with the default image
     * options.
     */
    public static void loadImage(String url, ImageView imageView) {
        AppStoreImageUtils.displayDefault(imageView, url);
    }

    /**
     * A boutique response counts as data when either the application list or the recommended list
     * is non-null. Otherwise page steps back.
     */
    private void loadBoutiqueDataComplete(String response) {
        ResponseInfoBase boutique = ResponseInfoBase.fromJson(response, AppInfoList.class);

        if (boutique != null && boutique.getData() != null && (((AppInfoList) boutique.getData()).getApplicationList() != null || ((AppInfoList) boutique.getData()).getRecmdList() != null)) {
            Message message = mHandler.obtainMessage();
            message.obj = boutique.getData();
            message.arg1 = page;
            message.what = LIST_LOAD_COMPLETED;
            mHandler.sendMessage(message);
        } else {
            if (page > 0) {
                page--;
            }
        }
    }

    /**
     * Gives the ListView its full content height so every row is laid out at once. Each row is
     * built and measured with measure spec 0 (UNSPECIFIED), and the heights are summed with
     * dividers between rows. Example: three rows of 100px with a 2px divider give 300 + 2×2 = 304.
     */
    public static void getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(0, 0);
            totalHeight += mView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (mAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * The cast assumes message.obj is a GameRankBean. The adapter is set again before its rows
     * change.
     */
    final void initData(Message message) {
        GameRankBean data = (GameRankBean) message.obj;//获取data
        appList.setAdapter(rankGameAdapter);
        if (null != data.getApplicationList() && data.getApplicationList().size() > 0) {
            // arg1 is the page at send time, so page 0 replaces the adapter's rows and later pages
            // append.
            if (message.arg1 == 0) {
                rankGameAdapter.infos.clear();
            }
            rankGameAdapter.infos.addAll(data.getApplicationList());
            // Called with null after the rows change, before notifyDataSetChanged, and the height
            // is then measured again so the grown list is fully shown.
            rankGameAdapter.saveItemPositionInfo(null);
            rankGameAdapter.notifyDataSetChanged();
            getTotalHeightofListView(appList);
        } else {
            // An empty page does not count as loaded, so the next pull-up asks for the same page
            // again.
            if (page > 0) {
                page--;
            }
        }

    }

    protected static final int LIST_LOAD_COMPLETED = 11;
    protected static final int REFRESH_COMPELECT = 17;
    /**
     * Created during construction, so it runs on the constructing thread's looper. Network,
     * download and cache results all reach the views through this handler.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LIST_LOAD_COMPLETED: {
                    initData(msg);
                    // Once set, the banner is drawn again after every list load, including later
                    // pages whose data did not touch topThreeList.
                    if (!topThreeList.isEmpty()) {
                        initTopThreeAppUI();
                    }
                    break;
                }
                case LOAD_NULL_DATA: {
                    ((AppMainActivity) context).stopLoading(loadingView);
                    ((AppMainActivity) context).showEmpty(loadingView);
                    break;
                }

                case REFRESH_COMPELECT: {
                    scrollView.onRefreshComplete();
                    break;
                }
                case CHANGE_BUTTON_STATUS:
                    ViewInfoBean infoBean = (ViewInfoBean) msg.obj;
                    // Download callbacks whose URI matches no banner button arrive with a null
                    // view and are ignored here.
                    if (infoBean.getView() != null) {
                        initDownloadBtnUI(infoBean.getStatus(), (TextView) infoBean.getView());
                    }
                    break;
            }

        }
    };
    /**
     * Its only case, 100, is sent by the install receiver so list rows can redraw their buttons
     * after a package is installed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    rankGameAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * loadData fetches only while this is true and then clears it, so later tab visits just stop
     * the spinner.
     */
    boolean fisrtLoad = true; // 首次加载数据

    @Override
    public void loadData() {
        ((AppMainActivity) context).startLoading(loadingView);
        if (fisrtLoad) { //if first to load
            // Online, the network request is used. Offline, the saved response under the key shown
            // is parsed instead.
            if (NetworkStatusHandler.isNetworkConnected(context)) {
                loadApplicationListData();
            } else {
                loadApplicationListCacheData("getGameAppList_4_0rank_game", GameRankBean.class);
            }
            fisrtLoad = false;
        } else {
            ((AppMainActivity) context).stopLoading(loadingView);
        }

    }

    //load cache data
    final void loadApplicationListCacheData(String apiActionSignature, Class dataType) {
        final String cache = ConfigCacheUtil.loadCache(apiActionSignature, dataType);
        if (TextUtils.isEmpty(cache)) {
            ((AppMainActivity) context).showEmpty(loadingView);
        } else {
            rl_top_banner.setVisibility(View.VISIBLE);
            ((AppMainActivity) context).stopLoading(loadingView);
            ResponseInfoBase applicationBean = ResponseInfoBase.fromJson(cache, GameRankBean.class);
            GameRankBean gameRankBean = (GameRankBean) applicationBean.getData();
            loadRankDataComplete(gameRankBean, 73);
        }
    }

    /**
     * Listens for package install and removal. The "package" data scheme is required because these
     * broadcasts carry a package: URI.
     */
    private void registerAppInstallReceiver() {
        mAppBroadcastReceiver = new AppBroadcastReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        context.registerReceiver(mAppBroadcastReceiver, filter); // register receviers

    }

    @Override
    public void onClick(View v) {
        if (v == topOneAppDownload) {
            downLoadApp(topOneAppDownload, 0);
        } else if (v == topTwoAppDownload) {
            downLoadApp(topTwoAppDownload, 1);
        } else if (v == topThreeAppDownload) {
            downLoadApp(topThreeAppDownload, 2);
        } else if (v == topOneAppIcon) {
            skipTodetailsActivity(0);
        } else if (v == topTwoAppIcon) {
            skipTodetailsActivity(1);
        } else if (v == topThreeAppIcon) {
            skipTodetailsActivity(2);
        }
    }

    /**
     * Stores the banner AppInfo on the button under tag pG, which the adapter's downloadJudgement
     * reads to start, pause, install or open. If the index is beyond the list, nothing happens.
     */
    private void downLoadApp(TextView tv_execustomer_button, int position) {
        AppInfo appInfo = null;
        if (topThreeList != null && position < topThreeList.size()) {
            appInfo = topThreeList.get(position);
            tv_execustomer_button.setTag(R.id.pG, appInfo);
        }

        if (appInfo != null) {
            if (rankGameAdapter != null && tv_execustomer_button.getTag(R.id.pG) != null) {//控制下载安装打开
                rankGameAdapter.downloadJudgement(tv_execustomer_button);
            }
            topThreeList.set(position, appInfo);
        }
    }

    /**
     * Starts AppDetailActivity with the app's id, the AppInfo itself, name and score, and a
     * requestId extra of -1. An index beyond the list is ignored.
     */
    private void skipTodetailsActivity(int position) {
        if (position >= topThreeList.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("appId", topThreeList.get(position).getId());
        intent.putExtra("appInfo", topThreeList.get(position));
        intent.putExtra("requestId", -1);
        intent.putExtra("appname", topThreeList.get(position).getName());
        intent.putExtra("game_score", topThreeList.get(position).getScore());
        intent.setClass(context, AppDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onIdie(DownloadRequest downloadRequest) {
        Log.e(TAG, "onIdie: " + downloadRequest.getTitle());
        sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.IDEL);
    }

    @Override
    public void onStart(DownloadRequest downloadRequest) {
        Log.e(TAG, "onStart: " + downloadRequest.getTitle());
        // A started download shows the pause label, since the next click should pause it.
        sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.PAUSE);
    }

    @Override
    public void onProgress(DownloadRequest downloadRequest) {

    }

    @Override
    public void onError(DownloadRequest downloadRequest) {
        // A failed download offers to continue.
        sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.CONTINUE);
    }

    @Override
    public void onComplete(DownloadRequest downloadRequest) {
        Log.e(TAG, "onComplete: rankpager");
        sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.INSTALL);
    }

    /**
     * Posts a CHANGE_BUTTON_STATUS message so the label change happens on mHandler's thread. A
     * null view is passed along and skipped there.
     */
    private void sendMsg(TextView currentDownLoadView, DownClickStatus downClickStatus) {
        Message msg = mHandler.obtainMessage();
        msg.what = CHANGE_BUTTON_STATUS;
        msg.obj = new ViewInfoBean(downClickStatus, currentDownLoadView);
        mHandler.sendMessage(msg);
    }

    /**
     * Compares the request's source URI with the file id stored under tag pJ on each banner
     * button. Returns null when none match, for example when the download belongs to a regular
     * list row.
     */
    private TextView getCurrentDownLoadView(DownloadRequest downloadRequest) {
        TextView currentView = null;
        if (downloadRequest.getSrcUri().equals(topOneAppDownload.getTag(R.id.pJ))) {
            currentView = topOneAppDownload;
        } else if (downloadRequest.getSrcUri().equals(topTwoAppDownload.getTag(R.id.pJ))) {
            currentView = topTwoAppDownload;
        } else if (downloadRequest.getSrcUri().equals(topThreeAppDownload.getTag(R.id.pJ))) {
            currentView = topThreeAppDownload;
        }
        return currentView;
    }

    /**
     * Maps a banner index 0, 1 or 2 to its download button; any other value gives null.
     */
    private TextView getCurrentDownLoadView(int currentPosition) {
        TextView currentView = null;
        if (currentPosition == 0) {
            currentView = topOneAppDownload;
        } else if (currentPosition == 1) {
            currentView = topTwoAppDownload;
        } else if (currentPosition == 2) {
            currentView = topThreeAppDownload;
        }
        return currentView;
    }

    @Override
    public void onClickStatus(DownloadRequest downloadRequest) {
        Log.e(TAG, "onClickStatus: rank");
        processClickDownloadBtnStatus(downloadRequest);
    }

    /**
     * The listener is notified before the status is mapped. Only idle, pause and error change the
     * label here; start, init and complete leave it as it is.
     */
    private void processClickDownloadBtnStatus(DownloadRequest downloadRequest) {
        String stat = downloadRequest.getDownloadStatus();
        if (listener != null) {
            listener.updateUI();
        }
        if (downloadRequest != null) {
            if (stat.equals("status_idle")) {
                sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.IDEL);
            } else if (stat.equals("status_start")) {

            } else if (stat.equals("status_pause")) {
                Log.e(TAG, "onClickStatus: rank+STATUS_PAUSE");
                sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.CONTINUE);
            } else if (stat.equals("status_error")) {
                sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.CONTINUE);
            } else if (stat.equals("status_init")) {

            } else if (stat.equals("status_complete")) {

            }
        }

    }

    @Override
    public void onUIStatus(String status, DownloadRequest downloadRequest) {
        Log.e(TAG, "onUIStatus: " + status);
        processDownloadBtnStatus(status, downloadRequest);
    }

    /**
     * Acts only for downloads that belong to a banner button. The storage-full case shows a toast
     * without changing the label, and a full queue shows a toast and resets the label to the
     * download state.
     */
    private void processDownloadBtnStatus(String status, DownloadRequest downloadRequest) {
        if (getCurrentDownLoadView(downloadRequest) != null) {
            if (status == AppDownloadHelper.appInstall) {
                sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.INSTALL);
            } else if (status == AppDownloadHelper.downloadStart) {
                sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.DOWNLOAD);
            } else if (status == AppDownloadHelper.appStorageFull) {
                ToastUtils.showShortToast("内存空间不足");
            } else if (status == AppDownloadHelper.downloadErrorStart) {
                sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.CONTINUE);
            } else if (status == AppDownloadHelper.downloadQueueFull) {
                ToastUtils.showShortToast("下载任务不能同时超过两个");
                sendMsg(getCurrentDownLoadView(downloadRequest), DownClickStatus.DOWNLOAD);
            } else if (status == AppDownloadHelper.downloadTaskDelete) {
                // After a task is deleted, the label is worked out again from scratch, so an
                // installed app or a leftover file still shows the right state.
                initDownloadBtn(downloadRequest.getSrcUri(), downloadRequest.getPackageName(), getCurrentDownLoadView(downloadRequest));
            }
        }
    }

    /**
     * Handles APP_DOWN_LIST broadcasts carrying progress for list rows. listItem is used as a
     * child index of the ListView, so it must refer to a row that currently has a view.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String appId = intent.getStringExtra("appId");
            int contentLength = intent.getIntExtra("contentLength", 0);
            int position = intent.getIntExtra("position", 0);
            int listItem = intent.getIntExtra("listItem", 0);
            int requestId2 = intent.getIntExtra("requestId", 0);
            // Broadcasts for another pager's requestId, or arriving before any rows exist, are
            // dropped.
            if (requestId2 != requestId || appList == null || appList.getChildCount() <= 0) {
                return;
            }
            List<AppInfo> infos = rankGameAdapter.infos;
            if (infos == null || listItem < 0 || listItem >= infos.size()
                    || listItem >= appList.getChildCount()) {
                return;
            }

            View view = appList.getChildAt(listItem);
            if (view == null) {
                return;
            }
            AppInfo appInfo = infos.get(listItem);
            ProgressBar pbdownCount = (ProgressBar) view.findViewById(R.id.az);
            final TextView tv_execustomer_button = (TextView) view.findViewById(R.id.af);
            tv_execustomer_button.setClickable(false);
            // Progress is position out of contentLength. Example: 400 of 1000 shows 40% and keeps
            // the button unclickable.
            pbdownCount.setMax(contentLength);
            pbdownCount.setProgress(position);
            tv_execustomer_button.setText("下载中");
            appInfo.setDownloading(1);

            // When the position reaches the length, the row is reset to its clickable download
            // state. Because both extras default to 0, a broadcast missing them also resets the
            // row.
            if (contentLength == position) {
                pbdownCount.setProgress(0);
                tv_execustomer_button.setClickable(true);
                tv_execustomer_button.setText("下载");
                appInfo.setDownloading(0);

            }

        }

    }

    class AppBroadcastReceiver extends BroadcastReceiver {

        private final String addedAction = "android.intent.action.PACKAGE_ADDED";
        private final String removedAction = "android.intent.action.PACKAGE_REMOVED";
        Handler handler;

        public AppBroadcastReceiver(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            // For package broadcasts the data URI looks like package:<name>, so the
            // scheme-specific part is the package name.
            String packageName = intent.getData().getSchemeSpecificPart().toString();
            if (addedAction.equals(actionStr)) {
                // After an install, the matching banner button switches to the open label and list
                // rows are refreshed through handler message 100.
                compareIsTopThreeAppInstalled(packageName);
                handler.sendEmptyMessage(100);
            }
            if (removedAction.equals(actionStr)) {
                compareIsTopThreeAppRemoved(packageName);
            }

        }
    }

    /**
     * Matches by the latest version's package name, and only the first matching banner slot is
     * changed.
     */
    private void compareIsTopThreeAppRemoved(String packageName) {
        for (int i = 0; i < topThreeList.size(); i++) {
            if (topThreeList.get(i).getLatest().getPackageName().equals(packageName)) {
                initDownloadBtnUI(DownClickStatus.DOWNLOAD, getCurrentDownLoadView(i));
                break;
            }

        }
    }

    private void compareIsTopThreeAppInstalled(String packageName) {
        for (int i = 0; i < topThreeList.size(); i++) {
            if (topThreeList.get(i).getLatest().getPackageName().equals(packageName)) {
                initDownloadBtnUI(DownClickStatus.OPEN,getCurrentDownLoadView(i));
                break;
            }

        }
    }

    /**
     * Custom broadcast action that MyBroadcastReceiver listens for to get list-row download
     * progress.
     */
    public static String APP_DOWN_LIST = "com.peldavex.mobile.cibn.app_down_list";

    private void registerReciver() {
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(APP_DOWN_LIST);
        context.registerReceiver(receiver, filter);
    }


    @Override
    public void onDestroy() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        if (mAppBroadcastReceiver != null) {
            context.unregisterReceiver(mAppBroadcastReceiver);
        }
        if (rankGameAdapter != null) {
            rankGameAdapter.onRecycle();
        }
        if (checkScrollViewStateHandler != null) {
            checkScrollViewStateHandler.detach();
        }

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Later checks override earlier ones. The label starts from the download state (error or pause
     * give continue, idle gives waiting, start gives pause, no request gives download; other
     * states leave the label unchanged). An installed package then forces open, and otherwise an
     * existing file forces install.
     */
    private void initDownloadBtn(String url, String packageName, TextView tvDownloadStatus) {
        DownloadRequest downloadRequest = AppDownloadHelper.getInstance().findRequestByUrl(url);
        if (downloadRequest != null) {
            if (downloadRequest.getDownloadStatus().equals("status_error") || downloadRequest.getDownloadStatus().equals("status_pause")) {
                initDownloadBtnUI(DownClickStatus.CONTINUE, tvDownloadStatus);
            } else if (downloadRequest.getDownloadStatus().equals("status_idle")) {
                initDownloadBtnUI(DownClickStatus.IDEL, tvDownloadStatus);
            } else if (downloadRequest.getDownloadStatus().equals("status_start")) {
                initDownloadBtnUI(DownClickStatus.PAUSE, tvDownloadStatus);
            }
        } else {
            initDownloadBtnUI(DownClickStatus.DOWNLOAD, tvDownloadStatus);
        }
        boolean isAppInstalled = isAppInstalled(context, packageName);
        if (isAppInstalled) {
            initDownloadBtnUI(DownClickStatus.OPEN, tvDownloadStatus);
        } else {
            // The file name is the last path segment of the URL. Example: a URL ending in
            // /x/game.apk looks for game.apk in the download folder under external storage.
            String[] partsUrl = url.split("/");
            File file = new File(Environment.getExternalStorageDirectory() + GameAppAdapter.DOWNLOAD_PATH, partsUrl[partsUrl.length - 1]);
            if (file.exists()) {
                initDownloadBtnUI(DownClickStatus.INSTALL, tvDownloadStatus);
            }
        }
    }


    /**
     * Sets the button text for each status. A status not listed leaves the text unchanged.
     */
    final void initDownloadBtnUI(DownClickStatus statusStr, TextView tvDownloadStatus) {
        if (DownClickStatus.DOWNLOAD == statusStr) {
            tvDownloadStatus.setText("下载");
        } else if (DownClickStatus.IDEL == statusStr) {
            tvDownloadStatus.setText("等待");
        } else if (DownClickStatus.CONTINUE == statusStr) {
            tvDownloadStatus.setText("继续");
        } else if (DownClickStatus.INSTALL == statusStr) {
            tvDownloadStatus.setText("安装");
        } else if (DownClickStatus.OPEN == statusStr) {
            tvDownloadStatus.setText("打开");
        } else if (DownClickStatus.PAUSE == statusStr) {
            tvDownloadStatus.setText("暂停");
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * leaves the result false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        boolean isAppInstalled = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo != null) {
            isAppInstalled = true;
        }
        return isAppInstalled;
    }
}
