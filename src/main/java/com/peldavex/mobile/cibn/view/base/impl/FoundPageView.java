/*
 * Builds the discovery tab page: a scroll view that holds a label strip and a list of recommended
 * videos fetched page by page. loadData hides the error view, shows the spinner, requests the
 * current page and asks the presenter for labels. RecmdListCallback parses each reply, advances
 * pageIndex and sets hasMore when a full page of pageSize arrives, then hands the items to
 * showRecmdList, which turns them into FoundInfo rows through buildFoundInfos.
 * LoadMoreScrollListener requests the next page when the user scrolls near the end while hasMore
 * is true, and a label tap opens that group's detail screen.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.FoundMapDetailsActivity;
import com.peldavex.mobile.cibn.adapter.FoundItemAdapter;
import com.peldavex.mobile.cibn.base.BaseTabPager;
import com.peldavex.mobile.cibn.beans.GetLabelListModelResponse;
import com.peldavex.mobile.cibn.beans.GetLabelModelRequest;
import com.peldavex.mobile.cibn.beans.GetLabelModelResponse;
import com.peldavex.mobile.cibn.beans.RecmdListBean;
import com.peldavex.mobile.cibn.beans.found.DoubleInfo;
import com.peldavex.mobile.cibn.beans.found.FoundInfo;
import com.peldavex.mobile.cibn.beans.found.SingleInfo;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoRecmdList;
import com.peldavex.mobile.cibn.custom.FoundLabelView;
import com.peldavex.mobile.cibn.custom.LabelInfo;
import com.peldavex.mobile.cibn.custom.LabelViewUtils;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.presenter.FoundPagePresenter;
import com.peldavex.mobile.cibn.share.view.IBaseView;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.view.IFoundPageView;
import com.peldavex.mobile.cibn.view.MyListView;
import com.peldavex.mobile.cibn.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class FoundPageView extends BaseTabPager implements FoundLabelView.IOnLabelClickListener, IFoundPageView {
    /**
     * These are the rows given to the adapter; the adapter is built over this same list, so later
     * pages are appended here and shown through notifyDataSetChanged.
     */
    private List<FoundInfo> foundInfos = new ArrayList<>();
    private MyScrollView scrollView;
    FoundLabelView labelView;
    private FoundItemAdapter adapter;
    MyListView listView;
    /**
     * Holds the items received so far; buildFoundInfos reads its last element when the previous
     * page ended on an unpaired type-3 item.
     */
    private List<VideoRecmdList.VideoRecmdBean> recmdList = new ArrayList<>();
    /**
     * This is the next page to request; it advances only when a reply holds exactly pageSize
     * items.
     */
    int pageIndex = 0;
    int pageSize = 10;
    /**
     * Gates scroll-triggered loading; the scroll listener clears it before requesting, so more
     * scroll events can't send a second request until a full page sets it again.
     */
    boolean hasMore = false;
    /**
     * Set when a page ends on a type-3 item with no partner; that item gets no row until the next
     * page supplies one.
     */
    private boolean pendingDoubleItem = false;
    private Channel channel;
    TextView titleView;
    RelativeLayout emptyView;
    private ImageView loadingIcon;
    private TextView retryView;
    private FoundPagePresenter presenter;
    private GetLabelListModelResponse labelList;

    public FoundPageView(Context context, AttributeSet attrs, Channel channel) {
        super(context);

        initPresenter();

        initView();

        // initPresenter and initView run before this assignment, so neither of them can read
        // channel.
        if (this.channel == null) {
            this.channel = channel;
        }
    }

    private void initPresenter() {
        // Created before initView so that the retry button's loadData finds a presenter; the
        // presenter is given this view only if this class is an IBaseView.
        presenter = new FoundPagePresenter();
        if (presenter != null) {
            if (this instanceof IBaseView) {
                presenter.setView(this);
            }
        }
    }

    @Override
    public void initView() {
        root = View.inflate(context, R.layout.dx, null);

        loadingIcon = (ImageView) root.findViewById(R.id.rX);
        // The cast requires the icon's drawable to be an AnimationDrawable; the animation keeps
        // running, and the icon is only shown or hidden through its visibility.
        AnimationDrawable drawable = (AnimationDrawable) loadingIcon.getDrawable();
        drawable.start();

        titleView = (TextView) root.findViewById(R.id.IL);

        emptyView = (RelativeLayout) root.findViewById(R.id.Bs);
        retryView = (TextView) root.findViewById(R.id.LI);
        emptyView.setVisibility(View.GONE);

        listView = (MyListView) root.findViewById(R.id.CK);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);

        scrollView = (MyScrollView) root.findViewById(R.id.Fq);
        scrollView.setScrollListener(new LoadMoreScrollListener(this));

        labelView = (FoundLabelView) root.findViewById(R.id.PD);
        labelView.setOnLabelClickListener(this);

        retryView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void loadData() {
        emptyView.setVisibility(View.GONE);
        showLoadingIcon();
        // Uses the current pageIndex, which is 0 on the first load but keeps its last advanced
        // value when the retry text calls this again.
        requestRecmdList(pageIndex);
        presenter.getLabels(new GetLabelModelRequest());
    }

    public void showRecmdList(List<VideoRecmdList.VideoRecmdBean> recmdList) {
        // An empty page changes nothing; buildFoundInfos would throw on it, because its do-while
        // reads the first element before checking the size.
        if (recmdList.size() == 0) {
            return;
        }
        // Later pages append rows and items; the first non-empty page creates the adapter over
        // foundInfos and scrolls to the top.
        if (foundInfos.size() > 0) {
            buildFoundInfos(recmdList);
            this.recmdList.addAll(recmdList);
            adapter.notifyDataSetChanged();
        } else {
            buildFoundInfos(recmdList);
            // Keeps the reply's own list, which buildFoundInfos may already have changed by
            // inserting a carried-over item at its front.
            this.recmdList = recmdList;
            adapter = new FoundItemAdapter(context, foundInfos);
            listView.setAdapter(adapter);
            listView.setFocusable(false);

            scrollView.smoothScrollTo(0, 0);
        }
    }

    //根据数据构建foundInfos
    public void buildFoundInfos(List<VideoRecmdList.VideoRecmdBean> recmdList) {
        // The carried-over type-3 item is inserted at index 0 of the incoming list, so that list
        // must be modifiable; the item pairs with the new first item if that one is type 3.
        if (pendingDoubleItem == true) {
            recmdList.add(0, this.recmdList.get(this.recmdList.size() - 1));
            pendingDoubleItem = false;
        }
        // doubleInfoCount is 1 while a left-hand type-3 item waits in singleInfoLeft for its
        // partner.
        int doubleInfoCount = 0;
        SingleInfo singleInfoLeft = null;
        int recmdIndex = 0;
        do {
            // Types 1 and 2 give one single row each, type-3 items are paired into double rows,
            // and any other type gives no row.
            switch (recmdList.get(recmdIndex).layouttype) {
                case 1:
                case 2:
                    FoundInfo foundInfo = new FoundInfo();
                    foundInfo.setLayouttype(recmdList.get(recmdIndex).layouttype);
                    SingleInfo singleInfo = new SingleInfo(recmdList.get(recmdIndex));
                    foundInfo.setSingleInfo(singleInfo);
                    foundInfos.add(foundInfo);
                    break;
                case 3:
                    // This is the second item of a pair: it is combined with the saved left item
                    // into one double row, and the count is reset.
                    if (doubleInfoCount == 1) {
                        doubleInfoCount = 0;
                        SingleInfo singleInfoRight = new SingleInfo(recmdList.get(recmdIndex));
                        DoubleInfo doubleInfo = new DoubleInfo();
                        doubleInfo.setSingleInfoLeft(singleInfoLeft);
                        doubleInfo.setSingleInfoRight(singleInfoRight);
                        FoundInfo doubleFoundInfo = new FoundInfo();
                        doubleFoundInfo.setLayouttype(recmdList.get(recmdIndex).layouttype);
                        doubleFoundInfo.setDoubleInfo(doubleInfo);
                        foundInfos.add(doubleFoundInfo);
                    } else {
                        // A first type-3 item is kept as the left half only if the next item is
                        // also type 3, and otherwise adds no row; if it is the last item, it is
                        // carried to the next page instead. For example, types 3,3,1,3 give a
                        // double row, a single row and a pending item; a next page of 3,2 becomes
                        // 3,3,2 and gives a double row and a single row.
                        if (recmdIndex < recmdList.size() - 1) {
                            if (recmdList.get(recmdIndex + 1).layouttype == 3) {
                                singleInfoLeft = new SingleInfo(recmdList.get(recmdIndex));
                                doubleInfoCount++;
                            }
                        } else {
                            pendingDoubleItem = true;
                        }
                    }
                    break;
            }
            recmdIndex++;
        } while (recmdIndex < recmdList.size());
    }

    //请求推荐列表
    public void requestRecmdList(int pageindex) {
        // Requests page pageindex of size pageSize; RecmdListCallback handles the reply.
        RecmdListBean body = new RecmdListBean(35L, 0, pageindex, pageSize);
        APIHttpUtils.getInstance().postObject("getRecmdList", body, new RecmdListCallback(this));
    }

    //显示加载icon
    public void showLoadingIcon() {
        loadingIcon.setVisibility(View.VISIBLE);
    }

    //隐藏加载icon
    final void hideLoadingIcon() {
        loadingIcon.setVisibility(View.GONE);
    }

    @Override
    public void showLabelList(GetLabelListModelResponse response) {
        // Kept so that onLabelClick can map a position back to its group; LabelViewUtils receives
        // this view as its target.
        this.labelList = response;
        LabelViewUtils.create().loadLabels(response, this);
    }

    @Override
    public void showError(String msg) {
        // Any presenter error only reveals emptyView; msg is not displayed.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLabels(ArrayList<LabelInfo> labels) {
        labelView.setLabels(labels);
    }

    @Override
    public void onLabelClick(int position) {
        // Label scrolling is paused before leaving for the detail screen, and onResumeViewState
        // restarts it.
        labelView.pauseScroll();
        // position indexes labelList's group list, so the labels shown must have been built from
        // that same response; the group id is sent as a string under GROUPID.
        String[] values = new String[]{((GetLabelModelResponse) labelList.getGroupList().get(position)).getName(),
                ((GetLabelModelResponse) labelList.getGroupList().get(position)).getId() + ""};
        IntentUtils.startActivity(context, FoundMapDetailsActivity.class, new String[]{"NAME", "GROUPID"}, values);
    }

    @Override
    public void onResumeViewState() {
        labelView.resumeScroll();
    }
    @Override
    public void onPauseViewState() {
        labelView.pauseScroll();
    }

    static class LoadMoreScrollListener implements MyScrollView.OnScrollListener {
        final FoundPageView view;

        LoadMoreScrollListener(FoundPageView view) {
            this.view = view;
        }

        @Override
        public void onScrolled(int distance) {
            // Loads when the scroll distance reaches the list height minus the label strip height;
            // for a 3000 px list and a 400 px strip, that is 2600 px.
            if (this.view.hasMore && distance >= this.view.listView.getHeight() - this.view.labelView.getHeight()) {
                // Cleared before the request so that repeated scroll events don't send the same
                // page twice.
                this.view.hasMore = false;
                this.view.requestRecmdList(this.view.pageIndex);
            }
        }
    }

    static class RetryClickListener implements View.OnClickListener {
        final FoundPageView view;

        RetryClickListener(FoundPageView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            this.view.loadData();
        }
    }

    static class RecmdListCallback implements APIHttpCallback {
        final FoundPageView view;

        RecmdListCallback(FoundPageView view) {
            this.view = view;
        }

        @Override
        public void onResult(String json, HttpException e, String msg) {
            Log.d("dddd", " " + json);
            // The spinner is hidden on every reply, whether it succeeds or fails.
            this.view.hideLoadingIcon();
            // Any message or exception counts as failure; msg must be non-null here, and the retry
            // text lets the user call loadData again.
            if (!msg.equals("") || e != null) {
                this.view.emptyView.setVisibility(View.VISIBLE);
            } else {
                // An empty body is treated like a failure.
                if (json.equals("")) {
                    this.view.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                VideoRecmdList recmdList = ResponseInfoBase.fromJson(json, VideoRecmdList.class).data;
                // A later page with no list only stops paging, and the rows already shown stay.
                if (this.view.pageIndex > 0 && recmdList.recmdList == null) {
                    this.view.hasMore = false;
                    return;
                }
                // Only the first page shows the error view when there are no items.
                if (this.view.pageIndex == 0 && (recmdList.recmdList == null || recmdList.recmdList.size() == 0)) {
                    this.view.emptyView.setVisibility(View.VISIBLE);
                } else {
                    // With pageSize 10, a 10-item reply moves pageIndex from 0 to 1 and keeps
                    // paging on; a 7-item reply stops paging and leaves pageIndex unchanged.
                    if (recmdList.recmdList.size() == this.view.pageSize) {
                        this.view.pageIndex++;
                        this.view.hasMore = true;
                    } else {
                        this.view.hasMore = false;
                    }

                    // The title comes from the alias of each reply, later pages included.
                    this.view.titleView.setText(recmdList.alias);
                    this.view.showRecmdList(recmdList.recmdList);
                }
            }
        }
    }
}
