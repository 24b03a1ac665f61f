/*
 * Shows picture search results for the keyword passed in the fragment arguments, in a six-span
 * grid wrapped by a load-more adapter, with a LoadingView laid over the container. The fragment
 * asks the presenter for the first page when its view is created, when it is shown again, on
 * retry, and when a broadcast reports a Wi-Fi or mobile connection. The presenter answers through
 * the contract's View methods, and each answer is checked against the current keyword, so replies
 * for an older or cleared keyword are dropped. One receiver, registered in onViewCreated and
 * unregistered in onDestroy, also applies comment-count and praise updates to the adapter.
 */
package com.bramerix.search.fragment;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.bramerix.picture4android.R;
import com.bramerix.search.PicSearchResultPresenter;
import com.bramerix.search.adapter.PicSearchResultAdapter;
import com.bramerix.search.contract.PicSearchResultContract;
import com.bramerix.search.entity.PicSearchResultResponse;
import com.peldavex.mobile.cibn.common.extras.RecyclerViewAdapterLoadMoreWrapper;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

public class PicSearchResultFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<RecyclerView>, PicSearchResultContract.View {

    private RecyclerView pic_rv_search_result;
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private Context pContext;

    /**
     * Built when the field is initialised and bound to this view; setPresenter can replace it, but
     * getKeywordsRequestCount casts it back to PicSearchResultPresenter.
     */
    PicSearchResultContract.Presenter presenter=new PicSearchResultPresenter(this);
    PicSearchResultAdapter picSearchResultAdapter;
    RecyclerViewAdapterLoadMoreWrapper wrapper;
    LoadingView loadingView;
    /**
     * Every reply handler calls equals on this value, so it must never be null; it is set to empty
     * while the fragment is hidden.
     */
    String keyword="";//关键字搜索
    /**
     * Page size used to turn the number of loaded pictures into the next page index for load-more.
     */
    int pageCount=20;
    private LinearLayout pic_search_result_no_data_container;
    /**
     * Holds the first non-null data received since the last clearList; if it is still null when
     * the request count reaches 3, the no-data container is shown.
     */
    private Object tempResopse;
    private FrameLayout mContainer;
    private String TAG="tag";


    /**
     * 网络监听广播
     */
    NetBroadcastReceiver mNetBroadcastReceiver;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pic_fragment_search_result,container,false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires an arguments bundle; a missing "keyword" entry leaves keyword null, and the
        // equals checks in the reply handlers would then throw.
        this.keyword=getArguments().getString("keyword");
        initViews(view);
        // initViews must run first, because the reply handlers use the adapter, the wrapper and
        // the loading view it creates.
        presenter.getSearchResultList(keyword,0,true);

        registerAllReceiver();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept as the context for the adapter, the layout manager and receiver
        // registration, so it is set before onViewCreated needs it.
        this.pContext=getActivity();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

         if(presenter!=null)
             presenter.death();
        // Undoes the registration made in onViewCreated; it runs in onDestroy, not in
        // onDestroyView.
        unregisterAllReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Any visibility change first resets to the loading state and empties the list, whichever
        // way the fragment turns.
        if (loadingView!=null) {
            loadingView.setState(LoadingState.STATE_LOADING);
        }
        if (picSearchResultAdapter!=null) {
            picSearchResultAdapter.clearData();
        }
        if (hidden){
            // An empty keyword makes replies still in flight for the old keyword fail the equality
            // check in the handlers and be ignored.
            this.keyword="";

        }else{
            // The keyword is read again from the arguments, and the search restarts at page 0.
            this.keyword=getArguments().getString("keyword");
            presenter.getSearchResultList(keyword,0,true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter refresh is posted to the main thread and runs 500 ms after resume; the null
        // check covers the case where no adapter was built.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (picSearchResultAdapter!=null)
                    picSearchResultAdapter.notifyAdapterDataChanged();
            }
        }, 500);
    }


    private void initViews(View view) {

        pullToRefreshRecyclerView= (PullToRefreshRecyclerView) view.findViewById(R.id.pic_rv_search_result);


        // Pull gestures are switched off, so the user never triggers onRefresh.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);

        mContainer = ((FrameLayout) view.findViewById(R.id.container));
        pic_rv_search_result=pullToRefreshRecyclerView.getRefreshableView();
        pic_rv_search_result.setLayoutManager(new GridLayoutManager(pContext, 6, GridLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) pic_rv_search_result.getItemAnimator()).setSupportsChangeAnimations(false);
        pic_search_result_no_data_container= (LinearLayout) view.findViewById(R.id.pic_search_result_no_data_container);

        picSearchResultAdapter=new PicSearchResultAdapter(pContext);
        picSearchResultAdapter.setOnLoadMoreUserDataListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picSearchResultAdapter.loadMoreUserData();
                // The wrapper is notified rather than the inner adapter, because the wrapper is
                // what the RecyclerView holds.
                wrapper.notifyDataSetChanged();
            }
        });


        wrapper = new RecyclerViewAdapterLoadMoreWrapper(pContext, picSearchResultAdapter);
        wrapper.setOnLoadMoreListener(new RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                    // Next page index = loaded picture count / pageCount with integer division,
                    // for example 40 pictures give 40/20 = 2 and 45 pictures also give 2.
                    presenter.getPictureSearchResultList(keyword,picSearchResultAdapter.getPictureItemCount()/pageCount);
            }
        });

        pic_rv_search_result.setAdapter(wrapper);
        // Needs mContainer, which is assigned above.
        initLoading();

    }

    private void initLoading() {
        loadingView = new LoadingView(getActivity());
        // Retry shows the loading state again and requests page 0 for the current keyword.
        loadingView.attachTo(mContainer).setOnRetryListener(new OnRetryListener() {
            public void onRetry() {
                loadingView.setState(LoadingState.STATE_LOADING);
                presenter.getSearchResultList(keyword,0,true);
            }
        }).initView();
    }

    @Override
    public void setPresenter(PicSearchResultContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void showSearchResultList(PicSearchResultResponse searchResultResponse,String requestKeyword) {

        // Replies for a keyword other than the current one are dropped entirely.
        if (!keyword.equals(requestKeyword)) return;
        if (searchResultResponse!=null){

            // The presenter's count of requests made for this keyword decides when the loading
            // view may close.
            int times=getKeywordsRequestCount(requestKeyword);
                if(searchResultResponse.getData()!=null){

                    // Only the first data received is kept; later pages do not overwrite it.
                    if (tempResopse==null) {
                        tempResopse=searchResultResponse.getData();
                    }
                    pic_search_result_no_data_container.setVisibility(View.GONE);

                    picSearchResultAdapter.setData(searchResultResponse);
                }

            // The loading view closes only when the count equals 3; before that it stays in the
            // loading state even after data arrives.
            if (times==3){
                if (tempResopse==null) {
                    pic_search_result_no_data_container.setVisibility(View.VISIBLE);
                }
                loadingView.setState(LoadingState.STATE_DISMISS);

            }


        }else{


            // A null reply with a count of 3 shows the loading view's empty state and hides the
            // no-data container, so the two never show at once.
            if (searchResultResponse==null&&getKeywordsRequestCount(requestKeyword)==3){
                loadingView.setState(LoadingState.STATE_EMPTY);
                pic_search_result_no_data_container.setVisibility(View.GONE);
            }
        }

        // Runs for every reply that passed the keyword check, null replies included.
        wrapper.showEnd().notifyDataSetChanged();

    }

    @Override
    public void showPicSearchResultList(PicSearchResultResponse picSearchResult,String requestKeyword) {


    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onSearch(String keyword) {
        // Only records the keyword; no request is made here.
        this.keyword=keyword;
    }

    @Override
    public void showEmptyPage(String requestKeyword) {

        // The same keyword guard as in showSearchResultList.
        if (!keyword.equals(requestKeyword)) return;

        pic_search_result_no_data_container.setVisibility(View.GONE);
        loadingView.setState(LoadingState.STATE_EMPTY);
    }

    @Override
    public void clearList() {
        // Clearing the stored data lets the next round of replies decide again whether to show the
        // no-data container.
        tempResopse=null;
        pic_search_result_no_data_container.setVisibility(View.GONE);
        if (picSearchResultAdapter!=null)
        picSearchResultAdapter.clearData();
    }

    @Override
    public void noNetPage() {

    }

    /**
     * Inner class so that it can reach the presenter, the keyword and the adapter; it handles the
     * three actions added in registerAllReceiver.
     */
    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果相等的话就说明网络状态发生了变化
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Only a connected Wi-Fi or mobile network triggers a reload of page 0, using
                // whatever keyword is current, including the empty one while hidden.
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                            || activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                        if (presenter!=null)
                        presenter.getSearchResultList(keyword,0,true);

                    }
                }

            }
            if ("com.jalredor.pic.data".equals(intent.getAction())){
                // A missing extra gives a comment count of -1 and a picture id of 0.
                int commentCount=intent.getIntExtra("comment_number",-1);
                int pic_id=intent.getIntExtra("pic_id",0);
                picSearchResultAdapter.updateCommentStatus(pic_id,commentCount);
            }

            if ("action_praise".equals(intent.getAction())){
                // A missing position gives -1; the total arrives as a string and is trimmed and
                // parsed, e.g. " 12 " becomes 12, while a null or non-numeric value leaves the
                // adapter untouched.
                int position=intent.getIntExtra("POS",-1);
                String praiseTotal=intent.getStringExtra("praise_total");
                if (praiseTotal==null) return;
                int total;
                try {
                    total=Integer.parseInt(praiseTotal.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                picSearchResultAdapter.updatePraiseStatus(position,total);
            }

        }
    }

    private int getKeywordsRequestCount(String requestKeyword) {
        // The presenter must be a PicSearchResultPresenter, or the cast throws ClassCastException.
        return ((PicSearchResultPresenter)presenter).getKeywordsRequestCounts(requestKeyword);
    }

    private void registerAllReceiver() {
        // Any earlier instance is unregistered first, so a repeated call does not leave the old
        // receiver attached.
        unregisterAllReceiver();
        mNetBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netConnectFilter = new IntentFilter();
        netConnectFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netConnectFilter.addAction("com.jalredor.pic.data");
        netConnectFilter.addAction("action_praise");
        // Registered on the activity context, so it has to be removed before the activity goes;
        // onDestroy does this.
        pContext.registerReceiver(mNetBroadcastReceiver, netConnectFilter);

    }

    private void unregisterAllReceiver() {
        if (mNetBroadcastReceiver != null) {
            try {
                // Exceptions are swallowed, for example the IllegalArgumentException thrown for a
                // receiver that is not registered, so a second call does not throw.
                pContext.unregisterReceiver(mNetBroadcastReceiver);
            } catch (Exception ex) {
            }
        }
    }
}
