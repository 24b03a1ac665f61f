/*
 * Shows a pull-to-refresh screen of VR channels, where each row holds a channel's title, icon and
 * a grid of up to four of its video sets. loadChannels fetches the channel list, and
 * loadChannelVideos then sends one request per channel and stores each result in channelVideos
 * under the channel's position. When the map holds as many entries as there are channels, a
 * MSG_VIDEOS_LOADED message hands the map to the handler, which builds a VRAdapter and ends the
 * refresh. Tapping a grid cell plays its first video through playVideoSet, and a row's more button
 * opens VRSubprimeActivity with that channel's list.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sellario.hotcastsdk.network.NetData;
import cn.sellario.hotcastsdk.network.hotcastvedio.SellaRio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellario.net.exception.HttpException;
import com.sellario.net.http.ResponseInfo;
import com.sellario.net.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.VRClassifyBean;
import com.peldavex.mobile.cibn.beans.VRIndexBeans;
import com.peldavex.mobile.cibn.beans.response.VRVideoBean;
import com.peldavex.mobile.cibn.custom.CustomExpandSpecListView;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.ScreenUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VRActivity extends Activity implements View.OnClickListener {

    /**
     * The only what-code the handler reacts to; its obj must be the Map of per-channel video
     * lists.
     */
    private static final int MSG_VIDEOS_LOADED = 0;

    private static final int MSG_UNUSED_FLAG = 1;

    CustomExpandSpecListView videoListView;

    PullToRefreshScrollView refreshScrollView;

    private ImageView closeButton;

    /**
     * Query parameters shared by every request sent from this screen; loadChannelVideos writes
     * channel_id into it before each call, and loadChannels sends the same map on a later refresh.
     */
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * Results keyed by channel position, from 0 to channels.size()-1; each value is an ArrayList
     * of VRClassifyBean, or null when that channel's request failed.
     */
    Map<Integer, Object> channelVideos = new HashMap<>();

    /**
     * Raw list of VRIndexBeans.DataEntity from the last channel-list response; its size is the
     * completion count that channelVideos is compared against.
     */
    List channels = new ArrayList<>();

    /**
     * The handler is created while the activity is constructed on the main thread, so the adapter
     * is always set on the UI thread, whichever thread posts the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VIDEOS_LOADED:
                    Log.e("TAG", "消息处理");
                    Map  vrVideosByChannel = (Map) msg.obj;
                    // A new adapter is built over the current channels and the delivered map, so
                    // list position i shows channel i together with the videos stored under key i.
                    videoListView.setAdapter(new VRAdapter(channels, vrVideosByChannel));
                    refreshScrollView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aH);
        initViews();
        // The first load runs as soon as the views exist; every later load is started by
        // pull-to-refresh.
        loadChannels();
    }

    private void initViews() {
        videoListView = (CustomExpandSpecListView) findViewById(R.id.mm);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.vi);
        TextView titleView = (TextView) findViewById(R.id.wI);
        ImageView rightIcon = (ImageView) findViewById(R.id.iN);
        closeButton = (ImageView) findViewById(R.id.iM);
        closeButton.setOnClickListener(this);
        titleView.setText("热播专区");
        rightIcon.setVisibility(View.GONE);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // A reload starts only while the view reports a refresh in progress.
                if (refreshScrollView.isRefreshing()) {
                    loadChannels();
                }
            }
        });
    }

    /**
     * 获取VR频道列表。
     */
    final void loadChannels() {
        // The success callback turns the parsed channel list into one video request per channel.
        NetData.get("channel/get-list", requestParams, new RequestCallBack() {
            @Override
            public void onLoading(long current, long total, boolean isUploading) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                if(!responseInfo.result.equals("") && responseInfo != null){
                    Gson gson = new Gson();
                    VRIndexBeans vrIndexBeans = gson.fromJson((String) responseInfo.result, VRIndexBeans.class);
                    // A missing or empty data list only closes the refresh, which leaves the
                    // previous adapter on screen.
                    if(vrIndexBeans != null && vrIndexBeans.getData() != null && !vrIndexBeans.getData().isEmpty()){
                        channels = vrIndexBeans.getData();
                        // A fresh map for each load keeps answers from the previous refresh out of
                        // the new count. Example: 3 channels start requests with indexes 0, 1 and
                        // 2, and the handler fires when the third answer brings size() to 3, in
                        // whatever order the answers arrive.
                        channelVideos = new HashMap<>();
                        for (int i = 0; i < channels.size(); i++) {
                            VRIndexBeans.DataEntity vrClassifyBean = (VRIndexBeans.DataEntity) channels.get(i);
                            // The loop index, not the channel id, is the key, which keeps the map
                            // aligned with adapter positions.
                            loadChannelVideos(vrClassifyBean.getId(), i);
                        }
                    }else{
                        refreshScrollView.onRefreshComplete();
                    }
                }else{
                    // An empty body is treated as a network problem: a toast is shown and the
                    // refresh closes without touching the current list.
                    ToastUtils.show(VRActivity.this, "请检查网络");
                    refreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                refreshScrollView.onRefreshComplete();
                ToastUtils.show(VRActivity.this, "数据请求失败");
            }
        });
    }

    /**
     * Fetches one channel's video sets and records them under index; the channel id is written
     * into the shared requestParams right before the request is issued.
     */
    final void loadChannelVideos(String id, final int index) {
        requestParams.put("channel_id", id);
        NetData.get("channel/get-video", requestParams, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                if(!responseInfo.result.equals("") && responseInfo != null){
                    Gson gson = new Gson();
                    // The body is parsed as a bare JSON array through a TypeToken, because a
                    // generic ArrayList type can't be named with a Class literal.
                    ArrayList<VRClassifyBean> vrClassifyBeans = gson.fromJson((String) responseInfo.result, new TypeToken<ArrayList<VRClassifyBean>>() {}.getType());
                    if(vrClassifyBeans != null){
                        channelVideos.put(index, vrClassifyBeans);
                        // The list is published only when every channel has a result. A failed
                        // channel's request records a null entry, so the list is still published.
                        if(channelVideos.size() == channels.size()){
                            Log.e("TAG", "vrVideoList.size()" + channels.size());
                            handler.obtainMessage(MSG_VIDEOS_LOADED, channelVideos).sendToTarget();
                        }
                    }
                }else{
                    // On this path a toast is shown and the refresh is closed, but no entry is
                    // stored for the index, so this answer does not move the completion count.
                    ToastUtils.show(VRActivity.this, "请检查网络");
                    refreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(VRActivity.this, "数据请求失败");
                // The null placeholder still counts toward the size check; VRAdapter later hands
                // it to the grid adapter as a null list, and that grid then leaves its cells
                // unbound.
                channelVideos.put(index, null);
                if(channelVideos.size() == channels.size()){
                    handler.obtainMessage(MSG_VIDEOS_LOADED, channelVideos).sendToTarget();
                }
            }
        });
    }

    /**
     * 播放vr视频。
     */
    final void playVideoSet(String vid) {
        // The SDK is initialised before every play request, with this activity as context.
        SellaRio.init("v1.0.1", "pico", this);
        // The vid itself is the request argument here, not the shared parameter map.
        NetData.get("videoset/play", vid, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                Log.e("TAG", "获取到内容" + responseInfo.result);
                Gson gson = new Gson();
                VRVideoBean vrVideoBean = gson.fromJson((String) responseInfo.result, VRVideoBean.class);
                if(vrVideoBean != null){
                    // The HD address is played unless it is an empty string, in which case the SD
                    // address is used; both calls pass the same title and trailing arguments.
                    if(!vrVideoBean.getHd_url().equals("")){
                        // 播放地址
                        Log.e("TAG", "vrVideoBean.getHd_url()"+ vrVideoBean.getHd_url());
                        PlayHelper.playVrVideo(VRActivity.this, vrVideoBean.getHd_url(), vrVideoBean.getTitle(), 0, 0, 0L);
                    }else{
                        PlayHelper.playVrVideo(VRActivity.this, vrVideoBean.getSd_url(), vrVideoBean.getTitle(), 0, 0, 0L);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(VRActivity.this, "请检查网络");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title bar's close icon is the only view registered to this listener.
        if(v == closeButton){
            VRActivity.this.finish();
        }
    }

    /**
     * 频道列表适配器
     */
    class VRAdapter extends BaseAdapter{

        /**
         * The same list and map that the handler passed in; one position indexes both.
         */
        private List channels;

        private Map vrVideosByChannel;

        public VRAdapter(List channels, Map vrVideosByChannel) {
            this.channels = channels;
            this.vrVideosByChannel = vrVideosByChannel;
        }

        /**
         * Set only when a row is inflated, so it refers to the most recently inflated row; rows
         * reused through convertView do not change it.
         */
        RelativeLayout contentLayout;

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = View.inflate(VRActivity.this, R.layout.fK, null);
                viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.ic);
                this.contentLayout = (RelativeLayout) convertView.findViewById(R.id.vR);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.Ah);
                viewHolder.moreButton = (TextView) convertView.findViewById(R.id.ze);
                viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.eQ);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 隐藏内容布局
            this.contentLayout.setVisibility(View.GONE);
            // The map is looked up with the row position as key; the value is null when that
            // channel's request failed.
            final ArrayList  videoList = (ArrayList) vrVideosByChannel.get(position);
            final VRIndexBeans.DataEntity channelItem = (VRIndexBeans.DataEntity) channels.get(position);
            viewHolder.titleView.setText(channelItem.getTitle());
            ImageLoader.getInstance().displayImage(channelItem.getImg_click(), viewHolder.thumbnail, ContantsUtils.cachedImageOptions);
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VRActivity.this, VRSubprimeActivity.class);
                    // The list travels as a Serializable extra and is read back under LIST in
                    // VRSubprimeActivity.
                    intent.putExtra("LIST", videoList);
                    intent.putExtra("TITLE", channelItem.getTitle());
                    // The subpage opens only when this channel has a video list, so a failed
                    // channel's more button does nothing.
                    if (videoList != null && contentLayout != null) {
                        startActivity(intent);
                    }
                }
            });
            // A new grid adapter is made on every bind, so a reused row never keeps the previous
            // channel's items.
            viewHolder.gridView.setAdapter(new vrGVAdapter(videoList));
            return convertView;
        }

        class vrGVAdapter extends BaseAdapter    {

            private List items;

            public vrGVAdapter(List items) {
                this.items = items;
            }

            @Override
            public int getCount() {
                // The grid always reports four cells, whatever the list size; getView below
                // decides which of them get bound.
                return  4;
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
                Holder holder = null;
                if(convertView == null)    {
                    holder = new Holder();
                    convertView = View.inflate(VRActivity.this, R.layout.fL, null);
                    holder.thumbnail = (ImageView) convertView.findViewById(R.id.jS);
                    holder.titleView = (TextView) convertView.findViewById(R.id.AC);
                    convertView.setTag(holder);
                }    else    {
                    holder = (Holder) convertView.getTag();
                }
                // A position past the list's last index returns the cell unbound. Example: with 2
                // sets, positions 0 and 1 are filled, while positions 2 and 3 return the inflated
                // cell unchanged.
                if(items == null || items.size() - 1 < position){
                    return  convertView;
                }

                VRClassifyBean vrClassifyBean = (VRClassifyBean) items.get(position);
                // The second entry of the image list is used as the thumbnail URL.
                final String img = vrClassifyBean.getImage().get(1);
                holder.titleView.setText(vrClassifyBean.getTitle());

                ViewGroup.LayoutParams lp = holder.thumbnail.getLayoutParams();
                int screenWidth = ScreenUtils.getScreenWidth(VRActivity.this);
                // The thumbnail is half the screen wide, and its height is that width divided by
                // 1.6. On a 1080-pixel screen this gives 540 by 337, since the int cast truncates
                // 337.5.
                lp.width =  (int) (screenWidth / 2.0);
                lp.height = (int) ((screenWidth / 2.0) / 1.6);
                holder.thumbnail.setLayoutParams(lp);
                ImageLoader.getInstance().displayImage(img, holder.thumbnail, ContantsUtils.cachedImageOptions);
                // 播放vid
                final String vid;
                // Only the first video of the set is played; a set with no videos gets an empty
                // vid.
                if(vrClassifyBean.getVideos() != null && vrClassifyBean.getVideos().size() != 0){
                    vid = vrClassifyBean.getVideos().get(0).getVid();
                }else{
                    vid = "";
                }

                holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty vid shows a no-resource toast instead of sending a play
                        // request.
                        if(!vid.equals("")&& vid != null){
                            playVideoSet(vid);
                        }else{
                            ToastUtils.show(VRActivity.this, "暂无播放资源！");
                        }
                    }
                });
                return convertView;
            }
            class Holder{
                ImageView thumbnail;

                TextView titleView;
            }

        }

        class ViewHolder{
            ImageView thumbnail;
            TextView  titleView;
            TextView  moreButton;
            NoScrollGridView gridView;
        }
    }
}
