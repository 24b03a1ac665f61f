/*
 * Shows the user's orders on three swipeable list pages and receives WeChat payment results.
 * Creating the screen, a new intent, the retry button and onRefresh all call loadOrders, which
 * posts a request built from stored login ids to "user/getOrderList". The reply is sorted into
 * three shared lists (all orders, status 1, status 0) that back the page adapters, and visibility
 * is switched between the loading image, the pager and the error layout. Payment results reach
 * onResp, which shows a toast, refreshes user info on success and may open a customization screen
 * or broadcast a finish request, depending on static flags of other activities.
 */
package com.peldavex.mobile.cibn.wxapi;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.peldavex.mobile.cibn.activity.HtmlActivity;
import com.peldavex.mobile.cibn.activity.OrderHistoryActivity;
import com.peldavex.mobile.cibn.activity.PersonalizedCustomizationActivity;
import com.peldavex.mobile.cibn.activity.PictureCommunityCustomActivity;
import com.peldavex.mobile.cibn.adapter.OrderAdapter;
import com.peldavex.mobile.cibn.adapter.OrderListDetailsAdapter;
import com.peldavex.mobile.cibn.beans.OrderInfo;
import com.peldavex.mobile.cibn.beans.OrderInfoList;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.common.view.pageindicator.IconPagerAdapter;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.presenter.UserInfoPresenter;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

public class WXPayEntryActivity extends BaseTopBarActivity implements View.OnClickListener, IWXAPIEventHandler, IUserInfoView {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private ViewPager orderPager;
    private TabPageIndicator tabIndicator;
    /**
     * Holds the three list views as pages: index 0 all orders, 1 status 1, 2 status 0.
     */
    private OrderAdapter pagerAdapter;
    /**
     * Each detail adapter was built on one of the order lists below, so those lists are changed in
     * place with clear and add, then refreshed with notifyDataSetChanged.
     */
    private OrderListDetailsAdapter allOrdersAdapter;
    private OrderListDetailsAdapter status1Adapter;
    private OrderListDetailsAdapter status0Adapter;
    private ViewGroup emptyLayout;
    private ViewGroup errorLayout;
    private TextView retryButton;
    private ImageView loadingImage;
    private IWXAPI iWXAPI;
    private TextView titleView;
    private PullToRefreshScrollView refreshScrollView;
    private ListView scrollListView;
    private ListView allOrdersListView;
    private ListView status1ListView;
    private ListView status0ListView;
    private List<ListView> pageListViews = new ArrayList<ListView>();

    List<OrderInfo> status1Orders = new ArrayList<OrderInfo>();
    List<OrderInfo> status0Orders = new ArrayList<OrderInfo>();
    List<OrderInfo> allOrders = new ArrayList<OrderInfo>();
    /**
     * Counts delayed user-info re-fetches, so showUserInfo schedules at most one for each activity
     * instance.
     */
    int vipMarkCount = 0;

    /**
     * Created while the activity is built, so the delayed re-fetch runs on that same thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadOrders, which reads the loading image, pager and error layout that
        // initViews looks up.
        initViews();

        loadOrders();

        iWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The SDK dispatches any WeChat request or response carried by the launching intent to
        // onReq or onResp.
        iWXAPI.handleIntent(getIntent(), this);
        // If the HtmlActivity flag is still set once the intent is handled, the flag is reset and
        // this screen closes at once.
        if (HtmlActivity.isFromHtml) {
            HtmlActivity.isFromHtml = false;
            finish();
        }
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.aO;
    }

    @Override
    public String topBarTitleContent() {
        return "我的订单";
    }

    /**
     * Takes a View so it can act as a click handler; it only reloads the orders.
     */
    public void onRefresh(View v) {
        loadOrders();
    }

    @Override
    public boolean setLine() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, not the launching
        // intent.
        setIntent(intent);
        iWXAPI.handleIntent(intent, this);
        // The default is true, so an intent without this extra also shows the hint and reloads.
        boolean isNeedRefresh = intent.getBooleanExtra(
                "isNeedRefresh", true);
        if (isNeedRefresh) {
            ToastUtils.showToastInThread(this,"如果显示没支付成功请稍后刷新重试");
            loadOrders();
        }
    }

    /**
     * Builds the three list views in code, gives each a detail adapter and the divider height from
     * the dimension resource, and hands them to the pager as its pages.
     */
    private void initViews() {
        getResources();
        float dividerHeight = getResources().getDimensionPixelSize(R.dimen.Pd);
        emptyLayout = (ViewGroup) findViewById(R.id.C);
        errorLayout = (ViewGroup) findViewById(R.id.E);
        retryButton = (TextView) findViewById(R.id.F);
        loadingImage = (ImageView) findViewById(R.id.D);
        orderPager = (ViewPager) findViewById(R.id.G);
        tabIndicator = (TabPageIndicator) findViewById(R.id.Qn);
        titleView = (TextView) findViewById(R.id.HO);

        retryButton.setOnClickListener(this);

        allOrdersListView = new ListView(this);
        status1ListView = new ListView(this);
        status0ListView = new ListView(this);

        View view = View.inflate(this, R.layout.gW, null);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.Fu);
        scrollListView = (ListView) view.findViewById(R.id.ss);

        allOrdersAdapter = new OrderListDetailsAdapter(this, allOrders);
        status1Adapter = new OrderListDetailsAdapter(this, status1Orders);
        status0Adapter = new OrderListDetailsAdapter(this, status0Orders);

        allOrdersListView.setAdapter(allOrdersAdapter);
        status1ListView.setAdapter(status1Adapter);
        status0ListView.setAdapter(status0Adapter);

        allOrdersListView.setDividerHeight((int) dividerHeight);
        status1ListView.setDividerHeight((int) dividerHeight);
        status0ListView.setDividerHeight((int) dividerHeight);

        pageListViews.add(allOrdersListView);
        pageListViews.add(status1ListView);
        pageListViews.add(status0ListView);
        pagerAdapter = new OrderAdapter(pageListViews);
        orderPager.setAdapter(pagerAdapter);

        tabIndicator.setViewPager(orderPager);
        tabIndicator.setBottomIconPagerAdapter(new IconPagerAdapter());
        // Marks the first page (all orders) as selected at start.
        tabIndicator.onPageSelected(0);

    }

    @Override
    public void onClick(View v) {
        if (v == retryButton) {
            loadOrders();
        }
    }

    /**
     * Stops a running animation before starting it again, so it plays from its first frame.
     */
    private void startLoadingAnimation() {
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        if (ad != null && ad.isRunning()) {
            ad.stop();
        }
        ad.start();
    }

    private void stopLoadingAnimation() {
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        if (ad != null && ad.isRunning()) {
            ad.stop();
        }
    }

    private void loadOrders() {
        // Only the loading image stays visible while the request is in flight.
        loadingImage.setVisibility(View.VISIBLE);
        orderPager.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        startLoadingAnimation();

        RequestInfoBase requestInfoBase = new RequestInfoBase();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));

        // session id, user id and terminal id
        String ids[] = SharePrefUtils.getLoginIds();
        requestInfoBase.setSessionId(ids[0]);
        requestInfoBase.setUserId(ids[1]);
        requestInfoBase.setTermId(ids[2]);
        // Sends an empty OrderInfoList as the payload; toJson serializes it with that class.
        requestInfoBase.setData(new OrderInfoList());
        String json = requestInfoBase.toJson(OrderInfoList.class);
        APIHttpUtils.getInstance().postJsonDefault("user/getOrderList", json, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException error, String msg) {
                // An empty result string counts as a network failure: a toast appears and all
                // three areas are hidden.
                if (result.equals("")) {
                    Toast.makeText(Eyes3DApplication.getAppContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    hideAllViews();
                } else {
                    Log.d("Rowan", "result: " + result);
                    ResponseInfoBase<OrderInfoList> responseBase = new ResponseInfoBase<>();
                    responseBase = ResponseInfoBase.fromJson(result, OrderInfoList.class);
                    OrderInfoList infoList = responseBase.getData();
                    List<OrderInfo> orders = infoList.getOrderList();
                    // Clearing first makes a reload replace the previous orders instead of adding
                    // to them.
                    allOrders.clear();
                    status1Orders.clear();
                    status0Orders.clear();
                    distributeOrders(orders);
                    // showOrderLists makes the pager visible even when the list is empty, so the
                    // empty check must follow it for the error layout to end up shown.
                    showOrderLists();
                    if (null == orders || 0 == orders.size()) {
                        showEmptyView();
                    }
                }
            }
        });
    }

    /**
     * "No orders" reuses the error layout, whose retry button calls loadOrders.
     */
    private void showEmptyView() {
        loadingImage.setVisibility(View.GONE);
        orderPager.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    final void hideAllViews() {
        loadingImage.setVisibility(View.GONE);
        orderPager.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Calls convertData on each order, then sorts by status: 0 goes to status0Orders, 1 to
     * status1Orders, any other status only to allOrders. For statuses [1, 0, 2], status1Orders
     * becomes [first], status0Orders [second], allOrders all three.
     */
    private void distributeOrders(List orders) {
        if (null == orders || 0 == orders.size()) {
            showEmptyView();
            return;
        }
        // isFirstItem is 1 only when i is 0, so each list is cleared at most once, before its
        // first add.
        for (int i = 0, isFirstItem = 1; i < orders.size(); i++, isFirstItem = 0) {
            OrderInfo info = (OrderInfo) orders.get(i);
            info.convertData();
            switch (info.getStatus()) {
                case 0:
                    if (isFirstItem == 1) {
                        status0Orders.clear();
                    }
                    status0Orders.add(info);
                    break;

                case 1:
                    if (isFirstItem == 1) {
                        status1Orders.clear();
                    }
                    status1Orders.add(info);
                    break;
            }
            if (isFirstItem == 1) {
                allOrders.clear();
            }
            allOrders.add(info);
        }
    }

    /**
     * Refreshes all three adapters, then stops the animation and swaps the loading image for the
     * pager.
     */
    final void showOrderLists() {
        allOrdersAdapter.notifyDataSetChanged();
        status1Adapter.notifyDataSetChanged();
        status0Adapter.notifyDataSetChanged();
        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        orderPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserInfo(UserInfo info) {
        if(info.isVip==0&&vipMarkCount==0){
            vipMarkCount++;
            scheduleUserRefresh();
        }
        //通知显示vip信息的页面刷新
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.peldavex.mobile.cibn.vippage"));
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * errCode 0 means success; any other code is reported as failure.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.errCode == 0) {
            ToastUtils.showToastInThread(this, "支付成功");
            // User info is not refreshed when the payment was started from HtmlActivity.
            if (!HtmlActivity.isFromHtml) {
                refreshUserInfo();
            }
        } else
            ToastUtils.showToastInThread(this, "支付失败");
        // When PictureCommunityCustomActivity is waiting on a payment, its flag is cleared and
        // this screen closes; only a successful payment first opens the customization screen with
        // pic_order 1.
        if (PictureCommunityCustomActivity.weChatPayPending) {
            PictureCommunityCustomActivity.weChatPayPending = false;
            Intent start = new Intent();
            if (baseResp.errCode == 0) {
                start.setClass(this, PersonalizedCustomizationActivity.class);
                start.putExtra("pic_order", 1);
                start.putExtra("isNeedRefresh", true);
                startActivity(start);
            }
            finish();
        }
        if (HtmlActivity.isFromHtml) {
            HtmlActivity.isFromHtml = false;
            // Sent with sendBroadcast, not LocalBroadcastManager, so only receivers registered
            // with the system see this finish request.
            Intent intent = new Intent("com.jalredor.FINISHACTIVITY");
            sendBroadcast(intent);
        }
    }


    private void openOrderHistory() {
        Intent start = new Intent();
        start.setClass(this, OrderHistoryActivity.class);
        start.putExtra("isNeedRefresh", true);
        startActivity(start);
    }

    /**
     * Builds a new presenter on each call and passes this activity as its IUserInfoView.
     */
    final void refreshUserInfo() {
        UserInfoPresenter info = new UserInfoPresenter(this);
        info.loadUserInfo();
    }

    private void scheduleUserRefresh(){
        // Runs refreshUserInfo on the handler after 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUserInfo();
            }
        },3000);
    }
}
