/*
 * Shows the signed-in user's orders in three swipeable tabs: all, completed and unfinished. Each
 * tab is a pull-to-refresh scroll view holding a loading view, a paged list and an empty
 * placeholder; initViews builds them once and OrderViewAdapter hands them to the pager. Each tab
 * keeps its own order list, page counter, server total, loaded flag and in-flight flag. loadMore
 * advances the page, and the three request methods post a paged query to user/getOrderList with
 * type 1, 2 or 3, then merge the reply into that tab's list and footer. The first tab loads on
 * create and the others on first selection, while pull-to-refresh, retry and a new intent restart
 * at page 0. A successful payment result from IWXAPI reloads user info, and each user-info result
 * broadcasts a VIP-page intent.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.viewpagerindicator.TabPageIndicator;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.OrderListDetailsAdapter;
import com.peldavex.mobile.cibn.beans.OrderInfo;
import com.peldavex.mobile.cibn.beans.OrderInfoList;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.common.view.pageindicator.IconPagerAdapter;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.presenter.UserInfoPresenter;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.DispatchTouchPullToRefreshScrollView;
import com.peldavex.mobile.cibn.view.DispatchTouchViewPager;
import com.peldavex.mobile.cibn.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面
 */
public class OrderHistoryActivity extends ButterKnifeActivity implements ViewPager.OnPageChangeListener,
		PullToRefreshBase.OnRefreshListener<ScrollView>, IWXAPIEventHandler, IUserInfoView {
	/**
	 * Tab order fixes the index used everywhere: 0 all, 1 completed, 2 unfinished. Its length, 3,
	 * sets both the pager's page count and how many tabs initViews builds.
	 */
	private static final String[] tabTitles = new String[] {"全部订单", "已完成订单", "未完成订单"};
	private TabPageIndicator tabIndicator;
	private DispatchTouchViewPager viewPager;

	// 三个PullToRefresh ScrollView
	DispatchTouchPullToRefreshScrollView allScrollView;
	DispatchTouchPullToRefreshScrollView completedScrollView;
	DispatchTouchPullToRefreshScrollView unfinishedScrollView;
	/**
	 * Filled in tab order by initViews. OrderViewAdapter reads it by pager position, so each list
	 * index must match its tab index.
	 */
	private List<DispatchTouchPullToRefreshScrollView> scrollViews = new ArrayList<DispatchTouchPullToRefreshScrollView>();

	// 三个LoadingView
	LoadingView allLoadingView;
	LoadingView completedLoadingView;
	LoadingView unfinishedLoadingView;

	// 三个listView
	LoadMoreListView allListView;
	LoadMoreListView completedListView;
	LoadMoreListView unfinishedListView;

	// 初始页内容
	private FrameLayout allContainer;
	private FrameLayout completedContainer;
	private FrameLayout unfinishedContainer;
	/**
	 * Each tab's FrameLayout, in tab order. instantiateItem reattaches one to its scroll view only
	 * when it has no parent.
	 */
	private List<FrameLayout> containers = new ArrayList<FrameLayout>();

	// 空数据
	View allEmptyView;
	View completedEmptyView;
	View unfinishedEmptyView;
	private List<ListView> listViews = new ArrayList<ListView>();
	private List<FrameLayout> pageLayouts = new ArrayList<FrameLayout>();
	private List<ImageView> indicatorImages = new ArrayList<ImageView>();
	private OrderViewAdapter pagerAdapter;
	OrderListDetailsAdapter allOrderAdapter;
	OrderListDetailsAdapter completedOrderAdapter;
	OrderListDetailsAdapter unfinishedOrderAdapter;
	private LinearLayout wrapLayout;

	/**
	 * Passed to the three adapters at construction. The request callbacks clear and append to
	 * these same instances and then notify the matching adapter.
	 */
	List<OrderInfo> allOrders = new ArrayList<OrderInfo>();
	List<OrderInfo> completedOrders = new ArrayList<OrderInfo>();
	List<OrderInfo> unfinishedOrders = new ArrayList<OrderInfo>();

	/**
	 * Set once a tab's first request has been sent, so onPageSelected fetches a tab only the first
	 * time it is shown. Nothing in this class resets them.
	 */
	private boolean allLoaded = false;
	private boolean completedLoaded = false;
	private boolean unfinishedLoaded = false;
	/**
	 * Zero-based page last requested for each tab. loadMore increments it before requesting, the
	 * refresh paths reset it to 0, and an empty reply for a later page steps it back.
	 */
	int allPage = 0;
	int completedPage = 0;
	int unfinishedPage = 0;
	// True while that tab's load-more request is out; further triggers wait for its reply.
	boolean allLoadingMore;
	boolean completedLoadingMore;
	boolean unfinishedLoadingMore;
	/**
	 * Counts delayed user-info reloads; showUserInfo schedules one only while this is 0.
	 */
	private int vipNotifyCount = 0;
	private String tag = getClass().getSimpleName();

	/**
	 * Runs when the activity is reused with a new intent. The IWXAPI handler sees the intent
	 * first. Then all three tabs are re-requested from page 0 unless the isNeedRefresh extra is
	 * false; a missing extra counts as true. Their loading and empty views are not touched here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
		// 需要时重新加载所有订单列表
		boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", true);
		if (isNeedRefresh) {
			ToastUtils.showToastInThread(this, "如果显示没支付成功请稍后刷新重试");
			allPage = 0;
			requestAllOrders(allPage);
			completedPage = 0;
			requestCompletedOrders(completedPage);
			unfinishedPage = 0;
			requestUnfinishedOrders(unfinishedPage);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// handleIntent gets this activity as the event handler, so any result carried by the
		// launching intent arrives in onReq or onResp.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public int generateContentLayoutId() {
		return R.layout.aN;
	}

	@Override
	public boolean setLine() {
		return false;
	}

	@Override
	public String topBarTitleContent() {
		return "我的订单";
	}

	/**
	 * Takes a View argument and does the same as the loading view's retry: all three tabs go back
	 * to the loading state and page 0.
	 */
	public void onRefresh(View view) {
		refreshAll();
	}

	// 做窗口初始化
	private void initViews() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.A);
		viewPager = (DispatchTouchViewPager) findViewById(R.id.B);
		// The top bar's divider id is this pager's id too, and setLine() false hid it: show it.
		viewPager.setVisibility(View.VISIBLE);
		// The pager is set to handle horizontal touches itself, while each tab's scroll view below
		// is set to handle vertical ones.
		viewPager.setTouchMode(DispatchTouchViewPager.DispatchTouchMode.HANDLE_HORIZONTAL_TOUCH_MYSELF);
		// 分割线粗细
		int dividerHeight = getResources().getDimensionPixelSize(R.dimen.Pd);
		// Builds each tab's view tree: scroll view, then a FrameLayout, then a list view plus a
		// RelativeLayout holding the centered empty view. A LoadingView is attached to the same
		// frame. The switch on the loop index then stores each piece in that tab's fields.
		for (int i = 0; i < tabTitles.length; i++) {
			// 新建
			DispatchTouchPullToRefreshScrollView scrollView = new DispatchTouchPullToRefreshScrollView(this);
			// Pulls only from the top, because pull-to-refresh reloads page 0. Reaching the bottom
			// is left to the scroll-changed listener, which triggers load-more.
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			scrollView.setTouchMode(DispatchTouchPullToRefreshScrollView.DispatchTouchMode.HANDLE_VERTICAL_TOUCH_MYSELF);
			scrollView.setOnRefreshListener(this);

			// 新建简单框架
			FrameLayout container = new FrameLayout(this);
			container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			scrollView.addView(container);

			// 新建LoadingView
			LoadingView loadingView = createLoadingView(container);

			// 创建ListView，添加到框架
			LoadMoreListView listView = new LoadMoreListView(this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			listView.setDividerHeight(dividerHeight);
			listView.setFocusable(false);
			listView.setLayoutParams(layoutParams);
			container.addView(listView);

			// 创建空框
			RelativeLayout emptyContainer = new RelativeLayout(this);
			emptyContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			container.addView(emptyContainer);

			// 创建列表为空时显示的视图
			int width = getResources().getDimensionPixelSize(R.dimen.qd);
			int height = getResources().getDimensionPixelSize(R.dimen.ql);

			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width, height);
			// -1 is RelativeLayout.TRUE, so the empty view is centered in its container.
			layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

			// Inflated with attachToRoot false, so addView applies the sized, centered params from
			// above.
			View ll = LayoutInflater.from(this).inflate(R.layout.hs, emptyContainer, false);
			emptyContainer.addView(ll, layoutParams1);
			// Each case wires a tab the same way. Scroll-to-bottom on the outer scroll view and
			// the list's own load-more listener both call loadMore with that tab's index.
			// loadMore's in-flight flag stops the two from sending the same request twice while
			// one is still out.
			switch (i) {
				case 0:
					allScrollView = scrollView;
					allContainer = container;
					allListView = listView;
					allLoadingView = loadingView;
					allEmptyView = ll;
					// Hidden until a reply shows that the tab has no orders.
					allEmptyView.setVisibility(View.GONE);
					scrollViews.add(allScrollView);
					containers.add(allContainer);
					listViews.add(allListView);
					allOrderAdapter = new OrderListDetailsAdapter(this, allOrders);
					allListView.setAdapter(allOrderAdapter);
					// 增加拉到最后的触发
					scrollView.setScrollChangedListener(new PullToRefreshScrollView.IScrollChangedListener() {
						@Override
						public void onScrolledToBottom() {
							loadMore(allOrderAdapter, allScrollView, allListView, 0);
						}
					});
					// 增加滚动到最底的触发
					allListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							loadMore(allOrderAdapter, allScrollView, allListView, 0);
						}
					});
					break;
				case 1:
					completedScrollView = scrollView;
					completedContainer = container;
					completedListView = listView;
					completedLoadingView = loadingView;
					completedEmptyView = ll;
					completedEmptyView.setVisibility(View.GONE);
					scrollViews.add(completedScrollView);
					containers.add(completedContainer);
					listViews.add(completedListView);
					completedOrderAdapter = new OrderListDetailsAdapter(this, completedOrders);
					completedListView.setAdapter(completedOrderAdapter);
					scrollView.setScrollChangedListener(new PullToRefreshScrollView.IScrollChangedListener() {
						@Override
						public void onScrolledToBottom() {
							loadMore(completedOrderAdapter, completedScrollView, completedListView, 1);
						}
					});
					completedListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							loadMore(completedOrderAdapter, completedScrollView, completedListView, 1);
						}
					});
					break;
				case 2:
					unfinishedScrollView = scrollView;
					unfinishedContainer = container;
					unfinishedListView = listView;
					unfinishedLoadingView = loadingView;
					unfinishedEmptyView = ll;
					unfinishedEmptyView.setVisibility(View.GONE);
					scrollViews.add(unfinishedScrollView);
					containers.add(unfinishedContainer);
					listViews.add(unfinishedListView);
					unfinishedOrderAdapter = new OrderListDetailsAdapter(this, unfinishedOrders);
					unfinishedListView.setAdapter(unfinishedOrderAdapter);
					scrollView.setScrollChangedListener(new PullToRefreshScrollView.IScrollChangedListener() {
						@Override
						public void onScrolledToBottom() {
							loadMore(unfinishedOrderAdapter, unfinishedScrollView, unfinishedListView, 2);
						}
					});
					unfinishedListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							loadMore(unfinishedOrderAdapter, unfinishedScrollView, unfinishedListView, 2);
						}
					});
					break;
				default:
					break;
			}
		}
		// The pager adapter is set only after scrollViews is complete, because instantiateItem
		// indexes it by position.
		pagerAdapter = new OrderViewAdapter();
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		// 设定每次title改变时的相关动作
		tabIndicator.setOnPageChangeListener(this);
		tabIndicator.setBottomIconPagerAdapter(new IconPagerAdapter());
		tabIndicator.onPageSelected(0);

		// 主动加载首界面的主要内容
		if (!allLoaded) {
			// The first tab is fetched at once, with its list hidden until data arrives. Setting
			// allLoaded keeps onPageSelected(0) from fetching it a second time.
			allListView.setVisibility(View.GONE);
			requestAllOrders(allPage);
			allLoaded = true;
		}
	}

	/**
	 * Attaches a new LoadingView to the tab's frame. Its retry reloads all three tabs, not only
	 * the one that failed.
	 */
	private LoadingView createLoadingView(FrameLayout container) {
		LoadingView loadingView = new LoadingView(this);
		loadingView.attachTo(container).setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				refreshAll();
			}
		}).initView();
		return loadingView;
	}

	/**
	 * 表单可加载更多内容，通常由滚动触发
	 */
	final void loadMore(BaseAdapter adapter, DispatchTouchPullToRefreshScrollView scrollView,
			LoadMoreListView listView, int tabIndex) {
		// First returns at once while this tab's load-more request is still out. Otherwise it asks
		// for the next page when the adapter holds fewer rows than the server's last reported
		// total; if not, it shows the no-more footer and ends the scroll view's load. Example:
		// page 0 returned 20 rows with a total of 25, so allPage becomes 1 and page 1 is
		// requested; at 25 rows no request is sent. Totals start at 0, so before the first reply
		// every trigger ends in the no-more branch.
		switch (tabIndex) {
			case 0:
				if (allLoadingMore) return;
				if (adapter.getCount() < allTotalCount) {
					// Set before the request so that a second trigger from the other listener
					// returns early. The reply callback clears it whatever the outcome.
					allLoadingMore = true;
					listView.showLoading();
					allPage++;
					requestAllOrders(allPage);
				} else {
					listView.showNoMore();
					scrollView.setOnLoadFinish();
				}
				break;
			case 1:
				if (completedLoadingMore) return;
				if (adapter.getCount() < completedTotalCount) {
					completedLoadingMore = true;
					listView.showLoading();
					completedPage++;
					requestCompletedOrders(completedPage);
				} else {
					listView.showNoMore();
					scrollView.setOnLoadFinish();
				}
				break;
			case 2:
				if (unfinishedLoadingMore) return;
				if (adapter.getCount() < unfinishedTotalCount) {
					unfinishedLoadingMore = true;
					listView.showLoading();
					unfinishedPage++;
					requestUnfinishedOrders(unfinishedPage);
				} else {
					listView.showNoMore();
					scrollView.setOnLoadFinish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 刷新所有列表
	 */
	final void refreshAll() {
		// Unlike pull-to-refresh, this puts each tab back into the loading state and hides its
		// list and empty view before sending the page 0 request. The loading view then covers the
		// tab until the reply arrives.
		allLoadingView.setState(LoadingState.STATE_LOADING);
		allEmptyView.setVisibility(View.GONE);
		allListView.setVisibility(View.GONE);
		allPage = 0;
		requestAllOrders(allPage);

		completedLoadingView.setState(LoadingState.STATE_LOADING);
		completedEmptyView.setVisibility(View.GONE);
		completedListView.setVisibility(View.GONE);
		completedPage = 0;
		requestCompletedOrders(completedPage);

		unfinishedLoadingView.setState(LoadingState.STATE_LOADING);
		unfinishedEmptyView.setVisibility(View.GONE);
		unfinishedListView.setVisibility(View.GONE);
		unfinishedPage = 0;
		requestUnfinishedOrders(unfinishedPage);
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Fetches a tab the first time it is selected, using its current page counter, which is
		// still 0 unless another path changed it. Only the first tab also switches its loading
		// view to loading here.
		switch (position) {
			case 0:
				// 当第一层内容没被加载过时，加载之
				if (!allLoaded) {
					allLoadingView.setState(LoadingState.STATE_LOADING);
					allListView.setVisibility(View.GONE);
					requestAllOrders(allPage);
					allLoaded = true;
				}
				break;
			case 1:
				if (!completedLoaded) {
					completedListView.setVisibility(View.GONE);
					requestCompletedOrders(completedPage);
					completedLoaded = true;
				}
				break;
			case 2:
				if (!unfinishedLoaded) {
					unfinishedListView.setVisibility(View.GONE);
					requestUnfinishedOrders(unfinishedPage);
					unfinishedLoaded = true;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 标签适配器
	 */
	private class OrderViewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The pages are the scroll views themselves, so instantiateItem returns the view as
			// its key and an identity check matches them.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the scroll view. It stays in scrollViews with its list and adapter, so
			// instantiating it again keeps its loaded rows.
			container.removeView(scrollViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			DispatchTouchPullToRefreshScrollView pullToRefreshScrollView = scrollViews.get(position);
			FrameLayout layout = containers.get(position);
			// initViews has already attached each container, so this branch adds one only after it
			// has been detached from its scroll view.
			if (layout.getParent() == null) {
				layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				pullToRefreshScrollView.addView(layout);
			}
			// The scroll view must have no parent here, or addView throws. This holds after
			// destroyItem has removed it.
			container.addView(pullToRefreshScrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return pullToRefreshScrollView;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

	/*********************************************** 微信接入 ***********************************************/
	private IWXAPI wxApi;

	@Override
	public void onReq(BaseReq baseReq) {
		// do nothing
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// An errCode of 0 counts as success; any nonzero code shows the failure toast and reloads
		// nothing.
		int code = baseResp.errCode;
		if (code == 0) {
			ToastUtils.showToastInThread(this, "支付成功");
			// 从服务器上再读一遍数据
			loadUserInfo();
		} else {
			ToastUtils.showToastInThread(this, "支付失败");
		}
	}

	final void loadUserInfo() {
		// A new presenter is made for each call, with this activity passed as its IUserInfoView.
		UserInfoPresenter presenter = new UserInfoPresenter(this);
		presenter.loadUserInfo();
	}

	@Override
	public void showUserInfo(UserInfo info) {
		// Only the first non-VIP result schedules a delayed reload, so there is at most one such
		// reload per activity instance. The broadcast below goes out on every result.
		if (info.isVip == 0 && vipNotifyCount == 0) {
			vipNotifyCount++;
			// 延迟3秒后再次获取用户信息
			postUserInfoRefresh();
		}
		// 发送VIP页面广播
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		Intent intent = new Intent("com.peldavex.mobile.cibn.vippage");
		manager.sendBroadcast(intent);
	}

	private void postUserInfoRefresh() {
		// The handler field is created with the activity on the main thread, so the reload is
		// posted there after 3000 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadUserInfo();
			}
		}, 3000);
	}


	private Handler handler = new Handler();

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// An identity match picks which tab was pulled, and only that tab restarts at page 0. Its
		// callback's isRefreshing branch then ends the refresh animation.
		if (refreshView == allScrollView) {
			allPage = 0;
			requestAllOrders(allPage);
		} else if (refreshView == completedScrollView) {
			completedPage = 0;
			requestCompletedOrders(completedPage);
		} else if (refreshView == unfinishedScrollView) {
			unfinishedPage = 0;
			requestUnfinishedOrders(unfinishedPage);
		}
	}

	/**
	 * 向服务器端请求全部订单列表
	 */
	private void requestAllOrders(final int page) {
		// Builds the shared request envelope: sequence id, terminal number and client version,
		// plus the session, user and terminal ids from preferences in that index order. The body
		// carries type 1 and the page, and is posted. The three request methods differ only in the
		// type value and the tab state they update.
		RequestInfoBase<OrderInfoList> orderRequestInfoBase = new RequestInfoBase<>();
		orderRequestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
		orderRequestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
		orderRequestInfoBase.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
		String[] requestData = SharePrefUtils.getRequestIds();
		orderRequestInfoBase.setSessionId(requestData[0]);
		orderRequestInfoBase.setUserId(requestData[1]);
		orderRequestInfoBase.setTermId(requestData[2]);
		OrderInfoList data = new OrderInfoList();
		data.setType(1);
		data.setPage(page);
		orderRequestInfoBase.setData(data);
		String json = orderRequestInfoBase.toJson(OrderInfoList.class);
		APIHttpUtils.getInstance().postJsonDefault("user/getOrderList", json, new APIHttpCallback() {
			@Override
			public void onResult(String json, HttpException exception, String errorMessage) {
				// Cleared first so that every exit path, the early returns included, frees the tab
				// for its next load-more.
				allScrollView.setOnLoadFinish();
				allLoadingMore = false;
				// An empty reply on the first page puts the loading view into its empty state. On
				// later pages it shows retry in the list footer. The page counter, advanced by
				// loadMore, is moved back so the retry asks for the same page again.
				if (json.equals("")) {
					if (page == 0) {
						allLoadingView.setState(LoadingState.STATE_EMPTY);
					}
					if (page > 0) {
						allListView.showRetry();
						// Steps back only if no newer page was requested meanwhile. Example:
						// loadMore moved allPage to 2 and page 2 came back empty, so allPage
						// returns to 1 and the next loadMore asks for page 2 again.
						if (allPage == page) {
							allPage--;
						}
					}
					allScrollView.onRefreshComplete();
					return;
				}
				ResponseInfoBase response = new ResponseInfoBase<>();
				response = ResponseInfoBase.fromJson(json, OrderInfoList.class);
				OrderInfoList orders = (OrderInfoList) (response.getData());
				List<OrderInfo> orderList = null;
				if (orders != null) {
					orders.convertDisplayData();
					orderList = orders.getOrderList();
				}
				// A reply with no data or no list is shown through the loading view's empty state;
				// the tab's own empty view stays hidden.
				if (orders == null || orderList == null) {
					allLoadingView.setState(LoadingState.STATE_EMPTY);
					allEmptyView.setVisibility(View.GONE);
					allScrollView.onRefreshComplete();
					return;
				}
				allLoadingView.setState(LoadingState.STATE_DISMISS);
				// Tested against the allPage field. On page 0 the rows are replaced; on later
				// pages they are appended.
				if (allPage == 0) {
					allOrders.clear();
				}
				allTotalCount = orders.getTotalCount();
				allOrders.addAll(orderList);
				// Picks the footer. No-more is shown once the loaded count equals the server
				// total, for example 25 of 25. Retry is shown when a page came back empty before
				// the total was reached. Otherwise the loading footer waits for the next page.
				if (allOrders.size() == orders.getTotalCount()) {
					allListView.showNoMore();
				} else if (orderList.size() == 0) {
					allListView.showRetry();
				} else {
					allListView.showLoading();
				}
				// Zero rows overall shows the centered empty view and removes the footer.
				if (allOrders.size() != 0) {
					allEmptyView.setVisibility(View.GONE);
				} else {
					allEmptyView.setVisibility(View.VISIBLE);
					allListView.hideFooter();
				}
				// 更新数据
				if (allScrollView.isRefreshing()) {
					if (allPage > 0) {
						allOrderAdapter.notifyDataSetInvalidated();
					} else {
						allOrderAdapter.notifyDataSetChanged();
					}
					allScrollView.onRefreshComplete();
				} else {
					allListView.setVisibility(View.VISIBLE);
					allOrderAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 向服务器端请求已完成订单列表
	 * 
	 */
	private void requestCompletedOrders(final int page) {
		// Same flow as requestAllOrders, but with type 2, driving the completed tab's fields.
		RequestInfoBase<OrderInfoList> orderRequestInfoBase = new RequestInfoBase<>();
		orderRequestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
		orderRequestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
		orderRequestInfoBase.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
		String[] requestData = SharePrefUtils.getRequestIds();
		orderRequestInfoBase.setSessionId(requestData[0]);
		orderRequestInfoBase.setUserId(requestData[1]);
		orderRequestInfoBase.setTermId(requestData[2]);
		OrderInfoList data = new OrderInfoList();
		data.setType(2);
		data.setPage(page);
		orderRequestInfoBase.setData(data);
		String json = orderRequestInfoBase.toJson(OrderInfoList.class);
		APIHttpUtils.getInstance().postJsonDefault("user/getOrderList", json, new APIHttpCallback() {
			@Override
			public void onResult(String json, HttpException exception, String errorMessage) {
				completedScrollView.setOnLoadFinish();
				completedLoadingMore = false;
				if (json.equals("")) {
					if (page == 0) {
						completedLoadingView.setState(LoadingState.STATE_EMPTY);
					}
					if (page > 0) {
						completedListView.showRetry();
						// Same step-back as the all-orders tab, so a retry asks for the failed
						// page again.
						if (completedPage == page) {
							completedPage--;
						}
					}
					completedScrollView.onRefreshComplete();
					return;
				}
				ResponseInfoBase response = new ResponseInfoBase<>();
				response = ResponseInfoBase.fromJson(json, OrderInfoList.class);
				OrderInfoList orders = (OrderInfoList) (response.getData());
				List<OrderInfo> orderList = null;
				if (orders != null) {
					orders.convertDisplayData();
					orderList = orders.getOrderList();
				}
				if (orders == null || orderList == null) {
					completedLoadingView.setState(LoadingState.STATE_EMPTY);
					completedEmptyView.setVisibility(View.GONE);
					completedScrollView.onRefreshComplete();
					return;
				}
				completedLoadingView.setState(LoadingState.STATE_DISMISS);
				// Tested against the completedPage field: page 0 replaces the completed rows and
				// later pages append.
				if (completedPage == 0) {
					completedOrders.clear();
				}
				completedTotalCount = orders.getTotalCount();
				completedOrders.addAll(orderList);
				if (completedOrders.size() == orders.getTotalCount()) {
					completedListView.showNoMore();
				} else if (orderList.size() == 0) {
					completedListView.showRetry();
				} else {
					completedListView.showLoading();
				}
				if (completedOrders.size() != 0) {
					completedEmptyView.setVisibility(View.GONE);
				} else {
					completedListView.hideFooter();
					completedEmptyView.setVisibility(View.VISIBLE);
				}
				// 更新数据
				if (completedScrollView.isRefreshing()) {
					if (completedPage > 0) {
						completedOrderAdapter.notifyDataSetInvalidated();
					} else {
						completedOrderAdapter.notifyDataSetChanged();
					}
					completedScrollView.onRefreshComplete();
				} else {
					completedListView.setVisibility(View.VISIBLE);
					completedOrderAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Server totals for each tab, taken from the latest reply. loadMore compares the adapter count
	 * against them; at 0, before any reply, no load-more is sent.
	 */
	int allTotalCount = 0;
	int completedTotalCount = 0;
	int unfinishedTotalCount = 0;

	/**
	 * 向服务器端请求未完成订单列表
	 * 
	 */
	private void requestUnfinishedOrders(final int page) {
		// Same flow as requestAllOrders, but with type 3, driving the unfinished tab's fields.
		RequestInfoBase<OrderInfoList> orderRequestInfoBase = new RequestInfoBase<>();
		orderRequestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
		orderRequestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
		orderRequestInfoBase.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
		String[] requestData = SharePrefUtils.getRequestIds();
		orderRequestInfoBase.setSessionId(requestData[0]);
		orderRequestInfoBase.setUserId(requestData[1]);
		orderRequestInfoBase.setTermId(requestData[2]);
		OrderInfoList data = new OrderInfoList();
		data.setType(3);
		data.setPage(page);
		orderRequestInfoBase.setData(data);
		String json = orderRequestInfoBase.toJson(OrderInfoList.class);
		APIHttpUtils.getInstance().postJsonDefault("user/getOrderList", json, new APIHttpCallback() {
			@Override
			public void onResult(String json, HttpException exception, String errorMessage) {
				unfinishedScrollView.setOnLoadFinish();
				unfinishedLoadingMore = false;
				if (json.equals("")) {
					if (page == 0) {
						unfinishedLoadingView.setState(LoadingState.STATE_EMPTY);
					}
					if (page > 0) {
						unfinishedListView.showRetry();
						// Steps the unfinished page back only if it still equals the page that
						// failed.
						if (unfinishedPage == page) {
							unfinishedPage--;
						}
					}
					unfinishedScrollView.onRefreshComplete();
					return;
				}
				ResponseInfoBase response = new ResponseInfoBase<>();
				response = ResponseInfoBase.fromJson(json, OrderInfoList.class);
				OrderInfoList orders = (OrderInfoList) (response.getData());
				List<OrderInfo> orderList = null;
				if (orders != null) {
					orders.convertDisplayData();
					orderList = orders.getOrderList();
				}
				if (orders == null || orderList == null) {
					unfinishedLoadingView.setState(LoadingState.STATE_EMPTY);
					unfinishedEmptyView.setVisibility(View.GONE);
					unfinishedScrollView.onRefreshComplete();
					return;
				}
				unfinishedLoadingView.setState(LoadingState.STATE_DISMISS);
				if (unfinishedPage == 0) {
					unfinishedOrders.clear();
				}
				unfinishedTotalCount = orders.getTotalCount();
				unfinishedOrders.addAll(orderList);
				// The footer follows the same rule: no-more once the loaded count equals the
				// total, retry on an empty page, otherwise loading.
				if (unfinishedOrders.size() == orders.getTotalCount()) {
					unfinishedListView.showNoMore();
				} else if (orderList.size() == 0) {
					unfinishedListView.showRetry();
				} else {
					unfinishedListView.showLoading();
				}
				if (unfinishedOrders.size() != 0) {
					unfinishedEmptyView.setVisibility(View.GONE);
				} else {
					unfinishedEmptyView.setVisibility(View.VISIBLE);
					unfinishedListView.hideFooter();
				}
				// 更新数据
				if (unfinishedScrollView.isRefreshing()) {
					if (unfinishedPage > 0) {
						unfinishedOrderAdapter.notifyDataSetInvalidated();
					} else {
						unfinishedOrderAdapter.notifyDataSetChanged();
					}
					unfinishedScrollView.onRefreshComplete();
				} else {
					unfinishedListView.setVisibility(View.VISIBLE);
					unfinishedOrderAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
