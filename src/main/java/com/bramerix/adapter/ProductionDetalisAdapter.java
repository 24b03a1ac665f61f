/*
 * Binds each Resource of a user's works to a production_detalis_item row; the rows have no click
 * handling of their own. The cell's image comes from the video icon when resourceType is 2 and
 * from the 2D/3D urls otherwise. As in the comment rows, the praise counter takes its selected
 * look and its count from StarImplUtils, under a key built from TYPE_RESOURCE and the resource id.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.StarImplUtils;
import com.bramerix.utils.Utils;

import java.util.List;

/**
 * Rows of a user's works: picture (or video icon), description, time, comment and praise counts.
 */
public class ProductionDetalisAdapter extends BaseAdapter {

    private final Context context;
    private final List<Resource> list;

    public ProductionDetalisAdapter(Context context, List<Resource> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.production_detalis_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.production_item_img);
            holder.desc = (TextView) convertView.findViewById(R.id.production_item_desc);
            holder.time = (TextView) convertView.findViewById(R.id.production_item_time);
            holder.comment = (TextView) convertView.findViewById(R.id.production_item_comment);
            holder.praise = (TextView) convertView.findViewById(R.id.production_item_praise);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Resource resource = list.get(position);
        // resourceType 2 passes the video icon with a null 3D url. Any other value, including 0,
        // uses img2d and img3d.
        if (resource.getResourceType() == 2) {
            ImageLoaderUtils.showImg(resource.getVideoIcon(), null, holder.img, 1);
        } else {
            ImageLoaderUtils.showImg(resource.getImg2d(), resource.getImg3d(), holder.img, 1);
        }
        // Hidden when the description is null or empty. The text is still set on every bind, so a
        // recycled row never keeps the previous description.
        holder.desc.setVisibility(TextUtils.isEmpty(resource.getDescription()) ? View.GONE : View.VISIBLE);
        holder.desc.setText(resource.getDescription());
        holder.time.setText(Utils.showTimeRules(resource.getCreatedAt()));
        // The total goes through Utils.countShowRules rather than being shown raw.
        holder.comment.setText(Utils.countShowRules(resource.getCommentTotal()));
        String key = StarImplUtils.getKeyByObjectid(StarImplUtils.TYPE_RESOURCE, resource.getResourceId());
        holder.praise.setSelected(StarImplUtils.isStar(key));
        // The server's starTotal is only the base handed to getStarCount, together with the key,
        // so the text shown can differ from the raw total.
        holder.praise.setText(StarImplUtils.getStarCount(key, resource.getStarTotal()));
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView desc, time, comment, praise;
    }
}
