/*
 * Shows a list of MapDetailsInfo records in a RecyclerView, one row layout per record, with
 * poster, title, play count, duration and two overlay marks. updateItems either replaces the whole
 * list or appends to it, and sends a matching change notification. Row clicks go to an
 * AdapterView.OnItemClickListener, which is called with a null parent. When the RecyclerView uses
 * a GridLayoutManager, every position is given a span size of 2.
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
import com.peldavex.mobile.cibn.beans.found.MapDetailsInfo;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelItemAdapter extends RecyclerView.Adapter {

    AdapterView.OnItemClickListener itemClickListener;
    /**
     * Backing list for every position; it starts empty and is changed only through updateItems or
     * the live reference that getItems returns.
     */
    private List<MapDetailsInfo> items = new ArrayList<>();
    private Context context;

    public LabelItemAdapter(Context context) {
        this.context = context;
    }

    public MapDetailsInfo getItemAt(int position) {
        return items.get(position);
    }

    /**
     * A null list is ignored. When appending, only the new range is announced: with 5 rows and 3
     * new ones, getItemCount() is 8 after addAll, so the range starts at 8 - 3 = 5 with count 3.
     * Here items is the parameter, not the field.
     */
    public void updateItems(List<MapDetailsInfo> items, boolean refresh) {
        if (items != null) {
            if (refresh)
                this.items.clear();
            this.items.addAll(items);
            if (refresh)
                notifyDataSetChanged();
            else
                notifyItemRangeInserted(getItemCount() - items.size(), items.size());
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // Type 1 is the only case, and getItemViewType always returns 1, so the null
                // return below is reached only for other view types.
                return new DefaultImageViewHolder(LayoutInflater.from(context).inflate(R.layout.bU, parent, false));
        }


        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds only DefaultImageViewHolder.
        DefaultImageViewHolder viewHolder = (DefaultImageViewHolder) holder;
        ImageUtils.displayPresetTwo(viewHolder.poster, items.get(position).getPosterfid2());
        viewHolder.titleText.setText(items.get(position).getVname());
        // The count is shown with the suffix 次, so 12 becomes "12次".
        viewHolder.playCountText.setText(items.get(position).getPlaytimes() + "次");
        // Multiplying by 1000L does the product in long arithmetic, so a large duration cannot
        // overflow int; 90 is passed on as 90000.
        viewHolder.durationText.setText(DateUtils.formatDuration(items.get(position).getDuration() * 1000L));

        // applyPanoramaMark receives only the view, so the is3d value has to be on the view's tag
        // under key R.integer.p before it runs.
        viewHolder.is3dMark.setTag(R.integer.p, items.get(position).getIs3d());
        PosterConnerMarkChecker.applyPanoramaMark(viewHolder.is3dMark);
        viewHolder.cornerMark.setTag(items.get(position).getConnerMark());
        PosterConnerMarkChecker.applyPosterMark(viewHolder.cornerMark);
        // The listener captures the position at bind time and passes it as both position and id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still gets
                // the click.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, holder.itemView, position, position);
                }
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) manager;
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every position gets span 2, whatever its view type.
                    return 2;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list; changing it directly sends no change notification.
     */
    public List<MapDetailsInfo> getItems() {
        return items;
    }

    class DefaultImageViewHolder extends RecyclerView.ViewHolder {
        CircleImageView poster;
        ImageView is3dMark;
        TextView titleText;
        TextView durationText;
        TextView playCountText;
        TextView cornerMark;

        public DefaultImageViewHolder(View itemView) {
            super(itemView);
            // Non-recyclable holders are not put back in the RecyclerView pool, so each holder
            // keeps the row it was made for.
            this.setIsRecyclable(false);
            poster = (CircleImageView) itemView.findViewById(R.id.mF);
            is3dMark = (ImageView) itemView.findViewById(R.id.mB);
            titleText = (TextView) itemView.findViewById(R.id.Kf);
            durationText = (TextView) itemView.findViewById(R.id.Na);
            playCountText = (TextView) itemView.findViewById(R.id.Lq);
            cornerMark = (TextView) itemView.findViewById(R.id.ly);

        }
    }
}
