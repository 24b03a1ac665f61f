/*
 * Shows the user's notices in a paged list, and lets the user open a notice and mark it read.
 * setupViews builds one pull-to-refresh page that holds a load-more list, a loading view and an
 * empty-state image, hands it to a view pager, and requests page 0. requestNotices posts a request
 * for a 20-item page. Its callback fills the shared messages list that InformationAdapter renders
 * and updates totalCount, the list footer and the loading view. Reaching the bottom calls
 * handleLoadMore, and the loadingMore flag keeps those requests from overlapping. Tapping a row
 * posts a read request, whose reply later dims the row through messageHandler, and at once routes
 * the notice by its act and pageType in openNotice.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.viewpagerindicator.TabPageIndicator;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.IsReadBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.RequestNoticeList;
import com.peldavex.mobile.cibn.beans.response.NoticeInfo;
import com.peldavex.mobile.cibn.beans.response.NoticeInfo.MessageListEntity;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResposeOfReadNotice;
import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.push.JPushConstants;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.DispatchTouchPullToRefreshScrollView;
import com.peldavex.mobile.cibn.view.DispatchTouchViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the refresh listener of its own page. The page-change callbacks below have empty
 * bodies.
 */
public class InformationCenterActivity extends ButterKnifeActivity implements ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    @Override
    public String topBarTitleContent()
    {
        return "我的消息";
    }
    
    @Override
    public int generateContentLayoutId()
    {
        return R.layout.ap;
    }
    
    private DispatchTouchViewPager viewPager;
    private TabPageIndicator tabIndicator;
    DispatchTouchPullToRefreshScrollView infoScrollView;
    private DispatchTouchPullToRefreshScrollView otherScrollView;
    private FrameLayout infoLayout, otherLayout, spareLayout1, spareLayout2;
    LoadMoreListView infoListView;
    private LoadMoreListView otherListView;
    private ImageView spareImage1, spareImage2;
    /**
     * Set once the first page is built, so the list is hidden only on that first pass.
     */
    private boolean initialized;
    /**
     * Holds the same list object as messages, so requestNotices only has to change messages and
     * notify the adapter.
     */
    InformationAdapter infoAdapter;
    /**
     * Filled in openNotice from SKIP_CLASSES_NAMES and used as the explicit target of the launch
     * intent.
     */
    private String className;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
    
    /**
     * Created in initLoadingView. A successful reply moves it to dismissed, and a failed reply for
     * page 0 moves it to empty.
     */
    LoadingView loadingView;
    ImageView emptyImage;
    private RelativeLayout overlayLayout;
    
    /**
     * Runs row updates on the thread that created the activity, so the read reply can change views
     * whichever thread runs the HTTP callback.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_MARK_READ:
                    View view = (View) msg.obj;
                    // the row's id carries the read state set after the read request
                    int isRead = view.getId();
                    View imageView = view.findViewById(R.id.nk);
                    TextView textView = (TextView) view.findViewById(R.id.Ku);
                    // Only a confirmed read (1) clears the dot and the bold title. Any other value
                    // leaves the row unchanged.
                    if (isRead == 1) {
                        imageView.setVisibility(View.INVISIBLE);
                        textView.getPaint().setFakeBoldText(false);
                    }
                    break;
                
                default:
                    break;
            }
        }
    };
    
    /**
     * Backing data for infoAdapter. A reply for page 0 replaces its contents, and later pages
     * append to it.
     */
    ArrayList<MessageListEntity> messages = new ArrayList<>();
    /**
     * Filled per page in the same order. NoticeAdapter takes the page view from scrollViews and
     * its content from layouts at the same index.
     */
    private List<DispatchTouchPullToRefreshScrollView> scrollViews = new ArrayList<DispatchTouchPullToRefreshScrollView>();
    private List<FrameLayout> layouts = new ArrayList<FrameLayout>();
    private List<ListView> listViews = new ArrayList<ListView>();
    @SuppressWarnings("unused")
    private List<FrameLayout> spareLayouts = new ArrayList<FrameLayout>();
    @SuppressWarnings("unused")
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Message code for a row whose read state has come back from the server.
     */
    private static final int MESSAGE_MARK_READ = 1;
    private void setupViews() {
        viewPager = (DispatchTouchViewPager) findViewById(R.id.ky);
        
        // The pager handles horizontal touches itself, and each page's scroll view below handles
        // vertical ones.
        viewPager.setTouchMode(DispatchTouchViewPager.DispatchTouchMode.HANDLE_HORIZONTAL_TOUCH_MYSELF);
        
        // only the first page (system messages) is built
        for (int i = 0; i < 1; i++) {
            DispatchTouchPullToRefreshScrollView scrollView = new DispatchTouchPullToRefreshScrollView(this);
            // Only pulling down from the top triggers onRefresh, which reloads page 0.
            scrollView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
            scrollView.setTouchMode(DispatchTouchPullToRefreshScrollView.DispatchTouchMode.HANDLE_VERTICAL_TOUCH_MYSELF);
            scrollView.setOnRefreshListener(this);
            
            FrameLayout layout = new FrameLayout(this);
            layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The frame stacks the list first, then whatever initLoadingView attaches, then the
            // overlay, so later children draw on top.
            scrollView.addView(layout);
            
            LoadMoreListView listView = new LoadMoreListView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listView.setFocusable(false);
            listView.setLayoutParams(params);
            layout.addView(listView);
            listView.setBackgroundColor(Color.WHITE);
            scrollView.setBackgroundColor(Color.WHITE);
            
            // Creates loadingView for this page and also requests page 0.
            initLoadingView(layout);
            
            overlayLayout = new RelativeLayout(this);
            FrameLayout.LayoutParams overlayLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            overlayLayout.setLayoutParams(overlayLayoutParams);
            layout.addView(overlayLayout);
            
            // Centered image that a successful reply shows only when its message list is empty.
            emptyImage = new ImageView(this);
            int width = getResources().getDimensionPixelSize(R.dimen.qd);
            int height = getResources().getDimensionPixelSize(R.dimen.ql);
            LayoutParams lp1 = new LayoutParams(width, height);
            // -1 is RelativeLayout.TRUE, which switches the centering rule on.
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            emptyImage.setImageResource(R.drawable.mu);
            overlayLayout.addView(emptyImage, lp1);
            emptyImage.setVisibility(View.GONE);
            
            switch (i) {
                case 0:
                    infoScrollView = scrollView;
                    infoLayout = layout;
                    infoListView = listView;
                    infoListView.setSelector(R.drawable.kX);
                    
                    scrollViews.add(infoScrollView);
                    layouts.add(infoLayout);
                    listViews.add(infoListView);
                    
                    // Two load-more triggers: the scroll view reaching its bottom and the list's
                    // own trigger. Both call handleLoadMore for position 0, and loadingMore stops
                    // them from sending duplicate requests.
                    scrollView.setScrollChangedListener(new PullToRefreshScrollView.IScrollChangedListener() {
                        @Override
                        public void onScrolledToBottom() {
                            handleLoadMore(infoAdapter, infoScrollView, infoListView, 0);
                        }
                    });
                    
                    infoListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            handleLoadMore(infoAdapter, infoScrollView, infoListView, 0);
                        }
                    });
                    
                    // The adapter wraps messages itself, not a copy, so additions in
                    // requestNotices show after a notify.
                    infoAdapter = new InformationAdapter(messages);
                    infoListView.setAdapter(infoAdapter);
                    requestNotices(0);
                    break;
                case 1:
                    otherScrollView = scrollView;
                    otherLayout = layout;
                    otherListView = listView;
                    
                    scrollViews.add(otherScrollView);
                    layouts.add(otherLayout);
                    break;
                
                default:
                    break;
            }
            // Hides the list so only the loading view shows at first. A later reply that arrives
            // outside a pull refresh makes the list visible.
            if (!initialized) {
                infoListView.setVisibility(View.GONE);
                initialized = true;
            }
        }
        
        // pos indexes messages directly. The row view is passed along so the read reply can update
        // its dot and title.
        infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View imageView, int pos, long id) {
                MessageListEntity entity = messages.get(pos);
                int logId = entity.getId();
                markNoticeRead(logId, imageView);
                openNotice(logId, entity, InformationCenterActivity.this);
            }
        });
        // The pager shows one page per entry in scrollViews.
        viewPager.setAdapter(new NoticeAdapter(scrollViews));
    }
    
    /**
     * Retry from the loading view goes back to the loading state and asks for page 0 again.
     */
    private void initLoadingView(FrameLayout layout) {
        loadingView = new LoadingView(this);
        loadingView.attachTo(layout).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.setState(LoadingState.STATE_LOADING);
                requestNotices(0);
            }
        }).initView();
        
        requestNotices(0);
    }
    
    /**
     * Server-reported total from the last successful reply. handleLoadMore compares the adapter's
     * count against it.
     */
    int totalCount = 0;
    // True while a load-more request is out; further triggers wait for its reply.
    boolean loadingMore;
    /**
     * Example: with 40 rows loaded and totalCount 55, it requests page 40 / 20 = 2, which matches
     * the 20-item page size in requestNotices. With 55 loaded it shows the no-more footer and a
     * toast instead. position selects the page's list, and only 0 sends a request.
     */
    final void handleLoadMore(BaseAdapter adapter, DispatchTouchPullToRefreshScrollView scrollView, LoadMoreListView listView,
            final int position) {
        if (loadingMore) return;
        if (adapter.getCount() < totalCount) {
            listView.showLoading();
            
            switch (position) {
                case 0:
                    // Set only when a request is actually sent. The next reply clears it before
                    // doing anything else.
                    loadingMore = true;
                    requestNotices(infoAdapter.getCount() / 20);
                    break;
                
                default:
                    break;
            }
        } else {
            // Everything is loaded: the footer says so, the scroll view's load state finishes, and
            // a toast tells the user.
            listView.showNoMore();
            scrollView.setOnLoadFinish();
            ToastUtils.showShortToastInThread("已加载全部内容");
        }
    }
    
    /**
     * Wraps the notice log id in the common request envelope and posts it. A zero unread count in
     * the reply broadcasts notice_action with HAD_READ set to true. The returned read flag is
     * stored as the row view's id, which messageHandler then reads.
     */
    final void markNoticeRead(final int logId, final View imageView) {
        
        RequestInfoBase<IsReadBean> isRead = new RequestInfoBase<IsReadBean>();
        
        // Each request takes the next sequence id from shared preferences.
        int seqId = SharePrefUtils.nextSeqId();
        
        isRead.setSeqId(seqId);
        isRead.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        isRead.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        // The ids come in order: session, user, terminal.
        String[] ids = SharePrefUtils.getRequestIds();
        
        isRead.setSessionId(ids[0]);
        isRead.setUserId(ids[1]);
        isRead.setTermId(ids[2]);
        IsReadBean readBean = new IsReadBean();
        readBean.setNoticeLogId(logId);
        isRead.setData(readBean);
        String json = isRead.toJson(IsReadBean.class);
        APIHttpUtils.getInstance().postJsonDefault("readNoticeLog", json, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException error, String msg) {
                
                // An empty body is treated as a network failure. Only a toast is shown and the row
                // keeps its unread look.
                if (result.equals("")) {
                    ToastUtils.showToastInThread(InformationCenterActivity.this, "请检查网络");
                    return;
                } else {
                    ResponseInfoBase<ResposeOfReadNotice> responseInfoBase = new ResponseInfoBase<ResposeOfReadNotice>();
                    
                    ResposeOfReadNotice response = responseInfoBase.fromJson(result, ResposeOfReadNotice.class).getData();
                    if (response != null)
                    
                    {
                        
                        if (response.getUnReadNotice() == 0) {// 判断主页是否改变红点状态
                            Intent intent = new Intent();
                            intent.setAction("notice_action");
                            intent.putExtra("HAD_READ", true);
                            InformationCenterActivity.this.sendBroadcast(intent);
                        }
                        
                        imageView.setId(response.getIsRead());// 用于处理红点
                        
                        // The view change is handed to messageHandler instead of being done inside
                        // the callback.
                        messageHandler
                                .obtainMessage(MESSAGE_MARK_READ, imageView)
                                .sendToTarget();
                        
                    }
                }
            }
        });
        
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down refresh asks for page 0, whose reply replaces messages.
        requestNotices(0);
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
    /**
     * Pager adapter over the scroll views built in setupViews. Pages are only attached and
     * detached here, never built.
     */
    class NoticeAdapter extends PagerAdapter {
        
        private List<DispatchTouchPullToRefreshScrollView> views;
        private final String[] titles = new String[] { "系统消息", "评论回复" };
        
        public NoticeAdapter(List<DispatchTouchPullToRefreshScrollView> views) {
            this.views = views;
        }
        
        @Override
        public int getCount() {
            return views.size();
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DispatchTouchPullToRefreshScrollView scrollView = views.get(position);
            FrameLayout layout = layouts.get(position);
            // The layout is already inside its scroll view after setupViews. It is re-added only
            // when it has no parent, because Android rejects adding a view that already has one.
            if (layout.getParent() == null) {
                layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                scrollView.addView(layout);
            }
            // FILL_PARENT is the older name for MATCH_PARENT.
            container.addView(scrollView, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            return scrollView;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in scrollViews, so instantiateItem can attach it again later.
            container.removeView((View) object);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
    }
    
    /**
     * Posts getNoticeLogList for pageIndex, with 20 items per page and 5000 ms timeouts, in the
     * same envelope that markNoticeRead uses. The reply ends any load-more state first. An empty
     * body, a missing data object or a missing message list all count as failure.
     */
    private void requestNotices(final int pageIndex) {
        
        RequestInfoBase<RequestNoticeList> infoBase = new RequestInfoBase<RequestNoticeList>();
        
        int seqId = SharePrefUtils.nextSeqId();
        infoBase.setSeqId(seqId);
        infoBase.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        infoBase.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] ids = SharePrefUtils.getRequestIds();
        
        infoBase.setSessionId(ids[0]);
        infoBase.setUserId(ids[1]);
        infoBase.setTermId(ids[2]);
        RequestNoticeList requestData = new RequestNoticeList();
        
        requestData.setPage(pageIndex);
        requestData.setSize(20);
        
        infoBase.setData(requestData);
        
        String json = infoBase.toJson(RequestNoticeList.class);
        APIHttpUtils.getInstance().postJsonWithTimeouts("getNoticeLogList", json, 5000, 5000,
                new APIHttpCallback() {
                    @Override
                    public void onResult(String jsonString, HttpException error, String msg) {
                        // Cleared before any branch, so a failed reply does not block later
                        // load-more attempts.
                        infoScrollView.setOnLoadFinish();
                        loadingMore = false;
                        if ("".equals(jsonString)) {
                            // A failed first page shows the loading view's empty state. A failed
                            // later page keeps the loaded rows and offers retry in the footer.
                            if (pageIndex == 0) {
                                loadingView.setState(LoadingState.STATE_EMPTY);
                            }
                            infoScrollView.onRefreshComplete();
                            if (pageIndex > 0) {
                                infoListView.showRetry();
                            }
                            return;
                        }
                        ResponseInfoBase<NoticeInfo> responseInfoBase = new ResponseInfoBase<NoticeInfo>();
                        
                        NoticeInfo response = responseInfoBase.fromJson(jsonString, NoticeInfo.class).getData();
                        // A null response leaves list null, so the failure branch below handles
                        // both cases.
                        List<MessageListEntity> list = response != null ? response.getMessageList() : null;
                        if (response != null && list != null) {
                            if (list.size() == 0) {
                                emptyImage.setVisibility(View.VISIBLE);
                            } else {
                                emptyImage.setVisibility(View.GONE);
                            }
                            loadingView.setState(LoadingState.STATE_DISMISS);
                            // Refreshed on every successful reply, so handleLoadMore follows the
                            // server's current total.
                            totalCount = response.getTotalCount();
                            if (pageIndex == 0) {
                                messages.clear();
                            }
                            messages.addAll(list);
                            // Example: totalCount 45 with 20-item pages. After pages 0, 1 and 2,
                            // messages holds 45 rows and the footer shows no more. After page 0
                            // alone, 20 ≠ 45, so the footer shows loading. A total of 0 with no
                            // rows hides the footer.
                            if (messages.size() == response.getTotalCount()) {
                                if (infoAdapter.getCount() != 0) {
                                    infoListView.showNoMore();
                                } else {
                                    infoListView.hideFooter();
                                }
                            } else {
                                // Rows are still missing but this page came back empty, so the
                                // footer offers retry instead of loading.
                                if (list.size() == 0) {
                                    infoListView.showRetry();
                                } else {
                                    infoListView.showLoading();
                                }
                                
                            }
                            // A pull refresh in progress is finished here. Other replies are first
                            // loads or load-more results, and they also reveal the list hidden in
                            // setupViews.
                            if (infoScrollView.isRefreshing()) {
                                if (pageIndex > 0) {
                                    infoAdapter.notifyDataSetInvalidated();
                                } else {
                                    infoAdapter.notifyDataSetChanged();
                                }
                                infoScrollView.onRefreshComplete();
                            } else {
                                infoListView.setVisibility(View.VISIBLE);
                                infoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Same handling as an empty body, and the empty-state image is hidden
                            // too.
                            if (pageIndex == 0) {
                                loadingView.setState(LoadingState.STATE_EMPTY);
                            }
                            emptyImage.setVisibility(View.GONE);
                            infoScrollView.onRefreshComplete();
                            if (pageIndex > 0) {
                                infoListView.showRetry();
                            }
                        }
                    }
                });
    }
    
    /**
     * Reads the list it was given without copying it. Rows are recycled through a holder stored
     * under a keyed tag. Every row reports item id 0.
     */
    class InformationAdapter extends BaseAdapter {
        private List<MessageListEntity> items;
        
        public InformationAdapter(List items) {
            this.items = items;
        }
        
        @Override
        public int getCount() {
            return items.size();
        }
        
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder holder;
            if (null == convertView) {
                holder = new Viewholder();
                convertView = View.inflate(InformationCenterActivity.this, R.layout.ht, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.Ku);
                holder.contentView = (TextView) convertView.findViewById(R.id.Ks);
                holder.timeView = (TextView) convertView.findViewById(R.id.Kt);
                holder.dotView = (ImageView) convertView.findViewById(R.id.nk);
                
                // The holder is stored under a resource key rather than in the plain tag slot.
                convertView.setTag(R.id.FN, holder);
            } else {
                holder = (Viewholder) convertView.getTag(R.id.FN);
            }
            
            // isRead 0 means unread, shown with a bold title and a visible dot, and 1 clears both.
            // Any other value leaves whatever the recycled row showed before.
            if (items.get(position).getIsRead() == 0) {
                
                holder.titleView.getPaint().setFakeBoldText(true);
                holder.dotView.setVisibility(View.VISIBLE);
            } else if (items.get(position).getIsRead() == 1) {
                ImageView dot = holder.dotView;
                dot.setVisibility(View.INVISIBLE);
                holder.titleView.getPaint().setFakeBoldText(false);
            }
            
            holder.titleView.setText(items.get(position).getName());
            holder.contentView.setText(items.get(position).getContent());
            String createdTime = items.get(position).getCreatedAt();
            holder.timeView.setText(createdTime);
            
            return convertView;
        }
        
        class Viewholder {
            TextView titleView;
            
            TextView contentView;
            
            TextView timeView;
            
            ImageView dotView;
        }
        
    }
    
    /**
     * An act of 0 opens nothing. An act of 1 opens the in-app detail screen with the log id. An
     * act of 2 with a positive pageType picks the target class from SKIP_CLASSES_NAMES by
     * pageType, and pageType 3 only shows a toast. Anything else opens nothing.
     */
    final void openNotice(int id, MessageListEntity message, Context mContext) {
        // Only the act 2 route below uses this intent.
        Intent intent = new Intent();
        if (message.getAct() == 0) {// 无跳转
            return;
        }
        if (message.getAct() == 1) {// 打开内部详情
            // The detail screen is started from this activity, not from mContext.
            IntentUtils.startActivityWithExtra(this, NoticeDetailsActivity.class, "LOG_ID",
                    id);
            return;
        }
        
        if (message.getAct() == 2 && message.getPageType() > 0) {
            if (message.getPageType() == 3) {
                ToastUtils.showToastInThread(this, "频道页");
                return;
            }
            // pageType is used directly as an index into SKIP_CLASSES_NAMES.
            className = JPushConstants.SKIP_CLASSES_NAMES[message.getPageType()];
        } else {
            return;
        }
        
        // 除了跳app内部详细都在这里处理
        
        intent.setClassName(mContext, className);
        Bundle extra = new Bundle();
        
        // The target receives the notice's page id as the request id and a click id of 0.
        extra.putInt(JPushConstants.BUNDLE_EXTRA_REQUEST_ID, message.getPageId());
        
        extra.putInt(JPushConstants.BUNDLE_EXTRA_CLICK_ID, 0);
        
        intent.putExtras(extra);
        
        // NEW_TASK lets the start succeed when mContext is not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        mContext.startActivity(intent);
    }
}
