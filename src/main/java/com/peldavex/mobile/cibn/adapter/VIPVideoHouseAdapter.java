/*
 * Feeds a RecyclerView grid of VIP videos, each cell showing a poster, a title and a corner mark.
 * addItems either replaces the list or appends to it and sends the matching change notice. Each
 * bound cell forwards clicks to an optional AdapterView-style listener. When attached to a
 * GridLayoutManager, every cell is set to span three columns. Every position uses view type 1, the
 * only type onCreateViewHolder builds.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP影视库
 *
 */

public class VIPVideoHouseAdapter extends RecyclerView.Adapter {
    /**
     * Backing list shared with callers through getItems.
     */
    private List<VideoChannelItemList.VideoChannelItemBean> items = new ArrayList<VideoChannelItemList.VideoChannelItemBean>();
    private Context context;

    public VIPVideoHouseAdapter(Context context) {
        this.context = context;
    }

    /**
     * 添加数据，isRefresh 为 true 时先清空旧数据
     * @param newItems
     * @param isRefresh
     */
    public void addItems(List<VideoChannelItemList.VideoChannelItemBean> newItems, boolean isRefresh) {
        // A null list is ignored and sends no notification.
        if (newItems != null) {
            if(isRefresh) {
                // A refresh replaces everything, so a full data-set change is sent instead of a
                // range insert.
                items.clear();
            }
            items.addAll(newItems);
            if(isRefresh) {
                notifyDataSetChanged();
            } else {
                // When appending, new items start at the old size, e.g. 10 existing plus 5 new
                // gives getItemCount 15 and an insert at 10 of 5 items.
                notifyItemRangeInserted(getItemCount() - newItems.size(), newItems.size());
            }
        }
    }

    /**
     * An AdapterView listener reused for a RecyclerView: it gets a null parent, the cell view, the
     * position and the view type as the id.
     */
    AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 is built, which matches getItemViewType.
        if(viewType == 1)
            return new DefaultImageViewHolder(LayoutInflater.from(context).inflate(R.layout.cf, parent, false));
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Safe because every holder comes from onCreateViewHolder as a DefaultImageViewHolder.
        final DefaultImageViewHolder viewHolder = (DefaultImageViewHolder) holder;

        ImageUtils.displayPresetOne(viewHolder.posterView, items.get(position).posterfid);

        viewHolder.titleView.setText(items.get(position).vname);
        // The mark value is stored as the view's tag, and then applyPosterMark is called on that
        // view.
        viewHolder.cornerMarkView.setTag(items.get(position).connerMark);
        PosterConnerMarkChecker.applyPosterMark(viewHolder.cornerMarkView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                    onItemClickListener.onItemClick(null, holder.itemView, position, getItemViewType(position));

            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; other layout managers are
        // left unchanged.
        if(mgr instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) mgr;
            // 每项占3列
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Each cell takes three spans, so a span count of 3 gives one cell per row and
                    // 6 gives two.
                    return 3;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all positions.
        return 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live backing list, so changes made through it skip the adapter's notifications.
     */
    public List<VideoChannelItemList.VideoChannelItemBean> getItems() {
        return items;
    }


    class DefaultImageViewHolder extends RecyclerView.ViewHolder {
        ImageView posterView;
        TextView cornerMarkView;
        TextView titleView;

        public DefaultImageViewHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.oZ);
            cornerMarkView = (TextView) itemView.findViewById(R.id.NU);
            titleView = (TextView) itemView.findViewById(R.id.NV);
        }
    }

}
