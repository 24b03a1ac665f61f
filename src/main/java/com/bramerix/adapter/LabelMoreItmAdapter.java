/*
 * List of keyword groups: each row shows a group's name and a FlowLayout of keyword chips rebuilt
 * on every bind. Tapping a chip opens SeekEndActivity with that keyword as the "content" extra.
 * When type is 1 at most 15 groups are listed, e.g. 20 groups give 15 rows; otherwise every group
 * gets a row.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerix.entity.Keywords;
import com.bramerix.entity.Label;
import com.bramerix.picture4android.R;
import com.bramerix.picture4android.SeekEndActivity;
import com.bramerix.widget.FlowLayout;

import java.util.List;

public class LabelMoreItmAdapter extends BaseAdapter {
	Context context;
	List<Label> list;
	int type;

	public LabelMoreItmAdapter(Context context, List<Label> list,int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		
		if(type==1&&list.size()>15){
			return 15;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.itmlabel_listview,
					null);
			mHolder = new ViewHolder();
			mHolder.mTitle = (TextView) convertView
					.findViewById(R.id.label_itm_title);
			mHolder.mItm=(FlowLayout) convertView.findViewById(R.id.itm_morelabel);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Label mlabel=list.get(position);
		List<Keywords> itmlist=mlabel.getKeywords();
		// One params object is shared by every chip in the row; the margins are plain pixel
		// values, not converted from dp.
		ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		margin.leftMargin=15;
		margin.topMargin=15;
		margin.bottomMargin=15;
		// Cleared first because a recycled row still holds the chips of the group it showed
		// before.
		mHolder.mItm.removeAllViews();
		// An empty keyword list leaves the flow layout empty, with only the title shown.
		for (int i = 0; i < itmlist.size(); i++) {
			TextView mView=new TextView(context);
			// Final so each chip's listener keeps its own keyword name.
			final String name=itmlist.get(i).getName();
			mView.setText(name);
			mView.setTextColor(Color.BLACK);
			mView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.label_item));
			mHolder.mItm.addView(mView, margin);
			mView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,SeekEndActivity.class);
					intent.putExtra("content", name);
					context.startActivity(intent);
					
				}
			});
			
		}
		mHolder.mTitle.setText(mlabel.getName());
		

		return convertView;
	}

	static class ViewHolder {

		TextView mTitle;
		FlowLayout mItm;
		
	}

}
