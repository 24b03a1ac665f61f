/*
 * Feeds a RecyclerView from one flat list of DataWrapper rows whose dataSource code doubles as the
 * view type: onCreateViewHolder turns the code into a holder, and onBindViewHolder hands the row's
 * data and the current channel to it. refreshWithType appends or replaces rows, keeping videoCount
 * and listType in step with the type-7 video rows it holds, and it drops the old video rows when
 * the tab type changes. onAttachedToRecyclerView sizes rows in a grid by the same codes. The
 * channel is read at bind time, so setChannel must come before rows are bound for them to receive
 * it.
 */
package com.peldavex.mobile.cibn.video.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.video.entity.DataWrapper;
import com.peldavex.mobile.cibn.video.vh.LoopViewPagerOneViewHolder;
import com.peldavex.mobile.cibn.video.vh.LoopViewPagerTwoViewHolder;
import com.peldavex.mobile.cibn.video.vh.LoopViewPagerViewHolder;
import com.peldavex.mobile.cibn.video.vh.RecommendOneViewHolder;
import com.peldavex.mobile.cibn.video.vh.RecommendThreeViewHolder;
import com.peldavex.mobile.cibn.video.vh.RecommendTwoViewHolder;
import com.peldavex.mobile.cibn.video.vh.SeeMoreViewHolder;
import com.peldavex.mobile.cibn.video.vh.VideoListHeaderViewHolder;
import com.peldavex.mobile.cibn.video.vh.VideoListItemViewHolder;
import com.peldavex.mobile.cibn.view.model.contract.ModelViewContainerContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModelViewFragmentAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order; getItems returns this same list, so changes made through it are not
     * announced to the RecyclerView.
     */
    private List<DataWrapper> items = new ArrayList<>();
    private Context context;
    private int videoCount = 0;//用于保存视频条目数量
    /**
     * Tab type of the video rows now held; refreshWithType compares incoming data against it, and
     * the header row is bound to select this tab.
     */
    private int listType = 1;

    private ModelViewContainerContract.View view;

    /**
     * Passed to every data-binding holder; null until setChannel is called.
     */
    Channel channel;
    SwipeBackListener swipeBackListener;
    AdapterView.OnItemClickListener itemClickListener;

    public ModelViewFragmentAdapter(Context context, ModelViewContainerContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Only this constructor sets swipeBackListener, which the three carousel holders receive; with
     * the other constructor they get null.
     */
    public ModelViewFragmentAdapter(Context context, ModelViewContainerContract.View view,SwipeBackListener swipeBackListener) {
        this.context = context;
        this.view = view;
        this.swipeBackListener=swipeBackListener;
    }

    /**
     * Passes the current tab type, so no video rows are dropped; isFirstPage true replaces the
     * whole list.
     */
    public void refresh(List<DataWrapper> list,boolean isFirstPage){
        refreshWithType(list,isFirstPage,listType);
    }

    /**
     *
     * @param list 新的数据
     * @param reset 是否清空原有数据
     * @param tabType 视频列表类型
     */
    public void refreshWithType(List<DataWrapper> list, boolean reset, int tabType) {
        // A null list changes nothing and sends no notification.
        if (list != null) {
            if (reset) {
                videoCount = 0;
                this.items.clear();
            }
            // When reset and a new tab type come together, the list is already empty here and the
            // loop removes nothing. Example: rows of types [8, 7, 7, 99] give two removals, each
            // reported at position 1, leaving [8, 99].
            if(tabType!=this.listType){
                //清空适配器中相应的视频数据
                Iterator<DataWrapper> iterator = items.iterator();
                // Each removed row is reported at its position in the list as it stands then.
                int position = 0;
                while (iterator.hasNext()) {
                    DataWrapper dataWrapper = iterator.next();
                    if (dataWrapper.getDataSource() == 7) {
                        iterator.remove();
                        notifyItemRemoved(position);
                    } else {
                        position++;
                    }
                }
                // Every video row is gone at this point, so the count restarts before the new rows
                // are counted.
                videoCount = 0;
            }
            // Updated before the rows are added and announced, so a header bound afterwards
            // selects the new tab.
            listType=tabType;
            // New rows go after any kept rows, and each type-7 row adds one to videoCount.
            for (DataWrapper wrapper : list) {
                if (wrapper.getDataSource() == 7) {
                    videoCount++;
                }
                this.items.add(wrapper);
            }
            if (reset) {
                notifyDataSetChanged();
            }else {
                // The new rows sit at the end, so the range starts at the new size minus their
                // count: 6 rows plus 4 added gives start 6, count 4. On a tab change the removals
                // above were already announced one by one.
                notifyItemRangeInserted(getItemCount() - list.size(), list.size());
            }
        }
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 视图类型: 1-3 轮播图, 4-6 推荐, 7 视频条目, 8 视频列表头, 99 查看更多
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the carousel holders for types 1 to 3 receive swipeBackListener; each layout is
        // inflated against the parent without attaching it, leaving attachment to the
        // RecyclerView.
        return viewType == 1 ? new LoopViewPagerViewHolder(LayoutInflater.from(context).inflate(R.layout.fS, parent, false),swipeBackListener) :
                viewType == 2 ? new LoopViewPagerOneViewHolder(LayoutInflater.from(context).inflate(R.layout.fT, parent, false),swipeBackListener) :
                        viewType == 3 ? new LoopViewPagerTwoViewHolder(LayoutInflater.from(context).inflate(R.layout.fU, parent, false),swipeBackListener) :
                                viewType == 4 ? new RecommendOneViewHolder(LayoutInflater.from(context).inflate(R.layout.gb, parent, false)) :
                                        viewType == 5 ? new RecommendTwoViewHolder(LayoutInflater.from(context).inflate(R.layout.gd, parent, false)) :
                                                viewType == 6 ? new RecommendThreeViewHolder(LayoutInflater.from(context).inflate(R.layout.gc, parent, false)) :
                                                        viewType == 7 ? new VideoListItemViewHolder(LayoutInflater.from(context).inflate(R.layout.fB, parent, false)) :
                                                                viewType == 8 ? new VideoListHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.gJ, parent, false)) :
                                                                        viewType == 99 ? new SeeMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.gf, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        /**
         * 当前view的 类型
         */
        holder.itemView.setTag(getItemViewType(position));
        if (holder instanceof LoopViewPagerViewHolder) {
            ((LoopViewPagerViewHolder) holder).bind(items.get(position).getData(), channel);
        } else if (holder instanceof LoopViewPagerOneViewHolder) {
            ((LoopViewPagerOneViewHolder) holder).bind(items.get(position).getData(), channel);
        } else if (holder instanceof LoopViewPagerTwoViewHolder) {
            ((LoopViewPagerTwoViewHolder) holder).bind(items.get(position).getData(), channel);
        } else if (holder instanceof RecommendOneViewHolder) {
            ((RecommendOneViewHolder) holder).bind(items.get(position).getData(), channel);
        } else if (holder instanceof RecommendTwoViewHolder) {
            ((RecommendTwoViewHolder) holder).bind(items.get(position).getData(), channel);
        } else if (holder instanceof RecommendThreeViewHolder) {
            ((RecommendThreeViewHolder) holder).bind(items.get(position).getData(), channel);
        } else if (holder instanceof SeeMoreViewHolder) {
            //查看更多无需绑定数据
        } else if (holder instanceof VideoListItemViewHolder) {
            ((VideoListItemViewHolder) holder).bind(items.get(position).getData(), channel);
        }else if (holder instanceof VideoListHeaderViewHolder) {
            VideoListHeaderViewHolder headerViewHolder= ((VideoListHeaderViewHolder) holder);
            headerViewHolder.setContainerView(view);
            headerViewHolder.selectTab(listType);
        }

        // See-more and video rows get no listener here; every other row forwards clicks with its
        // bound position and its view type as the id argument.
        if(!(holder instanceof SeeMoreViewHolder) && !(holder instanceof VideoListItemViewHolder)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so one set after binding still
                    // receives clicks.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, holder.itemView, position, getItemViewType(position));
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = ((GridLayoutManager) manager);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    // With a span count of 6, a video row takes 6 / 3 = 2 spans so three share a
                    // line, a see-more row takes 3 so two share a line, and any other type fills
                    // the line; the divisions are integer and round down.
                    switch (itemViewType) {
                        case 7:
                            return gridLayoutManager.getSpanCount() / 3;

                        case 99:
                            return gridLayoutManager.getSpanCount() / 2;

                        default:
                            return gridLayoutManager.getSpanCount();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper's dataSource is the view type, so one code drives holder creation, span size
        // and the type-7 checks in refreshWithType.
        return items.get(position).getDataSource();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<DataWrapper> getItems() {
        return items;
    }

    /**
     * Number of type-7 rows added since the last reset or tab change.
     */
    public int getVideoCount() {
        return videoCount;
    }

    public int getListType() {
        return listType;
    }
}
