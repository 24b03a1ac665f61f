/*
 * Shows two swipeable pages: a banner carousel with an album button, and a list of the user's
 * picture orders that loads more on pull-up. initViews builds both pages, wires the main pager and
 * the banner pager, requests the first order page and starts the banner timer. Each order response
 * from loadOrders is posted to autoScrollHandler as message 2, which appends it to orders and
 * refreshes the list adapter on the handler's looper. The same handler runs banner auto-scroll
 * through autoScrollTask and messages 0 and 1. Tab changes check userId, which is re-read in
 * onResume, before leaving the orders page shown.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.PictureOrderListBeans;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.custom.HorizontalViewPager;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.DispatchTouchPullToRefreshScrollView;
import com.peldavex.mobile.cibn.view.DispatchTouchViewPager;
import com.peldavex.mobile.cibn.view.MyListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the change listener of the main pager, the click listener of the two tabs, the album
 * button and the close icon, and the pull-to-refresh listener of the order scroll view.
 */
public class PersonalizedCustomizationActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private final String tag = getClass().getSimpleName();

    private DispatchTouchViewPager mainPager;
    private TextView titleText;
    private Button customizeTabButton;
    private Button orderTabButton;
    private ImageView closeButton;

    /**
     * Page indices of the main pager, matching the order in which initViews adds views to
     * pageViews.
     */
    private static final int TAB_CUSTOMIZE = 0;
    private static final int TAB_ORDERS = 1;

    private static final int PAGE_COUNT = 2;

    /**
     * Pages of the main pager: the carousel view at index 0 and the order scroll view at index 1,
     * served by PersonalizedCustomizationAdapter.
     */
    private LinkedList<View> pageViews = new LinkedList<View>();


    //自动滚动间隔
    private static final long AUTO_SCROLL_DELAY_MS = 2500;
    //上次滚动时间
    long lastScrollTime = 0;

    //当前展示的是第几个banner
    int currentBannerIndex;

    HorizontalViewPager carouselPager;
    /**
     * Banner images built by initBanner; their count drives CarouselAdapter, the indicator loop
     * and the auto-scroll modulo.
     */
    LinkedList<View> bannerViews = new LinkedList<View>();
    //底部显示当前是第几个的指示器
    private LinearLayout indicatorLayout;
    private ImageView logoImage;
    //是否正在手动滑动
    boolean userDragging;

    //进入相册
    private Button albumButton;


    //用户信息，为空表示未登录
    private String userId;
    //上拉加载更多订单
    DispatchTouchPullToRefreshScrollView refreshScrollView;
    /**
     * First page of the main pager, inflated without a parent; it holds the banner pager, the
     * indicator row and the album button.
     */
    private View carouselView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the title, tab and pager views.
        setContentView(R.layout.activity_userhelp_content);

        initViews();
    }

    /**
     * Read from the "pic_url" extra; the album button opens its route only when this is non-empty.
     */
    private String picUrl;

    /**
     * Order matters here: orderListView is inflated before initScrollView puts it in the scroll
     * view, and refreshScrollView must exist before it joins pageViews and before any order
     * response calls onRefreshComplete on it.
     */
    private void initViews() {
        picUrl = getIntent().getStringExtra("pic_url");
        mainPager = (DispatchTouchViewPager) findViewById(R.id.vp_help_content);
        closeButton = (ImageView) findViewById(R.id.iv_title_left);
        carouselView = getLayoutInflater().inflate(R.layout.fragment_carousel_view, null);
        orderListView = (MyListView) getLayoutInflater().inflate(R.layout.order_list_layout, null);
        logoImage = (ImageView) findViewById(R.id.iv_logo_top);
        indicatorLayout = (LinearLayout) carouselView.findViewById(R.id.ll_indicator);
        albumButton = (Button) carouselView.findViewById(R.id.btn_enter_album);
        titleText = (TextView) findViewById(R.id.tv_title_content);
        customizeTabButton = (Button) findViewById(R.id.customize);
        orderTabButton = (Button) findViewById(R.id.my_order);
        carouselPager = (HorizontalViewPager) carouselView.findViewById(R.id.hvp_banner_viewpager);
        // initBanner also sets the title, so titleText must already be found.
        initBanner();
        initScrollView();

        logoImage.setVisibility(View.GONE);

        // The add order fixes the page indices TAB_CUSTOMIZE and TAB_ORDERS.
        pageViews.add(carouselView);
        pageViews.add(refreshScrollView);
        //横向滚动事件分发mode
        mainPager.setTouchMode(DispatchTouchViewPager.DispatchTouchMode.HANDLE_HORIZONTAL_TOUCH_MYSELF);
        mainPager.setOnPageChangeListener(this);
        mainPager.setAdapter(new PersonalizedCustomizationAdapter());

        //个性定制轮播
        carouselPager.setAdapter(new CarouselAdapter());
        carouselPager.setOnPageChangeListener(new BannerOnPageChangeListener());
        carouselPager.setCurrentItem(1);
        carouselPager.setItemCount(bannerViews.size());
        carouselPager.setOffscreenPageLimit(2);

        //获取订单列表
        loadOrders();
        startAutoScroll();

        customizeTabButton.setOnClickListener(this);
        orderTabButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "pic_order" extra selects the main page (default 0, the carousel); "isNeedRefresh"
        // drops every loaded order and restarts paging at page 0.
        int orderId = intent.getIntExtra("pic_order", 0);
        boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", false);
        mainPager.setCurrentItem(orderId, false);
        if (isNeedRefresh) {
            orders.clear();
            pageNo = 0;
            if (orderListAdapter != null)
                orderListAdapter.notifyDataSetChanged();
        }
        // Without a refresh this re-requests the current pageNo; because lastRequestPage equals
        // it, the callback removes that page's old items before appending the new ones, so the
        // list is not duplicated.
        loadOrders();
    }

    /**
     * Posts the current page number wrapped by buildRequestJson; an empty response string counts
     * as a network failure, anything else is parsed and its list forwarded to autoScrollHandler.
     */
    private void loadOrders() {
        PictureOrderListBeans pictureOrderListBeans = new PictureOrderListBeans();
        pictureOrderListBeans.setPage(String.valueOf(pageNo));
        String request = buildRequestJson(pictureOrderListBeans);
        APIHttpUtils.getInstance().postJsonDefault("/user/getPictureOrderList", request, new APIHttpCallback() {
            @Override
            public void onResult(String objectStr, HttpException error, String msg) {
                if (objectStr.equals("")) {
                    refreshScrollView.onRefreshComplete();
                    ToastUtils.showToastInThread(PersonalizedCustomizationActivity.this, "请检查网络");
                } else {
                    ResponseInfoBase<PictureOrderListBeans> response = ResponseInfoBase.fromJson(objectStr, PictureOrderListBeans.class);
                    PictureOrderListBeans order = response.data;
                    List<PictureOrderListBeans.OrderList> orderList = order.getOrderList();
                    // Kept for onPullUpToRefresh, which decides from it whether another page
                    // exists.
                    totalCount = order.getTotalCount();
                    // Example: page 0 loaded, then page 0 requested again; lastRequestPage 0
                    // equals pageNo 0, so the earlier page-0 items (matched by equals) leave
                    // orders before message 2 appends the new list.
                    if (lastRequestPage == pageNo && orderList != null) {
                        orders.removeAll(currentPageOrders);
                        setCurrentOrders(orderList);
                    }
                    // When no list arrives, the refresh spinner is stopped here instead of in the
                    // handler.
                    if (orderList != null)
                        autoScrollHandler.obtainMessage(2, orderList).sendToTarget();
                    else
                        refreshScrollView.onRefreshComplete();
                    // Remembers which page this response answered so a repeat of it can replace
                    // its items.
                    lastRequestPage = pageNo;
                }

            }
        });
    }

    int totalCount;

    /**
     * -1 means no response yet, so the first response never triggers the removal step.
     */
    int lastRequestPage = -1;
    int pageNo;
    /**
     * Items appended by the most recent response, kept so a repeated request for the same page can
     * remove them.
     */
    List<PictureOrderListBeans.OrderList> currentPageOrders = new ArrayList<PictureOrderListBeans.OrderList>();

    void setCurrentOrders(List<PictureOrderListBeans.OrderList> currentPageOrders) {
        this.currentPageOrders = currentPageOrders;
    }

    //自动滚动banner,见该runnable
    public void startAutoScroll() {
        // Removing first keeps at most one pending autoScrollTask, so calls from the handler and
        // from the banner idle state do not stack timers.
        autoScrollHandler.removeCallbacks(autoScrollTask);
        autoScrollHandler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY_MS);
    }

    /**
     * Message 0 advances the banner, 1 waits another interval, 2 delivers a page of orders from
     * loadOrders.
     */
    Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Returning here ends the timer chain; a banner drag reaching the idle state
                    // restarts it.
                    if (bannerViews.size() == 0 || userDragging)
                        return;
                    int currentLength = bannerViews.size() + 1;
                    // Wraps by the number of banners; for example with 3 banners index 2 becomes
                    // 0.
                    int nextBannerIndex = (currentBannerIndex + 1) % (bannerViews.size());
                    carouselPager.setCurrentItem(nextBannerIndex, true);
                    if (nextBannerIndex == currentLength) {
                        carouselPager.setCurrentItem(1, false);
                    }
                    // The timer then measures the next interval from this scroll.
                    lastScrollTime = System.currentTimeMillis();
                    startAutoScroll();
                    break;
                // Reached when autoScrollTask finds too little time since lastScrollTime.
                case 1:
                    //距上次滚动未超过间隔，继续等待
                    if (bannerViews.size() != 0)
                        startAutoScroll();
                    break;
                case 2:
                    // msg.obj is the list posted by loadOrders; the local name shadows the orders
                    // field, hence the qualified access below.
                    List<PictureOrderListBeans.OrderList> orders = (List<PictureOrderListBeans.OrderList>) msg.obj;
                    setCurrentOrders(orders);
                    PersonalizedCustomizationActivity.this.orders.addAll(currentPageOrders);
                    // The adapter is created on the first delivered page and only notified on
                    // later pages.
                    if (orderListAdapter == null) {
                        orderListAdapter = new orderAdapter();
                        orderListView.setAdapter(orderListAdapter);
                    } else {
                        orderListAdapter.notifyDataSetChanged();
                    }
                    refreshScrollView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Sets the initial title and adds a single stretched image; the loop runs once.
     */
    private void initBanner() {
        titleText.setText("个性化定制");
        int bannerWidth = getResources().getDimensionPixelOffset(R.dimen.banner_width);
        int bannerHeight = getResources().getDimensionPixelOffset(R.dimen.banner_height);
        for (int i = 0; i < 1; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.custom);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerViews.add(imageView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switchTab(position);
    }

    /**
     * On the orders page, a null userId keeps the page, an empty one opens login and snaps back to
     * the carousel without animation, and any other value keeps the page.
     */
    private void switchTab(int position) {
        switch (position) {
            case TAB_CUSTOMIZE:
                updateTabStyle(position);
                break;
            case TAB_ORDERS:
                if (userId == null) {
                    updateTabStyle(position);
                } else {
                    if (userId.equals("")) {
                        startActivity(new Intent(this, LoginInActivity.class));
                        updateTabStyle(0);
                        mainPager.setCurrentItem(TAB_CUSTOMIZE, false);
                    } else {
                        updateTabStyle(position);
                    }
                }
                break;
        }
    }

    /**
     * 0 styles the customize tab as selected; any other value selects the order tab.
     */
    private void updateTabStyle(int position) {
        if (position == 0) {
            customizeTabButton.setBackgroundResource(R.drawable.order_bg_01);
            orderTabButton.setBackgroundResource(R.drawable.order_bg_04);
            customizeTabButton.setTextColor(Color.WHITE);
            orderTabButton.setTextColor(getResources().getColor(R.color.black));
            titleText.setText("个性化定制");
        } else {
            customizeTabButton.setBackgroundResource(R.drawable.order_bg_02);
            orderTabButton.setBackgroundResource(R.drawable.order_bg_03);
            customizeTabButton.setTextColor(getResources().getColor(R.color.black));
            orderTabButton.setTextColor(Color.WHITE);
            titleText.setText("我的订单");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Order tab and album button require a non-empty userId, otherwise they show a login prompt
     * and open LoginInActivity.
     */
    @Override
    public void onClick(View v) {
        if (v == orderTabButton) {
            if (userId.equals("")) {//无用户信息，登录
                ToastUtils.showShortToastInThread("请登录后定制");
                startActivity(new Intent(this, LoginInActivity.class));
            } else {
                // The animated switch fires onPageSelected, so switchTab checks the login state
                // once more.
                mainPager.setCurrentItem(TAB_ORDERS, true);
            }
        } else if (v == customizeTabButton) {
            mainPager.setCurrentItem(TAB_CUSTOMIZE, true);
        } else if (v == albumButton) {
            if (userId.equals("")) {
                ToastUtils.showShortToastInThread("请登录后定制");
                startActivity(new Intent(this, LoginInActivity.class));
            } else {
                // The album route opens only with a non-empty picUrl.
                if (picUrl == null || picUrl.equals("")) {
                    ToastUtils.showShortToastInThread("图片地址错误");
                } else
                    Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/picture4android/album3d").open(this);
            }
        } else if (v == closeButton) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (autoScrollHandler != null) {
            // Drops the pending timer and any queued messages, including undelivered order pages,
            // so none run after destruction.
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Sends message 0 only when strictly more than AUTO_SCROLL_DELAY_MS has passed since
     * lastScrollTime; for example with lastScrollTime 10000 and a run at 11000, 1000 ms is too
     * short, so message 1 reschedules for 2500 ms later.
     */
    final Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            // A finishing activity posts nothing, which ends the chain.
            if (isFinishing())
                return;
            if (carouselPager.getAdapter() != null) {

                if (System.currentTimeMillis() - lastScrollTime > AUTO_SCROLL_DELAY_MS) {
                    autoScrollHandler.sendEmptyMessage(0);
                } else
                    autoScrollHandler.sendEmptyMessage(1);
            }
        }
    };


    /**
     * Serves the bannerViews images directly, one page each.
     */
    private class CarouselAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            ImageView imageView = (ImageView) bannerViews.get(position);
            // addView throws when the child already has a parent, so a banner still attached
            // elsewhere is detached first.
            ViewParent parent = imageView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(imageView);
            }
            container.addView(imageView);

            return imageView;

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
            // existing ones.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Edge positions map to their counterparts: with 5 banners lastPosition is 4, so
            // selecting 0 gives index 3, selecting 4 gives index 1, and others keep their
            // position.
            int lastPosition = bannerViews.size() - 1;

            currentBannerIndex = position;
            if (position == 0) {
                currentBannerIndex = lastPosition - 1;
            } else if (position == lastPosition) {
                currentBannerIndex = 1;
            }
            //底部指示器
            int currentChoose = currentBannerIndex - 1;

            // Dot i is highlighted when it equals currentBannerIndex - 1; for example index 1
            // highlights dot 0.
            int count = bannerViews.size();
            for (int i = 0; i < count; i++) {
                View v = indicatorLayout.getChildAt(i);

                int drawRes = 0;
                if (i == currentChoose) {
                    drawRes = R.drawable.banner_dot_choose;
                    // The chosen dot is 12 by 12 with right margin 10, the others 6 by 6 with
                    // right margin 12.
                    applyIndicatorLayout(v, 12, 12, 10);
                } else {
                    drawRes = R.drawable.banner_dot_nor;
                    applyIndicatorLayout(v, 6, 6, 12);
                }
                // Runs after applyIndicatorLayout, which replaces the params, so the last dot ends
                // with no right margin.
                if (i == count - 1) {
                    LinearLayout.LayoutParams lastParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                    lastParams.rightMargin = 0;
                }
                v.setBackgroundResource(drawRes);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // While dragging, message 0 returns early and auto-scroll stops.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                userDragging = true;
            } else {
                //更新上次滚动时间
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // On idle the timer resets, the pager jumps without animation to the mapped
                    // index (so an edge page lands on its counterpart) and auto-scroll restarts;
                    // settling only clears the drag flag.
                    lastScrollTime = System.currentTimeMillis();
                    carouselPager.setCurrentItem(currentBannerIndex, false);
                    startAutoScroll();
                }
                userDragging = false;
            }
        }

    }

    /**
     * Replaces the view's layout params with new ones of the given size, right margin and
     * horizontal centering.
     */
    private void applyIndicatorLayout(View view, int width, int height, int rightMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.rightMargin = rightMargin;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(params);
    }

    /**
     * All loaded orders across pages; orderAdapter reads this list directly.
     */
    List<PictureOrderListBeans.OrderList> orders = new LinkedList<PictureOrderListBeans.OrderList>();

    /**
     * Created in handler message 2 when the first page arrives.
     */
    orderAdapter orderListAdapter;

    /**
     * Inflated in initViews and placed inside the pull-up scroll view by initScrollView.
     */
    MyListView orderListView;

    /**
     * Binds each entry of orders to a row, recycling rows through ViewHold.
     */
    class orderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHold viewHold;
            // New rows look up their child views once and keep them in the tag; recycled rows read
            // them back.
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = getLayoutInflater().inflate(R.layout.personalized_customization_order_item, null);
                viewHold.quantityText = (TextView) convertView.findViewById(R.id.tv_personalized_quanity);
                viewHold.subjectText = (TextView) convertView.findViewById(R.id.tv_order_subject);
                viewHold.orderNoText = (TextView) convertView.findViewById(R.id.tv_order_no);
                viewHold.priceNameText = (TextView) convertView.findViewById(R.id.tv_order_price_name);
                viewHold.amountText = (TextView) convertView.findViewById(R.id.tv_order_amount);
                viewHold.orderTimeText = (TextView) convertView.findViewById(R.id.tv_order_time);
                viewHold.nameText = (TextView) convertView.findViewById(R.id.tv_order_name);
                viewHold.phoneText = (TextView) convertView.findViewById(R.id.tv_order_phone);
                viewHold.addressText = (TextView) convertView.findViewById(R.id.tv_order_address);
                viewHold.detailButton = (Button) convertView.findViewById(R.id.btn_order);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            final PictureOrderListBeans.OrderList order = orders.get(position);
            // Turns each literal backslash-n sequence in the price name into a space.
            String replace = order.getPricename().replace("\\n", " ");
            viewHold.orderNoText.setText(order.getOrderNo());
            viewHold.priceNameText.setText(replace);
            viewHold.amountText.setText("¥" + order.getOrderAmount());
            viewHold.subjectText.setText(order.getSubject());
            viewHold.nameText.setText(order.getName());
            viewHold.phoneText.setText(order.getPhone());
            viewHold.addressText.setText(order.getAddress());
            viewHold.orderTimeText.setText(order.getOrderTime());
            viewHold.quantityText.setText("数量：" + order.getNum());
            // The listener is set on every bind so a recycled row opens the order it now shows,
            // passing its order number.
            viewHold.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalizedCustomizationActivity.this, UsHelpActivity.class);
                    intent.putExtra("com.peldavex.mobile.cibn.order", true);
                    intent.putExtra("com.peldavex.mobile.cibn.order.id", order.getOrderNo());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        //缓存列表项的控件
        class ViewHold {
            //数量
            TextView quantityText;
            //主题
            TextView subjectText;
            //订单编号
            TextView orderNoText;
            //定制类型
            TextView priceNameText;
            //价格
            TextView amountText;
            //订单时间
            TextView orderTimeText;
            //姓名
            TextView nameText;
            //电话
            TextView phoneText;
            //地址
            TextView addressText;
            //详情
            Button detailButton;
        }


    }

    /**
     * Serves the two prebuilt views in pageViews; destroyItem removes a view and instantiateItem
     * adds the same object again.
     */
    private class PersonalizedCustomizationAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


    }

    /**
     * Builds the second main page: a scroll view that only pulls up to load more and handles
     * vertical touches itself, holding a FrameLayout with orderListView.
     */
    private void initScrollView() {
        DispatchTouchPullToRefreshScrollView scrollView = new DispatchTouchPullToRefreshScrollView(this);

        scrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        scrollView.setTouchMode(DispatchTouchPullToRefreshScrollView.DispatchTouchMode.HANDLE_VERTICAL_TOUCH_MYSELF);
        scrollView.setOnRefreshListener(this);

        FrameLayout contentLayout = new FrameLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        scrollView.addView(contentLayout);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        contentLayout.addView(orderListView);

        // Stored so initViews and the order callbacks can reach it.
        this.refreshScrollView = scrollView;
    }


    /**
     * Wraps the payload with a fresh sequence id, the terminal number, the app version and the
     * stored session, user and terminal ids (read from positions 0, 1 and 2), then serializes it
     * with Gson.
     */
    private <T> String buildRequestJson(T pictureOrderListBeans) {
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<T>();
        // Each call consumes a new sequence id, so every request carries a different one.
        int seqId = SharePrefUtils.nextSeqId();
        requestInfoBase.setSeqId(seqId);

        String term_Id = PhoneInfoUtils.getTerminalNo(this);
        requestInfoBase.setTermNo(term_Id);

        String versionName = PackageInfoUtils.getVersionName(this);
        requestInfoBase.setCliver(versionName);
        String[] ids = SharePrefUtils.getRequestIds();

        requestInfoBase.setSessionId(ids[0]);
        requestInfoBase.setUserId(ids[1]);
        requestInfoBase.setTermId(ids[2]);
        requestInfoBase.setData(pictureOrderListBeans);
        String json = gson.toJson(requestInfoBase);
        return json;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from LoginInActivity updates the tab and album
        // checks.
        this.userId = SharePrefUtils.getUserInfo();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (orders == null) {
            refreshScrollView.onRefreshComplete();
        } else {
            // Moves to the next page only when totalCount / (10 * (pageNo + 1)) is at least 1 in
            // integer division; with totalCount 25, page 0 gives 2 and advances, page 1 gives 1
            // and advances, page 2 gives 0 and stays, so page 2 is re-requested and replaced.
            if (totalCount / ((pageNo + 1) * 10) >= 1)
                pageNo += 1;
            loadOrders();
        }
    }

}
