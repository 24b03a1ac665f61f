/*
 * Shows a paged, pull-to-refresh list of pictures, either for one label when act_rid is non-empty
 * or for the general list, and opens a picture viewer on tap. Network callbacks and the offline
 * cache never touch the list directly. They post MSG_EMPTY, MSG_REFRESH or MSG_APPEND to handler,
 * which replaces or extends pictures and then ends the refresh animation. onCreate shows cached
 * data first when offline, then always requests page 0. Pull-down reloads page 0 and replaces the
 * list, while pull-up requests the next page and appends it.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PictureListBean;
import com.peldavex.mobile.cibn.beans.PictureListByLabel;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.PictureList;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureLabelDetailsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * These are the message codes for handler. EMPTY leaves pictures untouched but still ends the
	 * refresh, REFRESH replaces the list, and APPEND extends it.
	 */
	protected static final int MSG_EMPTY = 0;
	protected static final int MSG_REFRESH = 1;
	protected static final int MSG_APPEND = 2;
	private PictureAdapter adapter;
	private ImageLoader imageLoader;
	private PullToRefreshListView listView;
	List<PictureList.PictureBean> pictures;
	String labelRid;
	/**
	 * Page number sent in the next request. Pull-down resets it to 0 and each pull-up adds one.
	 */
	private int pageIndex = 0;
	/**
	 * Set by notifyListChanged. While it is true, getView reloads every visible image instead of
	 * skipping rows whose tag already matches.
	 */
	private boolean forceRefresh;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EMPTY:
				notifyListChanged(true);
				break;
			case MSG_REFRESH:
				// A new list is built rather than cleared, then filled from msg.obj.
				pictures = new ArrayList<PictureList.PictureBean>();
				pictures.addAll((List<PictureList.PictureBean>) msg.obj);
				notifyListChanged(true);
				break;
			case MSG_APPEND:
				pictures.addAll((List<PictureList.PictureBean>) msg.obj);
				notifyListChanged(true);
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ar);
		// initData must run before initViews, because the adapter's getCount reads pictures.
		initData();
		initViews();
		initLoadingLabels();
		// Any cached data is queued to handler before the live request for page 0 is sent.
		loadCachedList();
		loadPictures(0,MSG_REFRESH);
	}
	private void initData(){
		imageLoader = ImageLoader.getInstance();
		pictures = new ArrayList<PictureList.PictureBean>();
	}
	private void initViews(){
		String title = getIntent().getStringExtra("act_title");
		ImageView back = (ImageView)findViewById(R.id.ar);
		TextView titleTextView = (TextView)findViewById(R.id.vR);
		back.setOnClickListener(this);
		// An empty act_title falls back to a default title.
		titleTextView.setText(title.equals("")?"图片":title);
		labelRid = getIntent().getStringExtra("act_rid");
		listView = (PullToRefreshListView)findViewById(R.id.me);
		adapter = new PictureAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// BOTH enables pull-down and pull-up, which lead to onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
	}
	private void initLoadingLabels() {
		ILoadingLayout startLabels = listView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新,请稍等");// 刷新时
		startLabels.setReleaseLabel("松手立即执行刷新");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在刷新,请稍等");// 刷新时
		endLabels.setReleaseLabel("松手立即执行刷新");// 上拉达到一定距离时，显示的提示
	}
	private void notifyListChanged(boolean hideLoading){
		forceRefresh = hideLoading;
		adapter.notifyDataSetChanged();
		// Because the refresh ends here, every handler message, MSG_EMPTY included, stops the pull
		// indicator.
		listView.onRefreshComplete();
	}
	/**
	 * Cached JSON is used only when NetworkStatusHandler.a returns false. It is read under
	 * the same key that the matching request saves it under.
	 */
	private void loadCachedList(){
		if(!NetworkStatusHandler.isNetworkConnected(this)){
			String cachedPictuireString = ConfigCacheUtil.readCache(labelRid.equals("")?"getPictureList33":"getPictureListByLabel"+labelRid);
			// An empty cached string means nothing is stored, and nothing is posted.
			if(!cachedPictuireString.equals("")){
				ResponseInfoBase<PictureList> base = new ResponseInfoBase<PictureList>();
				base = ResponseInfoBase.fromJson(cachedPictuireString, PictureList.class);
				PictureList pictureList = base.data;
				Message msg = handler.obtainMessage();
				msg.obj = pictureList.pictureList;
				msg.what = MSG_REFRESH;
				handler.sendMessage(msg);
			}

		}
	}
	private void loadPictures(int position,int what){
		// An empty labelRid selects the general list and any other value selects the label
		// request. Requests, cache keys and viewer extras all branch on this test.
		if(!labelRid.equals("")){
			requestLabelPictures(position, what);
		}else{
			requestPictures(position, what);
		}
	}
	private void requestLabelPictures(int position,final int what){
		// Asks for 10 items per page, the same size onItemClick divides by to compute pageNo.
		PictureListByLabel pictureList = new PictureListByLabel(position,10,labelRid);
		String postString = buildRequestJson(pictureList);
		APIHttpUtils.getInstance().postJsonDefault("getPictureListByLabel", postString, new APIHttpCallback() {

			@Override
			public void onResult(String responseContent, HttpException exception, String mtag) {

				// An empty response or empty list posts MSG_EMPTY and skips the cache write, so
				// the cache only ever holds responses with pictures. Each non-empty page, later
				// pages included, overwrites the stored entry for this label.
				if(responseContent.equals("")){
					handler.sendEmptyMessage(MSG_EMPTY);
				}else{
					ResponseInfoBase<PictureList> base = new ResponseInfoBase<PictureList>();
					base = ResponseInfoBase.fromJson(responseContent, PictureList.class);
					PictureList pictureList = base.data;
					if(pictureList.pictureList==null || pictureList.pictureList.size()==0){
						handler.sendEmptyMessage(MSG_EMPTY);
					}else{
						ConfigCacheUtil.writeCache(responseContent, "getPictureListByLabel"+labelRid);
						Message msg = handler.obtainMessage();
						msg.obj = pictureList.pictureList;
						// what decides whether the handler replaces the list or appends this page.
						msg.what = what;
						handler.sendMessage(msg);
					}

				}
			}});
	}
	private void requestPictures(int position,final int what){
		PictureListBean base = new PictureListBean(position, 33);
		final String pictureCautchKey = "getPictureList33";
		String postString = buildRequestJson(base);
		APIHttpUtils.getInstance().postJsonDefault("getPictureList", postString, new APIHttpCallback() {

			@Override
			public void onResult(String responseContent, HttpException exception, String mtag) {

				if(responseContent.equals("")){
					handler.sendEmptyMessage(MSG_EMPTY);
				}else{
					ResponseInfoBase<PictureList> base = new ResponseInfoBase<PictureList>();
					base = ResponseInfoBase.fromJson(responseContent, PictureList.class);
					PictureList pictureList = base.data;
					if(pictureList.pictureList==null || pictureList.pictureList.size()==0){
						handler.sendEmptyMessage(MSG_EMPTY);
					}else{
						ConfigCacheUtil.writeCache(responseContent, pictureCautchKey);
						Message msg = handler.obtainMessage();
						msg.obj = pictureList.pictureList;
						msg.what = what;
						handler.sendMessage(msg);
					}

				}
			}});
	}
	/**
	 * Wraps any payload in the common request envelope. SharePrefUtils.getRequestIds() must return at least
	 * three entries, read as session id, user id and term id.
	 */
	private <T> String buildRequestJson(T data){			
		Gson gson = new Gson();
		RequestInfoBase<T> requestInfoBase = new RequestInfoBase<T>();
		// A fresh sequence id is taken on every call, so each request carries its own.
		requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
		requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
		requestInfoBase.setCliver(PackageInfoUtils.getVersionName(this));
		String[] sessionInfo = SharePrefUtils.getRequestIds();
		requestInfoBase.setSessionId(sessionInfo[0]);
		requestInfoBase.setUserId(sessionInfo[1]);
		requestInfoBase.setTermId(sessionInfo[2]);
		requestInfoBase.setData(data);
		return gson.toJson(requestInfoBase);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.ar:
			finish();
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 0;
		loadPictures(pageIndex, MSG_REFRESH);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageIndex advances before the request, whether or not the page returns data.
		pageIndex++;
		loadPictures(pageIndex, MSG_APPEND);

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When offline, a tap only shows a network error toast.
		if(!NetworkStatusHandler.isNetworkConnected(this)){
			ToastUtils.showNetworkError(this);
		}else{
			Intent intent = new Intent(this,ShowImageActivity.class);
			// The code treats list position 1 as the first picture, so position - 1 indexes
			// pictures. The same offset gives the page, so position 25 maps to index 24 and page
			// 24 / 10 = 2.
			intent.putExtra("act_showimage_rid", pictures.get(position-1).id);
			int pageNo = (position-1) / 10;
			if(!labelRid.equals("")){
				// Label mode passes type 3 with the label id parsed as an int, while the general
				// list passes type 1 with refid -1.
				intent.putExtra("act_showimage_type", 3);
				intent.putExtra("act_showimage_refid", Integer.parseInt(labelRid));
				intent.putExtra("act_showimage_page", pageNo);
			}else{
				intent.putExtra("act_showimage_type", 1);
				intent.putExtra("act_showimage_refid", -1);
				intent.putExtra("act_showimage_page", pageNo);
			}
			startActivity(intent);
		}
	}
	public class PictureAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if(null==convertView){
				holder = new Holder();
				convertView = LayoutInflater.from(PictureLabelDetailsActivity.this).inflate(R.layout.ea, null);
				holder.icon = (ImageView)convertView.findViewById(R.id.iZ);
				holder.name = (TextView)convertView.findViewById(R.id.xW);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			// The icon's tag holds the picture id last drawn into this recycled row. The image,
			// tag and name are updated only when forceRefresh is set, the row is new, or the ids
			// differ.
			if(forceRefresh || holder.icon.getTag()==null || pictures.get(position).id != Integer.parseInt(holder.icon.getTag().toString())){
				imageLoader.displayImage((pictures.get(position)).iconfid, holder.icon, ContantsUtils.cachedImageOptions, null);
				holder.icon.setTag(pictures.get(position).id);
				holder.name.setText((pictures.get(position)).pname);
			}
			return convertView;
		}
		class Holder{
			ImageView icon;
			TextView name;
		}
	}
}
