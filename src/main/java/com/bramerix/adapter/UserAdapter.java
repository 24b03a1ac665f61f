/*
 * Fills rows built from the seek_user layout with each UserInfo's avatar, nickname, slogan and two
 * totals, reusing cached views through a ViewHolder. A null list counts as empty, so getCount
 * returns 0 and no row is requested.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.entity.UserInfo;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.widget.CircleView;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    Context context;
    List<UserInfo> userInfos;

    public UserAdapter(Context context, List<UserInfo> userInfos) {
        this.context = context;
        this.userInfos = userInfos;
    }

    @Override
    public int getCount() {
        return userInfos != null ? userInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null; with a non-null list an
        // out-of-range position still throws from List.get.
        return userInfos != null ? userInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.seek_user, null);
            viewHolder = new ViewHolder();
            viewHolder.mHear = (CircleView) convertView.findViewById(R.id.seek_user_item_circle);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.seek_user_name);
            viewHolder.mContent = (TextView) convertView.findViewById(R.id.seek_user_cmm_cnt);
            viewHolder.mComm = (ImageView) convertView.findViewById(R.id.seek_user_comm);
            viewHolder.mCommNum = (TextView) convertView.findViewById(R.id.seek_user_comm_num);
            viewHolder.mPraise = (ImageView) convertView.findViewById(R.id.seek_user_praise);
            viewHolder.mPraiseNum = (TextView) convertView.findViewById(R.id.seek_user_praise_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserInfo user = userInfos.get(position);
        ImageLoaderUtils.showImg(user.getIcon(), null, viewHolder.mHear,2);
        viewHolder.mName.setText(user.getNickname());
        viewHolder.mContent.setText(user.getSlogan());
        // Appending an empty string turns each total into text; passing the int straight to
        // setText would make it be read as a string resource id.
        viewHolder.mCommNum.setText(user.getResourceTotal() + "");
        viewHolder.mPraiseNum.setText(user.getStarTotal() + "");

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter instance.
     */
    static class ViewHolder {
        CircleView mHear;
        TextView mName;
        TextView mContent;
        ImageView mComm;
        TextView mCommNum;
        ImageView mPraise;
        TextView mPraiseNum;
    }
}
