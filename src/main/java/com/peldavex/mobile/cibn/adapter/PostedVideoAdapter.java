/*
 * Shows a user's uploaded videos with poster, name and file size in megabytes, reusing rows
 * through a ViewHolder kept in a keyed row tag. updateVideos either appends a page of results or,
 * with replace set, swaps in the whole list, then notifies the list view to redraw.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.UploadVideoResponse;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PostedVideoAdapter extends BaseAdapter {

    private Context            context;
    List<UploadVideoResponse.VideoResonseBean> videos = new ArrayList<>();

    public PostedVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hl, parent, false);
            holder.posterView = (CircleImageView) convertView.findViewById(R.id.PI);
            holder.sizeView = (TextView) convertView.findViewById(R.id.PN);
            holder.nameView = (TextView) convertView.findViewById(R.id.PJ);
            // Keyed tags keep two values apart: FK holds the holder for reuse, while FN, set on
            // every bind, holds the current video bean so code holding only the row view can reach
            // it.
            convertView.setTag(R.id.FK, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.FK);
        }
        loadPoster(videos.get(position).getPosterUrl(), holder.posterView);
        holder.nameView.setText(videos.get(position).getMediaName());
        // Converts bytes to megabytes with one decimal; for example 5242880 / 1024f / 1024f = 5.0,
        // shown as "5.0M", and the float divisors keep the fraction.
        holder.sizeView.setText(String.format("%.1f", videos.get(position).getFilesize() / 1024f / 1024f) + "M");
        convertView.setTag(R.id.FN, videos.get(position));
        return convertView;
    }

    private void loadPoster(String posterPath, ImageView posterView) {
        ImageUtils.displayPresetOne(posterView, posterPath);
    }

    /**
     * With replace false the items are appended after the current ones, as when loading a further
     * page.
     */
    public void updateVideos(List<UploadVideoResponse.VideoResonseBean> items, boolean replace) {
        if (replace) videos.clear();
        videos.addAll(items);
        notifyDataSetChanged();
    }

    class ViewHolder {
        CircleImageView posterView;
        TextView nameView;
        TextView sizeView;
    }
}
