/*
 * Single-selection image grid with no camera tile, so grid position and list index are equal. A
 * tap on a cell's check icon clears the current selection, marks the tapped entity, repaints it
 * through updateItem and, if isFlag is set, broadcasts SELECTED_ITEM with the entity. A Handler
 * also repaints a cell by index on message, and for what = 2 it also broadcasts UNSELECTED_ITEM.
 * setListView must run before any tap or message, since those paths read gridView.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class BucketPicsAdapter extends BaseAdapter{

	List<BucketImgEntity> list = new ArrayList<BucketImgEntity>();
	private GridView gridView;
	
	boolean isFlag = true;
	Context context;
	public BucketPicsAdapter(Context context,List<BucketImgEntity> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.item_album3d, null);
			holder.iv_3dimg = (ImageView) convertView
					.findViewById(R.id.iv_3dimg);
			holder.iv_click = (ImageView) convertView.findViewById(R.id.iv_click);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// 加载图片
		ImageLocalLoader.getInstance().loadImage((ImageView) holder.iv_3dimg,
				list.get(position).getImgPath(),
				Utils.dip2px(context, 113), Utils.dip2px(context, 113),
				Display.DisplayOptions.IMAGE_MR_NORMAL_SMALL);
		
		//添加点击事件
		holder.iv_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Captured before setAllNoCLick clears it, so a tap on the selected cell turns
				// selection off and sends no SELECTED_ITEM.
				boolean selected = list.get(position).isSelected();
				setAllNoCLick();
				if(!selected){
					list.get(position).setSelected(true);						
					updateItemData(position);	
					
					if(isFlag){
						Intent intent = new Intent();
						intent.setAction("com.bramerix.SELECTED_ITEM");
						Bundle bundle = new Bundle();							
						bundle.putSerializable("selected", (Serializable)list.get(position));
						intent.putExtras(bundle);
						context.sendBroadcast(intent);
					}
				}					
			}
		});
		
		// Reset on each bind so a recycled cell doesn't keep the previous entity's icon.
		if(list.get(position).isSelected())
			holder.iv_click.setImageResource(R.drawable.pic_xuanzhong);
		else
			holder.iv_click.setImageResource(R.drawable.pic_weixuan);
		
		return convertView;
	}
	class ViewHolder{
		ImageView iv_3dimg;
		ImageView iv_click;
	}
	
	public void setListView(GridView gridView) {
		this.gridView = gridView;
	}
	
	/**
	 * The child index is position - first visible position, e.g. index 10 with 8 first visible
	 * gives child 2. An off-screen cell returns null, and the entity is only unselected, with no
	 * repaint or broadcast.
	 */
	final void updateItem(int position){
		if(list!= null){
            int first = gridView.getFirstVisiblePosition();  
            View view = gridView.getChildAt(position - first);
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
	 * Built with no Looper argument, so it binds to the thread that constructs the adapter; arg1
	 * carries the list index to repaint.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				int position = msg.arg1;
				updateItem(position);
				break;
			case 2:
				//取消选中	
				int position1 = msg.arg1;
				updateItem(position1);

				// For a visible unselected cell, updateItem has already sent UNSELECTED_ITEM, so
				// this send follows it; for an off-screen cell this is the only one.
				Intent intent = new Intent();
				intent.setAction("com.bramerix.UNSELECTED_ITEM");
				context.sendBroadcast(intent);
				
				break;
			}
		};
		
	};

	public void updateItemData(int mposition){
		// Setting the element to itself leaves the list as is; only the repaint has effect.
		list.set(mposition, list.get(mposition));
		updateItem(mposition); 
	}
	
	int mPosition = -1;
	/**
	 * Stops after the first selected entity, relying on the single selection the click handler
	 * keeps.
	 */
	public void setAllNoCLick(){
		for (int i = 0; i < list.size(); i++) {
			if(!list.get(i).isSelected()){
				continue;
			}else{
				list.get(i).setSelected(false);
				// Includes the first visible row, as the camera-offset adapter does.
				if(i - gridView.getFirstVisiblePosition() >= 0){
					updateItem(i);
				}
				break;
			}
		}
	}
}
