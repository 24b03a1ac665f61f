/*
 * Shows a list of AppInfo items, each row with an icon and a name. Tapping a row starts
 * AppDetailActivity with the item's name, id, score and the whole AppInfo object as extras.
 * refresh replaces the whole data set with a copy of the given list and redraws all rows. One
 * Intent instance, created on the first tap, is reused for every later tap.
 */
package com.jalredor.appstore.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.utils.AppStoreImageUtils;
import com.jalredor.appstore.view.AppDetailActivity;
import com.jalredor.appstore.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameListItemRecyclerViewAdapter extends RecyclerView.Adapter<GameListItemRecyclerViewAdapter.GameListItemViewHolder> {

    List<AppInfo> mData;
    Context mContext;
    /**
     * Created lazily and reused; each tap writes the same four extra keys, so values from an
     * earlier tap are overwritten rather than left behind.
     */
    Intent mIntent;

    public GameListItemRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<AppInfo>();
    }

    @Override
    public GameListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameListItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fi, null));
    }

    @Override
    public void onBindViewHolder(GameListItemViewHolder holder, final int position) {
        holder.name.setText(mData.get(position).getName());
        AppStoreImageUtils.displayPoster(holder.icon, mData.get(position).getIconfid());
        // A new listener is attached on every bind and captures that bind's position, so it reads
        // mData at that index when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIntent == null) {
                    mIntent = new Intent();
                }
                mIntent.setClass(mContext, AppDetailActivity.class);
                mIntent.putExtra("appname", mData.get(position).getName());
                mIntent.putExtra("appId", mData.get(position).getId());
                mIntent.putExtra("game_score", mData.get(position).getScore());
                // Passing the whole item needs AppInfo to be Serializable; otherwise this cast
                // throws ClassCastException on tap.
                mIntent.putExtra("appInfo", (Serializable) mData.get(position));
                mIntent.setClass(mContext, AppDetailActivity.class);
                mContext.startActivity(mIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * The list is cleared before copying, so passing mData itself ends with an empty list, and a
     * null argument throws in addAll.
     */
    public void refresh(List<AppInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 显示了游戏的图标，游戏名称。
     */
    class GameListItemViewHolder extends RecyclerView.ViewHolder {


        private CircleImageView icon;
        private TextView name;

        /**
         * The child views are looked up once per holder and reused on every bind.
         */
        public GameListItemViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.fQ);
            name = (TextView) itemView.findViewById(R.id.qZ);

        }

    }
}
