/*
 * Shows one channel's content in a pull-to-refresh grid with six spans. bindData stores the
 * Channel, and request asks the presenter for the channel's recommendation list; showVideoInfoList
 * turns it into rows and, when channel.showlist is 1, chains into paged video list requests of 15
 * whose results arrive in showChannelItems. A load-more footer wrapper around the adapter shows
 * the end, loading or retry state, and the channel survives recreation through the instance-state
 * bundle.
 */
package com.peldavex.mobile.cibn.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListRequest;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.common.extras.RecyclerViewAdapterLoadMoreWrapper;
import com.peldavex.mobile.cibn.common.extras.WrapContentGridLayoutManager;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.presenter.GetVideoInfoPresenter;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.video.adapter.ModelViewFragmentAdapter;
import com.peldavex.mobile.cibn.video.entity.DataWrapper;
import com.peldavex.mobile.cibn.view.model.contract.ModelViewContainerContract;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ModelViewFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<RecyclerView>,
        ModelViewContainerContract.View{


    /**
     * Filled in by ModelViewFragment_ViewBinding from the view with id R.id.zt.
     */
    @BindView(R.id.zt)
    PullToRefreshRecyclerView pv_model_view;

    RecyclerView recyclerView;
    ModelViewFragmentAdapter adapter;
    RecyclerViewAdapterLoadMoreWrapper loadMoreWrapper;
    Channel channel;

    /**
     * Created at field initialisation with this fragment as its view, so it exists before any
     * request.
     */
    ModelViewContainerContract.Presenter presenter = new GetVideoInfoPresenter(this);
    SwipeBackListener swipeBackListener;

    /**
     * When the system recreates a fragment it uses the no-argument constructor, so
     * swipeBackListener is null in that case.
     */
    @SuppressLint("ValidFragment")
    public ModelViewFragment(SwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    public ModelViewFragment() {
    }

    @Override
    protected int generateContentViewID() {
        return R.layout.dL;
    }

    @Override
    protected void request() {
        // Needs channel from bindData or restored state; a null channel throws here.
        presenter.requestVideoInfoList(new VideoInfoListRequest(this.channel.id));
    }

    @Override
    public void bindData(Object[] params) {
        // params[0] must be a Channel or the cast throws ClassCastException.
        this.channel = (Channel) params[0];
    }

    @Override
    public void init() {
        // Guards the one-time setup so a repeated init does not add a second decoration or replace
        // the adapter.
        if (recyclerView == null) {
            pv_model_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pv_model_view.setOnRefreshListener(this);
            recyclerView = pv_model_view.getRefreshableView();
            WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            // Orientation 0 with two drawables: the first sets the row divider height, and the
            // second's height becomes the horizontal spacing around view cells tagged "7".
            recyclerView.addItemDecoration(new RecyclerViewDividerVideoList(mContext, 0,
                    R.drawable.gS, R.drawable.gR));

            this.adapter = new ModelViewFragmentAdapter(mContext, this, swipeBackListener);

            this.adapter.setChannel(channel);;
            // The wrapper, not the adapter, is set on the RecyclerView so it can add the load-more
            // footer.
            loadMoreWrapper = new RecyclerViewAdapterLoadMoreWrapper(mContext, adapter);
            loadMoreWrapper.setOnLoadMoreListener(new RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (channel.showlist == 1) {
                        // Pages hold 15 items, so a count that is a multiple of 15 means more may
                        // exist; the next zero-based page is count / 15, e.g. 30 loaded requests
                        // page 2. Any other count means the last page was short, so the end state
                        // is shown.
                        if (adapter.getVideoCount() % 15 == 0) {
                            loadVideoList(adapter.getListType(), adapter.getVideoCount() / 15);
                        } else {
                            // The same fixed message as below, with the footer switched to its end
                            // state.
                            ToastUtils.showShortToastInThread("\u5df2\u52a0\u8f7d\u5168\u90e8\u5185\u5bb9");
                            pv_model_view.onRefreshComplete();
                            loadMoreWrapper.showEnd();
                        }
                    } else if (channel.showlist == 0) {
                        // Without a paged list there is nothing more to load, so the footer is
                        // hidden.
                        ToastUtils.showShortToastInThread("\u5df2\u52a0\u8f7d\u5168\u90e8\u5185\u5bb9");
                        loadMoreWrapper.hideFooter();
                    }
                }
            });
            recyclerView.setAdapter(loadMoreWrapper);
        }
    }


    /**
     * Only layouts 1 to 6 become rows; any other layout value is dropped.
     */
    @Override
    public void showVideoInfoList(VideoInfoListResponse response) {
        pv_model_view.onRefreshComplete();
        stopLoading();
        List<DataWrapper> data = new ArrayList<>();
        if (response.getRecmdList() != null && !response.getRecmdList().isEmpty()) {
            // Set once data arrives and never reset in this class, so later empty responses do not
            // clear content already shown.
            hasLoadedData = true;
            for (VideoInfoListResponse.RecmdListBean bean : response.getRecmdList()) {
                int layout = bean.getLayout();
                if (layout > 0 && layout < 7) {
                    data.add(new DataWrapper(bean, layout));
                }
            }
        }
        if (hasLoadedData) {
            if (this.channel.type == 3) {
                // Type 3 channels get an extra row of view type 99 with no bean.
                data.add(new DataWrapper(null, 99));
            }
            adapter.refresh(data, true);
            loadMoreWrapper.hideFooter();
        }

        // With no data and showlist 0 the empty view shows; with showlist 1 the first page of the
        // video list is requested with the adapter's current list type; any other value just hides
        // the footer.
        if (!hasLoadedData && channel.showlist == 0) {
            showEmpty();
            loadMoreWrapper.hideFooter();
        } else if (channel.showlist == 1) {
            this.loadVideoList(adapter.getListType(), 0);
        } else {
            loadMoreWrapper.hideFooter();
        }
    }


    /**
     * On a failed request, a non-type-3 channel with a paged list still tries page 0 of list type
     * 1; otherwise the empty view shows.
     */
    @Override
    public void showMessage(String message) {
        pv_model_view.onRefreshComplete();
        stopLoading();
        if (this.channel.type != 3 && this.channel.showlist == 1) {
            this.loadVideoList(1, 0);
        } else {
            showEmpty();
        }

    }


    /**
     * Receives each page requested by loadVideoList and appends it, since refreshWithType is
     * called with false.
     */
    @Override
    public void showChannelItems(VideoChannelItemList channelItemList, int type) {
        pv_model_view.onRefreshComplete();
        List<DataWrapper> data = new ArrayList<>();

        if (channelItemList.videoList != null && !channelItemList.videoList.isEmpty()) {
            hasLoadedData = true;
            // A type 8 row is inserted only before the first batch, when the adapter holds no
            // videos yet; each video becomes a type 7 row.
            if(adapter.getVideoCount() == 0) {
                data.add(new DataWrapper(null, 8));
            }

            for (VideoChannelItemList.VideoChannelItemBean videoChannelItemBean : channelItemList.videoList) {
                data.add(new DataWrapper(videoChannelItemBean, 7));
            }
        }
        if (!data.isEmpty()) {
            this.adapter.refreshWithType(data, false, type);
            // Uses the total video count, so fewer than 15 overall means a single short page and
            // the end state; otherwise the footer shows loading so onLoadMore can fetch the next
            // page.
            if (this.adapter.getVideoCount()  < 15) {
                loadMoreWrapper.showEnd().notifyDataSetChanged();
            } else {
                loadMoreWrapper.showLoading().notifyDataSetChanged();
            }
        } else {
            // An empty page shows the empty view only if nothing was loaded earlier; the footer
            // ends either way.
            if (!hasLoadedData) {
                showEmpty();
            }
            loadMoreWrapper.showEnd();
        }

    }


    /**
     * The message text is not shown; the footer switches to its retry state.
     */
    @Override
    public void showToast(String message) {
        pv_model_view.onRefreshComplete();
        loadMoreWrapper.showRetry();
    }

    /**
     * The status value is used as the list type, restarting at page 0.
     */
    @Override
    public void showStatus(int status) {
        this.loadVideoList(status, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "channel" so onViewStateRestored can read it back after recreation; both
        // methods must use the same key.
        outState.putSerializable("channel", channel);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null){
            channel = (Channel) savedInstanceState.getSerializable("channel");
        }
    }

    private final void loadVideoList(int type, int pageNo) {
        // Page size 15 must match the 15 used in onLoadMore and showChannelItems, or the paging
        // arithmetic there breaks.
        presenter.requestVideoList(new VideoListBean(channel.id, type, pageNo, 15));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.load();
        }
    }


    /**
     * Skips the request while a load is already in progress, so a pull cannot start a second one.
     */
    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (!isLoading()) {
            request();
        }
    }
}
