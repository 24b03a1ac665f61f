/*
 * Lists the games of one special collection in a pull-to-refresh scroll view with paging, chosen
 * by the "special_id" intent extra (-1 if absent). initLoading attaches the loading overlay and
 * sends the first request. loadData posts the page, the id and the known total to "getSpecial"; on
 * a non-empty list it sets the title and passes the items to processListViewUI. Pull-down restarts
 * at page 0 with an empty list, pull-up asks for the next page, and an empty or failed reply steps
 * the page back. Once the loaded count equals the server total, only pull-down stays enabled and
 * an end footer is shown.
 */
package com.jalredor.appstore.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.bean.GameSpecialListRequestBean;
import com.jalredor.appstore.bean.GameSpecialResponseBean;
import com.jalredor.appstore.bean.RequestInfoBase;
import com.jalredor.appstore.bean.ResponseInfoBase;
import com.jalredor.appstore.http.APIHttpUtils;
import com.jalredor.appstore.utils.NetworkStatusHandler;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.appstore.view.adapter.GameSpecialAdapter;
import com.jalredor.video.download.downHelper.AppDownloadHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

import java.util.ArrayList;
import java.util.List;

public class GameSpecialActivity extends BaseTopBarActivity implements View.OnClickListener{
    private String TAG = getClass().getSimpleName();

    /**
     * Every page loaded since the last pull-down, appended in order and handed to the adapter.
     */
    List<AppInfo> gameSpecialBeanList = new ArrayList<>();
    private GameSpecialAdapter gameSpecialAdapter;
    private int specialId;
    PullToRefreshScrollView pull_sv;

    ListView lv_game_special;
    private ImageView download_icon;
    TextView tv_game_title_title;
    private ImageView iv_game_title_back;
    private FrameLayout rl_loading;

    LoadingView loadingView;
    /**
     * End-of-list footer, added when the total is reached and removed on pull-down so a refreshed
     * list can load more pages.
     */
    View footerView;
    /**
     * Zero-based page, sent as a decimal string; pull-up adds one, and an empty reply takes it
     * back when it is above 0.
     */
    int page;
    /**
     * Total from the last good reply, echoed in each request; it stays 0 until one arrives.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        specialId = getIntent().getIntExtra("special_id", -1);
        initViews();
        setOnEnableSwipeBack(true);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.Q;
    }

    /**
     * Wraps page and specialId in the shared envelope and posts it asynchronously; the envelope
     * holds the sequence id, terminal number and client version, then the session, user and term
     * ids from ids[0..2]. A reply counts as empty if the body is "" or the list is null, empty or
     * starts with a null item. Then the empty state shows, page is decremented when above 0, and
     * the refresh spinner stops. Example: a pull-up to page 3 that returns nothing leaves page at
     * 2, so the next pull-up asks for 3 again.
     */
    final void loadData() {
        RequestInfoBase<GameSpecialListRequestBean> baseRequestInfo = new RequestInfoBase();
        baseRequestInfo.setSeqId(SharePrefUtils.nextSeqId());
        baseRequestInfo.setTermNo(PhoneInfoUtils.getTermNo(GameSpecialActivity.this));
        baseRequestInfo.setCliver(PackageInfoUtils.getVersionName(AppStoreInit.getContext()));
        String[] ids = SharePrefUtils.getRequestIds();
        baseRequestInfo.setSessionId(ids[0]);
        baseRequestInfo.setUserId(ids[1]);
        baseRequestInfo.setTermId(ids[2]);
        GameSpecialListRequestBean requestBean = new GameSpecialListRequestBean(page + "", specialId);
        //setTotalCount
        requestBean.setTotalCount(totalCount);
        baseRequestInfo.setData(requestBean);
        String baseRequestInfoStr = baseRequestInfo.toJson(GameSpecialListRequestBean.class);
        APIHttpUtils.getInstance().postJson("getSpecial", baseRequestInfoStr, (String response, HttpException error, String msg) -> {
            if(response.equals("")){
                loadingView.setState(LoadingState.STATE_EMPTY);
                if(page > 0) --page;
                pull_sv.onRefreshComplete();
            }else{
                ResponseInfoBase<GameSpecialResponseBean> responseBase = ResponseInfoBase.fromJson(response, GameSpecialResponseBean.class);
                if (responseBase != null && responseBase.getData() != null
                        && responseBase.getData().getGameSpecialBeanList() != null
                        && responseBase.getData().getGameSpecialBeanList().size() != 0
                        && responseBase.getData().getGameSpecialBeanList().get(0) != null) {
                    loadingView.setState(LoadingState.STATE_DISMISS);
                    pull_sv.onRefreshComplete();
                    if (responseBase != null && responseBase.getData() != null) {
                        tv_game_title_title.setText(responseBase.getData().getName());
                        List<AppInfo> hotGameList = responseBase.getData().getGameSpecialBeanList();

                        // The server total lets processListViewUI detect the last page.
                        processListViewUI(hotGameList, responseBase.getData().getTotalCount());
                    }
                } else {
                    loadingView.setState(LoadingState.STATE_EMPTY);
                    if (page > 0) --page;
                    pull_sv.onRefreshComplete();
                }
            }
        });
    }

    private void initViews() {
        pull_sv = (PullToRefreshScrollView) findViewById(R.id.lY);
        // MyListView measures at full height, so the whole list sits inside the pull-to-refresh
        // scroll view.
        lv_game_special = (MyListView) findViewById(R.id.hJ);
        download_icon = (ImageView) findViewById(R.id.cU);
        tv_game_title_title= (TextView) findViewById(R.id.rb);
        iv_game_title_back = (ImageView) findViewById(R.id.fR);
        rl_loading= (FrameLayout) findViewById(R.id.mP);
        iv_game_title_back.setOnClickListener(this);
        download_icon.setVisibility(View.GONE);
        initLoading();
        pull_sv.setMode(PullToRefreshBase.Mode.BOTH);
        pull_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Page, list and footer are reset together; the mode returns to BOTH because
                // reaching the total had limited it to pull-down.
                page = 0;
                gameSpecialBeanList.clear();
                if(footerView != null)
                    lv_game_special.removeFooterView(footerView);
                pull_sv.setMode(PullToRefreshBase.Mode.BOTH);
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                loadData();
            }
        });
    }

    /**
     * Retry puts the overlay back into the loading state and reloads the current page.
     */
    private void initLoading() {
        loadingView = new LoadingView(this);
        loadingView.attachTo(rl_loading).setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                loadingView.setState(LoadingState.STATE_LOADING);
                loadData();
            }
        }).initView();
        loadData();
    }

    /**
     * Shows the empty state when no network is connected; otherwise loads the current page.
     */
    private void isNetAvaliable() {
        boolean netConnected = NetworkStatusHandler.isNetworkConnected(this);
        if(!netConnected){
            loadingView.setState(LoadingState.STATE_EMPTY);
        }else {
            loadData();
        }
    }

    /**
     * Stores the total, appends the page and, when the accumulated size equals the total, limits
     * refresh to pull-down and adds the footer. Example: a total of 25 with pages of 10, 10 and 5
     * gives sizes 10, 20 and 25, so only the third call adds it. The first call creates and sets
     * the adapter; later calls pass the list again and notify it.
     */
    final void processListViewUI(List<AppInfo> list, int totalCount) {
        this.totalCount = totalCount;
        gameSpecialBeanList.addAll(list);
        if(gameSpecialBeanList.size() == totalCount){
            pull_sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            footerView = LayoutInflater.from(GameSpecialActivity.this).inflate(R.layout.bQ, lv_game_special, false);
            lv_game_special.addFooterView(footerView);
        }
        if (gameSpecialAdapter == null) {
            gameSpecialAdapter = new GameSpecialAdapter(this, gameSpecialBeanList);
            lv_game_special.setAdapter(gameSpecialAdapter);
            lv_game_special.setFocusable(false);
        } else {
            // The cast holds because the field is created as an ArrayList and is not reassigned in
            // this class.
            gameSpecialAdapter.setGameSpecialList((ArrayList<AppInfo>) gameSpecialBeanList);

            gameSpecialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver held by the adapter, but only if an adapter was ever created,
        // and takes the adapter off the shared download helper (which ignores a null listener).
        if(gameSpecialAdapter != null && gameSpecialAdapter.mAppBroadcastReceiver != null)
        GameSpecialActivity.this.unregisterReceiver(gameSpecialAdapter.mAppBroadcastReceiver);
        AppDownloadHelper.getInstance().removeListener(gameSpecialAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fR) {
            finish();
        }
    }

    /**
     * No top-bar title is supplied; the special's name from the reply goes to tv_game_title_title
     * instead.
     */
    @Override
    public String topBarTitleContent() {
        return null;
    }
}
