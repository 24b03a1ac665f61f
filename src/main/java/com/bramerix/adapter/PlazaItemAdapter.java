/*
 * Binds each Dynamic in the list to one inflated row showing a picture, the poster's avatar, name,
 * keywords, share, comment and star counts, and up to two of its comments. getView recycles rows
 * through a ViewHolder kept in the view's tag, resets every optional part to GONE and then shows
 * only what the current item needs. Taps on the picture or the "more" text go through
 * startPlazaMoreActivity, and a tap on the avatar opens PersonalDetalis. Both pass the whole
 * Dynamic as a Serializable extra under the key "dynamic".
 */
package com.bramerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.entity.Comment;
import com.bramerix.entity.Dynamic;
import com.bramerix.picture4android.PersonalDetalis;
import com.bramerix.picture4android.PlazaMoreActivity;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.StarUtils;
import com.bramerix.utils.Utils;
import com.bramerix.widget.CircleView;

import java.util.List;

public class PlazaItemAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * The caller's list is stored as given, so the caller's later changes to it show up the next
	 * time the list view asks this adapter for data.
	 */
	List<Dynamic> dynamics;
	
	public PlazaItemAdapter(Context context,List<Dynamic> dynamics){
		this.context = context;
		this.dynamics = dynamics;
	}
	
	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids follow position and do not stay with an item
		// when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Declared final so the click listeners created below can capture the item bound to this
		// row.
		final Dynamic dynamic = dynamics.get(position);
		List<Comment> comment = dynamic.getComment();
		// Views are inflated and looked up only for a new row. A recycled row takes its holder
		// from the tag, which works only because every row this adapter returns was built and
		// tagged here.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.plaza_list_item, null);
			holder = new ViewHolder();
			holder.mImageBack = (ImageView) convertView.findViewById(R.id.plaza_image_bg);
			holder.mCircleView = (CircleView) convertView.findViewById(R.id.plaza_circel);
			holder.mTitle = (TextView) convertView.findViewById(R.id.plaza_tv_title);
			holder.mLabel = (TextView) convertView.findViewById(R.id.plaza_label_itm);
			holder.mShareNum = (TextView) convertView.findViewById(R.id.plaza_itm_share);
			holder.mPraiseNum = (TextView) convertView.findViewById(R.id.plaza_itm_star);
			holder.mMsgNum = (TextView) convertView.findViewById(R.id.plaza_itm_comment);
			holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
			holder.ll_star = (LinearLayout) convertView.findViewById(R.id.ll_star);
			holder.more = (TextView) convertView.findViewById(R.id.plaza_itm_more);
			holder.line = convertView.findViewById(R.id.plaza_line);
			holder.mItemOne = (RelativeLayout) convertView.findViewById(R.id.layout_one);
			holder.mItemCircleView = (CircleView) convertView.findViewById(R.id.plaza_circel_item_one);
			holder.mItemName = (TextView) convertView.findViewById(R.id.plaza_itm_name_one);
			holder.mCommCnt = (TextView) convertView.findViewById(R.id.plaza_itm_comment_content_one);

			holder.mItemTwo = (RelativeLayout) convertView.findViewById(R.id.layout_two);
			holder.mItemCircleViewTwo = (CircleView) convertView.findViewById(R.id.plaza_circel_item_two);
			holder.mItemNameTwo = (TextView) convertView.findViewById(R.id.plaza_itm_name_two);
			holder.mCommCntTwo = (TextView) convertView.findViewById(R.id.plaza_itm_comment_content_two);
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind because a recycled row would otherwise still open
		// the item it showed before.
		holder.mImageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPlazaMoreActivity(dynamic);
			}
		});
		holder.mCircleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonalDetalis.class);
				Bundle b=new Bundle();
			    b.putSerializable("dynamic", dynamic);
			    intent.putExtras(b);
			    context.startActivity(intent);
			}
		});

		holder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPlazaMoreActivity(dynamic);
			}
		});
		ImageLoaderUtils.showImg(dynamic.getImg2d(),dynamic.getImg3d(), holder.mImageBack, 1);
		ImageLoaderUtils.showHead(dynamic.getUserImg(), holder.mCircleView);
		holder.mTitle.setText(dynamic.getUserName());
		holder.mLabel.setText("标签："+dynamic.getKeywords());
		holder.mShareNum.setText(Integer.toString(dynamic.getShareTotal()));
		// The comment and star counts come from StarUtils, keyed by the dynamic's id, with the
		// server totals passed in as a base value.
		holder.mMsgNum.setText(StarUtils.getCommentNum(dynamic.getDynamicId(),dynamic.getCommentTotal()));
		holder.mPraiseNum.setText(StarUtils.getStarNum(dynamic.getDynamicId(),dynamic.getStarTotal()));
		// Reset to GONE first, because a recycled row may still show the comment rows, divider or
		// "more" of an item with more comments.
		holder.mItemOne.setVisibility(View.GONE);
		holder.mItemTwo.setVisibility(View.GONE);
		holder.line.setVisibility(View.GONE);
		
		holder.more.setVisibility(View.GONE);
		// With three or more comments, i=0 fills row one and i=1 fills row two and the divider. At
		// i=2 the loop shows "more" and stops, so "more" appears only when the list holds more
		// than two comments.
		for (int i = 0; i < comment.size(); i++) {
			if(i>1){//最多只能显示两条评论
				holder.more.setVisibility(View.VISIBLE);//更多按钮的显示
				break;
			}
			Comment commentItem = comment.get(i);
			if (i==0) {
				holder.mItemOne.setVisibility(View.VISIBLE);
				ImageLoaderUtils.showHead(commentItem.getUserImg(), holder.mItemCircleView);
				// The commenter's name is joined to the comment time as formatted by
				// Utils.showTimeRules.
				holder.mItemName.setText(commentItem.getUserName()+" / "+Utils.showTimeRules(commentItem.getCreatedAt()));
				holder.mCommCnt.setText(commentItem.getComment());
			}else{
				holder.line.setVisibility(View.VISIBLE);
				holder.mItemTwo.setVisibility(View.VISIBLE);
				ImageLoaderUtils.showHead(commentItem.getUserImg(), holder.mItemCircleViewTwo);
				holder.mItemNameTwo.setText(commentItem.getUserName()+" / "+Utils.showTimeRules(commentItem.getCreatedAt()));
				holder.mCommCntTwo.setText(commentItem.getComment());
				
			}
			
		} 
		
		
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so that recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView mImageBack;
		CircleView mCircleView;
		TextView mTitle;
		TextView mLabel;
		TextView mShareNum;
		TextView mPraiseNum;
		TextView mMsgNum;
		TextView more;
		View line;
		LinearLayout ll_share;
		LinearLayout ll_star;
		RelativeLayout mItemOne;
		CircleView mItemCircleView;
		TextView mItemName;
		TextView mCommCnt;

		RelativeLayout mItemTwo;
		CircleView mItemCircleViewTwo;
		TextView mItemNameTwo;
		TextView mCommCntTwo;
		
	}
	
	/**
	 * Opens PlazaMoreActivity for the given dynamic. Both the picture tap and the "more" tap use
	 * this method, so they lead to the same screen.
	 */
	final void startPlazaMoreActivity(Dynamic dynamic){
		Intent intent = new Intent(context, PlazaMoreActivity.class);
		Bundle b=new Bundle();
	    b.putSerializable("dynamic", dynamic);
	    intent.putExtras(b);
	    context.startActivity(intent);
	}
	
}
