/*
 * Fills one grid or list cell per Resource with its image and its comment and star counts. Cells
 * are recycled through a ViewHolder kept in the view's tag, and each bind reads the Resource at
 * that position.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialImgAdapter extends BaseAdapter{
	
	/**
	 * The empty list set here is replaced by the constructor's argument.
	 */
	List<Resource> list = new ArrayList<Resource>();
	Context context;

	public SpecialImgAdapter(Context context,List<Resource> list){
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
			// A new cell is inflated and its views cached in the tag. A recycled cell reads them
			// back.
			convertView = View.inflate(context, R.layout.animal_itm_adapter, null);
			holder = new ViewHolder();
			holder.mImgBack = (ImageView) convertView.findViewById(R.id.animal_itm_img);
			holder.mComm = (ImageView) convertView.findViewById(R.id.animal_itm_comm);
			holder.mCommNum = (TextView) convertView.findViewById(R.id.animal_itm_commNum);
			holder.mPraise = (ImageView) convertView.findViewById(R.id.animal_itm_praise);
			holder.mPraiseNum = (TextView) convertView.findViewById(R.id.animal_itm_praiseNum);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Resource resource = list.get(position);
		// Uses the same image helper as the plaza lists but passes 2 as the last argument where
		// they pass 1.
		ImageLoaderUtils.showImg(resource.getImg2d(),resource.getImg3d(), holder.mImgBack, 2);
		Log.e("commentNum", "SpecialImgAdapter  CommentTotal: "+resource.getCommentTotal());
		// Both counts come from StarUtils, keyed by the resource id, with the server totals passed
		// in.
		holder.mCommNum.setText(StarUtils.getCommentNum(resource.getResourceId(),resource.getCommentTotal()));
		holder.mPraiseNum.setText(StarUtils.getStarNum(resource.getResourceId(),resource.getStarTotal()));
		return convertView;
	}
	
	static class ViewHolder {
		ImageView mImgBack;
		ImageView mComm,mPraise;
		TextView mCommNum,mPraiseNum;
	}

}
