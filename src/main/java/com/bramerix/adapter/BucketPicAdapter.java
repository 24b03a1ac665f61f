/*
 * Backs a grid whose first cell is a camera tile and whose other cells show the list's images,
 * with at most one image selected. A tap on a thumbnail's check icon does four things in order:
 * setAllNoCLick clears the current selection, the tapped entity is marked, updateItem repaints its
 * cell, and SELECTED_ITEM is broadcast with the entity if isFlag is set. updateItem sets isFlag
 * while repainting, so that state carries into the broadcast check. setListView must run before
 * any tap, because these paths read gridView.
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

import com.bramerix.entity.BucketImgEntity;
import com.bramerix.picture4android.R;
import com.bramerix.utils.Display;
import com.bramerix.utils.ImageLocalLoader;
import com.bramerix.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BucketPicAdapter extends BaseAdapter{

	/**
	 * Holds the caller's list itself, so selection flags set here change the caller's entities;
	 * entity i is drawn at grid position i + 1.
	 */
	List<BucketImgEntity> list = new ArrayList<BucketImgEntity>();
	private GridView gridView;
	/**
	 * True after updateItem repaints a selected cell, false after it repaints an unselected one.
	 */
	boolean isFlag = true;
	Context context;
	public BucketPicAdapter(Context context,List<BucketImgEntity> list) {
		this.context = context;
		this.list = list;
	}
	/**
	 * Both branches give size + 1: three images yield four cells, and an empty list yields one,
	 * the camera tile alone.
	 */
	@Override
	public int getCount() {
		// 第0项固定为照相按钮，图片从第1项开始
		return list.size() == 0 ? 1 : (list.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Position 0 gets the camera layout; with two view types, recycled views come back matching
	 * the type asked for.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE0;
		} else {
			return TYPE1;
		}
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	private static final int TYPE0 = 0;
	private static final int TYPE1 = 1;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;

		if (convertView == null) {
			if (type == 0) {// 照相按钮
				ViewHolder0 holder0 = new ViewHolder0();
				convertView = View.inflate(context, R.layout.item_bucket_camera,
						null);
				holder0.iv_camera = (ImageView) convertView.findViewById(R.id.iv_camera);
				convertView.setTag(holder0);
			} else if (type == 1) {// 非照相按钮
				holder = new ViewHolder();
				convertView = View
						.inflate(context, R.layout.item_album3d, null);
				holder.iv_3dimg = (ImageView) convertView
						.findViewById(R.id.iv_3dimg);
				holder.iv_click = (ImageView) convertView.findViewById(R.id.iv_click);
				convertView.setTag(holder);
			}
		}else if(type == 0){//照相按钮
			ViewHolder0 holder0 = (ViewHolder0) convertView.getTag();
		}else if(type == 1){//非照相按钮
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The data index is position - 1 here, so grid cell 5 shows list.get(4); the camera cell
		// gets no binding beyond inflation.
		if(type == 1){
			// 加载图片
			ImageLocalLoader.getInstance().loadImage((ImageView) holder.iv_3dimg,
					list.get(position - 1).getImgPath(),
					Utils.dip2px(context, 113), Utils.dip2px(context, 113),
					Display.DisplayOptions.IMAGE_MR_NORMAL_SMALL);
			
			//添加点击事件
			holder.iv_click.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Read before setAllNoCLick clears it, so a tap on the already selected
					// thumbnail only deselects it: setAllNoCLick clears and repaints it, and the
					// SELECTED branch is skipped.
					boolean selected = list.get(position - 1).isSelected();
					setAllNoCLick();
					if(!selected){
						list.get(position - 1).setSelected(true);						
						updateItemData(position - 1);
						if(isFlag){
							Intent intent = new Intent();
							intent.setAction("com.bramerix.SELECTED_ITEM");
							Bundle bundle = new Bundle();							
							bundle.putSerializable("selected", (Serializable)list.get(position - 1));
							intent.putExtras(bundle);
							context.sendBroadcast(intent);
						}
					}					
				}
			});
			
			if(list.get(position - 1).isSelected())
				holder.iv_click.setImageResource(R.drawable.pic_xuanzhong);
			else
				holder.iv_click.setImageResource(R.drawable.pic_weixuan);
		}
		return convertView;
	}
	class ViewHolder0{
		ImageView iv_camera;
	}
	class ViewHolder {
		ImageView iv_3dimg;
		ImageView iv_click;
	}
	
	public void setListView(GridView gridView){
		this.gridView = gridView;
	}
	/**
	 * Maps a data index to a grid child as index + 1 - first visible position, e.g. index 7 with
	 * position 4 first visible gives child 4. For an off-screen cell getChildAt returns null, and
	 * the entity is only unselected, with no repaint or broadcast.
	 */
	private void updateItem(int position){
		if(list!= null){
            int first = gridView.getFirstVisiblePosition();  
            View view = gridView.getChildAt(position + 1 - first);
            if (view == null) {  
            	list.get(position).setSelected(false);
            }else{
            	ImageView iv_click = (ImageView) view.findViewById(R.id.iv_click);
            	if(((BucketImgEntity)(getItem(position))).isSelected()){
            		iv_click.setImageResource(R.drawable.pic_xuanzhong);
            		isFlag = true;
            		
            	}else{
            		isFlag = false;
            		iv_click.setImageResource(R.drawable.pic_weixuan);
            		Intent intent = new Intent();
					intent.setAction("com.bramerix.UNSELECTED_ITEM");
					context.sendBroadcast(intent);
            	}
            }
        }
    }

	/**
	 * Setting an element to itself changes nothing; the work is the repaint.
	 */
	public void updateItemData(int mposition){
		list.set(mposition, list.get(mposition));
		updateItem(mposition); 
	}
	
	/**
	 * Clears the first selected entity it finds and stops, relying on the click handler's single
	 * selection.
	 */
	public void setAllNoCLick(){
		for (int i = 0; i < list.size(); i++) {
			if(!list.get(i).isSelected()){
				continue;
			}else{
				list.get(i).setSelected(false);
				// Redraws only when the computed child index is zero or above.
				if((i + 1) - gridView.getFirstVisiblePosition() >= 0){
					updateItem(i);
				}
				break;
			}
		}
	}
}
