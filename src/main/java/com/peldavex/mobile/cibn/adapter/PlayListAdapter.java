/*
 * Adapter for a play list: each row shows a poster, the formatted duration, the video name, a
 * corner-mark bitmap and a panorama mark. Corner-mark bitmaps come from image files on storage.
 * They are decoded once, on a background thread started by the constructor, into a synchronized
 * map keyed by an integer taken from each file name. getView reads that map by each item's
 * corner-mark value, so rows bound before their bitmap is loaded show none until they are bound
 * again. The item list is held by reference and must not be null.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PlayFormListBean;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayListAdapter extends BaseAdapter {
    private List<PlayFormListBean> items;
    private Context context;
    /**
     * Synchronized because the loading thread writes it while the UI thread reads it in getView.
     */
    private Map<Integer, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());

    public PlayListAdapter(Context context, List<PlayFormListBean> items) {
        this.context = context;
        this.items = items;
        // With no items there are no rows to mark, so no loading thread is started.
        if (this.items.size() != 0) {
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
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.iq, null);
            holder.posterImage = (ImageView) convertView.findViewById(R.id.nx);
            holder.durationText = (TextView) convertView.findViewById(R.id.Nb);
            holder.nameText = (TextView) convertView.findViewById(R.id.MW);
            holder.cornerMarkImage = (ImageView) convertView.findViewById(R.id.ly);
            holder.is3dImage = (ImageView) convertView.findViewById(R.id.mB);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageUtils.displayPresetOne(holder.posterImage, items.get(position).getPosterfid());
        // The duration is multiplied by 1000 before formatting, so a value of 90 is passed as
        // 90000.
        holder.durationText.setText(DateUtils.formatDuration(items.get(position).getDuration()*1000));
        holder.nameText.setText(items.get(position).getVname());
        // A mark value with no loaded bitmap yields null, which clears any image left from a
        // recycled row.
        holder.cornerMarkImage.setImageBitmap(bitmapCache.get(items.get(position).getConnerMark()));
        // The 3D flag is stored in the view's tag under this key so applyPanoramaMark can read it
        // from the view alone.
        holder.is3dImage.setTag(R.integer.p, items.get(position).getIs3d());
        PosterConnerMarkChecker.applyPanoramaMark(holder.is3dImage);
        return convertView;
    }

    class Holder {
        ImageView posterImage;
        TextView durationText;
        TextView nameText;
        ImageView cornerMarkImage;
        ImageView is3dImage;

    }

    // Loads corner mark bitmaps keyed by the number before "-" in each file name
    final Map loadCachedBitmaps() {
        // If the folder is missing nothing is loaded and the map stays empty.
        File sd = new File(SDHandler.getScriptDir());
        if (!sd.exists()) {
            return null;
        }

        File[] sdlist = sd.listFiles();
        for (File c : sdlist) {
            // Only files one level down, inside subfolders of the script folder, are read; plain
            // files at the top level are skipped.
            if (c.isDirectory()) {

                File[] pics = c.listFiles();
                for (int i = 0; i < pics.length; i++) {
                    String picName = pics[i].getName();
                    // The text before the first "-" becomes the key, so a file named "12-top.png"
                    // is stored under 12; a later file with the same number replaces the earlier
                    // bitmap.
                    String[] nameParts = picName.split("-");
                    bitmapCache.put(Integer.valueOf(nameParts[0]),
                            BitmapFactory.decodeFile(pics[i].getAbsolutePath()));
                }

            }

        }
        // Returns the same shared map the adapter reads, not a copy.
        return bitmapCache;
    }
}
