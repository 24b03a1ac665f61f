/*
 * Shows a pull-to-refresh list of video subjects fetched from the "getSpecialList" API in pages of
 * ten, and opens a subject's details screen on tap. initListeners wires the list and adapter and
 * requests page 0; pulling down re-requests page 0, and pulling up derives the next page index
 * from how many subjects are loaded. Each non-empty response replaces the items from that page's
 * offset onward, and page 0 is also written to a cache. When a response is empty, the cached page
 * 0 is read back on a worker thread, but only if nothing is shown yet.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;
import com.peldavex.mobile.cibn.beans.SpecialInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoSubjectList;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoSubjectPageView extends BaseRefreshablePagerView implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Looked up in initData; initListeners dereferences it, so that lookup has to happen first.
	 */
	public PullToRefreshListView listView;

	/**
	 * Only the context reaches the superclass; attrs and defStyle are ignored.
	 */
	public VideoSubjectPageView(Context context, AttributeSet attrs,int defStyle) {
		super(context);
	}

	@Override
	public int getLayoutId(){
		return R.layout.kk;
	}

	@Override
	protected void initData() {
		listView = (PullToRefreshListView) contentView.findViewById(R.id.sF);
	}

	@Override
	public void initListeners(){
		super.initListeners();
		// BOTH enables pulling in both directions, which calls onPullDownToRefresh and
		// onPullUpToRefresh respectively.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		adapter = new VideoSubjectAdapter();
		listView.setAdapter(adapter);
		// pageIndex is still 0 here, so this loads the first page.
		requestSpecialList();
	}

	@Override
	public void completeRefresh(){
		if(listView != null && listView.isRefreshing()){
			listView.onRefreshComplete();
		}
	}

	@Override
	public void notifyDataChanged(){
		updateAdapter();
	}

	@Override
	public void loadDataIfEmpty(){
		// Falls back to the cache only when no subjects are shown, so an empty refresh leaves
		// already displayed items in place.
		if(this.subjects == null || this.subjects.size() == 0){
			loadFromCache();
		}
	}

	@Override
	public void onDetach(){
		// Resets to the first page and requests it again.
		pageIndex = 0;
		requestSpecialList();
	}

	public List<VideoSubjectList.VideoSubjectBean> subjects = new ArrayList<>();
	private VideoSubjectAdapter adapter;
	/**
	 * Zero-based page number sent with each request; 141 and 217 both assume ten subjects per
	 * page.
	 */
	int pageIndex = 0;

	private void loadFromCache() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfoBase response = null;
				VideoSubjectList subjectList = null;
				// Uses the same key that writeCache uses at 138, so the cached content is always a
				// first-page response.
				response = ConfigCacheUtil.readCachedResponse("getSpecialList", VideoSubjectList.class);
				if(response != null){
					subjectList = (VideoSubjectList) response.data;
					// The copy is made on the worker thread, and the field is replaced only inside
					// the main-looper post below.
					final List<VideoSubjectList.VideoSubjectBean> cached = new ArrayList<>(subjectList.specialList);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							subjects = cached;
							postShowContent();
							postDelayedLoad();
							postRefresh();
						}
					});
				}else{
					postShowEmpty();
				}
			}
		}).start();
	}

	/**
	 * 加载专题
	 */
	private void requestSpecialList(){
		// pageIndex is read when the request is built, so it must be set before this method is
		// called.
		SpecialInfoBean specialInfoBean = new SpecialInfoBean(pageIndex);
		APIHttpUtils.getInstance().postObject("getSpecialList", specialInfoBean, new APIHttpCallback() {
			@Override
			public void onResult(String response, HttpException e, String s) {
				//no data
				if(response.equals("")){
					//数据为空提示
					postRefresh();
					loadDataIfEmpty();
				}else {
					ResponseInfoBase<VideoSubjectList> videoInfoListResponse = ResponseInfoBase.fromJson(response, VideoSubjectList.class);
					VideoSubjectList videoSubjectList = videoInfoListResponse.data;
					if(videoSubjectList.specialList != null && videoSubjectList.specialList.size() != 0){
						//缓存专题列表
						if(pageIndex == 0){
							// Only the first page is cached, and the list is emptied so a
							// pull-down refresh replaces everything.
							ConfigCacheUtil.writeCache(response, "getSpecialList");
							subjects.clear();
						}
						// Drops everything from this page's offset onward before appending. For
						// example, with 25 subjects and pageIndex 2, items 20 to 24 are removed
						// and the new page is added after item 19; Math.min keeps the start within
						// range when fewer items are loaded.
						subjects.subList(Math.min(pageIndex * 10, subjects.size()), subjects.size()).clear();
						subjects.addAll(videoSubjectList.specialList);
						postShowContent();
						postDelayedLoad();
						postDelayedReload();
					}else{
						//数据为空提示
						postRefresh();
						// An empty page stops the refresh spinner and reads the cache only if the
						// list is still empty.
						loadDataIfEmpty();
					}
				}
			}
		});
	}

	private void updateAdapter() {
		adapter.notifyDataSetChanged();
	}


	public class  VideoSubjectAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object getItem(int i) {
			return subjects.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position doubles as the item id.
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			Holder holder = null;
			if(view == null){
				holder = new Holder();
				view = LayoutInflater.from(context).inflate(R.layout.kj,null);
				holder.thumbnail = (ImageView) view.findViewById(R.id.oo);
				holder.title = (TextView) view.findViewById(R.id.Ki);
				holder.description = (TextView) view.findViewById(R.id.MK);
				view.setTag(holder);
			}else{
				holder = (Holder) view.getTag();
			}
			// The thumbnail's tag holds the last poster URL shown in it, so a recycled row that
			// already shows the same poster skips reloading the image.
			if(holder.thumbnail.getTag() == null || !holder.thumbnail.getTag().toString().equals(subjects.get(position).posterfid)){
				//加载图片
				ImageLoader.getInstance().displayImage(subjects.get(position).posterfid,
						holder.thumbnail, ContantsUtils.resetImageOptions, null);
				holder.thumbnail.setTag(subjects.get(position).posterfid);
			}
			holder.title.setText(subjects.get(position).name);
			holder.description.setText(subjects.get(position).description);
			return view;
		}

		class Holder{
			ImageView thumbnail;
			TextView title;
			TextView description;
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 0;
		requestSpecialList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Integer division picks the page containing the first missing item. For example, 25
		// subjects give page 2, which re-fetches and replaces items 20 to 24, and 30 subjects give
		// page 3.
		pageIndex = subjects.size() > 0 ? (subjects.size()/10) : 0;
		requestSpecialList();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		if(!isLoggedIn()){
			ToastUtils.showDefaultToast(context);
		}else{
			List<String> msg = new ArrayList<String>();
			// Click positions are offset by one relative to subjects, hence i - 1.
			msg.add(subjects.get(i - 1).id +"");
			msg.add(subjects.get(i - 1).name);
			msg.add(subjects.get(i - 1).description);
			msg.add(subjects.get(i - 1).posterfid);
			// The extra is sent in a fixed order: id, name, description, then poster URL.
			IntentUtils.startActivity(context, SubjectDetailsActivity.class, "SPECIAL_CONTENT_MSG",msg);
		}
	}
}
