/*
 * Fetches the category rows for one column and fills a RecyclerView with them under a loading
 * overlay. The constructor stores requestId and then runs init, which builds the list, the overlay
 * and root. loadData starts the request only on its first call, and the overlay's retry calls
 * loadListData again. A reply becomes three app lists, in the order of the server's lists 1, 2 and
 * 3, with any missing list replaced by an empty one.
 */
package com.jalredor.appstore.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.BaseTabPager;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.bean.AppListBean;
import com.jalredor.appstore.bean.GameListBean;
import com.jalredor.appstore.bean.RequestInfoBase;
import com.jalredor.appstore.bean.ResponseInfoBase;
import com.jalredor.appstore.http.APIHttpCallback;
import com.jalredor.appstore.http.APIHttpUtils;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.appstore.view.adapter.GameListRecyclerViewAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The game categories column (74): one row per category (traditional, glasses-free 3D, VR), each
 * with its first apps and a "more" link to the see-more list.
 */
public class GameListPager extends BaseTabPager {
    /**
     * Sent as the third AppListBean argument, so it selects which column's lists the server
     * returns.
     */
    private final int requestId;
    private GameListRecyclerViewAdapter adapter;
    private LoadingView loadingView;
    /**
     * Lets loadData fetch only on its first call; later fetches come only from the retry listener.
     */
    private boolean firstLoad = true;

    public GameListPager(Context context, int requestId) {
        super(context);
        this.requestId = requestId;
        // init runs after super, so the adapter and loadingView exist before any loadData call.
        init();
    }

    @Override
    public void init() {
        super.init();
        FrameLayout frame = new FrameLayout(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GameListRecyclerViewAdapter(context);
        recyclerView.setAdapter(adapter);
        frame.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout loadingContainer = new FrameLayout(context);
        // Added after the RecyclerView, so the loading overlay is drawn above the list.
        frame.addView(loadingContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new LoadingView(context);
        loadingView.attachTo(loadingContainer).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadListData();
            }
        }).initView();
        root = frame;
    }

    @Override
    public void loadData() {
        if (firstLoad) {
            firstLoad = false;
            loadListData();
        }
    }

    final void loadListData() {
        // Every fetch, the first one and each retry, shows the loading state.
        loadingView.setState(LoadingState.STATE_LOADING);
        RequestInfoBase<AppListBean> requestInfo = new RequestInfoBase<AppListBean>();
        requestInfo.setSeqId(SharePrefUtils.nextSeqId());
        requestInfo.setTermNo(PhoneInfoUtils.getTermNo(context));
        requestInfo.setCliver(PackageInfoUtils.getVersionName(AppStoreInit.getContext()));
        // The stored ids come back in the order session, user, terminal.
        String[] ids = SharePrefUtils.getRequestIds();
        requestInfo.setSessionId(ids[0]);
        requestInfo.setUserId(ids[1]);
        requestInfo.setTermId(ids[2]);
        // The 0 and 10 are fixed, so each fetch, retry included, sends the same body apart from a
        // new seqId.
        requestInfo.setData(new AppListBean(0, 10, requestId));
        APIHttpUtils.getInstance().postJson("getGameAppList_4_0", requestInfo.toJson(AppListBean.class), new APIHttpCallback() {
            @Override
            public void onResponse(String response, HttpException e, String msg) {
                // An empty body or a reply without data switches the overlay to the empty state
                // and leaves the adapter's previous rows in place.
                ResponseInfoBase<GameListBean> bean = response.equals("") ? null : ResponseInfoBase.fromJson(response, GameListBean.class);
                if (bean == null || bean.getData() == null) {
                    loadingView.setState(LoadingState.STATE_EMPTY);
                    return;
                }
                GameListBean data = bean.getData();
                // Always three entries in a fixed order, so a missing list keeps its slot instead
                // of shifting the later ones up.
                List<List<AppInfo>> lists = new ArrayList<>();
                lists.add(orEmpty(data.getApplicationList1()));
                lists.add(orEmpty(data.getApplicationList2()));
                lists.add(orEmpty(data.getApplicationList3()));
                adapter.refresh(lists);
                loadingView.setState(LoadingState.STATE_DISMISS);
            }
        });
    }

    /**
     * Swaps a null list from the reply for a new empty one, so the adapter never receives null.
     */
    private static List<AppInfo> orEmpty(List<AppInfo> list) {
        return list == null ? new ArrayList<AppInfo>() : list;
    }
}
