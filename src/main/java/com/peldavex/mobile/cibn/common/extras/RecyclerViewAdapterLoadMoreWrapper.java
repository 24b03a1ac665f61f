/*
 * RecyclerView adapter that wraps another adapter and adds one footer row after its items whenever
 * the inner adapter is not empty and loadMoreEnabled is set. Footer rows use the negative TYPE_
 * constants, and ViewHolderWrapper creates their holders; every other row is created and bound by
 * the inner adapter at the same position. On attach it registers an OnLoadMoreScrollListener,
 * which starts a load once the footer is reached, provided autoLoadEnabled is set. autoLoadEnabled
 * starts false, so showLoading or showRetry must be called first. The show and hide methods switch
 * the footer's type and flags.
 */
package com.peldavex.mobile.cibn.common.extras;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewAdapterLoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inner view types must avoid these four values, or isFooterType will treat those rows as
     * footers and skip binding them.
     */
    public static final int TYPE_LOADING = -1;
    public static final int TYPE_END = -2;
    public static final int TYPE_RETRY = -3;
    public static final int TYPE_HIDDEN = -4;

    private Context context;
    private RecyclerView.Adapter innerAdapter;
    OnLoadMoreScrollListener scrollListener;
    OnLoadMoreListener loadMoreListener;

    private int footerType = TYPE_LOADING;
    private boolean retryShown = false;

    boolean loadMoreEnabled = true;
    boolean autoLoadEnabled = false;

    public RecyclerViewAdapterLoadMoreWrapper(Context context, RecyclerView.Adapter innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;

        // Reaching the bottom while idle shows the loading footer and then calls the listener, but
        // only if loading is enabled, a listener is set and auto-loading is on.
        scrollListener = new OnLoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                if (loadMoreEnabled && loadMoreListener != null && autoLoadEnabled) {
                    showLoading().notifyFooterChanged();
                    loadMoreListener.onLoadMore();
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind. Because the footer is last, positions 0 to n-1 map
        // straight to the inner adapter.
        if (!isFooterType(holder.getItemViewType())) {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 inner items and loading enabled, the count is 11 and position 10 returns
        // footerType. Every other position keeps the inner adapter's type.
        return ((position == getItemCount() - 1) && loadMoreEnabled) ? footerType : innerAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // An empty inner adapter gives 0 rows, so no footer appears until data exists.
        return (innerAdapter.getItemCount() == 0) ? 0 : (innerAdapter.getItemCount() + (loadMoreEnabled ? 1 : 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Returns null for any type that is not loading, end or retry. Those types, TYPE_HIDDEN
        // included, go to the inner adapter below.
        RecyclerView.ViewHolder holder = ViewHolderWrapper.getInstance().createViewHolder(context, viewType);

        if (viewType == TYPE_RETRY) {
            // A tap on the retry row starts a load even when autoLoadEnabled is false.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreListener != null) {
                        // The footer switches to loading before the listener runs.
                        showLoading().notifyFooterChanged();
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }

        return (null == holder) ? innerAdapter.onCreateViewHolder(parent, viewType) : holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.innerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        // Reads the layout manager at attach time, so a GridLayoutManager must be set before this
        // adapter for the footer span rule to take effect.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)manager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer spans the full width. Other rows use the original lookup.
                    return (position == getItemCount() - 1 && loadMoreEnabled) ? gridLayoutManager.getSpanCount()
                            : ((spanSizeLookup == null) ? gridLayoutManager.getSpanCount() : spanSizeLookup.getSpanSize(position));
                }
            });

            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }

        // Added on every attach and removed on detach.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.innerAdapter.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        this.innerAdapter.onViewAttachedToWindow(holder);

        // In a staggered grid, the footer is set to full span so it sits alone across the whole
        // width.
        if (holder.getLayoutPosition() == getItemCount() - 1 && loadMoreEnabled) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

            if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        this.innerAdapter.onViewDetachedFromWindow(holder);

        int position = holder.getAdapterPosition();

        // getAdapterPosition returns -1 for a holder no longer in the adapter. The range checks
        // keep such a holder from counting as the footer.
        if (position >= 0 && position < getItemCount() && position == getItemCount() - 1 && loadMoreEnabled) {
            // the footer is detached, stop the animation.
            ViewHolderWrapper.getInstance().stopAnimation();
        }
    }

    public boolean isFooterType(int viewType) {
        return viewType == TYPE_HIDDEN || viewType == TYPE_RETRY || viewType == TYPE_END || viewType == TYPE_LOADING;
    }

    /**
     * 加载动画
     */
    public RecyclerViewAdapterLoadMoreWrapper showLoading() {
        footerType = TYPE_LOADING;
        retryShown = false;
        loadMoreEnabled = true;
        autoLoadEnabled = true;
        return this;
    }

    /**
     * 重新加载
     */
    public RecyclerViewAdapterLoadMoreWrapper showRetry() {
        footerType = TYPE_RETRY;
        retryShown = true;
        loadMoreEnabled = true;
        autoLoadEnabled = true;
        notifyFooterChanged();
        return this;
    }

    /**
     * 到底部
     */
    public RecyclerViewAdapterLoadMoreWrapper showEnd() {
        footerType = TYPE_END;
        retryShown = false;
        loadMoreEnabled = true;
        autoLoadEnabled = false;
        notifyFooterChanged();
        return this;
    }

    /**
     * 隐藏尾部
     */
    public RecyclerViewAdapterLoadMoreWrapper hideFooter() {
        footerType = TYPE_HIDDEN;
        loadMoreEnabled = false;
        notifyDataSetChanged();
        return this;
    }

    /**
     * 获得内部适配器
     */
    public RecyclerView.Adapter getInnerAdapter(){
        return  innerAdapter;
    }

    /**
     * 改变尾部
     */
    public void notifyFooterChanged() {
        notifyItemChanged(getItemCount() - 1);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener  {
        void onLoadMore();
    }
}
