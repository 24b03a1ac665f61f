/*
 * Runs a tabbed game store screen. On creation it binds the header, seeds the page list with a
 * placeholder, and asks the server for the navigation channel list. A usable reply is cached and
 * turned into one tab page per known channel id, then the tab indicator is wired to the pager. If
 * the reply fails, the cached reply is used instead, and if there is no cache a single default
 * page is used. A badge shows the number of unfinished downloads and is refreshed through a
 * main-thread handler and broadcasts. Another receiver deletes downloaded apk and zip packages
 * once the matching package is installed.
 */
package com.jalredor.appstore.view;

import com.peldavex.mobile.cibn.custom.NoScrollViewPager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredor.appstore.BaseOperator;
import com.jalredor.appstore.BaseTabPager;
import com.jalredor.appstore.IChangeViewPagerItemListener;
import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.Channel;
import com.jalredor.appstore.bean.ChannelListBean;
import com.jalredor.appstore.bean.Constants;
import com.jalredor.appstore.bean.NavigateList;
import com.jalredor.appstore.bean.RequestInfoBase;
import com.jalredor.appstore.bean.ResponseInfoBase;
import com.jalredor.appstore.http.APIHttpCallback;
import com.jalredor.appstore.http.APIHttpUtils;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.appstore.utils.ToastUtils;
import com.jalredor.route.Route;
import com.jalredor.video.download.downHelper.AppDownloadHelper;
import com.lidroid.xutils.exception.HttpException;
import com.viewpagerindicator.TabPageIndicator;
import com.peldavex.mobile.cibn.common.utils.ConfigCacheUtil;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.pageindicator.IconPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppMainActivity extends BaseTopBarActivity implements View.OnClickListener, BaseOperator, IChangeViewPagerItemListener, UpdateUIListener {
    public static final String ACTION_GAME_PAGER = "com.peldavex.mobile.cibn.game.page";
    public static final String ACTION_ID = "viewpager_id"; // action id
    public static String APP_DOWN_LIST = "com.peldavex.mobile.cibn.app_down_list";
    public static String APP_DOWN_TIPS = "com.peldavex.mobile.cibn.app_down_tips";
    public static String SRART_ANIMATION = "com.peldavex.mobile.cibn.animation";
    private static final String TAG = "AppMainActivity";
    /**
     * Every message, whatever its code, just recounts unfinished downloads. The handler is bound
     * to the looper of the thread that constructs the activity, so posting here moves badge
     * updates off broadcast or callback paths onto that thread.
     */
    Handler mUpdateUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setDownloadTask();
        }
    };
    TabPageIndicator indicator;
    NoScrollViewPager pager;
    /**
     * Pages shown by the pager, in tab order. The adapter indexes this list by position, so it
     * must stay aligned with pageTitles.
     */
    List<BaseTabPager> viewlist = new ArrayList<BaseTabPager>();
    DownloadReceiver downloadReceiver;
    private AppBroadcastReceiver mAppBroadcastReceiver;

    private Intent mIntent;
    private TextView tv_game_title_title, tv_game_title_active_num;
    private ImageView iv_game_title_back;
    private RelativeLayout rl_game_title_show_download;

    private NavigateList channelList;
    /**
     * Holds one title per entry in viewlist, in the same order, and is refilled together with it
     * in refreshPager.
     */
    private List<String> pageTitles = new ArrayList<String>();
    MyBroadcastReceiver receiver;
    private LocalBroadcastManager lbm;

    /**
     * 允许子类通过重新这个方法管理各自的布局，需要通过 {@link #getDownloadView()} 方法获取“下载中”悬浮按钮
     */
    @Override
    public int generateContentLayoutId() {
        return R.layout.ft;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: header views must be bound before the load path reaches
        // setDownloadTask, and loadData looks up the pager before any reply reaches refreshPager.
        initializeView();
        loadData();
        registerReciver();
        setOnEnableSwipeBack(true);
    }

    /**
     * Binds the title bar views and makes the search button, which is shown here, clickable
     * alongside back and the download button.
     */
    private void initializeView() {
        tv_game_title_title = (TextView) findViewById(R.id.rb);
        iv_game_title_back = (ImageView) findViewById(R.id.fR);
        View search = findViewById(R.id.aS);
        search.setVisibility(View.VISIBLE);
        iv_game_title_back.setOnClickListener(this);
        tv_game_title_active_num = (TextView) findViewById(R.id.ra);
        rl_game_title_show_download = (RelativeLayout) findViewById(R.id.mM);
        rl_game_title_show_download.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        // Runs after each refreshPager on both the network and cache paths, so the pager already
        // holds a fresh adapter when the indicator attaches to it.
        indicator = (TabPageIndicator) findViewById(R.id.es);
        indicator.setVisibility(View.VISIBLE);
        indicator.setViewPager(pager);
        indicator.setBottomIconPagerAdapter(new IconPagerAdapter());
        // Marks the first tab as selected, since the indicator is attached while the pager sits at
        // item 0.
        indicator.onPageSelected(0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pager.setCurrentItem(position);
                // Every tab selection calls loadData on that page again, so it can run several
                // times for the same page.
                viewlist.get(position).loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setDownloadTask();
    }

    //刷新当前的下载数量显示
    final void setDownloadTask() {
        List unfinishedRequests = AppDownloadHelper.getInstance().getUnfinishedRequests(2);
        if (unfinishedRequests.size() <= 0) {
            tv_game_title_active_num.setVisibility(View.GONE);
        } else {
            tv_game_title_active_num.setVisibility(View.VISIBLE);
            tv_game_title_active_num.setText(unfinishedRequests.size() + "");
        }
    }

    @Override
    public void setListener() {

    }

    /**
     * 初始化布局界面，添加默认界面
     */
    private final void initPager() {
        if (viewlist.size() == 0) {
            // 默认添加热门
            viewlist.add(new GameHotPageView(this));
            pager = (NoScrollViewPager) findViewById(R.id.eu);
        }
    }

    /**
     * 刷新界面，appMainActivity主要接口
     */
    final void refreshPager(NavigateList resultBean) {
        channelList = resultBean;
        int size = channelList.getNavigateList().size();

        viewlist.clear();
        pageTitles.clear();
        for (int i = 0; i < size; i++) {
            int id = channelList.getNavigateList().get(i).getId();
            switch (id) {
                case 72:
                    viewlist.add(new GameHotPageView(this, 72, this, pager));
                    break;
                case 73:
                    viewlist.add(new GameRankPager(this, 73, this));
                    break;
                case 74:
                    viewlist.add(new GameListPager(this, 74));
                    break;
                case 75:
                    viewlist.add(new GameNewGamePager(this, 75, this));
                    break;
            }
            if (viewlist.size() > pageTitles.size())
                pageTitles.add(channelList.getNavigateList().get(i).getName());
        }
        pager.setAdapter(new PicturePagerAdapter());
    }


    /**
     * 初始化页面并加载栏目数据
     */
    public void loadData() {
        initPager();
        loadGameChannelListData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fR) {//点击头部左侧返回按键
            this.finish();
        } else if (view.getId() == R.id.mM) {//点击悬浮下载按键
            // Reuses one Intent across clicks and only resets its target class each time.
            if (mIntent == null) mIntent = new Intent();
            mIntent.setClass(this, AppDownloadManagerActivity.class);
            startActivity(mIntent);
        } else if (view.getId() == R.id.aS) {//点击搜索按钮
            // Opens the search route with default_search_index set to 1.
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/search/engine")
                    .putExtra("default_search_index", 1)
                    .navigate(this);
        }
    }

    @Override
    public void updateUI() {
        // 更新ui
        mUpdateUIHandler.sendEmptyMessage(100);
    }

    @Override
    public void updateUIOnDownloadCompleted() {

    }


    @Override
    public String topBarTitleContent() {
        return null;
    }

    /**
     * Each page is the root view of a BaseTabPager from viewlist, and that root also serves as the
     * key object returned to the pager.
     */
    class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports one page even when viewlist is empty, and instantiateItem returns null for
            // that position.
            return viewlist.size() == 0 ? 1 : viewlist.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the title lookup inside the list of shown pages' titles, e.g.
            // position 4 with 3 titles reads title 1.
            return pageTitles.isEmpty() ? "" : pageTitles.get(position % pageTitles.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // 这里是判断 页面是否来自对象Object即可，因为instantiateItem已经Add到ViewPage里面
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Skips removal when the list is empty, because no view was added for the placeholder
            // position.
            if (viewlist.size() > 0)
                ((ViewPager) container).removeView(viewlist.get(position).root);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (viewlist.size() <= 0)
                return null;
            BaseTabPager tabView = viewlist.get(position);
            // 第一页创建时自动调用loadData函数
            if (viewlist.size() >= 1 && position < 1) {
                tabView.loadData();
            }
            ((ViewPager) container).addView(tabView.root);
            return tabView.root;
        }
    }

    /**
     * Exposes the floating download button for layouts that supply their own content through
     * generateContentLayoutId.
     */
    public View getDownloadView() {
        return rl_game_title_show_download;
    }

    /**
     * 加载游戏一级栏目
     */
    protected void loadGameChannelListData() {
        RequestInfoBase<ChannelListBean> requestInfoBase = new RequestInfoBase<ChannelListBean>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(this));

        String[] cacheIds = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(cacheIds[0]);
        requestInfoBase.setUserId(cacheIds[1]);
        requestInfoBase.setTermId(cacheIds[2]);

        ChannelListBean channelListBean = new ChannelListBean(3);
        requestInfoBase.setData(channelListBean);
        String requestJson = requestInfoBase.toJson(ChannelListBean.class);
        APIHttpUtils.getInstance().postJson("getNavigateList", requestJson, new APIHttpCallback() {
            @Override
            public void onResponse(String response, HttpException error, String msg) {
                // An empty response string is treated as a failed request and falls back to the
                // cached list.
                if (response.equals("")) {
                    loadChannelListCacheData("getNavigateList", NavigateList.class);
                } else {
                    ResponseInfoBase parser = ResponseInfoBase.fromJson(response, NavigateList.class);

                    // A reply is accepted only with status 1 and a non-empty navigate list. Only
                    // then is the raw text saved under the same name the cache loader reads, so
                    // later fallbacks replay the last accepted reply.
                    if (parser != null && parser.status == 1 && parser.data != null && ((NavigateList) parser.data).getNavigateList() != null && ((NavigateList) parser.data).getNavigateList().size() > 0) {
                        ConfigCacheUtil.writeText(response, "getNavigateList");
                        refreshPager((NavigateList) parser.data);
                        initView();
                    } else {
                        loadChannelListCacheData("getNavigateList", NavigateList.class);
                    }
                }
            }
        });
    }

    /**
     * 使用json获取列表的缓存数据，解析列表的resultBean数据并刷新对应部分界面
     *
     * @param cacheFileName 缓存的名字
     * @param cls           解析缓存所用的类型
     */
    final void loadChannelListCacheData(String cacheFileName, Class cls) {
        String json = ConfigCacheUtil.loadCache(cacheFileName, cls);
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showShortToast("读取缓存失败");
            NavigateList channelListBean = new NavigateList();
            ArrayList<Channel> navigatelist = new ArrayList<Channel>();
            Channel channel = new Channel();
            channel.setId(72);
            navigatelist.add(channel);
            channelListBean.setList(navigatelist);
            refreshPager(channelListBean);
            initView();
        } else {
            ResponseInfoBase parser = ResponseInfoBase.fromJson(json, NavigateList.class);
            refreshPager((NavigateList) parser.data);
            initView();
        }
    }

    /**
     * Each page gets its own onDestroy. Receivers are unregistered only if their fields were set,
     * since a receiver is created only by its register method. Listeners on the shared download
     * helper are cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < viewlist.size(); i++) {
            viewlist.get(i).onDestroy();
        }
        if (mAppBroadcastReceiver != null) {
            unregisterReceiver(mAppBroadcastReceiver);
        }
        if (downloadReceiver != null) {
            unregisterDownloadReceiver();
        }
        AppDownloadHelper.getInstance().clearListeners();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 控制滑动ViewPager
     *
     * @param pager  ViewPager标识
     * @param number item索引位置
     */
    @Override
    public void setViewPagerItem(String pager, int number) {
        // The pager argument is not read; it jumps straight to item number without a smooth
        // scroll.
        this.pager.setCurrentItem(number, false);
    }

    /**
     * 获取ZIP文件中可能存在的APK文件名字
     *
     * @param zipfile zip文件
     * @return 可能存在的APK文件名字；解析失败时返回长度为0的字符串，没有找到时返回null
     */
    public String getZipChildrenFileNameAsApk(File zipfile) {
        String name = null;
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipfile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();
                String fileName = ze.getName();
                if (fileName.contains(".apk")) name = ze.getName();
            }
        } catch (IOException e) {
            e.printStackTrace();
            name = "";
        } finally {
            try {
                if (zip != null) zip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * 注册下载监听
     */
    private void registerDownloadReciver() {
        downloadReceiver = new DownloadReceiver(); //创建广播接收对象
        IntentFilter filter = new IntentFilter(); //创建intent过滤器
        filter.addAction(Constants.APP_DOWN_TASK); //添加动作，监听下载任务
        registerReceiver(downloadReceiver, filter); //注册广播接收者
    }

    /**
     * 注册应用安装广播
     */
    private void registerAppInstallReceiver() {
        mAppBroadcastReceiver = new AppBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);// 安装
        intentFilter.addDataScheme("package");
        registerReceiver(mAppBroadcastReceiver, intentFilter);
    }

    /**
     * 注销下载广播
     */
    private void unregisterDownloadReceiver() {
        unregisterReceiver(downloadReceiver);
    }

    /**
     * 下载监听
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setDownloadTask();
        }
    }

    /**
     * 应用安装广播，安装完成后删除对应的安装包
     */
    class AppBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // Strips the scheme from the data string, turning "package:com.example.game" into
                // "com.example.game".
                String packageName = intent.getDataString().replace("package:", "");
                try {
                    // In the first pass over the download directory, isDeleted limits deletion to
                    // the first apk whose archive package name matches.
                    boolean isDeleted = false;
                    File file = new File(AppDownloadHelper.downloadDir);
                    if (file.exists() && file.isDirectory()) {
                        File[] apkfiles = file.listFiles();
                        if (apkfiles != null && apkfiles.length > 0) {
                            for (File apk : apkfiles) {
                                if (!isDeleted && apk.getAbsolutePath().endsWith(".apk") && PackageInfoUtils.getArchivePackageName(context, apk.getAbsolutePath()).equals(packageName)) {
                                    isDeleted = true;
                                    apk.delete();
                                }
                            }
                        }
                    }
                    // Only if nothing matched, the second pass over androidDir deletes every
                    // matching apk and remembers the name of the last one deleted.
                    if (!isDeleted) {
                        String deleteFileName = null;
                        file = new File(AppDownloadHelper.androidDir);
                        if (file.exists() && file.isDirectory()) {
                            File[] apkfiles = file.listFiles();
                            if (apkfiles != null && apkfiles.length > 0) {
                                for (File apk : apkfiles) {
                                    if (apk.getAbsolutePath().endsWith(".apk") && PackageInfoUtils.getArchivePackageName(context, apk.getAbsolutePath()).equals(packageName)) {
                                        deleteFileName = apk.getName();
                                        apk.delete();
                                    }
                                }
                            }
                        }
                        // Zip files in the download directory are deleted when their apk entry
                        // name contains the deleted file name, so deleting "game.apk" removes a
                        // zip holding "dir/game.apk".
                        if (null != deleteFileName && deleteFileName.length() > 0) {
                            file = new File(AppDownloadHelper.downloadDir);
                            if (file.exists() && file.isDirectory()) {
                                File[] files = file.listFiles();
                                if (files != null && files.length > 0) {
                                    for (File f : files) {
                                        if (f.getAbsolutePath().contains(".zip") && getZipChildrenFileNameAsApk(f).contains(deleteFileName)) {
                                            f.delete();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the scans is only logged, and files not yet reached are
                    // left in place.
                    Log.d("onReceive", "onReceive: e:" + e);
                }
            }
        }
    }

    /**
     * Refreshes the badge through the handler for each broadcast it is registered for.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mUpdateUIHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Registers for APP_DOWN_TIPS so that each such broadcast refreshes the badge; the receiver is
     * unregistered in onDestroy.
     */
    private void registerReciver() {
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(APP_DOWN_TIPS);
        registerReceiver(receiver, filter);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(SRART_ANIMATION);
    }

    /**
     * Like startLoading and showEmpty below, this ignores a null view and otherwise sets a single
     * LoadingState on it.
     */
    public void stopLoading(LoadingView loadingView) {
        if (loadingView != null)
            loadingView.setState(LoadingState.STATE_DISMISS);
    }

    public void startLoading(LoadingView loadingView) {
        if (loadingView != null)
            loadingView.setState(LoadingState.STATE_LOADING);
    }

    public void showEmpty(LoadingView loadingView) {
        if (loadingView != null)
            loadingView.setState(LoadingState.STATE_EMPTY);
    }
}
