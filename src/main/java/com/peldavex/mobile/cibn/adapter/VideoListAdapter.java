/*
 * Feeds a RecyclerView with video posters, each showing an image, title, score and corner and 3D
 * marks, from a list that updateItems either replaces or appends to. Every position uses the same
 * view type and holder. onBindViewHolder skips rebinding when the poster's tag already holds the
 * item's vid. Tapping a poster reads that vid back and opens the comment screen through
 * PlayHelper.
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
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter owns this list, and getItems hands out this same object, so changes made through
     * it are not announced to the RecyclerView.
     */
    private List<VideoChannelItemList.VideoChannelItemBean> items = new ArrayList<>();
    public VideoListAdapter(Context context) {
        this.context = context;
    }

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * With isFordward true the list is replaced and fully redrawn; otherwise newData is appended
     * and only the new range is announced, e.g. 10 items plus 5 new gives an insert at position 10
     * of count 5. A null newData changes nothing.
     */
    public void updateItems(List<VideoChannelItemList.VideoChannelItemBean> newData, boolean isFordward) {
        if (newData != null) {
            if (isFordward) {
                items.clear();
            }
            items.addAll(newData);
            if (isFordward) {
                notifyDataSetChanged();
            }else {
                notifyItemRangeInserted(getItemCount() - newData.size(), newData.size());
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_DEFAULT_IMAGE){
            return new DefaultImageViewHolder(LayoutInflater.from(context).inflate(R.layout.fB,parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DefaultImageViewHolder h = (DefaultImageViewHolder) holder;
        h.itemView.setTag(7);
        // The poster's tag holds the vid last bound to this holder, so the same vid skips the
        // whole bind; a null tag or a different vid triggers it.
        if (h.posterImage.getTag() == null || !h.posterImage.getTag().toString().equals(items.get(position).vid + "")) {
            VideoChannelItemList.VideoChannelItemBean b = items.get(position);
            ImageUtils.displayPresetTwo(h.posterImage, b.posterfid2);
            h.posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The vid is read at click time from the tag set below, so it must parse as an
                    // int.
                    int vid = Integer.parseInt(view.getTag().toString());
                    new PlayHelper().openCommentActivity(h.itemView.getContext(),vid,false);
                }
            });

            h.posterImage.setTag(b.vid);

            h.titleText.setText(b.vname);
            // The raw score is divided by 100 for display, e.g. 856 shows as 8.56.
            float score = Float.parseFloat(b.getDoubanscore()+"") / 100;
            h.scoreText.setText(score+"");

            h.cornerMark.setTag(b.connerMark);
            h.is3dMark.setTag(R.integer.p,b.getIs3d());
            PosterConnerMarkChecker.check3dMark(h.is3dMark);
            PosterConnerMarkChecker.checkCornerMark(h.cornerMark);

        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only if the RecyclerView already has a GridLayoutManager when
        // the adapter attaches. It replaces any existing lookup and gives every position two
        // spans.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT_IMAGE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DefaultImageViewHolder extends RecyclerView.ViewHolder{
        CircleImageView posterImage;
        TextView scoreText;
        TextView titleText;
        TextView cornerMark;
        ImageView is3dMark;
        public DefaultImageViewHolder(View itemView) {
            super(itemView);
            // With this flag off, RecyclerView does not reuse the holder for another position.
            setIsRecyclable(false);
            posterImage = (CircleImageView) itemView.findViewById(R.id.nB);
            is3dMark = ((ImageView) itemView.findViewById(R.id.lw));
            scoreText = ((TextView) itemView.findViewById(R.id.lx));
            titleText = ((TextView) itemView.findViewById(R.id.Nc));
            cornerMark = ((TextView)itemView.findViewById(R.id.HP));
        }
    }

    private static final int TYPE_DEFAULT_IMAGE = 1;
    
    public List<VideoChannelItemList.VideoChannelItemBean> getItems() {
    	return items;
    }
}
