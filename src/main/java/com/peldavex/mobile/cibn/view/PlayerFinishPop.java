package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.PlayerFinishRelatedAdapter;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaRelatedList;
import com.peldavex.mobile.cibn.model.RecyclerItemClickListener;

import java.util.List;

/**
 * End-of-play panel over the player: the finished video's title (a tap goes back), a replay action
 * and a grid of related videos (a tap plays one). The grid has more columns in landscape.
 */
public class PlayerFinishPop extends LinearLayout {
    private TextView titleView;
    private TextView actionView;
    private RecyclerView relatedView;
    private GridLayoutManager layoutManager;
    private PlayerFinishRelatedAdapter adapter;
    private RecyclerItemClickListener itemClickListener;

    public PlayerFinishPop(Context context) {
        super(context);
        init(context);
    }

    public PlayerFinishPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.zpf, this, true);
        titleView = (TextView) findViewById(R.id.zpf_t);
        actionView = (TextView) findViewById(R.id.zpf_a);
        relatedView = (RecyclerView) findViewById(R.id.zpf_r);
        layoutManager = new GridLayoutManager(context, columns());
        relatedView.setLayoutManager(layoutManager);
        // Taps on the panel itself must not reach the player below.
        setClickable(true);
    }

    private int columns() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 2;
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    /** Shows the title and the related videos. */
    public void bindData(String title, List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated> related) {
        titleView.setText(title);
        adapter = new PlayerFinishRelatedAdapter(getContext(), related);
        adapter.setOnItemClickListener(itemClickListener);
        relatedView.setAdapter(adapter);
    }

    /** Lays the grid out again for the current orientation. */
    public void refresh() {
        layoutManager.setSpanCount(columns());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateLayoutForOrientation() {
        refresh();
    }
}
