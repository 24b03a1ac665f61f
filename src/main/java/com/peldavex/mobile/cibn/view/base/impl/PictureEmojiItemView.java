/*
 * Shows a pull-to-refresh grid of pictures of one type, loaded from the "getPictureList" API with
 * paging arithmetic that assumes ten items per page, and backed by a cached first page. init wires
 * the adapter and refresh listener, then requests page 0; pulling down asks for page 0 again, and
 * pulling up asks for the page after the items already held. Each non-empty reply updates the
 * shared pictures list, which EmojiAdapter reads directly, and then calls the base view's loaded
 * and content hooks. An empty reply falls back to the cache through ensureLoaded, but only while
 * nothing is shown yet. Tapping a cell opens ShowImageActivity for that picture.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.ShowImageActivity;
import com.peldavex.mobile.cibn.beans.PictureListBean;
import com.peldavex.mobile.cibn.beans.response.PictureList;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureEmojiItemView extends BaseRefreshablePagerView implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView> {

    /**
     * Picture type sent in every request and appended to the cache key "getPictureList"+type, so
     * each type has its own cache entry; the constructor always replaces this default.
     */
    int pictureType = 33;

    private PullToRefreshGridView refreshGridView;
    private EmojiAdapter adapter;
    /**
     * Backing list for EmojiAdapter, which reads it live in getCount and getView rather than
     * holding a copy, so any change shows after the adapter is notified.
     */
    List<PictureList.PictureBean> pictures = new ArrayList<PictureList.PictureBean>();
    //当前翻页的页码
    int page = 0;

    public PictureEmojiItemView(Context context, AttributeSet attrs, int type) {
        super(context);
        pictureType = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_picture_emoji;
    }


    @Override
    protected void initViews() {
        refreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.gv_picture_emoji);
    }


    @Override
    public void init() {
        super.init();
        adapter = new EmojiAdapter();
        refreshGridView.setAdapter(adapter);
        refreshGridView.setOnItemClickListener(this);
        refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshGridView.setOnRefreshListener(this);
        loadData();
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    public void finishRefresh() {
        // onRefreshComplete is only needed while a pull is in progress; the null check covers
        // calls that arrive before the grid has been looked up.
        if(refreshGridView != null && refreshGridView.isRefreshing()){
            refreshGridView.onRefreshComplete();
        }
    }

    @Override
    public void notifyDataChanged() {
        refreshAdapter();
    }

    /**
     * Cache fallback used only when the list is empty, so an empty or failed reply never
     * overwrites pictures already on screen.
     */
    @Override
    public void ensureLoaded() {
        if(pictures.size()==0){
            loadFromCache();
        }
    }

    public void loadData() {
        requestPictures();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the cached response on a new worker thread and posts the result to the main looper, so
     * the list and the base view's hooks are only touched on the UI thread. The key matches the
     * one requestPictures writes, so the cache holds the last non-empty page 0; a missing cache
     * ends in onLoadFailed.
     */
    private void loadFromCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResponseInfoBase json_cache = ConfigCacheUtil.getCachedResponse("getPictureList"+pictureType,PictureList.class);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (json_cache != null){
                            // Appends rather than replaces, and only while the list is still empty.
                            if(pictures.size()==0){
                                pictures.addAll(((PictureList) json_cache.data).pictureList);
                            }
                            PictureEmojiItemView.this.dispatchDataLoaded();
                            PictureEmojiItemView.this.showContent();
                            PictureEmojiItemView.this.onLoadFinished();
                        }else{
                            PictureEmojiItemView.this.onLoadFailed();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Requests the current page for this type. The callback parses the JSON into a PictureList,
     * then either replaces, trims and appends, or falls back to the cache.
     */
    private void requestPictures() {
        PictureListBean requestBody = new PictureListBean(page,pictureType);
        APIHttpUtils.getInstance().request("getPictureList",requestBody,new APIHttpCallback(){
            @Override
            public void onResult(String result, HttpException exception, String method) {
                //Result为空
                if(result.equals("")){
                    // An empty result string is treated like an empty page: loading is ended, and
                    // cached items are shown only if the list is still empty.
                    PictureEmojiItemView.this.onLoadFinished();
                    PictureEmojiItemView.this.ensureLoaded();
                }else{
                    ResponseInfoBase<PictureList> parser = new ResponseInfoBase<PictureList>();
                    ResponseInfoBase<PictureList> recvInfo = parser.fromJson(result,PictureList.class);
                    PictureList items = recvInfo.data;
                    boolean isEmpty = false;
                    if(items == null || items.pictureList == null || items.pictureList.size() == 0)
                        isEmpty = true;

                    if(!isEmpty){
                        // Page 0 overwrites the cache and replaces the list; later pages replace
                        // any items already held from that page and are appended to what is held.
                        if(page == 0){
                            ConfigCacheUtil.saveCache(result,"getPictureList"+pictureType);
                            pictures.clear();
                        }else if(pictures.size() > page*10){
                            pictures.subList(page*10, pictures.size()).clear();
                        }
                        pictures.addAll(items.pictureList);
                        PictureEmojiItemView.this.dispatchDataLoaded();
                        PictureEmojiItemView.this.showContent();
                        PictureEmojiItemView.this.onRequestSucceeded();
                    }else{
                        // Same fallback as for an empty result string.
                        PictureEmojiItemView.this.onLoadFinished();
                        PictureEmojiItemView.this.ensureLoaded();
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        page = 0;
        requestPictures();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page index is the count held divided by ten with integer division: 0 to 9 items
        // request page 0, 10 to 19 request page 1, and so on. A request for page 0 also clears the
        // list and rewrites the cache.
        page = pictures.size()>0?pictures.size()/10:0;
        requestPictures();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network connection only a toast is shown and no activity starts.
        if(!isNetworkConnected()){
            ToastUtils.showNoNetworkToast(context);
            return;
        }else{
            int pic_cout = pictures.size();
            String[] params = new String[pic_cout];
            for(int i = 0;i<pic_cout;++i){
                params[i] = pictures.get(i).id+"";
            }
            Intent mIntent = new Intent(context, ShowImageActivity.class);
            // Only the tapped picture's id is passed, taken by indexing pictures directly with the
            // grid position.
            mIntent.putExtra("act_showimage_rid", pictures.get(position).id);
            //图片池的父ID（针对表情图片始终为-1）
            mIntent.putExtra("act_showimage_refid", -1);
            mIntent.putExtra("act_showimage_type", 1);
            context.startActivity(mIntent);
        }
    }

    public class EmojiAdapter extends BaseAdapter{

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
                convertView = LayoutInflater.from(context).inflate(R.layout.item_picture_emoji, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_emoji_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_emoji_name);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            // The cell is rebound only when it has no stored id yet, or when its stored id differs
            // from the picture at this position. This way a recycled cell already showing this
            // picture does not restart its image load. The tag holds the picture id and is parsed
            // back through toString.
            if(holder.icon.getTag() == null || pictures.get(position) != null && pictures.get(position).id != Integer.parseInt(holder.icon.getTag().toString())){
                /*视图复用
                 *外部图片不会立马到达加载视图，加载是要时间的，加载的时间内存在 view的重新绘制和复用，
                 *listview会复用相同的view获得显示效果，当我们加载外部图片导致 view重绘的时候，这个时候
                 *有可能会对图片进行微操作，重绘，去渲染导致图片显示出问题。
                 *所以我们需要对图片加载
                 *进行判空操作
                 */
                ImageLoader.getInstance().displayImage(pictures.get(position).iconfid, holder.icon,ContantsUtils.displayOptions,null);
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
