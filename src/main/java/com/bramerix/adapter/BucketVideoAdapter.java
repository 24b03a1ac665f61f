/*
 * Single-selection grid of video thumbnails, drawn by VideoThumbnailLoader at 113 dp square, with
 * grid position equal to list index. A tap clears the current selection, then marks and repaints
 * the tapped entity. If isFlag is set, it also broadcasts SELECTED_VIDEO_ITEM carrying that
 * entity. Repainting an unselected visible cell broadcasts UNSELECTED_VIDEO_ITEM. setListView must
 * run before any tap, because these paths read gridView.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerix.entity.AlbumVideoEntity;
import com.bramerix.picture4android.R;
import com.bramerix.utils.Display;
import com.bramerix.utils.Utils;
import com.bramerix.utils.VideoThumbnailLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BucketVideoAdapter extends BaseAdapter {

	List<AlbumVideoEntity> list = new ArrayList<AlbumVideoEntity>();
	private GridView gridView;
	/**
	 * Gates the SELECTED_VIDEO_ITEM broadcast; updateItem rewrites it on each visible repaint.
	 */
	boolean isFlag = true;
	Context context;
	/**
	 * Takes the list first and the context second, the reverse of the image adapters.
	 */
	public BucketVideoAdapter(List<AlbumVideoEntity> list, Context context) {
		this.list = list;
		this.context = context;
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
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_bucket_video, null);
			holder.iv_click = (ImageView) convertView.findViewById(R.id.iv_click);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 加载图片
		VideoThumbnailLoader.get().display(list.get(position).getPath(), holder.iv_img, Utils.dip2px(context, 113), Utils.dip2px(context, 113), null, (Display.DisplayOptions.IMAGE_MR_NORMAL_SMALL));
		
		// 添加点击事件
		holder.iv_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Read before setAllNoCLick clears it; a tap on the selected cell therefore only
				// deselects it.
				boolean selected = list.get(position).isSelected();
				setAllNoCLick();
				if (!selected) {
					list.get(position).setSelected(true);
					updateItemData(position);

					if (isFlag) {
						Intent intent = new Intent();
						intent.setAction("com.bramerix.SELECTED_VIDEO_ITEM");
						Bundle bundle = new Bundle();
						bundle.putSerializable("selected", (Serializable) list.get(position));
						intent.putExtras(bundle);
						context.sendBroadcast(intent);
					}
				}
			}
		});

		// Set on every bind so recycled cells drop the previous video's icon.
		if (list.get(position).isSelected())
			holder.iv_click.setImageResource(R.drawable.pic_xuanzhong);
		else
			holder.iv_click.setImageResource(R.drawable.pic_weixuan);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_img;
		ImageView iv_click;
	}

	public void setListView(GridView gridView) {
		this.gridView = gridView;
	}

	/**
	 * The child index is position - first visible position. For a cell scrolled off screen,
	 * getChildAt returns null and the entity is unselected without a repaint, leaving isFlag as it
	 * was.
	 */
	private void updateItem(int position) {
		if (list != null) {
			int first = gridView.getFirstVisiblePosition();
			View view = gridView.getChildAt(position - first);
			if (view == null) {
				list.get(position).setSelected(false);
			} else {
				ImageView iv_click = (ImageView) view.findViewById(R.id.iv_click);
				if (((AlbumVideoEntity) (getItem(position))).isSelected()) {
					iv_click.setImageResource(R.drawable.pic_xuanzhong);
					isFlag = true;
				} else {
					isFlag = false;
					iv_click.setImageResource(R.drawable.pic_weixuan);
					Intent intent = new Intent();
					intent.setAction("com.bramerix.UNSELECTED_VIDEO_ITEM");
					context.sendBroadcast(intent);
				}
			}
		}
	}

	public void updateItemData(int mposition) {
		// Replacing the element with itself changes nothing; the repaint does the work.
		list.set(mposition, list.get(mposition));
		updateItem(mposition);
	}

	/**
	 * Handles only the first selected entity found, so it depends on at most one being selected.
	 */
	public void setAllNoCLick() {
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).isSelected()) {
				continue;
			} else {
				list.get(i).setSelected(false);
				if (i - gridView.getFirstVisiblePosition() >= 0) {
					updateItem(i);
				}
				break;
			}
		}
	}

}
