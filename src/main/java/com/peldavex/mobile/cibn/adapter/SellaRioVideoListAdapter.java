/*
 * ListView adapter for a list of SellaRio DataBean records. getView inflates the row layout only
 * when no convertView is given, and keeps the found child views in a Holder stored as the row's
 * tag. It binds the avatar from the first poster URL, then the name, play count, description and
 * duration, and sets a fixed panorama mark. Row clicks report only the position to this class's
 * own OnItemClickListener. Items can only be appended, through addItems.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.sellario.SellaRioRecommendListResponse;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SellaRioVideoListAdapter extends BaseAdapter {

    OnItemClickListener listener;
    /**
     * Only addItems adds to this list; nothing in this class removes items.
     */
    private List<SellaRioRecommendListResponse.DataBean> items = new ArrayList<>();
    private Context context;

    @Override
    public Object getItem(int position) {
        // Returns the same bean as getItemAt, typed as Object to match BaseAdapter.
        return getItemAt(position);
    }

    public SellaRioVideoListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input is ignored and sends no change notification; other input is appended
     * after the existing rows.
     */
    public void addItems(List<SellaRioRecommendListResponse.DataBean> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return items.size();
    }


    public SellaRioRecommendListResponse.DataBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fu, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.Bq);
            holder.image = (ImageView) convertView.findViewById(R.id.nw);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.nF);
            holder.nameText = (TextView) convertView.findViewById(R.id.Nc);
            holder.countText = (TextView) convertView.findViewById(R.id.Lu);
            holder.descText = (TextView) convertView.findViewById(R.id.Jy);
            holder.durationText = (TextView) convertView.findViewById(R.id.Iw);
            holder.cornerMark = (ImageView) convertView.findViewById(R.id.lw);
            // The holder is stored as the tag so the else branch can reuse these lookups when the
            // row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        SellaRioRecommendListResponse.DataBean item = items.get(position);

        // Only the first URL is used. When the list is empty the avatar is cleared, so a reused
        // row does not keep the image it showed before.
        if (item.getPost_url().size() >= 1) {
            ImageUtils.display(holder.avatar, item.getPost_url().get(0));
        } else {
            holder.avatar.setImageDrawable(null);
        }

        holder.nameText.setText(item.getName());
        // The count gets the suffix 次, so 12 becomes "12次".
        holder.countText.setText(item.getNumbers() + "次");
        holder.descText.setText(item.getDescription());

        holder.durationText.setText(item.getVideo_time());

        // The listener is set again on each bind, so a recycled row reports the position it shows
        // now.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the position is reported; the caller gets the bean with getItemAt.
                    listener.onItemClick(position);
                }
            }
        });

        // Every row puts the same value 8 under key R.integer.p, the key LabelItemAdapter fills
        // from getIs3d, so this mark does not depend on the item.
        holder.cornerMark.setTag(R.integer.p, 8);
        PosterConnerMarkChecker.applyPanoramaMark(holder.cornerMark);
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the child views of one inflated row.
     */
    static class Holder {
        RelativeLayout layout;
        ImageView image;
        CircleImageView avatar;
        TextView nameText;
        TextView countText;
        TextView descText;
        TextView durationText;
        ImageView cornerMark;
    }

}
