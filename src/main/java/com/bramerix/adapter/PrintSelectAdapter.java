/*
 * Binds Resource items to grid cells that show a thumbnail, a 3D marker and a check icon, and
 * keeps at most one item selected. Tapping a cell's check icon clears any earlier selection
 * through setAllNoCLick and sets tagView's tag to null. If the tapped item was not already
 * selected, the listener then marks it, stores it as tagView's tag and repaints its icon, so
 * callers read the current choice from that tag. Call setListView before any tap, because
 * updateItem and setAllNoCLick both read gridView to reach visible cells.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PrintSelectAdapter extends BaseAdapter {
	
	private static final String TAG = "PrintSelectAdapter";
	private static final int TYPE0 = 0;
	private static final int TYPE1 = 1;
	
	/**
	 * The constructor replaces this with the caller's list, so selection flags are written into
	 * the caller's own Resource objects.
	 */
	public List<Resource> list = new ArrayList<Resource>();
	private boolean isFlag=true;//是否选中
	private Context context;
	private GridView gridView;
	/**
	 * Its tag holds the selected Resource, or null while nothing is selected.
	 */
	View tagView;
	
	public PrintSelectAdapter(Context context,List<Resource> list,View tagView){
		this.context = context;
		this.list = list;
		this.tagView = tagView;
	}
	public  int getCount() {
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
	public int getItemViewType(int position) {
		
		
		// Position 0 gets type 0 and every other position gets type 1, matching the two types in
		// getViewTypeCount, so the first cell is recycled apart from the rest.
		return position==0?TYPE0:TYPE1;
	}
	
	/**
	 * Returns img2d whenever it is non-null, even if it is empty, and otherwise returns img3d,
	 * which may itself be null; for example ("", "a.jpg") returns "".
	 */
	public static String if2dOr3d(String img2d,String img3d){
		if(img2d!=null){
			return img2d;
		}else{
			return img3d;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final int type = getItemViewType(position);
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_print_album3d, null);
			viewHolder.iv_3dimg = (ImageView) convertView.findViewById(R.id.iv_3dimg);
			viewHolder.iv_click = (ImageView) convertView.findViewById(R.id.iv_click);
			viewHolder.iv_is_3d = (ImageView) convertView.findViewById(R.id.iv_is_3d);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Utils.getScaleImgUrl(if2dOr3d(list.get(position).getImg2d(), list.get(position).getImg3d()), 113);
		// Split display applies only when type3d is 0 or 2, a 3D image exists and the 2D image is
		// empty; for example type3d 2 with img3d "a.jpg" and img2d null goes to showSplitImg,
		// while the same item with type3d 1 goes to showScaleImg.
		if ((list.get(position).getType3d() == 0 || list.get(position).getType3d() == 2) && !TextUtils.isEmpty(list.get(position).getImg3d()) 
				&& TextUtils.isEmpty(list.get(position).getImg2d())) {
			ImageLoaderUtils.showSplitImg(list.get(position).getImg2d(), list.get(position).getImg3d(), viewHolder.iv_3dimg, 1,213);
		} else {
			ImageLoaderUtils.showScaleImg(list.get(position).getImg2d(), list.get(position).getImg3d(), viewHolder.iv_3dimg, 1,213);
			
		}
		
		
		
		// The listener is set again on each bind and captures this position, so a recycled cell
		// acts on the item it shows now.
		viewHolder.iv_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read before setAllNoCLick clears it, so tapping the selected item
				// leaves nothing selected and tagView's tag null.
				boolean selected = list.get(position).isSelected();
				setAllNoCLick();
				tagView.setTag(null);
				if(!selected){
					list.get(position).setSelected(true);
					tagView.setTag(list.get(position));
					updateItemData(position);
				}
			}
		});
		
		// The icon is set on every bind because a recycled cell keeps the icon of its previous
		// item.
		if (list.get(position).isSelected()) {
			viewHolder.iv_click.setImageResource(R.drawable.pic_xuanzhong);
		}else{
			viewHolder.iv_click.setImageResource(R.drawable.pic_weixuan);
		}
		
		if (list.get(position).getImg3d() == null || list.get(position).getImg3d().equals("")) {
			viewHolder.iv_is_3d.setVisibility(View.GONE);
		} else {
			viewHolder.iv_is_3d.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public void setListView(GridView l) {
        gridView = l;
    }
	/**
	 * Maps the adapter position to a child index by subtracting the first visible position; for
	 * example, with first visible 6, position 9 is child 3. When no child exists there, the item's
	 * flag is set to false and nothing is drawn.
	 */
	private void updateItem(int position) {
		if (list != null){
            int visiblePosition = gridView.getFirstVisiblePosition();
            View view = gridView.getChildAt(position - visiblePosition);

            if (view ==null){
            	list.get(position).setSelected(false);
            	return;
            }
            
            ImageView ivClick = (ImageView) view.findViewById(R.id.iv_click);
            Resource item = (Resource) getItem(position);
            if(item.isSelected()){
            	ivClick.setImageResource(R.drawable.pic_xuanzhong);
            	isFlag =true;
            }else{
            	isFlag =false;
            	ivClick.setImageResource(R.drawable.pic_weixuan);
            }
        }
	}
	class ViewHolder0{
		ImageView iv_camera;
	}
	class ViewHolder{
		ImageView iv_3dimg;
		ImageView iv_is_3d;
		ImageView iv_click;
	}
	/**
	 * Writes the item back into its own slot, so the list must support set, then repaints its
	 * cell.
	 */
	public void updateItemData(int position) {
		this.list.set(position, list.get(position));
		updateItem(position);
	}
	
	/**
	 * Stops at the first selected item, relying on the click listener allowing only one selection
	 * at a time.
	 */
	public void setAllNoCLick(){
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).isSelected()){
				list.get(i).setSelected(false);
				int visiblePosition = gridView.getFirstVisiblePosition();
				updateItem(i);
				break;
			}
		}
		
	}
}
