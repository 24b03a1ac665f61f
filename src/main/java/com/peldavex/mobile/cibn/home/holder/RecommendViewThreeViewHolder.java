/*
 * Uses the same slot-filling scheme as the four-slot recommendation holder, but with six slots and
 * the second poster field shown through the second image preset. For each of the first min(list
 * size, 6) entries, bind makes the slot visible and fills in the cover, duration, name,
 * description and the corner and 3D marks. The remaining slots are made invisible. A cover tap
 * passes the entry to the shared poster handler, and this holder reports no statistics event.
 */
package com.peldavex.mobile.cibn.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse.MainRecmdListBean;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse.MainRecmdListBean.ResultsBean.ListBean;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.List;

public class RecommendViewThreeViewHolder extends RecyclerView.ViewHolder {
    /**
     * Six slot ids in display order; their count caps the entries shown.
     */
    private static final int[] itemIds = new int[]{R.id.jV, R.id.jW, R.id.jX, R.id.jY, R.id.jZ, R.id.ka};
    public LinearLayout extraLayout;
    public TextView titleText;

    public RecommendViewThreeViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.JV);
        extraLayout = (LinearLayout) itemView.findViewById(R.id.qR);
    }

    public void bind(MainRecmdListBean bean) {
        List<ListBean> mList = bean.getResults().getList();
        // With eight entries only the first six show; with four, slots 4 and 5 are hidden by the
        // loop at the end.
        int count = Math.min(mList.size(), itemIds.length);
        for (int i = 0; i < count; i++) {
            RelativeLayout layoutView = (RelativeLayout) ButterKnife.findById(itemView, itemIds[i]);
            // Shown again in case a previous bind hid this slot.
            layoutView.setVisibility(View.VISIBLE);
            ImageView coverImg = (ImageView) ButterKnife.findById(layoutView, R.id.nH);
            ImageView connerMarkImg = (ImageView) ButterKnife.findById(layoutView, R.id.HP);
            ImageView aarkImg = (ImageView) ButterKnife.findById(layoutView, R.id.HQ);
            TextView timeText = (TextView) ButterKnife.findById(layoutView, R.id.MY);
            TextView nameText = (TextView) ButterKnife.findById(layoutView, R.id.Nc);
            TextView descriptionText = (TextView) ButterKnife.findById(layoutView, R.id.MI);
            final ListBean item = mList.get(i);

            ImageView panoramaMark = (ImageView) ButterKnife.findById(layoutView, R.id.lw);
            panoramaMark.setTag(R.integer.p, item.getIs3d());
            PosterConnerMarkChecker.applyPanoramaMark(panoramaMark);

            // Shows the second poster field, not the field the four-slot holder uses.
            ImageUtils.displayPresetTwo(coverImg, item.getPosterfid2());
            // A duration of zero or less hides the time; a positive value is scaled by 1000 before
            // formatting.
            if (item.getDuration() > 0) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(DateUtils.formatDuration(item.getDuration() * 1000));
            } else {
                timeText.setVisibility(View.GONE);
            }
            nameText.setText(item.getName());
            descriptionText.setText(item.getDescription());
            connerMarkImg.setTag(item.getConnerMark());
            PosterConnerMarkChecker.applyPosterMark(connerMarkImg);
            final int position = i + 1;
            // The final item is captured per slot, so each cover opens its own entry.
            coverImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PosterFunction.Manager.handlePosterClick(itemView.getContext(), item);
                }
            });
        }
        for (int i = count; i < itemIds.length; i++) {
            // INVISIBLE keeps each unused slot's space, so the filled slots stay where they are.
            itemView.findViewById(itemIds[i]).setVisibility(View.INVISIBLE);
        }
    }
}
