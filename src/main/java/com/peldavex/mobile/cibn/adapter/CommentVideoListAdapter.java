/*
 * Shows comments as rows with the commenter's avatar, user name, comment text and creation time.
 * The constructor takes the caller's comment list by reference, so the caller can add to it and
 * call notifyDataSetChanged to show new comments. The avatar loads through
 * ImageLoaderUtils.showHead from the comment's avatar file id.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.widget.CircleView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;

import java.util.ArrayList;
import java.util.List;

public class CommentVideoListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list. Passing null there makes getCount throw on the
     * first layout.
     */
    private List<ResponseOfComment.CommentList> comments = new ArrayList<>();
    private Context context;
    private static final String TAG = "CommentVideoListAdapter";

    public CommentVideoListAdapter(Context context, List<ResponseOfComment.CommentList> comments2) {
        this.context = context;
        comments = comments2;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.eZ, null);
            holder = new ViewHolder();
            holder.avatar = ((CircleView) convertView.findViewById(R.id.dj));
            holder.contentView = (TextView) convertView.findViewById(R.id.HJ);
            holder.userNameView = (TextView) convertView.findViewById(R.id.Kc);
            holder.createdAtView = (TextView) convertView.findViewById(R.id.MY);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.userNameView.setText(comments.get(position).getUsername());
        holder.contentView.setText(comments.get(position).getContent());

        // getCreatedAt is shown as it is, with no date formatting here.
        holder.createdAtView.setText(comments.get(position).getCreatedAt());

        // The head image loads by avatar fid into the CircleView. A recycled row may show its old
        // avatar until the load finishes.
        ImageLoaderUtils.showHead
                (comments.get(position).getAvatarfid(), holder.avatar);

        return convertView;
    }

    class ViewHolder {
        private CircleView avatar;
        private TextView userNameView;
        private TextView createdAtView;
        private TextView contentView;
    }

}
