/*
 * Shows the help screen: a four-page image banner with a dot indicator, a feedback button, and an
 * expandable list of help entries fetched from the server. initViews builds the banner and
 * indicator, wires the feedback button, changes texts when the screen is opened from an order,
 * then attaches a loading view that starts loadHelpList. The server reply goes through
 * messageHandler, which copies the entries into helpList and only then sets expandableAdapter on
 * the container, so the adapter reads a list that has already been set. fromOrder and orderId come
 * from the intent and decide the request type, the on-screen texts and the extras passed to the
 * feedback screen.
 */
package com.peldavex.mobile.cibn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.HelpListBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.HelpListBeanResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.custom.HorizontalViewPager;
import com.peldavex.mobile.cibn.custom.SimpleExpandableContainer;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心的界面
 *
 */
public class UsHelpActivity extends ButterKnifeActivity implements View.OnClickListener {
    public HorizontalViewPager helpPager;
    private TextView tipText;
    private TextView feedbackButton;
    private LinearLayout indicatorLayout;
    SimpleExpandableContainer helpContainer;
    private RelativeLayout tipLayout;
    private ImageView tipIcon;
    /**
     * Drawables for the banner pages, one ImageView each; the length of this array also sets how
     * many indicator dots are drawn.
     */
    private int[] bannerResIds = new int[]{
            R.drawable.iW,
            R.drawable.iX,
            R.drawable.iY,
            R.drawable.iZ
    };
    /**
     * True when the intent says the screen was opened from an order; it sets the request type to
     * "1", hides the tip layout and icon, and changes the feedback texts.
     */
    private boolean fromOrder;
    private String orderId;
    /**
     * Banner page views built once by initBanner; the pager adapter adds and removes these same
     * instances rather than creating new ones.
     */
    private ArrayList<View> bannerViews = new ArrayList<>(4);
    private FrameLayout loadingContainer;
    /**
     * Overlay shown while the list loads; it is hidden once a non-null help list arrives and shown
     * again on retry.
     */
    FrameLayout loadingOverlay;
    LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.jX;
    }


    @Override
    protected void getIntentData() {
        // Both extras must be read before initViews runs, because initViews branches on fromOrder;
        // a missing boolean extra gives false and a missing order id leaves orderId null.
        fromOrder = getIntent().getBooleanExtra("com.peldavex.mobile.cibn.order", false);
        orderId = getIntent().getStringExtra("com.peldavex.mobile.cibn.order.id");
    }

    @Override
    public String topBarTitleContent() {
        return "帮助与反馈";
    }

    private void initViews() {

        helpPager = (HorizontalViewPager) this.findViewById(R.id.Qk);
        tipLayout = (RelativeLayout) this.findViewById(R.id.BW);
        tipText = (TextView) this.findViewById(R.id.Mt);
        indicatorLayout = (LinearLayout) this.findViewById(R.id.bA);
        loadingContainer = (FrameLayout) this.findViewById(R.id.gp);
        loadingOverlay = (FrameLayout) this.findViewById(R.id.bV);
        tipIcon = (ImageView) this.findViewById(R.id.eV);

        // The banner views must exist before the adapter is set below, because the adapter looks
        // up bannerViews by position.
        initBanner();

        helpContainer = (SimpleExpandableContainer) this.findViewById(R.id.eq);

        helpPager.setAdapter(new HelpPagerAdapter());
        helpPager.setOnPageChangeListener(new BannerOnPageChangeListener());
        // The pager starts on page 0 and onPageSelected is not called for that first page, so the
        // first dot is drawn highlighted here.
        updateIndicator(0);

        feedbackButton = (TextView) this.findViewById(R.id.MR);
        feedbackButton.setOnClickListener(this);

        if (fromOrder) {
                    /* 从订单界面过来 */
            tipLayout.setVisibility(View.GONE);
            tipIcon.setVisibility(View.GONE);
            tipText.setText("没有解决您的订单问题？您可以反馈给商家");
            feedbackButton.setText("反馈给商家");
        }

        // Attaching the loading view also sends the first request, so loading starts as soon as
        // the views are ready.
        initLoading(loadingContainer);

    }

    private void initLoading(FrameLayout container) {
        loadingView = new LoadingView(this);
        loadingView.attachTo(container)
                .setOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry shows the overlay and the loading state again before requesting,
                        // undoing what an earlier success or empty result left on screen.
                        loadingOverlay.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_LOADING);
                        loadHelpList();
                    }
                }).initView();
        loadHelpList();
    }

    /**
     * 获取帮助列表
     */
    final void loadHelpList() {
        HelpListBean helpListBean = new HelpListBean();
        if (fromOrder) {
            // Only the order entry sets a type; the general help request leaves the type unset in
            // the bean.
            helpListBean.setType("1");
        }
        APIHttpUtils.getInstance().postJsonDefault(
                "getHelpList",
                buildRequestJson(helpListBean), new APIHttpCallback() {
                    @Override
                    public void onResult(String json, HttpException error, String msg) {
                        // An empty response string goes straight to the empty state without any
                        // parsing.
                        if (json.equals("")) {
                            loadingView.setState(LoadingState.STATE_EMPTY);
                        } else {
                            ResponseInfoBase<HelpListBeanResponse> responseInfoBase = ResponseInfoBase.fromJson(json,
                                    HelpListBeanResponse.class);
                            HelpListBeanResponse data = responseInfoBase.data;
                            // Success needs both a parsed data object and a non-null list; an
                            // empty but non-null list still counts as success and gives a
                            // container with zero items.
                            if (data != null && data.getHelpList() != null) {
                                loadingView.setState(LoadingState.STATE_DISMISS);
                                loadingOverlay.setVisibility(View.GONE);
                                // The list is passed through messageHandler instead of being
                                // applied here, so the container update runs on the handler's
                                // thread.
                                Message message = messageHandler.obtainMessage();
                                message.obj = data.getHelpList();
                                messageHandler.sendMessage(message);
                            } else {
                                loadingView.setState(LoadingState.STATE_EMPTY);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Wraps the payload in the common request envelope: a new sequence id, the terminal number,
     * the app version name, and then the session id, user id and term id, taken in that order from
     * indices 0 to 2 of the stored login info; the whole envelope is then turned into JSON with
     * Gson.
     */
    private <T> String buildRequestJson(T data) {
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTerminalNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(this));
        String[] strings = SharePrefUtils.getLoginInfo();
        requestInfoBase.setSessionId(strings[0]);
        requestInfoBase.setUserId(strings[1]);
        requestInfoBase.setTermId(strings[2]);
        requestInfoBase.setData(data);
        return gson.toJson(requestInfoBase);
    }


    private void initBanner() {
        // 加载banner图片
        for (int i = 0; i < bannerResIds.length; i++) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setBackgroundColor(Color.WHITE);
            view.setImageResource(bannerResIds[i]);
            bannerViews.add(view);
        }
    }

    /**
     * 更新指示点(滑动banner时调用)
     *
     * @param selectedPosition 选中位置
     */
    private void updateIndicator(int selectedPosition) {
        // Rebuilds every dot on each call instead of restyling the existing ones. With four
        // banners and selectedPosition 2, dots 0, 1 and 3 are 6 by 6 with a right margin of 12,
        // and dot 2 is 12 by 12 with a right margin of 10; these sizes are raw pixels, because
        // LinearLayout.LayoutParams takes pixels.
        indicatorLayout.removeAllViews();

        for (int pos = 0; pos < bannerResIds.length; pos++) {
            View dot = new View(this);
            if (pos == selectedPosition) {
                setDotLayout(dot, 12, 12, 10);
                dot.setBackgroundResource(R.drawable.bS);
            } else {
                setDotLayout(dot, 6, 6, 12);
                dot.setBackgroundResource(R.drawable.bT);
            }
            indicatorLayout.addView(dot);
        }
    }

    /**
     * Sizes a dot and centres it vertically in the indicator row, so the larger selected dot and
     * the smaller ones sit on one line.
     */
    private void setDotLayout(View dot, int width, int height, int rightMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.rightMargin = rightMargin;
        params.gravity = Gravity.CENTER_VERTICAL;
        dot.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MR: {
                // The feedback screen receives the order id and the order flag; orderId may be
                // null when the screen was not opened from an order.
                Route.getInstance()
                        .createRequest("dongfangshijie://www.3dov.cn/feedback")
                        .withString("com.peldavex.mobile.cibn.order.id", orderId)
                        .withBoolean("com.peldavex.mobile.cibn.order", fromOrder)
                        .navigate();
            }
            break;
            default:
                break;
        }
    }

    private class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the indicator in step with the banner page the user lands on.
            updateIndicator(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private class HelpPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Four pages, the same count as bannerResIds and bannerViews.
            return 4;
        }

        /**
         * Adds the prebuilt view for this position to the pager and returns that view as the page
         * key, which isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(
                    bannerViews.get(position)
                    , 0);
            return bannerViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Removes the same prebuilt instance that instantiateItem added, so it can be added again
         * when the page comes back into range.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(bannerViews.get(position));
        }
    }

    /**
     * Help entries that back expandableAdapter; null until the first successful response has been
     * handled.
     */
    List<HelpListBeanResponse.HelpListBeanListResponse> helpList;
    /**
     * A Handler created with the activity is bound to the thread that constructs the activity.
     * Each message replaces helpList with a new copy of the received list and then sets the
     * adapter again, so the container rebuilds from the new list.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            helpList = new ArrayList<>();
            helpList.addAll((List<HelpListBeanResponse.HelpListBeanListResponse>) msg.obj);
            helpContainer.setAdapter(expandableAdapter);
        }
    };

    /**
     * Supplies the container's views for each entry: a collapsed title row, an expanded title row
     * with a different text colour and a divider image, and a detail view with the entry's
     * content. Each view is inflated new on every call.
     */
    SimpleExpandableContainer.ISimpleExpandableAdapter expandableAdapter = new SimpleExpandableContainer.ISimpleExpandableAdapter() {
        @Override
        public View getItemView(int position) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(UsHelpActivity.this).inflate(R.layout.gE, null, false);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.Ns);
            textView.setText(helpList.get(position).getTitle());
            return relativeLayout;
        }

        @Override
        public View getExpandedItemView(int position) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(UsHelpActivity.this).inflate(R.layout.gE, null, false);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.Ns);
            textView.setTextColor(getResources().getColor(R.color.eF));
            textView.setText(helpList.get(position).getTitle());
            ImageView divider = (ImageView) relativeLayout.findViewById(R.id.oG);
            divider.setImageResource(R.drawable.iu);
            return relativeLayout;
        }

        @Override
        public View getDetailView(int position) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(UsHelpActivity.this).inflate(R.layout.gF, null, false);
            TextView textView = (TextView) linearLayout.findViewById(R.id.Nr);
            textView.setText(helpList.get(position).getContent());
            return linearLayout;
        }

        // Reads helpList, which handleMessage sets just before attaching this adapter.
        @Override
        public int getItemCount() {
            return helpList.size();
        }
    };
}
