/*
 * Lists videos from one source, each row showing poster, title, play count, plot, duration and a
 * panorama mark. Tapping the poster area or the info area opens the same comment screen for that
 * video, but each tap reports a different statistics event carrying the video id and the sourceId
 * given to the constructor. Videos only ever accumulate through addVideos.
 */
package com.peldavex.mobile.cibn.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PgcUserResponse.Video;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.Strings;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceListAdapter extends BaseAdapter {

    Activity activity;
    private List<Video> videos = new ArrayList<>();
    /**
     * Sent as text with every click statistic, so all rows report the same source.
     */
    long sourceId;

    public ResourceListAdapter(Activity activity, long sourceId) {
        this.activity = activity;
        this.sourceId = sourceId;
    }

    public void addVideos(List<Video> videos) {
        // Null or empty pages return early without notifying, so the list is not redrawn for
        // nothing.
        if (videos == null || videos.size() <= 0) {
            return;
        }
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = activity.getLayoutInflater().inflate(R.layout.fu, null);
            holder.posterLayout = (RelativeLayout) convertView.findViewById(R.id.Bq);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.kA);
            holder.extraView = (ImageView) convertView.findViewById(R.id.nw);
            holder.posterView = (CircleImageView) convertView.findViewById(R.id.nF);
            holder.titleView = (TextView) convertView.findViewById(R.id.Nc);
            holder.playTimesView = (TextView) convertView.findViewById(R.id.Lu);
            holder.plotView = (TextView) convertView.findViewById(R.id.Jy);
            holder.durationView = (TextView) convertView.findViewById(R.id.Iw);
            holder.markView = (ImageView) convertView.findViewById(R.id.lw);
            // The holder is stored in the row's plain tag and read back when the row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Final so the click listeners below capture this row's video; the listeners are replaced
        // on every bind, so a recycled row never opens the video it showed before.
        final Video v = videos.get(position);
        ImageUtils.display(holder.posterView, v.getPosterfid());
        holder.titleView.setText(v.getVname());
        // Appends a count suffix to the play number.
        holder.playTimesView.setText(v.getPlayTimes() + "次");
        holder.plotView.setText(v.getStoryPlot());
        // Duration is in seconds and is turned into milliseconds for formatClock; for example 95
        // becomes 95000.
        holder.durationView.setText(Strings.formatClock(v.getDuration() * 1000));
        holder.posterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PlayHelper().openCommentActivity(activity, (int) v.getVid(), false);
                StatisticsHelperDfsj.getInstance().reportDetailBiggieplayWithName(v.getVid() + "", sourceId + "");
            }
        });
        // Leads to the same screen as the poster tap; only the reported statistic differs, which
        // is what separates the two tap targets in the reports.
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PlayHelper().openCommentActivity(activity, (int) v.getVid(), false);
                StatisticsHelperDfsj.getInstance().reportDetailBiggiedtlWithName(v.getVid() + "", sourceId + "");
            }
        });
        // The is3d flag is placed on the mark view under the R.integer.p key before the view is
        // handed to applyPanoramaMark, so the tag is already current for this row.
        holder.markView.setTag(R.integer.p, v.getIs3d());
        PosterConnerMarkChecker.applyPanoramaMark(holder.markView);
        return convertView;
    }

    class Holder {
        RelativeLayout posterLayout;
        RelativeLayout infoLayout;
        CircleImageView posterView;
        ImageView extraView;
        TextView titleView;
        TextView playTimesView;
        TextView plotView;
        TextView durationView;
        ImageView markView;
    }
}
