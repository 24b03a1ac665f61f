/*
 * Binds each Comment of the list to a comment_list_item row: avatar, nickname with a default
 * filled in, formatted time, text and a praise counter. The praise state is not read from the
 * Comment alone. A key built from TYPE_COMMENT and the comment id is looked up in StarImplUtils,
 * and that lookup decides both the selected look and the count shown. Taps on the counter go to a
 * PraiseClick set with setPraiseClick, which receives the row's ViewHolder so it can redraw the
 * counter in place.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.entity.Comment;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.StarImplUtils;
import com.bramerix.utils.Utils;

import java.util.List;

/**
 * Comment rows: avatar, nickname, time, text and the praise count, which shows this user's own
 * praise (StarImplUtils, type 2) and hands taps to the PraiseClick.
 */
public class CommentListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Comment> comments;
    private long timestamp;
    private PraiseClick praiseClick;

    public CommentListAdapter(Context context, List<Comment> comments) {
        this(context, comments, System.currentTimeMillis());
    }

    public CommentListAdapter(Context context, List<Comment> comments, long timestamp) {
        this.context = context;
        this.comments = comments;
        this.timestamp = timestamp;
    }

    public void updateTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPraiseClick(PraiseClick praiseClick) {
        this.praiseClick = praiseClick;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list shows no rows instead of failing on size().
        return comments != null ? comments.size() : 0;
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
        // Final so the click listener below can reach this row's views.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.comment_list_item, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.comment_item_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.comment_item_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.comment_item_content);
            holder.tv_praise = (TextView) convertView.findViewById(R.id.comment_item_praise);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Comment comment = comments.get(position);
        ImageLoaderUtils.showHead(comment.getUserImg(), holder.iv_head);
        holder.tv_name.setText(Utils.getDefNickname(comment.getUserName()));
        holder.tv_time.setText(Utils.showTimeRules(comment.getCreatedAt()));
        holder.tv_content.setText(comment.getComment());
        // The key ties the row to StarImplUtils' state. The server's starTotal is only passed in
        // as the base for getStarCount.
        String key = StarImplUtils.getKeyByObjectid(StarImplUtils.TYPE_COMMENT, comment.getCommentId());
        holder.tv_praise.setSelected(StarImplUtils.isStar(key));
        holder.tv_praise.setText(StarImplUtils.getStarCount(key, comment.getStarTotal()));
        // Set on each bind because rows are recycled. The listener reads praiseClick at tap time,
        // so a PraiseClick set after binding still gets taps; with none set, a tap does nothing.
        holder.tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseClick != null) {
                    praiseClick.click(holder, comment);
                }
            }
        });
        return convertView;
    }

    /**
     * Public so PraiseClick implementations outside this package can change tv_praise, both its
     * selected state and its count, directly.
     */
    public static class ViewHolder {
        public ImageView iv_head;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_praise;
    }

    public interface PraiseClick {
        void click(ViewHolder holder, Comment comment);
    }
}
