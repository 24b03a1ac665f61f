/*
 * Shows the results of one keyword search as a list of apps that grows page by page and tracks
 * installs and download progress for the listed apps. The constructor creates the presenter; the
 * first page is requested in onViewCreated and again each time the fragment is shown, while
 * scrolling to the bottom or the list's load-more hook requests the next page. showSearchResults
 * appends each page to the adapter's infos and chooses among footer, empty and error states. Three
 * broadcast receivers are registered when the view is created and unregistered in onDestroy:
 * installs refresh the list, download broadcasts update one row's progress, and a regained Wi-Fi
 * or mobile connection reloads the first page.
 */
package com.jalredor.appstore.search.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.bean.search.AppStoreOnSearchResultListResponse;
import com.jalredor.appstore.search.AppStoreOnSearchResultPresenter;
import com.jalredor.appstore.search.contract.AppStoreSearchResultContract;
import com.jalredor.appstore.utils.ToastUtils;
import com.jalredor.appstore.view.UpdateUIListener;
import com.jalredor.appstore.view.adapter.GameAppAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：展示搜索返回的结果
 */

public class AppStoreSearchResultFragment extends Fragment implements AppStoreSearchResultContract.View,UpdateUIListener {
    private PullToRefreshScrollView refreshView;
    LoadMoreListView listView;
    private TextView resultCountText;
    private LinearLayout resultLayout;
    private LinearLayout emptyLayout;
    GameAppAdapter adapter;
    /**
     * The adapter keeps its own infos list, which all loading and clearing code uses instead of
     * this one.
     */
    private List<AppInfo> appInfos = new ArrayList<>();
    AppBroadcastReceiver appReceiver; // 监听安装情况
    NetBroadcastReceiver netReceiver; // 监听网络
    DownInfoBroadcastReceiver downInfoReceiver; // 监听下载情况

    String keyword = "";
    AppStoreSearchResultContract.Presenter presenter;
    private Context context;
    /**
     * Page size used only to work out which page to request next from the number of loaded items.
     */
    private final int pageSize = 20;
    /**
     * Given to the adapter and set as the list tag; download broadcasts carrying any other
     * requestId are ignored.
     */
    private final int requestId = 76;
    private FrameLayout loadingContainer;
    LoadingView loadingView;
    /**
     * The presenter exists from construction, so every later call may assume it is non-null unless
     * setPresenter replaces it with null.
     */
    public AppStoreSearchResultFragment() {
        presenter = new AppStoreOnSearchResultPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.aM, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keyword comes from the fragment arguments, which must be set and contain "keyword",
        // or getArguments() returns null here and the call throws.
        keyword = getArguments().getString("keyword");
        initViews(view);
        presenter.loadSearchResults(keyword, 0, true);
        // Receivers are registered after the first request, and only here, so they stay registered
        // until onDestroy.
        registerReceivers();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the hosting activity, not the passed context, for inflation, toasts and receiver
        // registration.
        this.context = getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding empties the keyword and the list; showing reads the keyword again from the
        // arguments and refreshes from page 0.
        if (hidden) {
            keyword = "";
            clearResults();
        } else {
            keyword = getArguments().getString("keyword");
            presenter.loadSearchResults(keyword, 0, true);
        }
    }

    private void initViews(View view) {
        refreshView = (PullToRefreshScrollView) view.findViewById(R.id.px);
        listView = (LoadMoreListView) view.findViewById(R.id.hM);
        loadingContainer = (FrameLayout) view.findViewById(R.id.cn);
        resultCountText = (TextView) view.findViewById(R.id.bb);
        resultLayout = (LinearLayout) view.findViewById(R.id.aV);
        emptyLayout = (LinearLayout) view.findViewById(R.id.aT);
        // Passing this fragment as the UpdateUIListener lets the adapter call back, but both
        // callbacks are empty here.
        adapter = new GameAppAdapter(context, listView, requestId,this);
        listView.setTag(requestId);
        listView.setAdapter(adapter);
        // Pull to refresh is turned off; the scroll view is used only for its bottom-reached
        // callback and load finish signals.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshView.setScrollChangedListener(new PullToRefreshScrollView.IScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                loadMore();
            }
        });
        // Both this hook and the scroll callback call loadMore, which shows the loading footer
        // itself as well.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listView.showLoading();
                loadMore();
            }
        });
        initLoadingView();
    }

    /**
     * More is requested only while fewer items are shown than the presenter's total; otherwise the
     * footer reports no more, the scroll view finishes loading and a toast says everything is
     * loaded.
     */
    final void loadMore() {
        if (adapter.getCount() < presenter.getTotalCount()) {
            listView.showLoading();
            // The request is delayed by 500 ms after the loading footer is shown, and the page is
            // worked out when the delay ends.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rounds the loaded count up to a page number: 40 items give 40 / 20 = 2 with
                    // no remainder, so page 2 is requested; 45 items give 2 with remainder 5, so
                    // page 3 is requested.
                    int currentPage = adapter.infos.size() / pageSize;
                    currentPage = adapter.infos.size() % pageSize == 0 ? currentPage : currentPage + 1;
                    presenter.loadSearchResults(keyword, currentPage, false);
                }
            }, 500);
        } else {
            listView.showNoMore();
            refreshView.setOnLoadFinishDelayed();
            ToastUtils.showShortToast("已加载全部内容");
        }
    }

    private void initLoadingView() {
        loadingView = new LoadingView(context);
        loadingView.attachTo(loadingContainer).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry always restarts from page 0 as a refresh with the current keyword.
                loadingView.setState(LoadingState.STATE_LOADING);
                presenter.loadSearchResults(keyword, 0, true);
            }
        }).initView();
    }

    @Override
    public void setPresenter(AppStoreSearchResultContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSearchResults(AppStoreOnSearchResultListResponse response) {
        if (response != null) {
            loadingView.setState(LoadingState.STATE_DISMISS);
            resultLayout.setVisibility(View.VISIBLE);
            resultCountText.setText("搜索结果" + response.totalCount + "个");
            // The footer checks use the adapter count from before this page is appended. Fewer
            // than the total, or no items with an empty list, hides the footer; a null list also
            // shows the empty layout; otherwise a page other than 0 shows no more.
            if (adapter.getCount() < presenter.getTotalCount()) {
                listView.hideFooter();
            } else if (adapter.getCount() == 0
                    && response.resultList != null && response.resultList.isEmpty()) {
                listView.hideFooter();
            } else if (response.resultList == null) {
                listView.hideFooter();
                emptyLayout.setVisibility(View.VISIBLE);
            } else if (response.page != 0) {
                listView.showNoMore();
            }

            // A second pass decides the data: an empty first page shows the empty layout, an empty
            // later page shows no more, and a non-empty list is appended to infos.
            if (response.resultList != null && response.resultList.isEmpty()) {
                if (response.page == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    listView.showNoMore();
                }
            } else if (response.resultList != null && !response.resultList.isEmpty()){
                // Items are appended, never replaced, so a refresh only shows fresh results if
                // clearResults emptied the list before it.
                adapter.infos.addAll(response.resultList);
                adapter.saveItemPositionInfo(null);
                adapter.notifyDataSetChanged();

            }
        } else {
            // A null response means the request failed: with nothing shown yet the full error
            // state appears, otherwise only the footer offers a retry.
            if (adapter.getCount() == 0) {
                showNetworkError();
            } else {
                listView.showRetry();
            }
        }

        // Runs on every path, so the scroll view's loading indicator always ends.
        refreshView.setOnLoadFinish();
    }

    @Override
    public void onSearch(String keyword) {
        // Only stores the keyword; no new search is started here.
        this.keyword = keyword;
    }

    @Override
    public void showNetworkError() {
        // With no items shown, both layouts are hidden and the loading view shows its empty state,
        // whose retry reloads page 0; with items present, only a toast appears.
        if (adapter.getCount() == 0) {
            resultLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            loadingView.setState(LoadingState.STATE_EMPTY);
        } else {
            Toast.makeText(context, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
        }
        refreshView.setOnLoadFinish();
    }

    @Override
    public void clearResults() {
        resultLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Emptying infos resets the adapter count to zero, which makes the next response be
        // treated as a first page by the footer and error checks.
        adapter.infos.clear();
        adapter.notifyDataSetChanged();
        listView.hideFooter();
    }

    @Override
    public void finishLoading() {
        refreshView.setOnLoadFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before the receivers are unregistered.
        if (presenter != null) {
            presenter.release();
        }
        // Unregistering is needed because the receivers hold references to this fragment and were
        // registered on the activity context.
        unregisterReceivers();
    }

    /**
     * Package installs are matched through the "package" data scheme; without it
     * ACTION_PACKAGE_ADDED would not be delivered to this filter.
     */
    private void registerReceivers() {
        appReceiver = new AppBroadcastReceiver();
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        context.registerReceiver(appReceiver, packageFilter);
        downInfoReceiver = new DownInfoBroadcastReceiver();
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.peldavex.mobile.cibn.app_down_list");
        context.registerReceiver(downInfoReceiver, downloadFilter);
        netReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(netReceiver, netFilter);
    }

    /**
     * A failed unregistration is ignored, so one receiver's failure does not stop the others being
     * unregistered.
     */
    private void unregisterReceivers() {
        if (appReceiver != null) {
            try {
                context.unregisterReceiver(appReceiver);
            } catch (Exception e) {
            }
        }

        if (downInfoReceiver != null) {
            try {
                context.unregisterReceiver(downInfoReceiver);
            } catch (Exception e) {
            }
        }

        if (netReceiver != null) {
            try {
                context.unregisterReceiver(netReceiver);
            } catch (Exception e) {
            }
        }
    }

    class AppBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // The refresh is posted to the main looper so the adapter is updated on the UI
                // thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    class DownInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.peldavex.mobile.cibn.app_down_list".equals(action)) {
                // 下载应用下载信息
                String packageName = intent.getStringExtra("appId");
                // Every extra defaults to 0, so a broadcast lacking requestId is dropped by the
                // requestId check.
                int maxLength = intent.getIntExtra("contentLength", 0);
                int curLength = intent.getIntExtra("position", 0);
                int position = intent.getIntExtra("listItem", 0);
                int requestId = intent.getIntExtra("requestId", 0);
                if (AppStoreSearchResultFragment.this.requestId != requestId) {
                    return;
                }

                // The row and its data are read at position + 1, so the list needs more than
                // position + 1 children; for example position 3 needs at least 5 children and uses
                // child 4.
                if (listView == null || listView.getChildCount() <= 1) {
                    return;
                }

                if (position < 0 || position + 1 >= listView.getChildCount()) {
                    return;
                }

                View childView = listView.getChildAt(position + 1);
                AppInfo info = adapter.infos.get(position + 1);

                // Each progress update makes the button unclickable, shows "下载中" and marks the app
                // as downloading.
                ProgressBar appProgress = (ProgressBar) childView.findViewById(R.id.az);
                TextView downloadButton = (TextView) childView.findViewById(R.id.af);
                downloadButton.setClickable(false);
                appProgress.setMax(maxLength);
                appProgress.setProgress(curLength);
                downloadButton.setText("下载中");
                info.setDownloading(1);
                // When the current length reaches the full length, the row resets: progress 0,
                // clickable button showing "下载" and downloading set to 0; for example 500 of 500
                // ends the download, while 499 of 500 keeps it running.
                if (maxLength == curLength) {
                    appProgress.setProgress(0);
                    downloadButton.setClickable(true);
                    downloadButton.setText("下载");
                    info.setDownloading(0);
                }
            }
        }
    }

    /**
     * Both UpdateUIListener callbacks do nothing in this fragment.
     */
    @Override
    public void updateUI() {

    }

    @Override
    public void updateUIOnDownloadCompleted() {
    }

    public class NetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only an active, connected network reloads results; a lost connection does nothing
            // here.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // Wi-Fi and mobile networks reload page 0 as a refresh with the current
                    // keyword; other connection types are ignored.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI
                            || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (presenter != null) {
                            presenter.loadSearchResults(keyword, 0, true);
                        }
                    }
                }
            }
        }
    }

}
