/*
 * Shows paged search results for the query passed in the fragment arguments under "keyword". A
 * SearchResultPresenter, built with the fragment, is asked for page 0 by request(), when the
 * fragment is shown again, and when a connectivity broadcast reports a wifi or mobile connection.
 * It answers through showSearchResultList, showEmptyPage and noNetPage. Reaching the bottom of the
 * scroll view or the list calls onLoadMoreData, which either asks for the next page after a short
 * delay or marks the list complete. Rows are kept twice, in the fragment's list for row clicks and
 * in the adapter for display, and the two must stay in step.
 */
package com.peldavex.mobile.cibn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.SearchResultList;
import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.search.SearchResultPresenter;
import com.peldavex.mobile.cibn.search.contract.SearchResultContract;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.StringUtil;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面
 */

public class SearchResultFragment extends BaseFragment implements AdapterView.OnItemClickListener, SearchResultContract.View {
    /**
     * Result rows; this class drives the list's load-more callback and its footer states: loading,
     * no more, retry and hidden.
     */
    private LoadMoreListView lv_search_results;
    /**
     * Scroll container with pull-to-refresh turned off; only its scroll-to-bottom event is used,
     * and each load path ends its loading state.
     */
    private PullToRefreshScrollView sv_search_results;
    /**
     * Copy of the adapter's rows, read by position in onItemClick; it must hold the same entries
     * in the same order as the adapter.
     */
    private List<SearchResultList.SearchResultInfoBean> list = new ArrayList<>();
    /**
     * Shown only when page 0 comes back with an empty result list.
     */
    private LinearLayout search_result_no_data_container;
    /**
     * Registered in init, replaced when registration runs again, and unregistered in onDestroy.
     */
    NetBroadcastReceiver mNetBroadcastReceiver;
    SearchResultAdapter adapter;
    /**
     * Set from getActivity() in onAttach and used to build the adapter and to start routes.
     */
    Context pContext;
    private final int size = 10;
    private final int HANDLER_IMGLOADER = 0;

    /**
     * Current query; emptied while the fragment is hidden and reloaded from the arguments in
     * request, init and when the fragment is shown.
     */
    String keyword = "";
    @Override
    protected int generateContentViewID() {
        return R.layout.dT;
    }

    /**
     * Built when the fragment object is constructed, so it exists before any lifecycle callback
     * runs.
     */
    SearchResultContract.Presenter presenter = new SearchResultPresenter(this);


    @Override
    protected void request() {
        // The arguments must carry a "keyword" entry; the search always starts at page 0.
        keyword = getArguments().getString("keyword");
        presenter.search(keyword, 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pContext = getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding clears the rows and the query; showing again reloads the keyword and starts over
        // at page 0 instead of keeping earlier pages.
        if(hidden){
            keyword = "";
            clearList();
        }else {
            keyword = getArguments().getString("keyword");
            presenter.search(keyword, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the receiver from starting searches after the fragment is gone.
        unregisterAllReceiver();
    }

    private void init(View v) {
        keyword = getArguments().getString("keyword");
        adapter = new SearchResultAdapter(pContext);
        search_result_no_data_container = (LinearLayout) v.findViewById(R.id.Dj);
        sv_search_results = (PullToRefreshScrollView) v.findViewById(R.id.Ft);
        lv_search_results = (LoadMoreListView) v.findViewById(R.id.sC);
        // Pull gestures are turned off, so the scroll view only reports reaching the bottom.
        sv_search_results.setMode(PullToRefreshBase.Mode.DISABLED);

        lv_search_results.setOnItemClickListener(this);

        // Both the scroll view and the list can ask for more data, so onLoadMoreData may be called
        // from either one.
        sv_search_results.setScrollChangedListener(new PullToRefreshScrollView.IScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                onLoadMoreData();
            }
        });

        lv_search_results.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onLoadMoreData();
            }
        });

        lv_search_results.setAdapter(adapter);

        // Starts listening for connectivity changes once the views and adapter exist.
        registerAllReceiver();
    }

    /**
     * Compares the adapter's row count with presenter.getCurrentPage(); below that value more rows
     * are fetched, otherwise the list is marked complete.
     */
    final void onLoadMoreData() {
        if (adapter.getCount() < presenter.getCurrentPage()) {
            lv_search_results.showLoading();
            // After 500 ms, asks for the page index equal to the row count divided by 10, rounded
            // up: 20 rows give page 2, and 25 rows give 2 + 1 = 3. The count is read when the
            // delayed task runs, not when it is posted.
            lv_search_results.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.search(keyword, adapter.getCount() / 10 + (adapter.getCount() % 10 == 0 ? 0 : 1));
                }
            }, 500);
        } else {
            // Nothing more to load: shows the end footer, ends the scroll view's loading state
            // after a delay and shows a toast saying all content is loaded.
            lv_search_results.showNoMore();
            sv_search_results.setOnLoadFinishDelayed();
            ToastUtils.showToast("已加载全部内容");
        }
    }

    /**
     * Ignores the given presenter; the field keeps the one built at construction.
     */
    @Override
    public void setPresenter(SearchResultContract.Presenter presenter) {

    }

    @Override
    public void showSearchResultList(SearchResultList searchResultList) {
        // A non-null answer hides the no-data view and ends loading; a null answer shows the empty
        // page if no rows are listed yet, or a retry footer if earlier pages are still shown.
        if (searchResultList != null) {
            search_result_no_data_container.setVisibility(View.GONE);
            stopLoading();
            //首页数据替换已有数据，与适配器保持一致
            if (searchResultList.page == 0 && searchResultList.resultList != null
                    && !searchResultList.resultList.isEmpty()) {
                list.clear();
            }
            // resultList must be non-null here because addAll reads it. setData replaces rows
            // under the same page-0, non-empty condition as the clear above, so both copies stay
            // aligned.
            list.addAll(searchResultList.resultList);
            adapter.setData(searchResultList.resultList, keyword, searchResultList.page == 0);
            // More rows expected shows the loading footer; otherwise any page after 0 shows the
            // end footer, and a page 0 that reaches the total leaves the footer as it was.
            if (adapter.getCount() < presenter.getCurrentPage()) {
                lv_search_results.showLoading();
            } else if (searchResultList.page != 0) {
                lv_search_results.showNoMore();
            }

            // An empty page 0 shows the no-data view; an empty later page marks the end of the
            // list.
            if (searchResultList.resultList != null && searchResultList.resultList.isEmpty()) {
                if (searchResultList.page == 0) {
                    search_result_no_data_container.setVisibility(View.VISIBLE);
                } else {
                    lv_search_results.showNoMore();
                }
            }
        } else {
            if (adapter.getCount() == 0) {
                showEmptyPage();
            } else {
                lv_search_results.showRetry();
            }
        }
        // Runs after every answer, null or not, so the scroll view's loading state always ends.
        sv_search_results.setOnLoadFinish();
    }

    @Override
    public void onSearch(String keyword) {

    }

    /**
     * Ends both the fragment's loading state and the scroll view's, and shows the base fragment's
     * empty view.
     */
    @Override
    public void showEmptyPage() {
        this.stopLoading();
        super.showEmpty();
        sv_search_results.setOnLoadFinish();
    }

    @Override
    public void clearList() {
        search_result_no_data_container.setVisibility(View.GONE);
        list.clear();
        adapter.clearData();
        lv_search_results.hideFooter();
    }

    @Override
    public void noNetPage() {
        // Without a network, only the scroll view's loading state is ended; the rows already shown
        // stay as they are.
        sv_search_results.setOnLoadFinish();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the fragment's list by position, which relies on it matching the adapter. Scope 1
        // opens the external-link route with the item's address and title.
        SearchResultList.SearchResultInfoBean bean = list.get(position);
        if(bean.scope == 1){
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/external/links")
                    .addParam("HTMLLINK", bean.scopeAddr)
                    .addParam("TITLENAME", bean.vname)
                    .start(pContext);
        }else{//其它内容跳转到视频详情页
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/video/details/")
                    .addParam("bundle_req_id", bean.vid)
                    .start(pContext);
        }
    }

    /**
     * Adapter over the result rows; taps on a row's click container are also routed from here,
     * using the adapter's own data.
     */
    public class SearchResultAdapter extends BaseAdapter implements View.OnClickListener {

        private List<SearchResultList.SearchResultInfoBean> data = new ArrayList<>();
        private Context mContext;

        private String searchKeyword;

        public SearchResultAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Null or empty input is ignored, so an empty or failed page leaves the existing rows.
         * With refresh true the old rows are replaced, otherwise the new rows are appended. The
         * keyword is kept for title highlighting.
         */
        public void setData(List<SearchResultList.SearchResultInfoBean> data, String searchKeyword, boolean refresh) {
            if (data != null && !data.isEmpty()) {
                if (refresh) {
                    this.data.clear();
                }

                this.data.addAll(data);
                this.searchKeyword = searchKeyword;

                notifyDataSetChanged();
            }
        }

        /**
         * Notifies the list only when there were rows to remove.
         */
        public void clearData() {
            if (!this.data.isEmpty()) {
                this.data.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates its layout and caches all its views in a holder; a recycled row
            // takes the holder back from its tag.
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.iP, null);
                viewHolder = new ViewHolder();
                viewHolder.posterView = (ImageView) convertView.findViewById(R.id.nZ);
                viewHolder.connerMarkView = (TextView) convertView.findViewById(R.id.Mh);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.Mp);
                viewHolder.attrView1 = (TextView) convertView.findViewById(R.id.Mg);
                viewHolder.attrView2 = (TextView) convertView.findViewById(R.id.Me);
                viewHolder.attrView3 = (TextView) convertView.findViewById(R.id.Mi);
                viewHolder.infoView = (TextView) convertView.findViewById(R.id.Mf);
                viewHolder.scopeIconView = (ImageView) convertView.findViewById(R.id.nY);
                viewHolder.clickContainer = (LinearLayout) convertView.findViewById(R.id.BK);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SearchResultList.SearchResultInfoBean item = data.get(position);

            // The image loader fetches the poster; the view's tag is set to the video id.
            ImageLoader.getInstance().displayImage(item.posterfid2, viewHolder.posterView, ContantsUtils.resetImageOptions, null);
            viewHolder.posterView.setTag(item.vid);
            // The corner-mark value is put on the view's tag before the checker is called with
            // that view.
            viewHolder.connerMarkView.setTag(item.connerMark);
            PosterConnerMarkChecker.applyPosterMark(viewHolder.connerMarkView);
            // Highlights the query inside the title in orange, using the keyword stored by the
            // last non-empty setData.
            viewHolder.titleView.setText(StringUtil.highlightKeyword(Color.parseColor("#ff6600"), item.vname, searchKeyword));

            List<SearchResultList.Attrs> attrsList = item.attrs;

            // Rows are recycled, so the attribute views are hidden first; at most three are shown.
            viewHolder.attrView1.setVisibility(View.GONE);
            viewHolder.attrView2.setVisibility(View.GONE);
            viewHolder.attrView3.setVisibility(View.GONE);
            if (attrsList != null) {
                // Each shown attribute reads key:value and is taken in list order.
                if (attrsList.size() == 1) {
                    viewHolder.attrView1.setVisibility(View.VISIBLE);
                    viewHolder.attrView1.setText(attrsList.get(0).key + ":" + attrsList.get(0).value);
                    viewHolder.attrView2.setVisibility(View.GONE);
                    viewHolder.attrView3.setVisibility(View.GONE);
                }

                if (attrsList.size() == 2) {
                    viewHolder.attrView1.setVisibility(View.VISIBLE);
                    viewHolder.attrView1.setText(attrsList.get(0).key + ":" + attrsList.get(0).value);
                    viewHolder.attrView2.setVisibility(View.VISIBLE);
                    viewHolder.attrView2.setEllipsize(TextUtils.TruncateAt.END);
                    viewHolder.attrView2.setText(attrsList.get(1).key + ":" + attrsList.get(1).value);
                    viewHolder.attrView3.setVisibility(View.GONE);
                }

                // A list with more than three attributes shows only its first three.
                if (attrsList.size() >= 3) {
                    viewHolder.attrView1.setVisibility(View.VISIBLE);
                    viewHolder.attrView1.setText(attrsList.get(0).key + ":" + attrsList.get(0).value);
                    viewHolder.attrView2.setVisibility(View.VISIBLE);
                    viewHolder.attrView2.setEllipsize(TextUtils.TruncateAt.END);
                    viewHolder.attrView2.setText(attrsList.get(1).key + ":" + attrsList.get(1).value);
                    viewHolder.attrView3.setVisibility(View.VISIBLE);
                    viewHolder.attrView3.setText(attrsList.get(2).key + ":" + attrsList.get(2).value);
                }
            }

            // Scope 1 shows the source name and its icon; every other scope shows a fixed icon and
            // the play count.
            if(item.scope == 1){
                viewHolder.infoView.setText(item.scopeName);
                ImageLoader.getInstance().displayImage(item.scopefid, viewHolder.scopeIconView, ContantsUtils.resetImageOptions, null);
            }else{
                viewHolder.scopeIconView.setImageResource(R.drawable.ju);
                int playtimes = item.playtimes;
                // Below 10000 the raw count is shown. From 10000 on it is given in units of ten
                // thousand with one truncated decimal: 123456 gives 12, and 3456 / 1000 = 3, so
                // the text is "12.3万次".
                if(playtimes < 10000){
                    viewHolder.infoView.setText(""+playtimes+"次");
                }else{
                    viewHolder.infoView.setText(playtimes / 10000 + "." + playtimes % 10000 / 1000 + "万次");
                }
            }

            // The row position is stored on the container each time, so a recycled row always
            // reports its current position to the shared listener.
            viewHolder.clickContainer.setTag(position);
            viewHolder.clickContainer.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Reads back the position tag set in getView and routes the same way as the fragment's
            // onItemClick, but from the adapter's data and context.
            int position = Integer.parseInt(v.getTag().toString());
            SearchResultList.SearchResultInfoBean item =  data.get(position);
            if(item.scope == 1){
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/external/links")
                        .addParam("HTMLLINK", item.scopeAddr)
                        .addParam("TITLENAME", item.vname)
                        .start(mContext);
            }else {
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/video/details/")
                        .addParam("bundle_req_id", item.vid)
                        .start(mContext);
            }
        }
    }

    /**
     * 视频对象详情内容
     */
    static class ViewHolder {
        //封面
        ImageView posterView;
        //角标
        TextView connerMarkView;

        //视频标题
        TextView titleView;

        //属性1
        TextView attrView1;
        //属性2
        TextView attrView2;
        //属性3
        TextView attrView3;
        //来源名称或播放次数
        TextView infoView;
        //来源图标
        ImageView scopeIconView;

        /**
         * Tagged with the row position; the adapter listens to it for taps.
         */
        LinearLayout clickContainer;
    }

    private void registerAllReceiver() {
        // Any earlier receiver is removed first, so calling this again leaves only one registered.
        unregisterAllReceiver();
        mNetBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers on the activity, so the fragment must be attached at this point.
        getActivity().registerReceiver(mNetBroadcastReceiver, intentFilter);
    }

    private void unregisterAllReceiver() {
        // Skipped when there is no receiver or no activity; any exception from unregistering, such
        // as for a receiver already removed, is discarded.
        if (mNetBroadcastReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(mNetBroadcastReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Restarts the search at page 0 whenever the active network is connected over wifi or mobile
     * data; other network types and disconnects are ignored. While the fragment is hidden the
     * keyword is empty, so such a search uses an empty string.
     */
    public class NetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                //得到当前网络连接信息
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //在这里重新执行加载数据
                        if(presenter != null){
                            presenter.search(keyword, 0);
                        }
                    }
                }
            }
        }

    }
}
