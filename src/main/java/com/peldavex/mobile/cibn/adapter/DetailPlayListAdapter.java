/*
 * Fills the playlist on the video detail screen from PlayFormList entries. Each row uses the first
 * video of its entry for poster and duration, plus the entry's vname. The row whose id equals
 * activity.videoId is shown dark, and the next entry's id is written into activity.pendingVideoId.
 * Corner-mark bitmaps are decoded on a background thread from the SD corner-mark directory into
 * bitmapCache, keyed by mark id, and getView reads them. The 3D mark is set through
 * PosterConnerMarkChecker from a view tag.
 */
package com.peldavex.mobile.cibn.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.VideoDetailsCommtentActivity;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频播放列表
 */

public class DetailPlayListAdapter extends BaseAdapter {
    private VideoDetailsCommtentActivity activity;
    private List<VideoDetailsMediaBean.PlayFormList> playForms = new ArrayList<>();
    /**
     * Synchronized because loadCachedBitmaps fills it on a worker thread while getView reads it on
     * the UI thread.
     */
    private Map<Integer, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());

    public DetailPlayListAdapter(VideoDetailsCommtentActivity activity, List<VideoDetailsMediaBean.PlayFormList> playFormList_) {
        this.activity = activity;
        playForms = playFormList_;
        // The loading thread starts only for a non-empty list. It calls no notifyDataSetChanged,
        // so rows drawn before it finishes show no corner mark until they are drawn again.
        if (playForms.size() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadCachedBitmaps();
                }
            }).start();
        }
    }

    @Override
    public int getCount() {
        return playForms.size();
    }

    @Override
    public Object getItem(int position) {
        return playForms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void loadPoster(String posterFid, ImageView poster) {
        ImageUtils.displayPresetOne(poster, posterFid);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.iq, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.nx);
            holder.durationView = (TextView) convertView.findViewById(R.id.Nb);
            holder.nameView = (TextView) convertView.findViewById(R.id.MW);
            holder.cornerMark = (ImageView) convertView.findViewById(R.id.ly);
            holder.threeDMark = (ImageView) convertView.findViewById(R.id.mB);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Needs videoList to have at least one element, or get(0) throws.
        loadPoster((playForms.get(position).videoList.get(0).posterfid), holder.avatar);

        // Duration is taken as seconds and turned into milliseconds as a long. Example: 90 becomes
        // 90000.
        holder.durationView.setText(DateUtils.formatDuration(playForms.get(position).videoList.get(0).duration * 1000L));

        holder.nameView.setText(playForms.get(position).vname);
        // pendingVideoId is updated as a side effect of drawing the current row. For the last row
        // there is no next item, so it stays unchanged.
        if (playForms.get(position).id == activity.videoId) {
            if (position + 1 < playForms.size()) {
                activity.pendingVideoId = (int) playForms.get(position + 1).id;
            }
            holder.nameView.setTextColor(Color.parseColor("#ff444444"));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#ffc3c3c3"));
        }

        // 角标图片从本地缓存中取
        if (bitmapCache.get(playForms.get(position).connerMark) != null) {
            holder.cornerMark.setImageBitmap(bitmapCache.get(playForms.get(position).connerMark));
        } else {
            // Clears the image so a recycled row doesn't keep the previous row's mark.
            holder.cornerMark.setImageBitmap(null);
        }

        // PosterConnerMarkChecker.check3dMark reads this tag, keyed by R.integer.p, from the view,
        // so the tag must be set before the call.
        holder.threeDMark.setTag(R.integer.p, playForms.get(position).getIs3d());
        PosterConnerMarkChecker.check3dMark(holder.threeDMark);

        return convertView;
    }

    class Holder {
        CircleImageView avatar;
        TextView durationView;
        TextView nameView;
        ImageView cornerMark;
        ImageView threeDMark; //3d标识
    }

    /**
     * Only files inside subdirectories of the corner-mark directory are read, and top-level files
     * are skipped. The text before the first "-" in each file name is parsed as the integer key,
     * and a later file with the same key overwrites an earlier one. A name without an integer
     * prefix throws NumberFormatException and ends the loading thread. Returns null when the
     * directory doesn't exist, or the cache otherwise. The constructor ignores the return value.
     */
    final Map loadCachedBitmaps() {
        File file_png = new File(SDHandler.getCornerMarkDir());
        if (!file_png.exists()) {
            return null;
        }

        // 文件名形如 {id}-...
        for (File file : file_png.listFiles()) {
            if (!file.isDirectory()) {
                continue;
            }

            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                String keys[] = files[i].getName().split("-");
                bitmapCache.put(Integer.valueOf(keys[0]), BitmapFactory.decodeFile(files[i].getAbsolutePath()));
            }
        }

        return bitmapCache;
    }
}
