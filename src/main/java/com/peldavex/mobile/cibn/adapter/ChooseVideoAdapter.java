/*
 * Shows local videos as rows with a thumbnail and a checkbox. Thumbnails come from
 * MyVideoThumbLoader using each video's file path. Check state is kept in the public checkedMap,
 * keyed by row position. initCheckedMap fills it with false for every current video, and getView
 * only reads it, so other code changes it.
 */
package com.peldavex.mobile.cibn.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;
import com.peldavex.mobile.cibn.util.MyVideoThumbLoader;

import java.util.HashMap;
import java.util.List;

public class ChooseVideoAdapter extends BaseAdapter{

	private MyVideoThumbLoader thumbLoader;
	private Activity activity;
	private List<VideoLocalBean> videos;
	/**
	 * The keys are positions, not videos. The map stays correct only while the videos list keeps
	 * its order and size.
	 */
	public HashMap<Integer,Boolean>checkedMap;
	
	
	public ChooseVideoAdapter(Activity activity,List<VideoLocalBean> videos) {
		this.activity=activity;
		this.videos = videos;
		thumbLoader = new MyVideoThumbLoader();
		initCheckedMap();
	}

	/**
	 * Must run again whenever the videos list grows. Otherwise checkedMap.get returns null for new
	 * positions, and unboxing it in setChecked throws NullPointerException. Calling it resets
	 * every box to unchecked.
	 */
	public void initCheckedMap(){
		checkedMap = new HashMap<Integer, Boolean>();
		for(int i=0;i<videos.size();i++){
			checkedMap.put(i,false);
		}
	}
	@Override
	public int getCount() {
		
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.bQ,null);
			holder = new ViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.Gs);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.di);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag records which file path this recycled ImageView is now bound to.
		holder.thumb.setTag(videos.get(position).getFilePath());
		
		thumbLoader.showThumb(activity, videos.get(position).getFilePath(), holder.thumb);
		// Only shows the stored state. No listener here writes the checkbox back into checkedMap.
		holder.checkBox.setChecked(checkedMap.get(position));
		return convertView;
	}
	
	class ViewHolder{
		ImageView thumb;
		CheckBox checkBox;
	}

}
