/*
 * Feeds a GridView with one cell per Resource in the given list, each showing the picture, a 3D
 * badge and a check mark. getView fills either a recycled cell or a newly inflated one through a
 * ViewHolder kept in the view's tag. The selected flag lives on the Resource itself, so it
 * survives cell recycling. Every tap on the check mark flips that flag, redraws the mark and sends
 * a broadcast with ACTION_PRINT and no extras, so listeners learn only that some selection
 * changed.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Grid of the user's 3D pictures that can be chosen for printing: a tap on the check mark selects
 * or unselects the picture (kept on the Resource) and sends the PRINT broadcast so the screen can
 * colour its print button.
 */
public class Album3DAdapter extends BaseAdapter {

    /**
     * Receivers match on this exact action string; nothing else is carried with the broadcast.
     */
    public static final String ACTION_PRINT = "com.bramerix.picture4android.PRINT";

    private final Context context;
    private final List<Resource> list;
    private GridView gridView;

    public Album3DAdapter(Context context, List<Resource> list) {
        this.context = context;
        this.list = list;
    }

    public void setListView(GridView gridView) {
        this.gridView = gridView;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_album3d, null);
            holder = new ViewHolder();
            holder.iv_3dimg = (ImageView) convertView.findViewById(R.id.iv_3dimg);
            holder.iv_click = (ImageView) convertView.findViewById(R.id.iv_click);
            holder.iv_is_3d = (ImageView) convertView.findViewById(R.id.iv_is_3d);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Resource resource = list.get(position);
        // The split display is used only when type3d is 0 or 2, a 3D url exists and the 2D url is
        // empty. For example, type3d 1, or any resource that has a 2D url, goes to showScaleImg
        // instead.
        if ((resource.getType3d() == 0 || resource.getType3d() == 2) && !TextUtils.isEmpty(resource.getImg3d())
                && TextUtils.isEmpty(resource.getImg2d())) {
            ImageLoaderUtils.showSplitImg(resource.getImg2d(), resource.getImg3d(), holder.iv_3dimg, 1, 213);
        } else {
            ImageLoaderUtils.showScaleImg(resource.getImg2d(), resource.getImg3d(), holder.iv_3dimg, 1, 213);
        }
        // The badge depends only on img3d being non-empty, not on type3d.
        holder.iv_is_3d.setVisibility(TextUtils.isEmpty(resource.getImg3d()) ? View.GONE : View.VISIBLE);
        holder.iv_click.setImageResource(resource.isSelected() ? R.drawable.pic_xuanzhong : R.drawable.pic_weixuan);
        // The listener is rebound on every bind so that a recycled cell acts on the Resource now
        // at this position, not on the one it showed before.
        holder.iv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resource.setSelected(!resource.isSelected());
                holder.iv_click.setImageResource(resource.isSelected() ? R.drawable.pic_xuanzhong : R.drawable.pic_weixuan);
                context.sendBroadcast(new Intent(ACTION_PRINT));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_3dimg;
        ImageView iv_is_3d;
        ImageView iv_click;
    }
}
