/*
 * Fills one list row per Topic with its image, title overlay, description and comment, praise and
 * share totals, reusing rows through a tagged holder.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.entity.Topic;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ImageLoaderUtils;

import java.util.List;

/**
 * The list is held by reference, so changes the caller makes to it appear after
 * notifyDataSetChanged.
 */
public class SpecialAdapter extends BaseAdapter{
    Context context;
    List<Topic> topics;
    public SpecialAdapter(Context context,List<Topic> recommends){
        this.context = context;
        this.topics = recommends;
    }
    @Override
    public int getCount() {
        return topics.size();
    }
    @Override
    public Object getItem(int i) {
        return topics.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder = null;
        // View lookups run only when a row is first inflated; recycled rows read the cached views
        // from their tag.
        if(null == view){
            view = View.inflate(context,R.layout.special_listview_itm,null);
            viewHolder = new ViewHolder();
            viewHolder.itmImg = (ImageView)view.findViewById(R.id.special_lv_img);
            viewHolder.mContent = (TextView)view.findViewById(R.id.special_lv_content);
            viewHolder.mShareNum = (TextView)view.findViewById(R.id.share_itm_num);
            viewHolder.mCommNum = (TextView)view.findViewById(R.id.comm_itm_num);
            viewHolder.mPraiseNum = (TextView)view.findViewById(R.id.praise_itm_num);
            viewHolder.mBackTv = (TextView)view.findViewById(R.id.back_tv);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        Topic topic = topics.get(i);
        ImageLoaderUtils.showImg(topic.getIcons(), null, viewHolder.itmImg, 1);
        //背景文字内容
        viewHolder.mBackTv.setText(topic.getTitle());
        viewHolder.mContent.setText(topic.getDescription());

        // Appending "" forces the CharSequence overload of setText; an int passed directly would
        // be treated as a string resource id.
        viewHolder.mCommNum.setText(topic.getCommentTotal() + "");
        viewHolder.mPraiseNum.setText(topic.getStarTotal() + "");
        viewHolder.mShareNum.setText(topic.getShareTotal() + "");


        return view;
    }

    static class ViewHolder{
        ImageView itmImg;
        TextView mContent;
        TextView mBackTv;
        TextView mShareNum;//分享数
        TextView mCommNum;//评论数
        TextView mPraiseNum;//点赞数
    }
}
