/*
 * Shows a channel's videos as a six-column grid with "newest" and "hottest" sort tabs, loaded page
 * by page through a presenter. setItems stores the channel and moduleId and calls loadOnce.
 * setView then builds the list, creates the presenter if none exists and requests page 0 in order
 * 1. Pages hold 15 items, and the load-more footer asks for the next page only while the item
 * count is a multiple of 15. Results return through showVideoList or showErrorMessage. Both
 * re-enable the sort tabs and notify refreshListener.
 */
package com.peldavex.mobile.cibn.view.model.recommend;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.VideoListAdapter;
import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.common.extras.RecyclerViewAdapterLoadMoreWrapper;
import com.peldavex.mobile.cibn.common.extras.WrapContentGridLayoutManager;
import com.peldavex.mobile.cibn.contract.VideoListContract;
import com.peldavex.mobile.cibn.presenter.VideoListPresenter;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.RecyclerViewDecoration;

public class VideoListModelView extends RecommendModelView implements VideoListContract.View {


    /**
     * Wraps the adapter with a load-more footer. It is created in setupList, so it is null until
     * setView has run.
     */
    private RecyclerViewAdapterLoadMoreWrapper loadMoreWrapper;

    @BindView(R.id.ll_video_type_container)
    LinearLayout ll_video_type_container;

    @BindView(R.id.rl_title_container)
    RelativeLayout rl_title_container;
    /**
     * Both tabs stay unclickable until updateSortType re-enables them on a result or an error, so
     * a second tap cannot start another request while one is pending. The clicked view's id
     * chooses order 1 (newest) or 2 (hottest).
     */
    @OnClick({R.id.channel_order_type_new_container, R.id.channel_order_type_hot_container})
    public void onListSortTypeClick(View view) {
        channel_order_type_new_container.setClickable(false);
        channel_order_type_hot_container.setClickable(false);
        if (view.getId() == R.id.channel_order_type_new_container) {
            loadFirstPage(1);
        } else if (view.getId() == R.id.channel_order_type_hot_container) {
            loadFirstPage(2);
        }
    }

    /**
     * "none" hides the title and removes the right-align rule from the sort tabs. Any other value,
     * including null, leaves the layout unchanged.
     */
    private void handleModuleId(String moduleId) {
        if ("none".equals(moduleId)) {
            tv_model_title.setVisibility(GONE);
            ((RelativeLayout.LayoutParams) ll_video_type_container.getLayoutParams()).
                    removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    @BindView(R.id.tv_channel_order_type_hot)
    TextView tv_channel_order_type_hot;
    @BindView(R.id.tv_channel_order_type_new)
    TextView tv_channel_order_type_new;
    @BindView(R.id.channel_order_type_new_container)
    RelativeLayout channel_order_type_new_container;
    @BindView(R.id.channel_order_type_hot_container)
    RelativeLayout channel_order_type_hot_container;
    @BindView(R.id.tv_channel_order_type_new_indicator)
    TextView tv_channel_order_type_new_indicator;
    @BindView(R.id.tv_channel_order_type_hot_indicator)
    TextView tv_channel_order_type_hot_indicator;


    @BindView(R.id.pv_video_list)
    RecyclerView pv_video_list;
    @BindView(R.id.tv_model_title)
    TextView tv_model_title;

    VideoListContract.Presenter presenter;

    /**
     * setupList replaces this adapter. The load-more listener and showVideoList always use the
     * current field.
     */
    VideoListAdapter adapter = new VideoListAdapter(context);
    
    /**
     * Text colors for the selected and the unselected sort tab.
     */
    int selectedColor = Color.parseColor("#222222");
    int unselectedColor = Color.parseColor("#999999");
    // 1: newest first, 2: hottest first
    int orderType = 1;

    private Channel channel;
    private String moduleId;

    public VideoListModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoListModelView(Context context) {
        this(context, null);
    }

    public VideoListModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public View getView() {
        return LayoutInflater.from(context).inflate(R.layout.view_video_list_model, this);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        setupList();
        // The presenter is created only once, so a repeated setView reuses it.
        if (presenter == null) {
            presenter = new VideoListPresenter(this);
        }
        // Every setView starts again from page 0 in newest order.
        loadFirstPage(1);
    }

    @Override
    public void setItems(Object[] items) {
        channel = (Channel) items[0];
        // items[0] must be a Channel. items[1] is turned into text, so any non-null object works.
        moduleId = items[1].toString();
        loadOnce();
    }

    private void setupList() {
        // Needs the moduleId that setItems stored.
        handleModuleId(moduleId);
        pv_video_list.setLayoutManager(
                new WrapContentGridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false));
        pv_video_list.addItemDecoration(new RecyclerViewDecoration(
                (int) getResources().getDimension(R.dimen.video_list_item_spacing)
        ));
        adapter = new VideoListAdapter(context);
        loadMoreWrapper = new RecyclerViewAdapterLoadMoreWrapper(context, adapter);
        loadMoreWrapper.setOnLoadMoreListener(new RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // a full last page means more items may follow
                if (adapter.getItemCount() % 15 == 0) {
                    // The next page index is the count divided by 15. With 30 items, pages 0 and 1
                    // are loaded and page 2 is requested. With 37 items, loading stops and a toast
                    // is shown. With 0 items, 0 % 15 is 0, so page 0 is requested again.
                    loadVideoPage(orderType, adapter.getItemCount() / 15);
                } else {
                    if(refreshListener!=null) {
                        // 0 tells the refresh listener that loading finished without error.
                        refreshListener.onRefreshComplete(0);
                    }
                    ToastUtils.showShortToastInThread("已加载全部内容");
                }
            }
        });
        pv_video_list.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showVideoList(VideoChannelItemList videoList, int orderType) {
        rl_title_container.setVisibility(VISIBLE);
        // Restyles and re-enables the tabs before the items change.
        updateSortType(orderType);
        int countBefore = adapter.getItemCount();
        // The second argument is true only for page 0.
        adapter.updateItems(videoList.videoList, videoList.page == 0);
        // The end footer shows when the list is empty or when a later page added nothing. For
        // example, if page 2 returns no items, the count stays at 30 and showEnd runs.
        if (adapter.getItemCount() == 0 || (videoList.page != 0 && adapter.getItemCount() == countBefore)) {
            loadMoreWrapper.showEnd();
        } else {
            loadMoreWrapper.showLoading().notifyFooterChanged();
        }
        if(refreshListener!=null) {
            refreshListener.onRefreshComplete(0);
        }

    }

    @Override
    public void showErrorMessage(final String errorMessage) {

        if(refreshListener!=null) {
            // 1 signals an error, compared with 0 on success.
            refreshListener.onRefreshComplete(1);
        }

        loadMoreWrapper.showRetry();
        // Passes the stored orderType, so the tabs are re-enabled without a style change.
        updateSortType(orderType);
    }

    private final void updateSortType(int orderType) {
        channel_order_type_new_container.setClickable(true);
        channel_order_type_hot_container.setClickable(true);
        // Styles change only when the order differs. Because orderType starts at 1, a first result
        // in order 1 keeps the styling defined in the layout.
        if (this.orderType != orderType) {
            this.orderType = orderType;
            if (orderType == 1) {
                tv_channel_order_type_new.setTextColor(selectedColor);
                tv_channel_order_type_hot.setTextColor(unselectedColor);
                tv_channel_order_type_new_indicator.setVisibility(VISIBLE);
                tv_channel_order_type_hot_indicator.setVisibility(INVISIBLE);
            } else {
                tv_channel_order_type_new.setTextColor(unselectedColor);
                tv_channel_order_type_hot.setTextColor(selectedColor);
                tv_channel_order_type_new_indicator.setVisibility(INVISIBLE);
                tv_channel_order_type_hot_indicator.setVisibility(VISIBLE);
            }
        }
    }

    private final void loadFirstPage(int orderType) {
        loadVideoPage(orderType, 0);
    }

    private final void loadVideoPage(int orderType, int page) {
        // The page size of 15 must match the 15 used by the load-more listener. channel comes from
        // setItems.
        presenter.requestVideoList(new VideoListBean(channel.id, orderType, page,
                15));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // presenter is null if setView never ran.
        if (presenter != null) {
            presenter.loadVideoList();
        }
    }
}
