/*
 * Fills one video row. bind casts the item to a channel video bean and loads its poster. It shows
 * the name and a rescaled score, and stores the corner-mark and 3D values as view tags before
 * handing those views to PosterConnerMarkChecker. Tapping the poster opens the comment screen for
 * the video's id through PlayHelper.
 */
package com.peldavex.mobile.cibn.video.vh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

public class VideoListItemViewHolder extends RecyclerView.ViewHolder {
    CircleImageView posterImage;
    TextView nameText;
    TextView scoreText;
    ImageView threeDMark;
    TextView cornerMarkText;

    Context context;

    public VideoListItemViewHolder(View itemView) {
        super(itemView);
        // The RecyclerView will not recycle these holders, so a click listener set in bind stays
        // with the item it was bound for.
        setIsRecyclable(false);
        context = itemView.getContext();
        posterImage = (CircleImageView) itemView.findViewById(R.id.nB);
        threeDMark = (ImageView) itemView.findViewById(R.id.lw);
        scoreText = (TextView) itemView.findViewById(R.id.lx);
        nameText = (TextView) itemView.findViewById(R.id.Nc);
        cornerMarkText = (TextView) itemView.findViewById(R.id.HP);
    }

    public void bind(Object item, Channel channel) {
        // The item must be this bean type, or the cast throws ClassCastException.
        final VideoChannelItemList.VideoChannelItemBean video = (VideoChannelItemList.VideoChannelItemBean) item;
        ImageUtils.displayPresetTwo(posterImage, video.posterfid2);
        // Copied into a final local so the click listener captures the id as it was at bind time.
        final int vid = video.vid;
        posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PlayHelper().openCommentActivity(context, vid, false);
            }
        });

        nameText.setText(video.vname);
        // The score arrives scaled by 100. It is turned into text, parsed as a float and divided,
        // so 785 shows as "7.85".
        scoreText.setText("" + Float.parseFloat("" + video.getDoubanscore()) / 100.0F);
        cornerMarkText.setTag(video.connerMark);
        // Both tags have to be set before the two apply calls below, because those calls receive
        // only the views.
        threeDMark.setTag(R.integer.p, video.getIs3d());
        PosterConnerMarkChecker.applyPanoramaMark(threeDMark);
        PosterConnerMarkChecker.applyPosterMark(cornerMarkText);
    }
}
