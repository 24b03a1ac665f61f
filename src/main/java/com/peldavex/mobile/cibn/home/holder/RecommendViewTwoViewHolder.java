/*
 * Binds a recommendation block of up to five poster slots inside a RecyclerView row. The
 * constructor looks up the title and list container once. bindData finds each slot's views by id
 * on every bind and fills the poster, 3D mark, duration, name, description and corner mark. It
 * also attaches a click handler that passes the item to PosterFunction.Manager. Slots without data
 * are made invisible, so on a reused holder each filled slot must be set visible again, which
 * bindData does.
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
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.List;

public class RecommendViewTwoViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout listContainer;

    public TextView titleView;

    /**
     * View ids of the five slot containers, in display order; their count caps how many list items
     * are shown.
     */
    private static final int[] itemContainerIds = {
            R.id.jU,
            R.id.jV,
            R.id.jW,
            R.id.jX,
            R.id.jY
    };


    public RecommendViewTwoViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.JV);
        listContainer = (LinearLayout) itemView.findViewById(R.id.qR);
    }

    /**
     * Items past the fifth are ignored. With fewer than five items, the trailing slots are
     * hidden.
     */
    public void bindData(MainPageDataResponse.MainRecmdListBean bean) {
        List<MainPageDataResponse.MainRecmdListBean.ResultsBean.ListBean> list = bean.getResults().getList();
        // Example: 7 items give len 5, so the last two are dropped; 3 items give len 3, so slots 3
        // and 4 are hidden by the loop below.
        int len = Math.min(list.size(), itemContainerIds.length);
        for (int i = 0; i < len; i++) {
            RelativeLayout itemLayout = (RelativeLayout) ButterKnife.findById(itemView, itemContainerIds[i]);
            // Needed because an earlier bind with a shorter list may have left this slot
            // invisible.
            itemLayout.setVisibility(View.VISIBLE);

            ImageView posterView = (ImageView) ButterKnife.findById(itemLayout, R.id.nH);
            ImageView connerMarkView = (ImageView) ButterKnife.findById(itemLayout, R.id.HP);
            ImageView coverImageView = (ImageView) ButterKnife.findById(itemLayout, R.id.HQ);
            TextView durationView = (TextView) ButterKnife.findById(itemLayout, R.id.MY);
            TextView nameView = (TextView) ButterKnife.findById(itemLayout, R.id.Nc);
            TextView descView = (TextView) ButterKnife.findById(itemLayout, R.id.MI);

            final MainPageDataResponse.MainRecmdListBean.ResultsBean.ListBean item = list.get(i);

            ImageView panoramaMarkView = (ImageView) ButterKnife.findById(itemLayout, R.id.lw);
            // The 3D flag is stored as a keyed tag before check3dMark is called, and that call
            // receives only the view.
            panoramaMarkView.setTag(R.integer.p, item.getIs3d());
            PosterConnerMarkChecker.check3dMark(panoramaMarkView);

            if (i == 0) {
                ImageUtils.display(posterView, item.getPosterfid());
            } else {
                ImageUtils.display(posterView, item.getPosterfid());
            }

            // A zero or negative duration hides the label, so a recycled slot does not keep an
            // earlier item's text. Otherwise the value is multiplied by 1000 before formatting, so
            // 95 becomes 95000.
            if (item.getDuration() > 0) {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(DateUtils.formatDuration(item.getDuration() * 1000));
            } else {
                durationView.setVisibility(View.GONE);
            }

            nameView.setText(item.getName());
            descView.setText(item.getDescription());

            // As with the 3D mark, the corner mark value goes to the checker on the view's plain
            // tag, which must be set before the check.
            connerMarkView.setTag(item.getConnerMark());
            PosterConnerMarkChecker.checkConnerMark(connerMarkView);

            int position = i + 1;
            // item is final for each iteration, so each slot's listener hands over its own list
            // entry.
            posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PosterFunction.Manager.handlePosterClick(itemView.getContext(), item);
                }
            });
        }
        for (int i = len; i < itemContainerIds.length; i++) {
            // INVISIBLE rather than GONE keeps the space of the empty slots in the row layout.
            itemView.findViewById(itemContainerIds[i]).setVisibility(View.INVISIBLE);
        }
    }
}
