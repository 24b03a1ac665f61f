/*
 * Shows a fixed list of ten channel titles in a four-column grid under the top-bar title "视频频道".
 * The nested adapter turns each title into a cell from layout ce, and a tap on any cell starts the
 * same Route navigation. setupRecyclerView dereferences recyclerView, so it has to run after
 * super.onCreate, which is where the field is expected to be bound.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;

import java.util.ArrayList;

public class VideoChannelManagerActivity extends ButterKnifeActivity {

    /**
     * Assigned by VideoChannelManagerActivity_ViewBinding from view id CK, and set back to null on
     * unbind.
     */
    @BindView(R.id.CK)
    RecyclerView recyclerView;

    @Override
    public int generateContentLayoutId() {
        return R.layout.bA;
    }

    @Override
    public String topBarTitleContent() {
        return "视频频道";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come after super.onCreate, or recyclerView would still be null here.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The order of the adds is the display order; with 4 columns the ten titles fill rows of
        // 4, 4 and 2.
        ArrayList<String> items = new ArrayList<>();
        items.add("精选");
        items.add("电影");
        items.add("纪律片");
        items.add("音乐");
        items.add("看点");
        items.add("更多3D");
        items.add("会员");
        items.add("美女");
        items.add("户外");
        items.add("孤苦蓝号");
        VideoChannelManagerAdapter adapter = new VideoChannelManagerAdapter(items);
        // One listener serves every cell and never reads v, so every title leads to the same
        // navigation.
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Route.getInstance()
                        .createRequest("")
                        .navigate(VideoChannelManagerActivity.this);
            }
        });

        // The span count of 4 sets how many titles share a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The HORIZONTAL orientation draws a divider at the right edge of each cell.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
    }

    class VideoChannelManagerAdapter extends RecyclerView.Adapter<VideoChannelManagerAdapter.VideoChannelManagerViewHolder> {
        ArrayList<String> items = new ArrayList<>();
        View.OnClickListener itemClickListener;

        public VideoChannelManagerAdapter(ArrayList<String> items) {
            // The constructor copies the titles, so later changes to the caller's list do not
            // reach the grid.
            this.items.addAll(items);
        }

        public void setItemClickListener(View.OnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setItems(ArrayList<String> items) {
            // Unlike the constructor, this keeps the caller's list itself, so later edits to it
            // change what is shown.
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public VideoChannelManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoChannelManagerViewHolder(
                    LayoutInflater.from(VideoChannelManagerActivity.this).inflate(R.layout.ce, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(VideoChannelManagerViewHolder holder, int position) {
            holder.titleView.setText(items.get(position));
            // Reassigning the listener on every bind keeps recycled holders tied to the current
            // listener.
            holder.itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class VideoChannelManagerViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public VideoChannelManagerViewHolder(View itemView) {
                super(itemView);
                // The cast assumes that view Nc in layout ce is a TextView.
                titleView = (TextView) itemView.findViewById(R.id.Nc);
            }
        }
    }
}
