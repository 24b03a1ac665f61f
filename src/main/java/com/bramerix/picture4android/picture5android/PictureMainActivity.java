/*
 * Shows a picture feed in a six-column pull-to-refresh grid. The grid sits under a load-more
 * footer, a loading, empty and retry overlay, and a three-image guidance overlay that appears only
 * once. onCreate builds the views, registers a broadcast receiver, then creates
 * PictureMainPresenter and requests the first page. The presenter answers through showMainData,
 * showMainMoreData and loadAllData. The overlay's state also serves as the busy flag that the pull
 * gestures check before they send a request. Comment-count and praise broadcasts update items in
 * the adapter, and buttons open search, print, camera and personal or login pages by route URI.
 */
package com.bramerix.picture4android.picture5android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalredor.route.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.bramerix.adapter.PictureMainPageAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.contract.PictureMainContract;
import com.bramerix.entity.PictureMainDataWrapper;
import com.bramerix.picture4android.R;
import com.bramerix.presenter.PictureMainPresenter;
import com.peldavex.mobile.cibn.common.extras.RecyclerViewAdapterLoadMoreWrapper;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;

/**
 * Acts as the contract view for the presenter and as the pull-to-refresh listener; the listener is
 * registered only after the first data arrives.
 */
public class PictureMainActivity extends BaseTopBarActivity
         implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>,PictureMainContract.View{

    /**
     * Holds the grid's items; the presenter's results reach it through setData and setMoreData,
     * and broadcasts reach it through updateCommentStatus and updatePraiseStatus.
     */
    PictureMainPageAdapter pictureMainPageAdapter;
    PullToRefreshRecyclerView refresh_pv_main;
    RecyclerView rv_main;
    PictureMainContract.Presenter presenter;
    /**
     * This wrapper, not the bare adapter, is what rv_main finally displays; its footer asks the
     * presenter for more data and shows the loading, retry or end state.
     */
    private RecyclerViewAdapterLoadMoreWrapper wrapper;
    private LoadingView mLoadingView;
    ImageView pic_iv_guidance;
    /**
     * Index into picsR of the guidance image now shown; each tap on the overlay advances it.
     */
    int pic_guidance_index = 0;
    int []picsR = new int[]{R.drawable.index,R.drawable.index1,R.drawable.index2};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before the presenter is created and request() runs, because its
        // callbacks touch refresh_pv_main, the adapter and the overlay.
        initViews();
        registerAllReceiver();

        presenter = new PictureMainPresenter(this);
        // Stores the screen width in the presenter before any request is made.
        presenter.init(this);
        request();
        setOnEnableSwipeBack(true);
    }

    private void initViews(){
        refresh_pv_main = (PullToRefreshRecyclerView)findViewById(R.id.pic_refresh_pv_main);
        rv_main = refresh_pv_main.getRefreshableView();

        // Six spans per row; the wrapper set below is what lays items out in this grid.
        rv_main.setLayoutManager(new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
        pictureMainPageAdapter = new PictureMainPageAdapter(this);
        // This adapter is replaced on rv_main by the wrapper a few lines later, so items are shown
        // through the wrapper.
        rv_main.setAdapter(pictureMainPageAdapter);
        wrapper = new RecyclerViewAdapterLoadMoreWrapper(this,pictureMainPageAdapter);
        wrapper.setOnLoadMoreListener(new RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Always passes type 0; PictureMainPresenter's getMainPageMoreData does not read
                // it.
                presenter.getMainPageMoreData(0);
            }
        });
        rv_main.setAdapter(wrapper);
        ((SimpleItemAnimator) rv_main.getItemAnimator()).setSupportsChangeAnimations(false);
        initLoadingView();
        initGuidanceView();
    }

    /**
     * Builds the overlay only once; if pic_main_container is absent the overlay is created but not
     * attached, and startLoading, stopLoading and isLoading still act on its state.
     */
    void initLoadingView(){
//      Loading and Retry
        if(mLoadingView==null) {
            mLoadingView = new LoadingView(this);
            FrameLayout layout = (FrameLayout) findViewById(R.id.pic_main_container);
            if (layout != null) {
                mLoadingView.attachTo(layout)
                        .setOnRetryListener(new OnRetryListener() {
                            @Override
                            public void onRetry() {
                                // Setting the loading state first makes isLoading true, so pull
                                // gestures are ignored until showMainData dismisses the overlay.
                                startLoading();
                                request();
                            }
                        })
                        .initView();
            }
        }
    }

    void initGuidanceView(){
        boolean hasGuidance = SharePrefUtils.getBoolean("picture_has_guidance",false);
        if(!hasGuidance){
            // The flag is saved as soon as the overlay is shown, so leaving before tapping through
            // still keeps it from showing again.
            SharePrefUtils.putBoolean("picture_has_guidance",true);
            pic_iv_guidance = (ImageView)findViewById(R.id.pic_iv_guidance);
            pic_iv_guidance.setVisibility(View.VISIBLE);
            pic_iv_guidance.setImageResource(picsR[pic_guidance_index]);

            pic_iv_guidance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace with three images: taps one and two move to index 1 and 2; tap three
                    // makes the index 3, which equals picsR.length, so the listener is removed and
                    // the image is hidden.
                    pic_guidance_index += 1;
                    if(pic_guidance_index<picsR.length){
                        pic_iv_guidance.setImageResource(picsR[pic_guidance_index]);
                    }else{
                        pic_iv_guidance.setOnClickListener(null);
                        pic_iv_guidance.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    void  request(){
        // Page 0 and type 0; PictureMainPresenter hands the page to its recommend request and does
        // not use the type.
        presenter.getMainPageData(0, 0);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_picture_main;
    }

    @Override
    public String topBarTitleContent() {
        return "图片";
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Opens search with tab index 2 as its default.
     */
    public void onSearch(View v){
        Route.getInstance()
                .createRequest("picapp://www.picapp.example/search/engine")
                .addParam("default_search_index",2)
                .start(this);
    }

    public void onStartPrinter(View v){
        // Opens the print page as an H5 page, passing the NetApi.PIC_PRINT link and pageType 2.
        Route.getInstance()
                .createRequest("picapp://www.picapp.example/pic/pics/h5/")
                .addParam("HTMLLINK", NetApi.PIC_PRINT)
                .addParam("pageType",2)
                .start(this);
    }

    public void onAccessPersonPage(View v){
        // A user counts as logged in when the stored user info is not empty; otherwise the login
        // page opens instead.
        if(!TextUtils.isEmpty(SharePrefUtils.getUserInfo())){
            Route.getInstance()
                    .createRequest("picapp://www.picapp.example/picture4android/personpage")
                    .addParam("userId",SharePrefUtils.getUserId()+"")
                    .start(this);

        }else{
            Route.getInstance()
                    .createRequest("picapp://www.picapp.example/user/login")
                    .start(this);
        }
    }

    public void openCamera(View v){
        Route.getInstance()
                .createRequest("picapp://www.picapp.example/pic/pics/camera/")
                .start(this);
    }
//------------------------------------contract--------------------------实现---

    @Override
    public void setPresenter(PictureMainContract.Presenter presenter) {

    }

    @Override
    public void showMainData(PictureMainDataWrapper mainDataWrapper) {
        // The overlay is dismissed and any running pull gesture is completed before the data is
        // checked, so neither stays on screen after any response.
        stopLoading();
        if(refresh_pv_main.isRefreshing()){
            refresh_pv_main.onRefreshComplete();
        }
        // A null result only shows the empty state when the adapter has no items; once items
        // exist, a null result goes to setData instead.
        if(mainDataWrapper.getData()!=null || (pictureMainPageAdapter.getItemCount()>0)){
            // Pull-to-refresh is enabled only here, after the first accepted response, and only as
            // a pull-down from the start; more data comes from the wrapper footer.
            refresh_pv_main.setOnRefreshListener(PictureMainActivity.this);//设置刷新
            refresh_pv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pictureMainPageAdapter.setData(mainDataWrapper);//填充数据
            wrapper.showLoading().notifyDataSetChanged();
        }else{
            showEmptyPage();//empty page show
        }
    }

    @Override
    public void showMainMoreData(PictureMainDataWrapper mainDataWrapper) {
        stopLoading();
        if(refresh_pv_main.isRefreshing()){
            refresh_pv_main.onRefreshComplete();
        }
        // Null data marks a failed load and shows the retry footer; a non-null list, even an empty
        // one, is appended.
        if(mainDataWrapper.getData()!=null){
            pictureMainPageAdapter.setMoreData(mainDataWrapper);//填充数据,
            this.wrapper.showLoading().notifyFooterChanged();
        }else{
            Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
            wrapper.showRetry();
        }
    }

    @Override
    public void showEmptyPage() {

        if(mLoadingView!=null){
            mLoadingView.setState(LoadingState.STATE_EMPTY);
        }
    }

    @Override
    public void clearList() {

    }

    @Override
    public void loadAllData() {
        // Ends any pull gesture, then switches the footer to its end state so no further load-more
        // is shown.
        if(refresh_pv_main.isRefreshing()){
            refresh_pv_main.onRefreshComplete();
        }
        this.wrapper.showEnd();
        Toast.makeText(this, "已加载全部数据", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // While the overlay is loading, the pull only completes without starting a request, so
        // requests do not overlap with a retry.
        if(!isLoading())request();
        else refresh_pv_main.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if(!isLoading())presenter.getMainPageMoreData(0);
        else refresh_pv_main.onRefreshComplete();
    }

    public void startLoading(){
        if(mLoadingView!=null)mLoadingView.setState(LoadingState.STATE_LOADING);
    }

    public void stopLoading(){
        if(mLoadingView!=null)mLoadingView.setState(LoadingState.STATE_DISMISS);
    }

    public boolean isLoading(){
        // A missing overlay counts as loading, so with no overlay both pull handlers never send a
        // request.
        return  mLoadingView==null || (mLoadingView.getState()==LoadingState.STATE_LOADING);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts a refresh of the adapter 500 ms after each resume on the main thread; the null
        // check covers a run after the adapter field is cleared.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(pictureMainPageAdapter!=null){
                    pictureMainPageAdapter.notifyAdapterDataChanged();
                }
            }
        },500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAllReceiver();
    }

    /**
     * Created and registered in onCreate and unregistered in onDestroy; the null check there
     * covers the case where registration never ran.
     */
    private NotifyPraiseAndCommentReceiver notifyPraiseAndCommentReceiver;

    private void registerAllReceiver(){
        notifyPraiseAndCommentReceiver = new NotifyPraiseAndCommentReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Two actions: comment counts for a picture and praise totals for an item position.
        intentFilter.addAction("com.jalredor.pic.data");
        intentFilter.addAction("action_praise");

        registerReceiver(notifyPraiseAndCommentReceiver,intentFilter);
    }

    private void unregisterAllReceiver(){
        if(notifyPraiseAndCommentReceiver !=null){
            unregisterReceiver(notifyPraiseAndCommentReceiver);
        }
    }

    private class NotifyPraiseAndCommentReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jalredor.pic.data".equals(intent.getAction())) {
                // A missing count arrives as -1 and a missing picture id as 0; both are passed to
                // the adapter unchanged.
                int  commentTotalSize = intent.getIntExtra("comment_number", -1);
                int recientPic_id = intent.getIntExtra("pic_id",0);
                pictureMainPageAdapter.updateCommentStatus(recientPic_id,commentTotalSize);
            }

            if("action_praise".equals(intent.getAction())){
                // A missing POS arrives as -1 and is passed on unchanged.
                int pos = intent.getIntExtra("POS",-1);
                String praiseTotal = intent.getStringExtra("praise_total");
                // The praise total comes as text; an empty value drops the broadcast, " 12 " is
                // trimmed and parses to 12, and "12a" fails parsing and is also dropped.
                if (TextUtils.isEmpty(praiseTotal)) {
                    return;
                }
                int total;
                try {
                    total = Integer.parseInt(praiseTotal.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                pictureMainPageAdapter.updatePraiseStatus(pos,total);
            }

        }
    }

}
