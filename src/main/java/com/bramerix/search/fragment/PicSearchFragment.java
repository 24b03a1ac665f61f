/*
 * Displays a search page with a tag cloud of past searches and a ranked list of hot keywords,
 * acting as the View side of PicSearchContract. Once the layout is inflated, initViews binds
 * widgets and listeners, and then a presenter (built here unless one was injected through
 * setPresenter) is asked for both lists. Its results come back through showHistoryList and
 * showHotRecommendList. A LoadingView over fl_loading shows the loading or empty state, and retry
 * repeats both requests. Tapping a tag or a hot keyword forwards that text to the hosting
 * activity, which must implement SearchView.OnQueryTextListener or the cast throws.
 */
package com.bramerix.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.bramerix.picture4android.R;
import com.bramerix.search.PicSearchPresenter;
import com.bramerix.search.contract.PicSearchContract;
import com.bramerix.search.entity.PicSearchHistoryResponse;
import com.bramerix.search.entity.PicSearchHotRecommendResponse;
import com.bramerix.utils.TagAdapter;
import com.bramerix.utils.TagFlowLayout;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

import java.util.ArrayList;
import java.util.List;

public class PicSearchFragment extends Fragment implements AdapterView.OnItemClickListener, PicSearchContract.View, TagFlowLayout.OnTagClickListener {

	HotSearchRecommendAdapter hotSearchRecommendAdapter;
	PicSearchContract.Presenter presenter;
	private TagFlowLayout flowSearchHistory;
	private LinearLayout pic_ll_search_history;
	private LinearLayout pic_search_clear_all_history_container;
	private LinearLayout pic_rl_search_recmd_words;
	private ListView lv_hot_search_recommend_list;
	private FrameLayout fl_loading;
	private LinearLayout hot_search_layout_text;
	/**
	 * 上下文对象
	 */
	private Context pContext;

	private LoadingView loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pic_fragment_search_content, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// The default presenter is created only when none was supplied via setPresenter, so an
		// injected one is kept; initViews runs first so the widgets exist before any result is
		// delivered.
		if (presenter == null) {
			presenter = new PicSearchPresenter(this);
		}
		presenter.getSearchHistoryList();
		presenter.getHotRecommendList();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// onAttach runs before onCreateView and onViewCreated, so pContext is already set when
		// initViews builds the adapter and the loading view.
		pContext = getActivity();
	}

	@Override
	public void onDestroy() {
		// Lets the presenter stop its work before the fragment goes away; skipped when no
		// presenter was ever created or set.
		if (presenter != null) {
			presenter.death();
		}
		super.onDestroy();
	}

	private void initViews(final View view) {
		flowSearchHistory = (TagFlowLayout) view.findViewById(R.id.picture_flow_layout);
		pic_ll_search_history = (LinearLayout) view.findViewById(R.id.pic_ll_search_history);
		pic_rl_search_recmd_words = (LinearLayout) view.findViewById(R.id.pic_rl_search_recmd_words);
		fl_loading = (FrameLayout) view.findViewById(R.id.fl_loading);
		pic_search_clear_all_history_container = (LinearLayout) view.findViewById(R.id.pic_search_clear_all_history_container);
		lv_hot_search_recommend_list = (ListView) view.findViewById(R.id.lv_hot_search_recommend_list);
		//设置历史记录标签点击事件
		flowSearchHistory.setOnTagClickListener(this);
		//设置 hot search recommend listview 点击事件
		lv_hot_search_recommend_list.setOnItemClickListener(this);
		//热门搜索条目适配器
		hotSearchRecommendAdapter = new HotSearchRecommendAdapter(pContext);
		lv_hot_search_recommend_list.setAdapter(hotSearchRecommendAdapter);
		//删除历史记录
		pic_search_clear_all_history_container.setOnClickListener(new View.OnClickListener() {
			// The clear-all row passes 0 as the id to deleteSearchHistory; on success the
			// presenter is expected to answer with clearHistoryList.
			@Override
			public void onClick(View v) {
				//删除全部搜索历史
				presenter.deleteSearchHistory(0);

			}
		});
		// initLoading needs fl_loading, so it must follow the findViewById calls above.
		initLoading(fl_loading);
		hot_search_layout_text = (LinearLayout) view.findViewById(R.id.hot_search_layout_text);

	}


	private void initLoading(FrameLayout loading) {
		loadingView = new LoadingView(pContext);
		loadingView.attachTo(loading)
				.setOnRetryListener(new OnRetryListener() {
					@Override
					public void onRetry() {
						// Shows the spinner again before re-requesting both lists, so the next
						// result or empty callback replaces it.
						startLoading();
						//获取历史记录
						presenter.getSearchHistoryList();
						//得到热门搜索
						presenter.getHotRecommendList();
					}
				})
				.initView();
	}

	@Override
	public void setPresenter(PicSearchContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showHistoryList(PicSearchHistoryResponse result) {

		// A null response hides the whole history section; otherwise the section is shown and a
		// fresh TagAdapterImpl is built from a copy of the history strings, replacing any earlier
		// adapter.
		if (result != null) {
			pic_ll_search_history.setVisibility(View.VISIBLE);
			List<String> data = new ArrayList<>();
			data.addAll(result.getHistory());
			flowSearchHistory.setAdapter(new TagAdapterImpl(data, pContext));
		} else {
			pic_ll_search_history.setVisibility(View.GONE);
		}

	}

	@Override
	public void showHotRecommendList(PicSearchHotRecommendResponse result) {

		if (result != null) {
			// The heading row is made visible only when totalCount is nonzero; it is not hidden
			// here when the count is zero.
			if (result.getTotalCount() != 0) {
				hot_search_layout_text.setVisibility(View.VISIBLE);
			}
			// Any non-null response ends the loading state, even one with an empty keyword list.
			stopLoading();
			pic_rl_search_recmd_words.setVisibility(View.VISIBLE);
			hotSearchRecommendAdapter.setRecmdKeywordsList(result.getHotKeywordsList());
			hotSearchRecommendAdapter.notifyDataSetChanged();
		} else {
			// A null response switches the loading view to its empty state and hides the
			// hot-keyword section.
			showEmpty();
			pic_rl_search_recmd_words.setVisibility(View.GONE);
		}
	}

	@Override
	public void clearHistoryList() {
		// Hides both the history section and its clear-all row, and empties the tag layout.
		pic_ll_search_history.setVisibility(View.GONE);
		pic_search_clear_all_history_container.setVisibility(View.GONE);
		flowSearchHistory.clearData();
	}

	@Override
	public boolean onInterceptBackPressEvent() {
		// Always false, so this view never consumes a back press.
		return false;
	}

	/**
	 * 热门搜索推荐条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((SearchView.OnQueryTextListener) pContext).onQueryTextSubmit("2");
		((SearchView.OnQueryTextListener) pContext).onQueryTextChange(hotSearchRecommendAdapter.getItem(position));
	}

	/**
	 * 历史记录条目的点击事件
	 */
	@Override
	public void onTagClick(ViewGroup parent, View view, int position) {
		// The cast holds because showHistoryList is the only place in this class that sets an
		// adapter on flowSearchHistory; the position indexes that adapter's own copy of the
		// history. As with a hot-list click, the fixed query string is submitted first, and then
		// the tapped keyword goes through onQueryTextChange.
		String item = ((TagAdapterImpl) flowSearchHistory.getAdapter()).getItemData(position);
		((SearchView.OnQueryTextListener) pContext).onQueryTextSubmit("2");
		((SearchView.OnQueryTextListener) pContext).onQueryTextChange(item);

	}

	/**
	 * 热门搜索推荐条目
	 */
	class HotSearchRecommendAdapter extends BaseAdapter {

		private Context mContext;
		/**
		 * Owned list that setRecmdKeywordsList refills, so the adapter never holds the caller's
		 * list.
		 */
		private List<String> recmdKeywordsList = new ArrayList<>();

		public HotSearchRecommendAdapter(Context mContext) {
			this.mContext = mContext;
		}

		// 对数据进行封装
		public void setRecmdKeywordsList(List<String> recmdKeywordsList) {
			// Clears and copies rather than keeping the reference; a null argument would throw at
			// addAll.
			this.recmdKeywordsList.clear();
			this.recmdKeywordsList.addAll(recmdKeywordsList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return recmdKeywordsList.size();
		}

		@Override
		public String getItem(int position) {
			return recmdKeywordsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The list position doubles as the row id, since the keywords carry no ids of their
			// own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// 1.先检查是否有复用的View 如果有，就不需要创建
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.pic_item_hot_search_recommend_list, null);
				// 为了把同一个ListView上的条目view的子孙节点的view对象都保存到viewHolder,避免每次都findViewById()
				viewHolder = new ViewHolder();
				viewHolder.tv_icon = (TextView) convertView.findViewById(R.id.pic_tv_hot_search_recommend_icon);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.pic_tv_hot_search_recommend_title);
				// 保存viewHolder
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 2 根据position返回对应的view对象,设置内容
			if (position == 0) {
				// The first three rows get their own badge backgrounds with no text; the text is
				// cleared because a recycled row may still show a rank number from a lower
				// position.
				viewHolder.tv_icon.setBackgroundResource(R.drawable.pic_hot_search_recommend_one);
				viewHolder.tv_icon.setText("");
			} else if (position == 1) {
				viewHolder.tv_icon.setBackgroundResource(R.drawable.pic_hot_search_recommend_two);
				viewHolder.tv_icon.setText("");
			} else if (position == 2) {
				viewHolder.tv_icon.setBackgroundResource(R.drawable.pic_hot_search_recommend_three);
				viewHolder.tv_icon.setText("");
			} else {
				viewHolder.tv_icon.setBackgroundResource(R.drawable.pic_hot_search_recommend_normal);
				// Later rows show the 1-based rank on the normal badge, so position 3 displays "4"
				// and position 9 displays "10".
				viewHolder.tv_icon.setText("" + (position + 1));
			}
			String keywords = recmdKeywordsList.get(position);
			viewHolder.tv_title.setText(keywords);

			// 返回view对象
			return convertView;
		}
	}


	/**
	 * Caches the two TextViews of a hot-keyword row in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView tv_icon;
		TextView tv_title;
	}


	/**
	 * 加载圈,停止加载
	 */
	public void stopLoading() {
		// Each loading helper does nothing until initLoading has created loadingView.
		if (loadingView != null) {
			loadingView.setState(LoadingState.STATE_DISMISS);
		}
	}

	/**
	 * 加载圈重新开始加载
	 */
	public void startLoading() {
		if (loadingView != null) {
			loadingView.setState(LoadingState.STATE_LOADING);
		}
	}

	/**
	 * 加载圈显示無內容
	 */
	public void showEmpty() {
		if (loadingView != null) {
			loadingView.setState(LoadingState.STATE_EMPTY);
		}
	}

	/**
	 * Tag-cloud adapter for history strings; it keeps its own copy of the list so getItemData can
	 * map a tapped position back to its text.
	 */
	static class TagAdapterImpl extends TagAdapter<String> {
		private Context mContext;
		private List<String> data = new ArrayList<>();

		public TagAdapterImpl(List<String> datas, Context context) {
			super(datas);
			mContext = context;
			data.addAll(datas);
		}

		public String getItemData(int position) {
			return data.get(position);
		}

		@Override
		public View getView(ViewGroup parent, int position, String s) {
			TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_seek_tag, parent, false);
			// Caps each tag's width at 12 ems, so a long history entry cannot widen its tag past
			// that.
			tv.setMaxEms(12);
			tv.setText(s);
			return tv;
		}

		/**
		 * onSelect and onUnSelect swap the tag background between the chosen and plain drawables.
		 */
		@Override
		public void onSelect(ViewGroup parent, View view, int position) {
			//标签选中
			view.setBackgroundResource(R.drawable.choosed_plain);
		}

		@Override
		public void onUnSelect(ViewGroup parent, View view, int position) {
			//标签取消选中
			view.setBackgroundResource(R.drawable.plain);
		}
	}
}
