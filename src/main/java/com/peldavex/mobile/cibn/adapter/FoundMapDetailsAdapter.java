/*
 * Shows detail entries as rows with title, play count, plot and poster, and offers two taps per
 * row. Tapping the row container opens the comment activity for the entry's vid. Tapping the
 * poster asks the server for the video's media data and hands it to PlayHelper for playback. Views
 * are cached per inflated row through ViewHolder tags.
 */
package com.peldavex.mobile.cibn.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.VideoDetailsBean;
import com.peldavex.mobile.cibn.beans.found.MapDetailsInfo;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;

import java.util.List;

public class FoundMapDetailsAdapter extends BaseAdapter {

    List<MapDetailsInfo> mapDetails;
    Activity activity;

    public FoundMapDetailsAdapter(Activity activityI, List<MapDetailsInfo> mapDetailsI) {
        activity = activityI;
        mapDetails = mapDetailsI;
    }

    @Override
    public int getCount() {
        return mapDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return mapDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.bT, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.Kc);
            holder.playCount = (TextView) convertView.findViewById(R.id.Lq);
            holder.plot = (TextView) convertView.findViewById(R.id.Hj);
            holder.poster = (ImageView) convertView.findViewById(R.id.la);
            holder.container = (LinearLayout) convertView.findViewById(R.id.rf);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(mapDetails.get(position).getVname());
        // The count is shown with a text suffix; for example, playtimes 1200 becomes "1200次播放".
        holder.playCount.setText(mapDetails.get(position).getPlaytimes() + "次播放");
        holder.plot.setText(mapDetails.get(position).getStoryplot());
        loadImage(mapDetails.get(position).getPosterfid(), holder.poster);

        // Listeners are set again on every bind, replacing those of the row's previous entry, and
        // they read the entry by position at tap time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayHelper playHelper = new PlayHelper();
                playHelper.openCommentActivity(activity,mapDetails.get(position).getVid(),false);
            }
        });

        // A poster tap starts playback instead of opening the comment page.
        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVideo(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView playCount;
        TextView plot;
        ImageView poster;
        LinearLayout container;
    }

    private void loadImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, ContantsUtils.resetImageOptions, null);
    }

    /**
     * Fetches media details for the entry's vid and plays them; an empty response is ignored with
     * no message, and the error argument is not read.
     */
    final void requestVideo(final int position) {
        APIHttpUtils.getInstance().postObject(
                "getVideo",
                new VideoDetailsBean(mapDetails.get(position).getVid()),
                new APIHttpCallback() {
                    @Override
                    public void onResult(String res, HttpException e, String ext) {
                        if (!res.equals("")) {
                            // The response data is cast to VideoDetailsMediaBean, matching the
                            // class passed to fromJson.
                            VideoDetailsMediaBean videoDetailsMediaBean = (VideoDetailsMediaBean) ResponseInfoBase.fromJson(res,
                                    VideoDetailsMediaBean.class).data;

                            PlayHelper playHelper = new PlayHelper();
                            playHelper.playMedia(activity,videoDetailsMediaBean);
                        }
                    }
                });
    }
}
