/*
 * Binds ShortVideoList items to rows much like the plaza list does, with the poster image,
 * uploader avatar and name, keywords, media name, a fixed short-video icon, and up to two
 * comments. The list holds rows in a ViewHolder stored in each view's tag and resets the optional
 * parts before filling them. Whether "more" shows depends on the item's comment count, not on how
 * many comments the list holds. Picture and "more" taps start an activity named by package and
 * class strings, and avatar taps open PersonalDetalis with only the user id.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.picture4android.PersonalDetalis;
import com.bramerix.picture4android.R;
import com.bramerix.shortvideo.CommentList;
import com.bramerix.shortvideo.ShortVideoList;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.widget.CircleView;

import java.util.List;

public class ShortVideoAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * The caller's list is stored as given, and each element is read by position.
	 */
	List<ShortVideoList> dynamics;
	
	public ShortVideoAdapter(Context context,List<ShortVideoList> dynamics){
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
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ShortVideoList dynamic = dynamics.get(position);
		List comment = dynamic.getComment();
		// Inflate and look up views only for a new row. A recycled row reads back the holder set
		// as its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.short_video_plaza_list_item, null);
			holder = new ViewHolder();
			holder.mImageBack = (ImageView) convertView.findViewById(R.id.plaza_image_bg);
			holder.mCircleView = (CircleView) convertView.findViewById(R.id.plaza_circel);
			holder.mTitle = (TextView) convertView.findViewById(R.id.plaza_tv_title);
			holder.mLabel = (TextView) convertView.findViewById(R.id.plaza_label_itm);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.plaza_image_icon = (ImageView) convertView.findViewById(R.id.plaza_image_icon);
			holder.more = (TextView) convertView.findViewById(R.id.plaza_itm_more);
			holder.line = convertView.findViewById(R.id.plaza_line);
			holder.plaza_line_intro = convertView.findViewById(R.id.plaza_line_intro);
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
		// Listeners are set again on each bind so that a recycled row opens the item it now shows.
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
				// The user id is passed as a String built by concatenation, under the key
				// "user_id", not the whole item.
				intent.putExtra("user_id",""+dynamic.getUserId());
			    context.startActivity(intent);
			}
		});

		holder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPlazaMoreActivity(dynamic);
			}
		});
		// The poster URL is passed for both image arguments of showImg.
		ImageLoaderUtils.showImg(dynamic.getPosterUrl(),dynamic.getPosterUrl(), holder.mImageBack, 1);
		ImageLoaderUtils.showHead(dynamic.getUserImg(), holder.mCircleView);
		holder.mTitle.setText(dynamic.getUsername());
		holder.mLabel.setText("标签："+dynamic.getKeywords());

		holder.tv_intro.setText(dynamic.getMediaName());
		holder.plaza_image_icon.setBackgroundResource(R.mipmap.icon_short_video);

		// Hide the comment rows, the two dividers and "more" first, so that a recycled row keeps
		// nothing from its last item.
		holder.mItemOne.setVisibility(View.GONE);
		holder.mItemTwo.setVisibility(View.GONE);
		holder.line.setVisibility(View.GONE);
		holder.plaza_line_intro.setVisibility(View.GONE);
		
		holder.more.setVisibility(View.GONE);
		// This overrides the line above: "more" shows when getCommentTimes() is above 2. For
		// example, a count of 5 with only one comment in the list still shows "more".
		holder.more.setVisibility(dynamic.getCommentTimes() > 2 ? View.VISIBLE : View.GONE);
		// The comment list is raw, so each element is cast to CommentList. A list of any other
		// type would fail at this cast.
		for (int i = 0; i < comment.size(); i++) {
			if(i==2){//最多只能显示两条评论
				break;
			}
			CommentList commentItem = (CommentList) comment.get(i);
			if (i==0) {
				// The intro divider shows only when at least one comment exists, because only the
				// first pass of the loop sets it.
				holder.plaza_line_intro.setVisibility(View.VISIBLE);
				holder.mItemOne.setVisibility(View.VISIBLE);
				ImageLoaderUtils.showHead(commentItem.getUserImg(), holder.mItemCircleView);
				// The creation time is shown as returned, with no reformatting, unlike the plaza
				// list.
				holder.mItemName.setText(commentItem.getUserName()+" / "+commentItem.getCreatedAt());
				holder.mCommCnt.setText(commentItem.getComment());
			}else{
				holder.line.setVisibility(View.VISIBLE);
				holder.mItemTwo.setVisibility(View.VISIBLE);
				ImageLoaderUtils.showHead(commentItem.getUserImg(), holder.mItemCircleViewTwo);
				holder.mItemNameTwo.setText(commentItem.getUserName()+" / "+commentItem.getCreatedAt());
				holder.mCommCntTwo.setText(commentItem.getComment());
				
			}
			
		} 
		
		
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView mImageBack;
		CircleView mCircleView;
		TextView mTitle;
		TextView mLabel;
		TextView tv_intro;
		ImageView plaza_image_icon;
		TextView more;
		View line;
		View plaza_line_intro;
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
	 * Starts an activity set by package and class name strings rather than by a class reference,
	 * and passes the whole item under "dynamic". The target must be able to read this Serializable
	 * type.
	 */
	final void startPlazaMoreActivity(ShortVideoList dynamic){
		Intent intent = new Intent();
		intent.setClassName("com.peldavex.mobile.cibn", "com.peldavex.mobile.cibn.activity.SmallVideoDetailActivity");
		Bundle b = new Bundle();
		b.putSerializable("dynamic", dynamic);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	
}
