/*
 * Builds the home tab's feed and top bar. init creates the presenter and, only once, wires the
 * pull-to-refresh RecyclerView with a linear layout, the module adapter and a scroll listener.
 * Both request and a pull-down ask the presenter to load data. showMainPage ends the refresh
 * spinner and loading state, then fills the adapter or shows the empty view. Scrolling so the
 * first visible item is past position 0 swaps in the slid top bar, and onTopBarViewClick routes
 * each top bar tap to a screen or route, reporting a statistic for every case but the last.
 */
package com.peldavex.mobile.cibn.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.view.AppMainActivity;
import com.jalredor.route.Route;
import com.bramerix.utils.ActJumpUtils;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.LoginInActivity;
import com.peldavex.mobile.cibn.activity.OfflineDownloadActivity;
import com.peldavex.mobile.cibn.activity.PlayRecordMoreActivity;
import com.peldavex.mobile.cibn.adapter.MainFragmentAdapter;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.home.contract.MainPageContract;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;
import com.peldavex.mobile.cibn.home.presenter.MainPagePresenter;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

/**
 * The first tab of HomeFragment: the top bar (user, search, records, VR) over the home page
 * modules (getHomePageList) in a pull-to-refresh list. Scrolling past the first module swaps the
 * middle search bar for the small search icon on the right.
 */
public class MainFragment extends BaseFragment implements MainPageContract.View,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * init and showSlidTopBar use these views without a null check, so they must be bound before
     * init runs; of them only common_top_middle_after_slide is checked for null.
     */
    RelativeLayout common_top_middle_r;
    RelativeLayout common_top_middle_after_slide;
    LinearLayout ll_right_search_icon_container;
    LinearLayout common_top_right;
    ImageView icon_immersing;
    PullToRefreshRecyclerView refresh_pv_main;

    /**
     * Set only in init. A non-null value marks the list as wired, so a second init call adds no
     * second scroll listener or adapter.
     */
    private RecyclerView recyclerView;
    private MainFragmentAdapter adapter;
    /**
     * Created by init through setPresenter and released in onDestroy; request and onRefresh assume
     * init has already set it.
     */
    private MainPageContract.Presenter presenter;

    @Override
    protected int generateContentViewID() {
        return R.layout.dG;
    }

    @Override
    public void init() {
        if (presenter == null) {
            setPresenter(new MainPagePresenter(this));
        }
        if (recyclerView == null) {
            // Only a pull down from the top of the list triggers onRefresh; there is no pull-up
            // paging.
            refresh_pv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refresh_pv_main.setOnRefreshListener(this);
            recyclerView = refresh_pv_main.getRefreshableView();
            final LinearLayoutManager manager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(manager);
            adapter = new MainFragmentAdapter(mContext);
            recyclerView.setAdapter(adapter);
            // Runs on every scroll step. Example: first visible item 0 gives showSlidTopBar(false)
            // and the normal bar; first visible item 1 or more gives true and the slid bar.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    showSlidTopBar(manager.findFirstVisibleItemPosition() > 0);
                }
            });
        }
    }

    /**
     * The middle bar turns INVISIBLE, so it keeps its space, while the slid bar and right icon
     * turn GONE when not slid, so they take no space.
     */
    private void showSlidTopBar(boolean slid) {
        common_top_middle_r.setVisibility(slid ? View.INVISIBLE : View.VISIBLE);
        if (common_top_middle_after_slide != null)
            common_top_middle_after_slide.setVisibility(slid ? View.VISIBLE : View.GONE);
        ll_right_search_icon_container.setVisibility(slid ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void request() {
        presenter.loadData();
    }

    @Override
    public void setPresenter(MainPageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMainPage(MainPageDataResponse response) {
        // The spinner and loading state are ended before the data check, so they stop on an empty
        // or null reply too.
        refresh_pv_main.onRefreshComplete();
        stopLoading();
        if (response != null && response.getRecmdList() != null && !response.getRecmdList().isEmpty()) {
            // hasLoadedData is set only when at least one module arrived; a null response, a null
            // list and an empty list all lead to showEmpty.
            hasLoadedData = true;
            adapter.addItems(response.getRecmdList(), true);
        } else {
            showEmpty();
        }
    }

    @Override
    public void showPage(int page) {
        // Calls made before init wired the list are ignored.
        if (recyclerView != null) recyclerView.scrollToPosition(page);
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull-down reloads the whole page the same way request does.
        presenter.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.release();
    }

    public void onTopBarViewClick(View v) {
        switch (v.getId()) {
            // An empty stored user info string means no one is signed in, so the login screen
            // opens; otherwise the stored JSON is parsed and that user's page opens. The statistic
            // is reported in both cases.
            case R.id.Ap: {
                String userInfo = SharePrefUtils.getUserInfo();
                if (userInfo.equals("")) {
                    IntentUtils.startActivity(mContext, LoginInActivity.class);
                } else {
                    UserInfo user = new Gson().fromJson(userInfo, UserInfo.class);
                    ActJumpUtils.jumpPersonPage(mContext, user.userid);
                }
                StatisticsHelperDfsj.getInstance().reportVideoHomeMine();
                break;
            }
            // Both ids open the same search route with default_search_index 0.
            case R.id.dV:
            case R.id.rs:
                StatisticsHelperDfsj.getInstance().reportVideoHomeSearch(Eyes3DApplication.getAppContext());
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/search/engine")
                        .withInt("default_search_index", 0).navigate(mContext);
                break;
            // Both ids open the play history screen.
            case R.id.dY:
            case R.id.lW:
                StatisticsHelperDfsj.getInstance().reportVideoHomePlayHistory(Eyes3DApplication.getAppContext());
                IntentUtils.startActivity(mContext, PlayRecordMoreActivity.class);
                break;
            case R.id.np:
                IntentUtils.startActivity(mContext, OfflineDownloadActivity.class);
                StatisticsHelperDfsj.getInstance().reportVideoHomeCache();
                break;
            case R.id.oN:
                // The app store is initialized with the application context before its activity
                // starts.
                AppStoreInit.getInstance().initialize(Eyes3DApplication.getAppContext());
                IntentUtils.startActivity(mContext, AppMainActivity.class);
                StatisticsHelperDfsj.getInstance().reportAppHomeTopGameCenter();
                break;
            case R.id.ib: {
                UserInfo user = new Gson().fromJson(SharePrefUtils.getUserInfo(), UserInfo.class);
                // No parsed user counts as not a member; only isVip equal to 1 makes isMember
                // true. The user id is sent as a string.
                boolean isMember = user != null && user.isVip == 1;
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/3ddongdong/vr")
                        .withString("userId", SharePrefUtils.getUserId() + "")
                        .withBoolean("isVip", isMember).navigate(mContext);
                break;
            }
        }
    }
}
