/*
 * Fetches the user's order list from the server and shows it in three swipeable pages: all orders,
 * paid orders and unpaid orders. onCreate builds the pages and their adapters once and then calls
 * loadOrders. The refresh text, the refresh button, onNewIntent and onRefresh all reload through
 * that same method. loadOrders shows a loading image and posts a JSON request built from stored
 * session and device data. Its callback then sorts the returned orders into the three list fields
 * and either shows the pages or the empty view.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.viewpagerindicator.TabPageIndicator;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.OrderAdapter;
import com.peldavex.mobile.cibn.adapter.OrderListDetailsAdapter;
import com.peldavex.mobile.cibn.beans.OrderInfo;
import com.peldavex.mobile.cibn.beans.OrderInfoList;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderInquiryActivity extends Activity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

    private ViewGroup rootLayout;
    private ViewGroup emptyView;
    private TextView refreshText;
    private ImageView loadingImage;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private ImageView backButton;
    private TextView titleText;
    private ImageView refreshButton;
    private PullToRefreshScrollView refreshScrollView;
    private ListView listView;

    private ListView listViewAll;
    private ListView listViewPaid;
    private ListView listViewUnpaid;
    private OrderListDetailsAdapter allOrdersAdapter;
    private OrderListDetailsAdapter paidOrdersAdapter;
    private OrderListDetailsAdapter unpaidOrdersAdapter;
    private OrderAdapter orderAdapter;

    /**
     * The order of the pages added here sets the page order in the pager: all, paid, unpaid.
     */
    private List<ListView> listViews = new ArrayList<>();
    /**
     * handleOrderList clears and refills these three lists in place rather than replacing them;
     * they are the same objects given to the adapters in initViews.
     */
    private List<OrderInfo> paidOrders = new ArrayList<>();
    private List<OrderInfo> unpaidOrders = new ArrayList<>();
    private List<OrderInfo> allOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aO);
        initViews();
        // initViews must run first, because loadOrders immediately uses loadingImage, viewPager
        // and emptyView.
        loadOrders();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The default is true, so an intent without this extra reloads; only an explicit false
        // skips the reload.
        boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", true);
        if (isNeedRefresh) {
            loadOrders();
        }
    }

    private void initViews() {
        // getDimension returns pixels as a float, and the casts below truncate it; for example,
        // 2.5 becomes 2.
        float dividerHeight = getResources().getDimension(R.dimen.gY);
        rootLayout = (ViewGroup) findViewById(R.id.C);
        emptyView = (ViewGroup) findViewById(R.id.E);
        refreshText = (TextView) findViewById(R.id.F);
        loadingImage = (ImageView) findViewById(R.id.D);
        viewPager = (ViewPager) findViewById(R.id.G);
        tabIndicator = (TabPageIndicator) findViewById(R.id.Qn);
        backButton = (ImageView) findViewById(R.id.nm);
        refreshButton = (ImageView) findViewById(R.id.nn);
        titleText = (TextView) findViewById(R.id.HO);
        backButton.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // The three page lists are created in code, not looked up in the layout.
        listViewAll = new ListView(this);
        listViewPaid = new ListView(this);
        listViewUnpaid = new ListView(this);
        allOrdersAdapter = new OrderListDetailsAdapter(this, allOrders);
        paidOrdersAdapter = new OrderListDetailsAdapter(this, paidOrders);
        unpaidOrdersAdapter = new OrderListDetailsAdapter(this, unpaidOrders);
        listViewAll.setAdapter(allOrdersAdapter);
        listViewPaid.setAdapter(paidOrdersAdapter);
        listViewUnpaid.setAdapter(unpaidOrdersAdapter);
        listViewAll.setDividerHeight((int)dividerHeight);
        listViewPaid.setDividerHeight((int)dividerHeight);
        listViewUnpaid.setDividerHeight((int)dividerHeight);
        listViews.add(listViewAll);
        listViews.add(listViewPaid);
        listViews.add(listViewUnpaid);
        orderAdapter = new OrderAdapter(listViews);
        viewPager.setAdapter(orderAdapter);
        // The pager needs its adapter before the indicator is attached, because the indicator
        // reads the pages from that adapter.
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields; the refresh text and the
        // refresh button both trigger a reload.
        if (v == backButton) {
            finish();
        } else if (v == refreshText) {
            loadOrders();
        } else if (v == refreshButton) {
            loadOrders();
        }
    }

    private void startLoadingAnimation() {
        // The loading image's drawable must be an AnimationDrawable for this cast to succeed.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // start has no effect on an animation that is already running, so the stop above makes a
        // repeated load restart it.
        animationDrawable.start();
    }

    private void stopLoadingAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    private void loadOrders() {
        // Only the loading image stays visible until the callback decides between the order pages,
        // the empty view or the error state.
        loadingImage.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        startLoadingAnimation();
        RequestInfoBase<OrderInfoList> requestInfo = new RequestInfoBase<>();
        requestInfo.setSeqId(SharePrefUtils.getSeqId());
        requestInfo.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getContext()));
        requestInfo.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getContext()));
        // The stored session array is read by position: index 0 is the session id, 1 is the user
        // id and 2 is the term id.
        String[] config = SharePrefUtils.getSessionInfo();
        requestInfo.setSessionId(config[0]);
        requestInfo.setUserId(config[1]);
        requestInfo.setTermId(config[2]);
        // An empty OrderInfoList is sent as the request payload; the response carries the filled
        // one.
        OrderInfoList mData = new OrderInfoList();
        requestInfo.setData(mData);
        String json = requestInfo.toJson(OrderInfoList.class);
        APIHttpUtils.getInstance().postJsonDefault("user/getOrderList", json, new APIHttpCallback() {

            @Override
            public void onResult(String result, HttpException error, String msg) {
                // An empty result string is treated as a network failure: a "please check the
                // network" toast appears, then every content view is hidden.
                if (result.equals("")) {
                    Toast.makeText(Eyes3DApplication.getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    showError();
                } else {
                    ResponseInfoBase<OrderInfoList> mInfoList = new ResponseInfoBase<>();
                    mInfoList = ResponseInfoBase.fromJson(result, OrderInfoList.class);
                    OrderInfoList orderInfoList = mInfoList.getData();
                    List<OrderInfo> orderList = orderInfoList.getOrderList();
                    // handleOrderList runs even for a null or empty list so that it can clear the
                    // old orders and show the empty view; the pages are shown only when at least
                    // one order came back.
                    handleOrderList(orderList);
                    if (orderList != null && orderList.size() > 0) {
                        showOrderList();
                    }
                }
            }
        });
    }

    /**
     * The empty state: loading image and pages hidden, empty view shown.
     */
    private void showEmpty() {
        loadingImage.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showEmpty, this leaves the empty view hidden as well, so none of the three content
     * views is visible.
     */
    final void showError() {
        loadingImage.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * convertData() runs on each order before its status is read. Status 0 goes to unpaid, and 1,
     * 3 and 4 go to paid; any other status only reaches the all list. The lists are cleared first
     * and every order is appended.
     */
    final void handleOrderList(List<OrderInfo> orderList) {
        unpaidOrders.clear();
        paidOrders.clear();
        allOrders.clear();
        // The lists are already cleared at this point, so a null or empty response leaves every
        // page with no rows, and a "you have no orders yet" toast is shown.
        if (orderList == null || orderList.size() == 0) {
            ToastUtils.show(this, "您还没有订单");
            showEmpty();
        } else {
            // For example, statuses 0, 1, 2 and 4 give one unpaid order, two paid orders and four
            // in the all list.
            for (int i = 0; i < orderList.size(); i++) {
                OrderInfo orderInfo = orderList.get(i);
                orderInfo.convertData();
                switch (orderInfo.getStatus()) {
                    case 0:
                        unpaidOrders.add(orderInfo);
                        break;
                    case 1:
                        paidOrders.add(orderInfo);
                        break;
                    case 3:
                        paidOrders.add(orderInfo);
                        break;
                    case 4:
                        paidOrders.add(orderInfo);
                        break;
                    default:
                        break;
                }
                allOrders.add(orderInfo);
            }
        }
    }

    /**
     * All three adapters are notified before the pager is made visible, so each page draws from
     * the refilled lists.
     */
    final void showOrderList() {
        allOrdersAdapter.notifyDataSetChanged();
        paidOrdersAdapter.notifyDataSetChanged();
        unpaidOrdersAdapter.notifyDataSetChanged();
        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pulltoRefreshBase) {
        // A pull to refresh takes the same reload path as the refresh button.
        loadOrders();
    }

}
