/*
 * Shows a paged, sortable list of apps for one game type passed in by the launching intent. The
 * data comes from the getGameAppByType endpoint and is shown through GameAppAdapter inside a
 * pull-to-refresh scroll view. onCreate builds the title bar, puts a loading animation into
 * ll_more_app and fires the first request. The first response, good or failed, swaps the animation
 * for the list layout via loadView. After that, pulling down, pulling up or picking one of three
 * sort options in a full-screen popup changes page or orderType and requests again; page-0
 * responses replace the list and later pages append. The title bar also shows a badge with the
 * number of unfinished downloads, refreshed through a handler whenever updateUI is called.
 */
package com.jalredor.appstore.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppInfoList;
import com.jalredor.appstore.bean.GameAppByTypeBean;
import com.jalredor.appstore.bean.RequestInfoBase;
import com.jalredor.appstore.bean.ResponseInfoBase;
import com.jalredor.appstore.http.APIHttpCallback;
import com.jalredor.appstore.http.APIHttpUtils;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.appstore.view.adapter.GameAppAdapter;
import com.jalredor.route.Route;
import com.jalredor.video.download.downHelper.AppDownloadHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class AppSeeMoreActivity extends Activity implements Animator.AnimatorListener, View.OnClickListener, ShowDownLodaAnimation, UpdateUIListener {
    ListView           lv_game_seemore;
    PullToRefreshScrollView scrollView;
    int page = 0;//加载第几页（从0开始）
    private int  size  = 20;//每页获取数据条数
    /**
     * Sort option 1, 2 or 3, matching the three popup choices; its value minus one is the index of
     * the highlighted option in releaseOrderTextView.
     */
    private int  orderType = 1;
    // Bumped by every page-0 request; responses carrying an older value are dropped.
    private int  listGeneration = 0;

    /**
     * The intent that started this activity; opening the download manager reuses this same object,
     * so its extras such as game_type_id go along.
     */
    private Intent                         mIntent;
    private GameAppAdapter                 mAdapter;
    /**
     * Last parsed response; only its application list is read, in loadDataSuccess.
     */
    private ResponseInfoBase<AppInfoList>  mBean;
    /**
     * Set by loadView so the list layout is inflated and added to ll_more_app at most once.
     */
    private boolean                        isLoadView;
    /**
     * True from showLoadingAnimation until stopLoadingAnimation; since only onCreate shows the
     * animation, it marks that the first response is still awaited.
     */
    private boolean                        isLoadingAnimation;
    private ImageView iv_game_title_back;
    private TextView  tv_game_title_title;
    private LinearLayout  ll_more_app;
    private LinearLayout  appstore_search;
    private ImageView animationImageView;
    private RelativeLayout rl_game_title_show_download;
    private TextView       tv_game_title_active_num;
    private PopupWindow    mPw;
    private View           mPwView;
    private LinearLayout ll_more_game;
    /**
     * Created with the activity, so it runs on that thread's looper; any message refreshes the
     * download badge, whatever its what value.
     */
    Handler   mUpdateUIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            setDownloadTask();
        }
    };

    private int    gameTypeId;//从上个页面中传递过来 的数据 用于获取数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.H);
        mIntent = getIntent();
        // Defaults to 0 when the extra is absent.
        gameTypeId = mIntent.getIntExtra("game_type_id", 0);
        // initView must run first, because initData adds the loading view to ll_more_app, which
        // initView looks up.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        showLoadingAnimation();
        loadApplicationListData();
    }

    private void initListener() {
        iv_game_title_back.setOnClickListener(this);
        appstore_search.setOnClickListener(this);
    }

    private void initView() {
        tv_game_title_title = (TextView) findViewById(R.id.rb);
        iv_game_title_back = (ImageView) findViewById(R.id.fR);
        rl_game_title_show_download = (RelativeLayout) findViewById(R.id.mM);
        rl_game_title_show_download.setOnClickListener(this);
        ll_more_app = (LinearLayout) findViewById(R.id.hk);
        appstore_search = (LinearLayout) findViewById(R.id.aS);
        appstore_search.setVisibility(View.VISIBLE);
        tv_game_title_title.setText("更多");
        tv_game_title_active_num = (TextView) findViewById(R.id.ra);
        // Needs tv_game_title_active_num, found just above.
        setDownloadTask();
    }

    /**
     * Dispatches by view id: back arrow, download icon, the sort bar wired in loadView, the
     * popup's close button and three sort options, and the search box. Each sort option dismisses
     * the popup, sets orderType and restarts from page 0, so the next response replaces the whole
     * list.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.fR){
            finish();
        }else if(v.getId() == R.id.mM){
            if(mIntent == null){
                mIntent = new Intent();
            }
            mIntent.setClass(this, AppDownloadManagerActivity.class);
            startActivity(mIntent);
        }else if(v.getId() == R.id.hl){//弹出排序条件
            showOrderPopupWindow();
        }else if(v.getId() == R.id.dy){//关闭排序条件窗口
            mPw.dismiss();

        }else if(v.getId() == R.id.rl){
            mPw.dismiss();
            orderType = 1;
            page = 0;
            loadApplicationListData();

        }else if(v.getId() == R.id.rn){
            mPw.dismiss();
            orderType = 2;
            page = 0;
            loadApplicationListData();

        }else if(v.getId() == R.id.rm){
            mPw.dismiss();
            orderType = 3;
            page = 0;
            loadApplicationListData();

        } else if(v.getId() == R.id.mM){
            toDownloadManageActivity();
        }else if(v.getId()==R.id.aS){//搜索框
            // Opens the search screen through a Route deep link with search index 1.
            Route.getInstance().createRequest("vendorapp://www.store.example/search/engine")
                    .putExtra("default_search_index", 1)
                    .navigate(this);
        }
    }

    private void toDownloadManageActivity() {
        if(mIntent == null){
            mIntent = new Intent();
        }
        mIntent.setClass(this, AppDownloadManagerActivity.class);
        startActivity(mIntent);
    }

    /**
     * The popup and its view are created once and reused; click listeners and check states are set
     * again on every show, so they reflect the current orderType.
     */
    private void showOrderPopupWindow() {
        Log.e("TAG", "显示PopupWindow");
        if(mPw == null){
            mPw = new PopupWindow();
        }
        if(mPwView == null){
            mPwView = View.inflate(this, R.layout.fu, null);
        }
        List<CheckBox> orderTextList = new ArrayList<>();
        List<ImageView> selectedImageList = new ArrayList<>();
        orderTextList.add((CheckBox) mPwView.findViewById(R.id.rl));
        orderTextList.add((CheckBox) mPwView.findViewById(R.id.rn));
        orderTextList.add((CheckBox) mPwView.findViewById(R.id.rm));
        selectedImageList.add((ImageView) mPwView.findViewById(R.id.gc));
        selectedImageList.add((ImageView) mPwView.findViewById(R.id.ge));
        selectedImageList.add((ImageView) mPwView.findViewById(R.id.gd));
        mPwView.findViewById(R.id.dy).setOnClickListener(this);
        releaseOrderTextView(orderTextList, selectedImageList, orderType);
        mPw.setContentView(mPwView);
        // -1 is MATCH_PARENT, so the popup covers the whole window.
        mPw.setHeight(-1);
        mPw.setWidth(-1);
        // Focusable, so the popup takes key input such as Back.
        mPw.setFocusable(true);
        mPw.setBackgroundDrawable(new BitmapDrawable());
        mPw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Marks the option at index orderType-1 as chosen by unchecking it and showing its tick image;
     * the others are checked with images hidden. For example, orderType 2 picks rn and ge. Both
     * lists must be in the same order, and an orderType outside 1 to 3 leaves every option
     * checked.
     */
    private void releaseOrderTextView(List<CheckBox> orderTextList, List<ImageView> selectedImageList, int orderType) {
        if(orderTextList == null || orderTextList.size() == 0){
            return;
        }
        for(int i = 0; i < orderTextList.size(); i++){
            if(orderType-1 == i){
                orderTextList.get(i).setChecked(false);
                selectedImageList.get(i).setVisibility(View.VISIBLE);
            }else{
                orderTextList.get(i).setChecked(true);
                selectedImageList.get(i).setVisibility(View.GONE);
            }
            orderTextList.get(i).setOnClickListener(this);
        }
    }

    /**
     * 获取游戏应用列表(网络请求)
     */
    final void loadApplicationListData() {
        Log.e("TAG", "开始联网请求数据");
        RequestInfoBase<GameAppByTypeBean> requestInfoBase = new RequestInfoBase<GameAppByTypeBean>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(AppStoreInit.getContext()));
        // Index 0, 1 and 2 hold the session, user and terminal ids, in that order.
        String[] ids = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(ids[0]);
        requestInfoBase.setUserId(ids[1]);
        requestInfoBase.setTermId(ids[2]);

        requestInfoBase.setData(new GameAppByTypeBean(94, gameTypeId, page, size, orderType));
        String iConnectStr = requestInfoBase.toJson(GameAppByTypeBean.class);
        Log.e("TAG", "联网请求的参数为："+iConnectStr);
        // Only page-0 requests start a new generation, so pull-up pages keep the current one and
        // are still accepted. A request issued before a refresh or re-sort is ignored when it
        // comes back.
        if(page == 0){
            listGeneration++;
        }
        // Captured copy, compared in the callback against the field, which may have moved on by
        // then.
        final int generation = listGeneration;
        //获取游戏应用列表（按游戏类型获取）接口
        APIHttpUtils.getInstance().postJson("getGameAppByType", iConnectStr
                , new APIHttpCallback(){

                    @Override
                    public void onResponse(String json, HttpException error, String strMsg) {
                        if(generation != listGeneration){
                            return;
                        }
                        // An empty or failed response undoes a pull-up's page++, so the next
                        // pull-up asks for the same page again.
                        if(error != null || json.equals("")){
                            if(page > 0 ){
                                page--;
                            }
                            // Only during the first load: the animation is removed and the list
                            // layout is inflated anyway, so pull-down refresh is available for a
                            // retry. Later failures show no message.
                            if(isLoadingAnimation){
                                stopLoadingAnimation();
                                if(!isLoadView){
                                    loadView();
                                }
                                Toast.makeText(AppSeeMoreActivity.this, "加载失败，请下拉刷新重试", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        Log.e("TAG", "请求的全部数据为："+json);
                        //测试 代码 用来查看 返回 的内容
                        int length = json.length();
                        int limit = 2000;
                        int count = length / limit;
                        for(int i = 0; i < count; i++){
                            if(i == count-1){
                                Log.e("TAG", "页面数据为："+json.substring(i *limit));
                            }else{
                                Log.e("TAG", "页面数据为："+json.substring(i *limit, (i+1) * limit));
                            }
                        }
                        loadDataSuccess(json);

                    }
                }
        );
    }

    /**
     * 网络请求完成 进行数据解析以及UI更新 执行刷新
     */
    final void loadDataSuccess(String json) {
        // Stopping the animation removes every child of ll_more_app, so it must happen before
        // loadView adds the list layout there.
        if(isLoadingAnimation){
            stopLoadingAnimation();
        }
        mBean = ResponseInfoBase.fromJson(json, AppInfoList.class);
        //页面尚未加载时先加载页面
        if(!isLoadView){
            loadView();
        }
        if(mAdapter == null){
            // Gets the same value, 100001, that loadView sets as the list view's tag.
            mAdapter = new GameAppAdapter(this, lv_game_seemore, 100001, this);
        }
        // Attached again on every response; the adapter object and its infos list persist across
        // pages.
        lv_game_seemore.setAdapter(mAdapter);
        // Page 0 (first load, pull-down or new sort) replaces the list, and any other page
        // appends. With 20 per page, page 2 adds the third batch of 20.
        if(page == 0){
            mAdapter.infos.clear();
        }
        mAdapter.infos.addAll(mBean.getData().getApplicationList());
        mAdapter.notifyDataSetChanged();
        GameHotPageView.getTotalHeightofListView(lv_game_seemore);
    }

    /**
     * 动态加载页面
     */
    private void loadView() {
        // Runs once, gated by isLoadView. ll_more_game and scrollView are found through the
        // activity, so they are looked up only after addView has put the layout in the window.
        View view = View.inflate(this, R.layout.fk, null);
        //将应用列表添加到原始的linearlayout内
        ll_more_app.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_more_game = (LinearLayout) findViewById(R.id.hl);
        lv_game_seemore = (ListView) view.findViewById(R.id.hI);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.hY);
        lv_game_seemore.setTag(100001);


        ll_more_game.setOnClickListener(this);
        // BOTH enables pull-down refresh and pull-up paging.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 0;
                loadApplicationListData();
                // The refresh indicator closes right away, not when the response arrives.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; a failed or empty response steps it back.
                page ++;
                loadApplicationListData();
                scrollView.onRefreshComplete();
            }
        });
        isLoadView = true;
    }

    /**
     * 显示动画
     */
    public void showLoadingAnimation(){
        // Inflated into ll_more_app, which stopLoadingAnimation later empties entirely.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.cK, null, false);
        ImageView mImage = (ImageView) view.findViewById(R.id.ga);
        AnimationDrawable mDrawable = (AnimationDrawable) mImage.getDrawable();
        mDrawable.start();
        ll_more_app.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        isLoadingAnimation = true;
    }
    /**
     * 设置显示下载任务个数（个数为0时不显示）
     */
    final void setDownloadTask() {
        // The size of the unfinished-request list is the badge number: 3 pending shows "3", and
        // none hides the badge.
        List allDataInfo = AppDownloadHelper.getInstance().getUnfinishedRequests(2);
        if (allDataInfo.size() <= 0) {
            tv_game_title_active_num.setVisibility(View.GONE);
            return;
        }
        tv_game_title_active_num.setVisibility(View.VISIBLE);
        tv_game_title_active_num.setText("" + allDataInfo.size());
    }
    /**
     * 停止动画
     */
    public void stopLoadingAnimation(){
        // Clears all children, not only the animation view; if ll_more_app is null, the flag stays
        // set.
        if(ll_more_app != null){
            ll_more_app.removeAllViews();
            isLoadingAnimation = false;
        }
    }
    /*** 以下所有代码为显示下载动画效果的代码 ***/

    @Override
    public void showDownLodaAnimation(View view) {
        // One ImageView is created lazily and reused for every animation, and the animator
        // callbacks below show and hide it.
        if(animationImageView == null){
            animationImageView = new ImageView(this);
        }
        Model.getInstance().addDownloadAnimation((ViewGroup)getWindow().getDecorView(), animationImageView, view, rl_game_title_show_download,this);
    }

    /***************   监听动画的开始和结束回调    **************/
    @Override
    public void onAnimationStart(Animator animation) {
        if(animationImageView != null){
            animationImageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(animationImageView != null){
            animationImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


    /**************   公共回调方法  *******************/
    @Override
    public void updateUIOnDownloadCompleted() {

    }

    @Override
    public void updateUI() {
        // Routes the badge refresh through mUpdateUIHandler, so setDownloadTask runs on the
        // handler's thread; the value 100 is not read.
        mUpdateUIHandler.sendEmptyMessage(100);
    }

}
