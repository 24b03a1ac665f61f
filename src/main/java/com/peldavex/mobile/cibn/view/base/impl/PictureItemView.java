/*
 * Shows a pull-to-refresh list of pictures for one channel, fetched page by page from the
 * "getPictureList" API, with a cached first page for offline use. The constructor builds the list,
 * sets its pull labels, posts any cached page when the network is down, and requests page 0. Each
 * reply or cached page becomes a Message whose what is MSG_EMPTY, MSG_REFRESH or MSG_APPEND. The
 * handler then replaces or extends the shared pictures list, and onDataLoaded redraws the list and
 * ends the pull animation. Tapping a row opens ShowImageActivity with the ids of all loaded
 * pictures.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.ShowImageActivity;
import com.peldavex.mobile.cibn.beans.PictureListBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.beans.response.PictureList;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 */
public class PictureItemView extends LinearLayout  implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Message codes handled by handler. MSG_REFRESH and MSG_APPEND are also passed as the type
     * argument of requestPage and come back unchanged as what, so they choose between replacing
     * and appending. Any other value reaching handler is ignored.
     */
    protected static final int MSG_EMPTY = 31;
    protected static final int MSG_REFRESH=32;
    protected static final int MSG_APPEND=33;
    /**
     * Its id is sent as the channel in every request and is the suffix of the cache key.
     */
    Channel channel;
    List<PictureList.PictureBean> pictures;
    private ImageLoader imageLoader;
    private PullToRefreshListView listView;
    private PictureAdapter adapter;
    private View contentView;
    private Context context;
    /**
     * Set only by onDataLoaded, which every handled message calls with true. So from the first
     * handled message on, getView rebinds every row it is asked for.
     */
    private boolean forceReload;
    /**
     * Page index of the last request. Pull up increments it before requesting, and it is not
     * reduced when a page comes back empty, so the next pull up asks for the following index.
     */
    private int pageIndex=0;
    /**
     * Field initializers, including handler, run before this body, so loadCache and requestPage
     * can already post to it. In edit mode only the data fields are set up. Otherwise the cached
     * page is posted first, then page 0 is requested with type 32, which is MSG_REFRESH.
     */
    public PictureItemView(Context context, AttributeSet attrs, Channel channel) {
        super(context);
        this.context=context;
        this.channel = channel;
        initData();
        if(!isInEditMode()){
            initView();
            initLabels();
            loadCache();
            requestPage(0,32);
        }
    }


    private void initData(){
        imageLoader =ImageLoader.getInstance();
        pictures=new ArrayList<>();

    }

    /**
     * Inflating with this as root attaches the layout to this view and returns this view, so
     * contentView is this view itself and the list is looked up inside it.
     */
    private void initView(){
        contentView=View.inflate(context, R.layout.view_picture_list,this);//视图添加到当前页面
        listView=(PullToRefreshListView) contentView.findViewById(R.id.lv_picture_list);//listview 内部自动封装了一个 listview 可根据网络的慢速拉取显示刷新视图 下拉刷新和加载更多
        adapter=new PictureAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
    }



    /**
     * Labels are set separately through the library's proxy for the header loading layout (pull
     * down) and the footer loading layout (pull up).
     */
    private void initLabels() {
        //设置刷新的标签 通过 PulltorefreshBase 的方法可以设置 listview 开始拉取时候的标识
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新,请稍等");// 刷新时
        startLabels.setReleaseLabel("松手立即执行刷新");// 下来达到一定距离时，显示的提示

        // 设置上拉刷新文本
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在刷新,请稍等");// 刷新时
        endLabels.setReleaseLabel("松手立即执行刷新");// 下来达到一定距离时，显示的提示
    }
    /**
     * 加载完成数据后在主线程调用
     * @param isReload
     */
    private void onDataLoaded(boolean isReload) {
        // Kept so that the redraw triggered next rebinds rows even when their stored ids match.
        this.forceReload = isReload;
        adapter.notifyDataSetChanged();
        // Ends the pull animation. MSG_EMPTY also reaches this, so a pull ends even when no items
        // arrived.
        listView.onRefreshComplete();
    }


    /**
     * 从缓存中加载图片列表
     */
    private void loadCache() {
        // The cache is read only when the network is unavailable; when online, the constructor
        // relies on the request for page 0. The key is the same one requestPage writes for a
        // non-empty first page.
        if( !NetworkStatusHandler.isNetworkAvailable(context)){
            //网络未连接时从缓存中获取数据展示
            String json_cache = ConfigCacheUtil.getCacheJson("getPictureList"+channel.id);
            // An empty string means nothing is cached, and then no message is sent.
            if(!json_cache.equals("")){
                //Json转对象
                ResponseInfoBase<PictureList> parser = new ResponseInfoBase<>();
                ResponseInfoBase<PictureList> responseinfo = parser.fromJson(json_cache,PictureList.class);
                PictureList dataParser = responseinfo.data;
                Message msg = handler.obtainMessage();
                msg.obj = dataParser.pictureList;
                msg.what = MSG_REFRESH;
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * 下载图片列表 并重新填充数据
     * @param position
     * @param type
     */
    private void requestPage(int position,final int type){
        // The position argument is the page index. The body is wrapped into the common request
        // envelope by buildRequest before sending.
        PictureListBean requestBody = new PictureListBean(position,channel.id);
        String requestJson = buildRequest(requestBody);
        APIHttpUtils.getInstance().requestJson("getPictureList",requestJson,
                new APIHttpCallback() {

                    @Override
                    public void onResult(String result,
                                         HttpException error, String msg) {
                        if(result.equals("")){
                            // An empty result and an empty list both send MSG_EMPTY, which only
                            // redraws and ends the pull and leaves pictures unchanged.
                            handler.sendEmptyMessage(MSG_EMPTY);
                        }else{
                            //Json转对象
                            ResponseInfoBase<PictureList> parser = new ResponseInfoBase<>();
                            ResponseInfoBase<PictureList> responseinfo = parser.fromJson(result,PictureList.class);
                            PictureList dataParser = responseinfo.data;
                            if(dataParser.pictureList == null || dataParser.pictureList.size() == 0){
                                handler.sendEmptyMessage(MSG_EMPTY);
                            }else{
                                // Only a non-empty first page overwrites the cache, so the
                                // cache holds the latest first page fetched.
                                if(type == MSG_REFRESH){
                                    ConfigCacheUtil.saveCache(result,"getPictureList"+channel.id);
                                }
                                Message msg_result = handler.obtainMessage();
                                msg_result.obj = dataParser.pictureList;
                                // The caller's type becomes the message code, so handler replaces
                                // the list for MSG_REFRESH and appends for MSG_APPEND.
                                msg_result.what = type;
                                handler.sendMessage(msg_result);
                            }
                        }
                    }
                });
    }

    /**
     * Created while fields are initialized, so it is bound to the looper of the thread that
     * constructs this view; list changes and adapter calls run there.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EMPTY:
                    onDataLoaded(true);
                    break;
                case MSG_REFRESH:
                    pictures=new ArrayList<>();
                    // The received list itself becomes the backing list instead of being copied,
                    // so later appends go into that same list object.
                    pictures=(List<PictureList.PictureBean>)msg.obj;
                    onDataLoaded(true);
                    break;
                case MSG_APPEND:
                    // Appends the new page after the items already held; nothing is trimmed or
                    // deduplicated.
                    pictures.addAll((List<PictureList.PictureBean>)msg.obj);
                    onDataLoaded(true);
                    break;
				}
        };
    };




    /**
     * 对客户请求信息进行封装
     * @param body
     * @param <T>
     * @return
     */
    private <T>String buildRequest(T body){
        // Wraps the body in a RequestInfoBase envelope carrying the sequence id, terminal number,
        // client version and stored session values, then serializes the whole envelope with Gson.
        Gson gson = new Gson();
        RequestInfoBase<T> quest_body = new RequestInfoBase<T>();
        quest_body.setSeqId(SharePrefUtils.getSeqId());
        quest_body.setTermNo(PhoneInfoUtils.getTermNo(context));
        quest_body.setCliver(PackageInfoUtils.getClientVersion(context));
        String[] sessionInfo = SharePrefUtils.getSessionInfo();
        // Indexes 0, 1 and 2 of the stored session info are used as session id, user id and term
        // id.
        quest_body.setSessionId(sessionInfo[0]);
        quest_body.setUserId(sessionInfo[1]);
        quest_body.setTermId(sessionInfo[2]);
        quest_body.setData(body);
        return gson.toJson(quest_body);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull down always restarts at page 0 with MSG_REFRESH, which replaces the list and, on a
        // non-empty reply, rewrites the cache.
        pageIndex=0;
        requestPage(pageIndex,MSG_REFRESH);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, after pages 0 and 1 have been loaded, pull up requests page 2 with
        // MSG_APPEND.
        pageIndex++;
        requestPage(pageIndex,MSG_APPEND);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!NetworkStatusHandler.isNetworkAvailable(context)){
            ToastUtils.showNoNetworkToast(context);
        }else{
            int pic_cout = pictures.size();
            String[] temp = new String[pic_cout];
            for(int i = 0;i<pic_cout;++i){
                temp[i] = pictures.get(i).id+"";
            }
            Intent mIntent = new Intent(context, ShowImageActivity.class);
            mIntent.putExtra("img_path", SDHandler.getImagePath());
            mIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", temp);
            // The id array covers all loaded pictures. The index sent is one less than the
            // reported row position, so a tap reported at position 1 opens id index 0.
            mIntent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position-1);
            context.startActivity(mIntent);
        }
    }

    /**
     * Reads pictures live through the outer field, so a list reference replaced in handler is seen
     * on the next notifyDataSetChanged.
     */
    public class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if(convertView == null){
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_picture, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_picture_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_picture_name);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            // Once forceReload is set, every row is rebound on each call. Before that, a row is
            // rebound only when its stored picture id, kept as the icon tag, is missing or differs
            // from the item at this position.
            if(forceReload || holder.icon.getTag() == null || pictures.get(position).id != Integer.parseInt(holder.icon.getTag().toString())){
                /*视图复用
                 *外部图片不会立马到达加载视图，加载是要时间的，加载的时间内存在 view的重新绘制和复用，
				 *listview会复用相同的view获得显示效果，当我们加载外部图片导致 view重绘的时候，这个时候
				 *有可能会对图片进行微操作，重绘，去渲染导致图片显示出问题。
				 *所以我们需要对图片加载
				 *进行判空操作
				 */
                imageLoader.displayImage(pictures.get(position).iconfid, holder.icon,ContantsUtils.displayOptions,null);
                holder.icon.setTag(pictures.get(position).id);
                holder.name.setText(pictures.get(position).pname);
            }
            return convertView;
        }

        class Holder{
            ImageView icon;
            TextView name;
        }

    }
}
