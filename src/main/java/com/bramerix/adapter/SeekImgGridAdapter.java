/*
 * Shows Resource items in a grid, where each cell holds a scaled image and the item's comment and
 * star totals as text. Cells are reused through a ViewHolder stored in the view's tag.
 */
package com.bramerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.LogUtil;

import java.util.List;

public class SeekImgGridAdapter extends BaseAdapter {
	Context context;
	List<Resource> list;
	GridView mGridView;
	/** 每一个gridView item宽度 */
	int itemWidth;
	
	/**
	 * The context must be an Activity because it is cast to read the screen width. itemWidth is
	 * (screen width − 30dp) / 2; for example, a 1080px screen at density 3 gives (1080 − 90) / 2 =
	 * 495px.
	 */
	public SeekImgGridAdapter(Context c,List<Resource> lis,GridView mGridView){
		context = c;
		list = lis;
		this.mGridView = mGridView;
		
		// 每个GridView item的宽度值
		itemWidth = (DisplayUtil.getScreenWidth((Activity) context) - DisplayUtil
				.dip2px(context, 30)) / 2;
		
	}

	@Override
	public int getCount() {
		// A null list yields zero cells instead of throwing.
		return list!= null?list.size():0;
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
		ViewHolder vh = null;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.animal_itm_adapter, null);
			vh = new ViewHolder();
			vh.mImg = (ImageView) convertView.findViewById(R.id.animal_itm_img);
			vh.mCommNum = (TextView) convertView.findViewById(R.id.animal_itm_commNum);
			vh.mPraiseNum = (TextView) convertView.findViewById(R.id.animal_itm_praiseNum);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// Both the 2D and 3D URLs go to the loader, which scales the image to itemWidth.
		Resource res = list.get(position);
		ImageLoaderUtils.showScaleImg(res.getImg2d(), res.getImg3d(),
				vh.mImg, 1, itemWidth);
		
		// Appending "" turns the total into a String, so setText shows the number itself and never
		// reads it as a string resource id.
		vh.mCommNum.setText(res.getCommentTotal()+"");
		LogUtil.i("num", res.getCommentTotal()+"");
		
		vh.mPraiseNum.setText(res.getStarTotal()+"");
		LogUtil.i("num", res.getStarTotal()+"");
		return convertView;
	}
	
	static class ViewHolder{
		ImageView mImg;
		TextView mCommNum,mPraiseNum;
	}

}
