/*
 * Shows a list of screenshot images; tapping one opens the full-screen viewer with the whole list
 * and the tapped position. The list is only replaced through refresh().
 */
package com.jalredor.appstore.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalredor.appstore.R;
import com.jalredor.appstore.utils.AppStoreImageUtils;
import com.jalredor.appstore.view.GameDetailPicShowActivity;

import java.util.ArrayList;
import java.util.List;

public class SnapShotsAdapter extends RecyclerView.Adapter<SnapShotsAdapter.SnapShotsViewHolder> {
   Context mContext;
   ArrayList<String> mData;
    public SnapShotsAdapter(Context context){
        mContext=context;
        mData=new ArrayList<>();
    }
    @Override
    public SnapShotsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the item layout's root layout parameters are not applied
        // against the RecyclerView.
        return new SnapShotsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fv,null,false));
    }

    @Override
    public void onBindViewHolder(final SnapShotsViewHolder holder, final int position) {
        // The click listener is recreated on each bind so it captures the current position.
        AppStoreImageUtils.displayWithAvatarOptions(holder.picView,mData.get(position));
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("position",position);
                intent.putStringArrayListExtra("picList", mData);
                intent.setClass(mContext, GameDetailPicShowActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
    class SnapShotsViewHolder extends RecyclerView.ViewHolder{
        private ImageView picView;
        public SnapShotsViewHolder(View itemView) {
            super(itemView);
            picView= (ImageView) itemView.findViewById(R.id.gl);
        }
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    /**
     * A null argument is ignored and the old list is kept; otherwise the contents are copied into
     * mData and every row is redrawn.
     */
    public void refresh(List<String> data){
        if(data!=null&&mData!=null){
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
}
