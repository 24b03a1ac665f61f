/*
 * Grid of keyword tiles, each an icon with the keyword's name beneath it. Tapping the icon opens
 * SeekEndActivity with the keyword's name as the "content" extra. When type is 1 the grid shows at
 * most six keywords; otherwise it shows all.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.entity.Keywords;
import com.bramerix.picture4android.R;
import com.bramerix.picture4android.SeekEndActivity;
import com.bramerix.utils.ImageLoaderUtils;

import java.util.List;

public class LabelAdapter extends BaseAdapter {
	Context context ;
	List<Keywords> list;
	int type;

	public LabelAdapter(Context context, List<Keywords> list,int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// E.g. type 1 with ten keywords gives 6 cells, type 1 with four gives 4, and any other
		// type gives the list size.
		if(type==1&&list.size()>6){
			return 6;
		}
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
		ViewHolder mHolder;
		// Captured as final so the listener built on this bind searches for this position's
		// keyword, even in a recycled view.
		final Keywords programe=	list.get(position);
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.imglabel_grid_item,
					null);
			mHolder = new ViewHolder();
			mHolder.mImg = (ImageView) convertView
					.findViewById(R.id.label_img_griditm);
			mHolder.mTitle = (TextView) convertView
					.findViewById(R.id.lable_textview);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A new listener replaces the old one on each bind, so a recycled tile never opens the
		// keyword it showed before.
		mHolder.mImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name=programe.getName();
				Intent intent = new Intent(context,SeekEndActivity.class);
				intent.putExtra("content", name);
				context.startActivity(intent);
			}
		});
		ImageLoaderUtils.showImg(list.get(position).getIcon(),null,mHolder.mImg,  1);
		
		mHolder.mTitle.setText(programe.getName());
		

		return convertView;
	}

	static class ViewHolder {

		ImageView mImg;
		TextView mTitle;
		
	}

}
