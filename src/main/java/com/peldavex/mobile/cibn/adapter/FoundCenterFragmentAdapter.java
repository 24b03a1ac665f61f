/*
 * Feeds a RecyclerView of discovery content built from mixed objects, choosing a holder class from
 * each item's numeric type. getItemViewType reads the type from items that implement
 * PosterFunction and returns -1 for all others. onCreateViewHolder maps each type to one of six
 * holder classes, and unknown types fall back to the empty holder. onBindViewHolder passes the
 * item only to the video, picture, recommend and game holders. updateItems either appends a page
 * or, for a head page, resets the list with an entrance item at the top.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.discover.holder.DiscoverEmptyViewHolder;
import com.peldavex.mobile.cibn.discover.holder.DiscoverEntranceViewHolder;
import com.peldavex.mobile.cibn.discover.holder.DiscoverGameViewHolder;
import com.peldavex.mobile.cibn.discover.holder.DiscoverPictureViewHolder;
import com.peldavex.mobile.cibn.discover.holder.DiscoverRecommendViewHolder;
import com.peldavex.mobile.cibn.discover.holder.DiscoverVideoViewHolder;
import com.peldavex.mobile.cibn.view.base.PosterFunction;

import java.util.ArrayList;
import java.util.List;

public class FoundCenterFragmentAdapter extends RecyclerView.Adapter {

    /**
     * Holds raw objects, so each position's holder depends only on what getItemViewType returns
     * for it.
     */
    private List<Object> items = new ArrayList<>();
    private Context context;

    public FoundCenterFragmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored without a redraw. With isHead true, a page of 10 objects leaves 11
     * entries: the entrance bean at 0 followed by the ten. With isHead false the page is appended
     * after what is already there.
     */
    public void updateItems(List<Object> list, boolean isHead) {
        if (list != null) {
            if (isHead) {
                items.clear();
                // 99 is the same number handled by case 99 below, which creates the entrance
                // holder.
                items.add(new FoundCenterResponse.EmptyBean(99));
            }
            items.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * Leaves no entrance item, so a following updateItems with isHead false appends to an empty
     * list.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 2, 5, 7 and any unlisted value, including the -1 for non-PosterFunction items, all
        // get the empty holder.
        switch (viewType) {
            case 1:
                holder = new DiscoverVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.ff, parent, false));
                break;
            case 2:
            case 5:
            case 7:
                holder = new DiscoverEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.fb, parent, false));
                break;
            case 3:
            case 18:
                holder = new DiscoverGameViewHolder(LayoutInflater.from(context).inflate(R.layout.fc, parent, false));
                break;
            case 13:
            case 14:
            case 15:
            case 17:
            case 4:
            case 19:
                holder = new DiscoverRecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.fe, parent, false));
                break;
            case 20:
            case 21:
                holder = new DiscoverPictureViewHolder(LayoutInflater.from(context).inflate(R.layout.fd, parent, false));
                break;
            case 99:
                holder = new DiscoverEntranceViewHolder(LayoutInflater.from(context).inflate(R.layout.fP, parent, false));
                break;
            default:
                holder = new DiscoverEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.fb, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty and entrance holders match none of these branches, so they are never bound here.
        if (holder instanceof DiscoverVideoViewHolder) {
            ((DiscoverVideoViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof DiscoverPictureViewHolder) {
            ((DiscoverPictureViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof DiscoverRecommendViewHolder) {
            ((DiscoverRecommendViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof DiscoverGameViewHolder) {
            ((DiscoverGameViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof PosterFunction ? ((PosterFunction) items.get(position)).getType() : -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
