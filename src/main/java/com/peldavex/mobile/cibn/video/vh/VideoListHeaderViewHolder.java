/*
 * Drives a two-tab header row in a video list. A tap does not restyle the tabs itself: onClick
 * maps the tapped tab to index 1 or 2 and passes it to the container view given through
 * setContainerView. The tabs change look only when selectTab is later called with an index.
 * selectTab remembers the last index in selectedTab and recolours the text and swaps the
 * indicators only when that index changes. setContainerView has to be called before any tab is
 * tapped, because notifyTabSelected calls the container with no null check.
 */
package com.peldavex.mobile.cibn.video.vh;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.view.model.contract.ModelViewContainerContract;

public class VideoListHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    RelativeLayout firstTab;
    TextView firstTabText;
    TextView firstTabIndicator;
    RelativeLayout secondTab;
    TextView secondTabText;
    TextView secondTabIndicator;

    /**
     * Shared by every instance: dark grey marks the selected tab's text and light grey the other
     * tab's.
     */
    static int activeColor = Color.parseColor("#222222");
    static int inactiveColor = Color.parseColor("#999999");
    Context context;
    /**
     * Starts at 0, which is neither tab index, so the first selectTab call with 1 or 2 always
     * repaints.
     */
    int selectedTab;
    ModelViewContainerContract.View containerView;

    public VideoListHeaderViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        firstTab = (RelativeLayout) itemView.findViewById(R.id.dp);
        secondTab = (RelativeLayout) itemView.findViewById(R.id.do__2);
        firstTabText = (TextView) itemView.findViewById(R.id.HA);
        firstTabIndicator = (TextView) itemView.findViewById(R.id.HB);
        secondTabText = (TextView) itemView.findViewById(R.id.Hy);
        secondTabIndicator = (TextView) itemView.findViewById(R.id.Hz);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
    }

    public void setContainerView(ModelViewContainerContract.View containerView) {
        this.containerView = containerView;
    }

    public final void selectTab(int categoryIndex) {
        // Both tabs are made clickable again on every call, even when the index has not changed
        // and nothing is repainted.
        firstTab.setClickable(true);
        secondTab.setClickable(true);
        if (selectedTab != categoryIndex) {
            selectedTab = categoryIndex;
            // Index 1 highlights the first tab, and any other value, such as 2 or 0, highlights
            // the second.
            if (categoryIndex == 1) {
                firstTabText.setTextColor(activeColor);
                secondTabText.setTextColor(inactiveColor);
                firstTabIndicator.setVisibility(View.VISIBLE);
                secondTabIndicator.setVisibility(View.INVISIBLE);
            } else {
                firstTabText.setTextColor(inactiveColor);
                secondTabText.setTextColor(activeColor);
                firstTabIndicator.setVisibility(View.INVISIBLE);
                secondTabIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    private void notifyTabSelected(int tabIndex) {
        containerView.showStatus(tabIndex);
    }

    @Override
    public void onClick(View v) {
        // The first tab reports 1 and the second reports 2. Clicks from any other view are
        // ignored.
        if (v.getId() == R.id.dp) {
            notifyTabSelected(1);
        } else if (v.getId() == R.id.do__2) {
            notifyTabSelected(2);
        }
    }
}
