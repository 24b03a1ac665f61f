/*
 * Shows one subject page: a header with name, poster and description, plus a grid of its videos
 * loaded ten at a time. onCreate reads the subject id from the intent, builds the views, then
 * sends the first "getSpecial" request. Each response is posted to the main-thread handler, which
 * appends the page to the shared items list, stores totalCount, rebinds the header and refreshes
 * the grid adapter. Reaching the bottom of the scroll view calls loadMore, which works out the
 * next page from the item count. The loading flag blocks a second request while one is pending.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.VideoSubjectDetailsBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoSubjectDetailsList;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.custom.BoundaryScrollView;
import com.peldavex.mobile.cibn.custom.CustomExpandSpecGridView;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.push.JPushConstants;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详细页面
 */

public class SubjectDetailsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private RelativeLayout clickArea;
    private BoundaryScrollView scrollView;
    private CustomExpandSpecGridView gridView;
    private TextView titleView,descriptionView,labelView,tagView;
    private ImageView posterView;
    protected static final int MSG_REFRESH = 24;
    protected static final int MSG_DATA = 25;
    private ArrayList<String> specialIds;
    private long specialId = 0;
    GridViewAdapter gridAdapter;
    private FrameLayout loadingContainer;
    private LoadingView loadingView;
    /**
     * Backing list for the grid; pages are only appended, never cleared, so it holds every page
     * fetched so far.
     */
    List<VideoSubjectDetailsList.VideoSubjectDetailsInfoBean> items;
    /**
     * Zero-based page sent by requestData; only loadMore changes it, so a retry repeats the same
     * page.
     */
    private int pageIndex = 0;
    int totalCount = 0;
    /**
     * Set by loadMore when it starts a request and cleared in onResult, so repeated
     * bottom-of-scroll events do not fire duplicate requests.
     */
    boolean loading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(generateContentLayoutId());
        // initData must run before initViews, because initViews reads extras and attaches
        // gridAdapter, and both are created there.
        initData();
        initViews();
        requestData();
        setOnEnableSwipeBack(true);
    }

    public int generateContentLayoutId() {
        return R.layout.bu;
    }

    private void initData() {
        // Id list passed under SPECIAL_CONTENT_MSG; when present, only its first element is used
        // and it is parsed as an int.
        specialIds = IntentUtils.getStringListExtra(this, "SPECIAL_CONTENT_MSG");
        if(specialIds==null){//非外链首次跳转的
            extras = getIntent().getExtras();
            specialId = extras.getInt(JPushConstants.BUNDLE_EXTRA_REQUEST_ID,0);
        }else{
            // A new empty Bundle, so the extras.getString calls in initViews fall back to their ""
            // defaults and the header stays blank until bindDetails runs.
            extras = new Bundle();
            specialId = Integer.parseInt(specialIds.get(0));
        }
        items = new ArrayList<VideoSubjectDetailsList.VideoSubjectDetailsInfoBean>();
        gridAdapter = new GridViewAdapter();
    }

    private void initViews() {
        scrollView = (BoundaryScrollView) findViewById(R.id.Fw);
        loadingContainer = (FrameLayout) findViewById(R.id.gp);
        scrollView.setOnBoundaryListener(new BoundaryScrollView.OnBoundaryProxyListener() {
            @Override
            public void onScrollToBottom() {
                loadMore();
            }
        });
        gridView = (CustomExpandSpecGridView) findViewById(R.id.hD);
        titleView = (TextView) findViewById(R.id.MO);
        titleView.getPaint().setFakeBoldText(true);
        posterView = (ImageView) findViewById(R.id.op);

        descriptionView = (TextView) findViewById(R.id.Kj);

        labelView = (TextView) findViewById(R.id.JF);

        tagView = (TextView) findViewById(R.id.ij);
        tagView.setText("3D东东");
        tagView.getPaint().setFakeBoldText(true);


        clickArea = (RelativeLayout) findViewById(R.id.ih);
        clickArea.setOnClickListener(this);

        // The header is pre-filled from caller-supplied extras so it shows content before the
        // request returns; bindDetails later overwrites the title, poster and description.
        titleView.setText(extras.getString("SubjectDetailsActivity.name", ""));
        ImageLoader.getInstance().displayImage(extras.getString("SubjectDetailsActivity.posterfid", ""), posterView, ContantsUtils.imageOptions, null);
        descriptionView.setText(extras.getString("SubjectDetailsActivity.description", ""));
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setFocusable(false);
        setupLoadingView(loadingContainer);
    }

    private void setupLoadingView(FrameLayout contentView) {
        loadingView = new LoadingView(this);
        loadingView.attachTo(contentView).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Shows the spinner again and repeats requestData with the current pageIndex.
                showLoading();
                requestData();
            }
        }).initView();
    }

    /**
     * 加载更多
     */
    final void loadMore() {
        if(!loading){
            loading = true;
            // With no items yet there is no next page to fetch, so the flag is cleared at once.
            if(gridAdapter.getCount() == 0){
                loading = false;
            }else if(gridAdapter.getCount()>= 10 && !(totalCount >0 && gridAdapter.getCount()>=totalCount) && items.size()!=totalCount){
                pageIndex = gridAdapter.getCount()>0?gridAdapter.getCount()/ 10:0;
                requestData();
            }else{
                ToastUtils.show("已加载全部数据");
            }
        }
    }

    /**
     * 请求专辑及列表数据
     */
    final void requestData() {
        // specialId is a long turned into an int through its string form; each request asks for
        // page pageIndex with 10 entries.
        APIHttpUtils.getInstance().postObject("getSpecial",new VideoSubjectDetailsBean(Integer.parseInt(specialId+""), pageIndex, 10), new APIHttpCallback() {
            @Override
            public void onResult(String resultValue, HttpException error, String tag) {
                // Cleared before the result is inspected, so an empty or unusable answer still
                // lets the next loadMore run.
                loading = false;
                // An empty response body, or data without refSpecialList, switches the loading
                // view to its empty state.
                if (resultValue.equals("")) {//空列表
                    showEmpty();
                } else {
                    ResponseInfoBase<VideoSubjectDetailsList> result = ResponseInfoBase.fromJson(resultValue, VideoSubjectDetailsList.class);
                    VideoSubjectDetailsList message = result.data;
                    if (message == null || message.refSpecialList == null) {
                        showEmpty();
                    } else {
                        hideLoading();
                        // The parsed page is handed to the handler, which does the list and view
                        // updates.
                        handler.obtainMessage(MSG_DATA, message).sendToTarget();
                    }
                }
            }
        });
    }



    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            VideoSubjectDetailsList obj;
            switch (msg.what) {
                case MSG_DATA:
                    obj = (VideoSubjectDetailsList) msg.obj;
                    // Appends rather than replaces, so each new page extends the grid.
                    items.addAll(obj.refSpecialList);
                    totalCount = obj.totalCount;
                    bindDetails(obj);
                    gridAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * 代入数据
     */
    private void bindDetails(VideoSubjectDetailsList message) {

        descriptionView.setText(message.description);
        findViewById(R.id.AN).setVisibility(View.VISIBLE);

        labelView.getPaint().setFakeBoldText(true);
        labelView.setText("专题视频");


        titleView.setText(message.name);
        ImageLoader.getInstance().displayImage(message.posterfid, posterView, ContantsUtils.imageOptions, null);
        descriptionView.setText(message.description);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Playback opens only when the item's first media entry exists and has a non-empty vfid;
        // otherwise a toast says no playable resource exists.
        if(items.get(position).mediainfoList != null && items.size()!=0 && items.get(position).mediainfoList.size()!=0 && items.get(position).mediainfoList.get(0)!=null
           && !items.get(position).mediainfoList.get(0).vfid.equals("")){
            PlayHelper playHelper = new PlayHelper();
            playHelper.openCommentActivity(this, items.get(position).refId, false);
            // Reports the clicked item's refId together with the subject's specialId.
            StatisticsHelperDfsj.getInstance().reportDetailSpecplayWithName(items.get(position).refId+"", specialId+"");
        }else{
            ToastUtils.show("暂时无播放资源");
        }
    }

    @Override
    public void onClick(View v) {
        // Any click on the header click area closes the page.
        finish();
    }

    class GridViewAdapter extends BaseAdapter{

        private GridViewAdapter() {
        }

        @Override
        public int getCount() {
            return items==null?0:items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the click handler relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their subviews cached in a ViewHolder tag for reuse by
            // later calls.
            if (convertView == null) {
                convertView = View.inflate(SubjectDetailsActivity.this, R.layout.jn, null);
                holder = new ViewHolder();
                holder.posterView = (ImageView) convertView.findViewById(R.id.oq);
                holder.nameView = (TextView) convertView.findViewById(R.id.MN);
                holder.markView = (TextView) convertView.findViewById(R.id.MM);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageUtils.displayPresetOne(holder.posterView, items.get(position).posterfid);
            holder.nameView.setText(items.get(position).refName);
            if(items.get(position).mediainfoList != null && items.get(position).mediainfoList.size()>0){
                // The first media entry's corner mark is stored in the mark view's tag before
                // PosterConnerMarkChecker.applyPosterMark is called on that view.
                holder.markView.setTag(items.get(position).mediainfoList.get(0).connerMark);
                holder.markView.setVisibility(View.VISIBLE);
                PosterConnerMarkChecker.applyPosterMark(holder.markView);
            }else{
                // Clearing the tag and hiding the view keeps a recycled row from showing the
                // previous item's mark.
                holder.markView.setTag(null);
                holder.markView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * 展示LOADING
     */
    final void showLoading() {
        // loadingView exists only after setupLoadingView has run from initViews.
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_LOADING);
        }
    }

    /**
     * 隐藏LOADING
     */
    final void hideLoading() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_DISMISS);
        }
    }

    /**
     * 展示空页面
     */
    final void showEmpty() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_EMPTY);
        }
    }

    class ViewHolder{
        ImageView posterView;
        TextView nameView;
        TextView markView;
    }
}
