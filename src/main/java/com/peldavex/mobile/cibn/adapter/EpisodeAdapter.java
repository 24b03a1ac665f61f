/*
 * Shows episode numbers from 1 to the number of episodes in a list. Only the list's size affects
 * what is drawn, and setEpisodes replaces the list and redraws.
 */
package com.peldavex.mobile.cibn.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;

import java.util.ArrayList;

public class EpisodeAdapter extends BaseAdapter {

	private ArrayList<PlayerEpisodeBean> episodes;
	Activity activity;
	public EpisodeAdapter(Activity activity) {
		this.activity = activity;
		this.episodes = new ArrayList<PlayerEpisodeBean>();
	}

	/**
	 * 更新剧集内容
	 * @param episode
	 */
	public void setEpisodes(ArrayList<PlayerEpisodeBean> episode) {
		// Stored by reference. Passing null makes the next getCount throw.
		this.episodes = episode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return episodes.size();
	}

	@Override
	public Object getItem(int position) {
		return episodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The holder field is reassigned on every getView call and only used within that call.
	 */
	Holder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new Holder();
			convertView = activity.getLayoutInflater().inflate(R.layout.dq,null);
			holder.numberView = (TextView) convertView.findViewById(R.id.fp);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Numbers are position plus one, so the first row shows "1" and the tenth shows "10".
		holder.numberView.setText((position+1)+"");
		return convertView;
	}
	
	class Holder{
		TextView numberView;
	}

}
