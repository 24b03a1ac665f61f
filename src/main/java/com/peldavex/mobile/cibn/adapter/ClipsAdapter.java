/*
 * Lists video clips, each row showing the clip's VName and a cover image from PicUrl, loaded by
 * xUtils BitmapUtils. setClips swaps in a new list and asks the view to redraw.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.VideoClipsListInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ClipsAdapter extends BaseAdapter {

    Context context;
    BitmapUtils bitmapUtils;
    /**
     * Starts as an empty list, so getCount works before setClips is called.
     */
    public List<VideoClipsListInfoBean.VideoClipsInfo>clips;

    public ClipsAdapter(Context context) {
        this.context = context;

        bitmapUtils = new BitmapUtils(context);

        clips = new ArrayList<VideoClipsListInfoBean.VideoClipsInfo>();
    }

    public void setClips(List<VideoClipsListInfoBean.VideoClipsInfo>clips){
        // A null argument is ignored, and the current list stays shown.
        if(clips == null)
            return ;

        // The caller's list is stored by reference. Later changes to it show up once the adapter
        // is notified.
        this.clips = clips;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return clips.size();
    }

    @Override
    public Object getItem(int i) {
        return clips.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * The holder field is reassigned on every getView call and only used within that call.
     */
    Holder holder;
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {  //hj

        if(view == null){
            holder = new Holder();
            view = View.inflate(context , R.layout.hj , null);
            holder.coverView = (ImageView) view.findViewById(R.id.ub);
            holder.nameView = (TextView) view.findViewById(R.id.uc);
            view.setTag(holder);
        }else{
            holder = (Holder) view.getTag();
        }

        holder.nameView.setText(clips.get(position).VName);
        // Clip fields are read directly, and the cover loads asynchronously through BitmapUtils.
        bitmapUtils.display(holder.coverView , clips.get(position).PicUrl);

        return view;
    }


    class Holder{
        TextView nameView;
        ImageView coverView;
    }

}
