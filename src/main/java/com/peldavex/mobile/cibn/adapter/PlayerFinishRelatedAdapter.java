/*
 * Binds related-video entries to RecyclerView cards showing poster, name, duration and a
 * corner-mark image, and forwards card clicks with the adapter position. Corner-mark bitmaps are
 * decoded once, in the constructor, from files under the script directory and kept in a map keyed
 * by mark number, which onBindViewHolder then looks up for each item. Each card's root view
 * carries its position as a tag, which onClick reads back before calling the registered listener.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaRelatedList;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.model.RecyclerItemClickListener;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.SDHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerFinishRelatedAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * The constructor copies the given items into this list, so later changes to the caller's list
     * do not reach the adapter.
     */
    private List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated> items = new ArrayList<>();
    /**
     * Maps a corner-mark number to its decoded bitmap; filled only by loadCachedBitmaps during
     * construction.
     */
    private Map<Integer, Bitmap> bitmapCache = new HashMap<>();
    private RecyclerItemClickListener itemClickListener;

    public PlayerFinishRelatedAdapter(Context context, List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated> items) {
        this.context = context;
        this.items.addAll(items);
        loadCachedBitmaps();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bS, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        // The adapter itself is the listener for every card; which card was hit comes from the
        // position tag set at bind time.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Duration arrives in seconds and is multiplied by 1000L, a long, so large values do not
        // overflow int; an item whose mark has no cached bitmap gets null, which clears the image
        // left by a recycled card.
        ImageLoader.getInstance().displayImage(
                items.get(position).posterfid,
                ((MyViewHolder) holder).posterView,
                ContantsUtils.resetImageOptions,
                null);
        ((MyViewHolder) holder).titleView.setText(items.get(position).vname);
        ((MyViewHolder) holder).durationView.setText(DateUtils.formatDuration(items.get(position).duration * 1000L));
        ((MyViewHolder) holder).cornerMarkView.setImageBitmap(bitmapCache.get(items.get(position).connerMark));
        ((MyViewHolder) holder).markView.setTag(R.integer.p, items.get(position).is3d);
        PosterConnerMarkChecker.applyPanoramaMark(((MyViewHolder) holder).markView);
        // Set on every bind because holders are reused at different positions; onClick unboxes
        // this tag back to an int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is registered are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView posterView;
        private TextView titleView;
        private TextView durationView;
        private ImageView cornerMarkView;
        private ImageView markView;

        public MyViewHolder(View itemView) {
            super(itemView);
            posterView = (CircleImageView) itemView.findViewById(R.id.mr);
            titleView = (TextView) itemView.findViewById(R.id.Kc);
            durationView = (TextView) itemView.findViewById(R.id.Nb);
            cornerMarkView = (ImageView) itemView.findViewById(R.id.ly);
            markView = (ImageView) itemView.findViewById(R.id.mB);
        }
    }

    /**
     * Walks each subdirectory of the script directory and decodes every file in it, keying the
     * bitmap by the integer before the first hyphen of its name, so "12-star.png" is stored under
     * 12. A later file with the same number replaces the earlier one, and a name whose first part
     * is not an integer makes Integer.valueOf throw out of the constructor. When the directory is
     * missing nothing is loaded.
     */
    private Map loadCachedBitmaps() {
        File cachedScript = new File(SDHandler.getScriptDir());
        if (!cachedScript.exists()) return null;
        for (File scFileDir : cachedScript.listFiles()) {
            if (!scFileDir.isDirectory())
                continue;
            File[] scFileList = scFileDir.listFiles();
            for (int i = 0; i < scFileList.length; i++) {
                String[] str = scFileList[i].getName().split("-");
                int contermark = Integer.valueOf(str[0]).intValue();
                bitmapCache.put(contermark, BitmapFactory.decodeFile(scFileList[i].getAbsolutePath()));
            }
        }
        return bitmapCache;
    }
}
