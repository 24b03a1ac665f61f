/*
 * Shows one channel's videos in a six-column pull-to-refresh grid, with two sort tabs and paged
 * loading of 15 items at a time. The activity is the VideoListContract.View for
 * VideoListPresenter, and showVideoList and showErrorMessage receive the results. The field page
 * holds the sort type (1 for the first tab, 2 for the second), while the page index sent with a
 * request is derived from how many items the adapter holds. A sort tap, a retry or a
 * pull-to-refresh asks for index 0; the load-more footer asks for the next index in the current
 * sort.
 */
package com.peldavex.mobile.cibn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.VideoListAdapter;
import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.common.extras.RecyclerViewAdapterLoadMoreWrapper;
import com.peldavex.mobile.cibn.common.extras.WrapContentGridLayoutManager;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.contract.VideoListContract;
import com.peldavex.mobile.cibn.presenter.VideoListPresenter;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.RecyclerViewDecoration;

public class VideoListActivity extends BaseTopBarActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>,VideoListContract.View{
    private static final String TAG="VideoListActivity";




    @BindView(R.id.zL)
    PullToRefreshRecyclerView refresh_pv_video_list;
    /**
     * Not bound by Butter Knife; it is taken from refresh_pv_video_list in initView.
     */
    RecyclerView recyclerView;
    @BindView(R.id.ij)
    TextView tv_title;
    @BindView(R.id.rP)
    LinearLayout ll_video_type_container;
    @BindView(R.id.dp)
    RelativeLayout channel_order_type_new_container;
    @BindView(R.id.HA)
    TextView tv_channel_order_type_new;
    @BindView(R.id.do__2)
    RelativeLayout channel_order_type_hot_container;
    @BindView(R.id.Hy)
    TextView tv_channel_order_type_hot;

    @BindView(R.id.HB)
    TextView tv_channel_order_type_new_indicator;
    @BindView(R.id.Hz)
    TextView tv_channel_order_type_hot_indicator;



    @BindView(R.id.gp)
    FrameLayout fl_loading;

    VideoListAdapter adapter;
    /**
     * Wraps adapter to add the load-more footer. The wrapper, not adapter, is the one set on the
     * RecyclerView.
     */
    RecyclerViewAdapterLoadMoreWrapper loadMoreWrapper;

    /**
     * Created with this activity as its view when the object is constructed, before onCreate runs.
     */
    VideoListContract.Presenter presenter=new VideoListPresenter(this);

    private LoadingView loadingView;

    /**
     * Read from the channelId extra; it is -1 if the extra is absent.
     */
    int channelId=-1;
    /**
     * The current sort type, not a page number: 1 selects the first tab and any other value the
     * second. It changes only in updateSortType, after a response arrives.
     */
    int page=1;

    @Override
    public int generateContentLayoutId() {
        return R.layout.bC;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        initView();
        // The first load uses the starting sort of 1, so updateSortType later finds no change and
        // leaves the tab styling as laid out.
        loadVideoList(page);
        setOnEnableSwipeBack(true);
    }

    private final void initView() {
        channelId=getIntent().getIntExtra("channelId",-1);
        String channelName=getIntent().getStringExtra("channelName");
        tv_title.setText(channelName);

        refresh_pv_video_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refresh_pv_video_list.setOnRefreshListener(this);
        recyclerView=refresh_pv_video_list.getRefreshableView();
        // A vertical grid with six spans.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this,6,RecyclerView.VERTICAL,false));
        recyclerView.addItemDecoration(new RecyclerViewDecoration((int) getResources().getDimension(R.dimen.qJ)));
        adapter=new VideoListAdapter(this);
        loadMoreWrapper=new RecyclerViewAdapterLoadMoreWrapper(this,adapter);
        loadMoreWrapper.setOnLoadMoreListener(new RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A count that is an exact multiple of 15 means another page may exist, and the
                // next index is count/15. Example: 30 items request index 2. Any other count, such
                // as 37, means the last page came back short, so the footer shows the end. With
                // zero items, the index requested is 0.
                if(adapter.getItemCount()%15==0){
                    int pageTemp=adapter.getItemCount()/15;
                    requestVideoList(page,pageTemp);
                }else {
                    refresh_pv_video_list.onRefreshComplete();
                    loadMoreWrapper.showEnd();
                    ToastUtils.showShortToastInThread("已加载全部内容");
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);

        // Built last, once fl_loading is bound.
        initLoadingView();


    }



    private void initLoadingView() {
        loadingView = new LoadingView(this);
        loadingView.attachTo(fl_loading)
                .setOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry reloads index 0 in the current sort.
                        showLoading();
                        loadVideoList(page);
                    }
                }).initView();
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_LOADING);
        }
    }

    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_DISMISS);
        }
    }
    public void showEmpty() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_EMPTY);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.loadVideoList();
        }
    }

    @OnClick(R.id.if_)
    public void onBack(){
        finish();
    }



    @OnClick({R.id.dp,R.id.do__2})
    public void onListSortTypeClick(View v){
        // Both sort tabs stay unclickable until the request finishes. updateSortType or
        // showErrorMessage makes them clickable again.
        channel_order_type_new_container.setClickable(false);
        channel_order_type_hot_container.setClickable(false);
        // The sort id sent is 1 for the first tab and 2 for the second; the page field is not
        // changed until the response arrives.
        if(v.getId()==R.id.dp){
            loadVideoList(1);
        }else if(v.getId()==R.id.do__2){
            loadVideoList(2);
        }
    }



    private final void loadVideoList(int page){
        // Index 0 marks a fresh first page, and showVideoList treats a response with page 0 as a
        // reload.
        requestVideoList(page,0);
    }

    private final void requestVideoList(int page,int currentPage){
        // The trailing 15 is the page size that onLoadMore divides by; changing one requires
        // changing the other.
        VideoListBean bean=new VideoListBean(channelId,page,currentPage,15);
        presenter.requestVideoList(bean);
    }

    private final void updateSortType(int page){
        channel_order_type_new_container.setClickable(true);
        channel_order_type_hot_container.setClickable(true);
        // Styling is redone only when the sort actually changes. The darker #222222 marks the
        // selected tab and #999999 the other, and only the selected tab's indicator is visible.
        if(this.page!=page){
            this.page=page;
            if(page==1){
                tv_channel_order_type_new.setTextColor(Color.parseColor("#222222"));
                tv_channel_order_type_hot.setTextColor(Color.parseColor("#999999"));
                tv_channel_order_type_new_indicator.setVisibility(View.VISIBLE);
                tv_channel_order_type_hot_indicator.setVisibility(View.INVISIBLE);
            }else {
                tv_channel_order_type_new.setTextColor(Color.parseColor("#999999"));
                tv_channel_order_type_hot.setTextColor(Color.parseColor("#222222"));
                tv_channel_order_type_new_indicator.setVisibility(View.INVISIBLE);
                tv_channel_order_type_hot_indicator.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void showVideoList(VideoChannelItemList videoChannelItemList,int page) {
        refresh_pv_video_list.onRefreshComplete();
        updateSortType(page);
        dismissLoading();
        ll_video_type_container.setVisibility(View.VISIBLE);
        // The count before the update lets a later page tell whether it added anything. Example:
        // 30 items before, a page 2 response that adds none, still 30 after, so noMore is true and
        // the footer shows the end.
        int countBefore=adapter.getItemCount();
        // The second argument is true only for a first-page response.
        adapter.updateItems(videoChannelItemList.videoList,videoChannelItemList.page==0);
        boolean noMore=adapter.getItemCount()==0||(videoChannelItemList.page!=0&&adapter.getItemCount()==countBefore);
        // A first page redraws the whole wrapper; a later page only updates the footer state.
        if(videoChannelItemList.page==0){
            if(noMore){
                loadMoreWrapper.showEnd();
            }else {
                loadMoreWrapper.showLoading();
            }
            loadMoreWrapper.notifyDataSetChanged();
        }else if(noMore){
            loadMoreWrapper.showEnd();
        }else {
            loadMoreWrapper.showLoading().notifyFooterChanged();
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        refresh_pv_video_list.onRefreshComplete();
        channel_order_type_new_container.setClickable(true);
        channel_order_type_hot_container.setClickable(true);
        loadMoreWrapper.showRetry();
        // Only when the wrapper has no items does a failure switch to the empty state and hide the
        // sort bar. Otherwise the items stay and the footer offers retry.
        if(loadMoreWrapper.getItemCount()==0){
            showEmpty();
            ll_video_type_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-to-refresh reloads index 0 in the current sort.
        loadVideoList(page);
    }


    @Override
    public String topBarTitleContent() {
        // No top bar title is supplied; the channel name goes to tv_title in initView.
        return null;
    }
}
