/*
 * Shows one section per inner list of AppInfo. Each section has a type label, a "more" link and a
 * nested 5-column grid filled by its own GameListItemRecyclerViewAdapter. The label and the "more"
 * target both come from the gametype of the section's first app. Empty inner lists stay in the
 * count but are hidden. The "more" link starts AppSeeMoreActivity with that type as an int extra.
 */
package com.jalredor.appstore.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.view.AppSeeMoreActivity;

import java.util.ArrayList;
import java.util.List;

public class GameListRecyclerViewAdapter extends RecyclerView.Adapter<GameListRecyclerViewAdapter.GameListViewHolder> {

    private List<List<AppInfo>> mData;
    private Context mContext;
    private Intent mIntent;

    public GameListRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;

        mData = new ArrayList<>();
    }

    @Override
    public GameListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fh, null));
    }

    @Override
    public void onBindViewHolder(GameListViewHolder holder, final int position) {
        // An empty section is set to GONE but still takes a position; the else branch sets VISIBLE
        // again because recycled holders may have been hidden earlier.
        if (mData.get(position).size() == 0) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // Only the first app's gametype is read, so every app in a section is treated as that
            // type. For example, "2" gives the naked-eye 3D label and a visible divider. An
            // unknown value leaves the label and divider as the recycled holder last showed them.
            switch (mData.get(position).get(0).getGametype()) {
                case "1":
                    holder.typeLabel.setText("传统游戏");
                    holder.divider.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.typeLabel.setText("裸眼3D游戏");
                    holder.divider.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    holder.typeLabel.setText("VR游戏");
                    holder.divider.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // The listener captures this bind's position, which toMoreGameActivity uses to pick
            // the section.
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.hg) {
                        toMoreGameActivity(position);
                    }
                }
            });
            // This grid has 5 columns and canScrollVertically is false, so the grid does not
            // scroll itself and the outer list handles vertical scrolling. A new layout manager is
            // set on every bind.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The holder's own item adapter is reattached and then given this section's list,
            // which it copies into its own data.
            holder.recyclerView.setAdapter(holder.itemAdapter);
            holder.itemAdapter.refresh(mData.get(position));
        }
    }


    /**
     * 前往游戏分类查看更多游戏
     */
    final void toMoreGameActivity(int position) {
        if (mIntent == null) {
            mIntent = new Intent();
        }
        mIntent.setClass(mContext, AppSeeMoreActivity.class);
        // Example: a first gametype of "3" gives 3, and an empty section falls back to 1. A
        // gametype that is not numeric throws NumberFormatException here.
        int gameType = mData.get(position).size() > 0 ? Integer.parseInt(mData.get(position).get(0).getGametype()) : 1;
        mIntent.putExtra("game_type_id", gameType);
        Log.e("TAG", "gameType的值为" + gameType);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * Replaces all sections with a copy of data and redraws the list. Passing mData itself leaves
     * it empty, because it is cleared first.
     */
    public void refresh(List<List<AppInfo>> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * 显示了游戏的类别，传统游戏或VR游戏或3D游戏，更多游戏。
     */
    class GameListViewHolder extends RecyclerView.ViewHolder {


        private TextView typeLabel;
        private LinearLayout moreLayout;
        private RecyclerView recyclerView;
        private GameListItemRecyclerViewAdapter itemAdapter;
        private View divider;

        public GameListViewHolder(View itemView) {
            super(itemView);
            typeLabel = (TextView) itemView.findViewById(R.id.rk);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.hg);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.ni);
            divider = itemView.findViewById(R.id.mq);

            // Each holder gets its own item adapter, so sections never share grid data; it uses
            // the outer adapter's mContext.
            itemAdapter = new GameListItemRecyclerViewAdapter(mContext);
        }


    }

}
