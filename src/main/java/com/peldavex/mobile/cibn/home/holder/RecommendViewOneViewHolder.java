/*
 * Fills up to four fixed poster slots from one recommendation block, each with a cover, duration,
 * name, description, corner mark and 3D mark. Slots past the list length are made invisible, so a
 * recycled holder shows no stale posters but keeps its layout. A tap on a slot's cover hands that
 * slot's entry to the shared poster handler and reports the click with the block id.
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
import com.peldavex.mobile.cibn.view.base.StatisticsHelperDfsjManager;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.List;

public class RecommendViewOneViewHolder extends RecyclerView.ViewHolder {
    /**
     * Slot container ids in display order; the array length caps how many entries are shown.
     */
    private static final int[] itemIds = new int[]{R.id.jV, R.id.jW, R.id.jX, R.id.jY};
    public View coverArea;
    public LinearLayout extraLayout;
    public TextView titleText;

    public RecommendViewOneViewHolder(View itemView) {
        super(itemView);
        coverArea = itemView.findViewById(R.id.pG);
        titleText = (TextView) itemView.findViewById(R.id.JV);
        extraLayout = (LinearLayout) itemView.findViewById(R.id.qR);
    }

    public void bind(final MainRecmdListBean bean) {
        List<ListBean> list = bean.getResults().getList();
        // Entries past four are ignored; with two entries, slots 0 and 1 are filled and slots 2
        // and 3 are hidden by the loop at the end.
        int count = Math.min(list.size(), itemIds.length);
        for (int i = 0; i < count; i++) {
            RelativeLayout layoutView = (RelativeLayout) ButterKnife.findById(itemView, itemIds[i]);
            // Made visible again because an earlier bind of this recycled holder may have hidden
            // the slot.
            layoutView.setVisibility(View.VISIBLE);
            ImageView coverImg = (ImageView) ButterKnife.findById(layoutView, R.id.nH);
            ImageView connerMarkImg = (ImageView) ButterKnife.findById(layoutView, R.id.HP);
            TextView timeText = (TextView) ButterKnife.findById(layoutView, R.id.MY);
            TextView nameText = (TextView) ButterKnife.findById(layoutView, R.id.Nc);
            TextView descriptionText = (TextView) ButterKnife.findById(layoutView, R.id.MI);
            final ListBean item = list.get(i);

            ImageView panoramaMark = (ImageView) ButterKnife.findById(layoutView, R.id.lw);
            panoramaMark.setTag(R.integer.p, item.getIs3d());
            PosterConnerMarkChecker.applyPanoramaMark(panoramaMark);

            ImageUtils.displayPresetOne(coverImg, item.getPosterfid());
            // A duration of zero or less hides the time. Otherwise the value is scaled by 1000
            // before formatting, so 90 becomes 90000.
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
            // Each listener captures its own final item, so every slot opens its own entry.
            coverImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PosterFunction.Manager.handlePosterClick(itemView.getContext(), item);
                    StatisticsHelperDfsjManager.reportClick(itemView.getContext(), item, bean.getId() + "");
                }
            });
        }
        for (int i = count; i < itemIds.length; i++) {
            // INVISIBLE, unlike GONE, keeps each empty slot's space, so the filled slots stay in
            // place.
            ButterKnife.findById(itemView, itemIds[i]).setVisibility(View.INVISIBLE);
        }
    }
}
