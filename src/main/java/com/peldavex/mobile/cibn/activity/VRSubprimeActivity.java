/*
 * Lists every video set of one channel in a grid and plays the one that is tapped. The channel's
 * ArrayList of VRClassifyBean and its title arrive as the LIST and TITLE extras, which VRActivity
 * puts on the intent. The adapter binds each cell and tags it with its set's first vid, and
 * onItemClick reads that tag back and calls playVideoSet. playVideoSet asks the server for the
 * play URLs and starts the HD address through PlayHelper.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellario.hotcastsdk.network.NetData;
import cn.sellario.hotcastsdk.network.hotcastvedio.SellaRio;

import com.google.gson.Gson;
import com.sellario.net.exception.HttpException;
import com.sellario.net.http.ResponseInfo;
import com.sellario.net.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.VRClassifyBean;
import com.peldavex.mobile.cibn.beans.response.VRVideoBean;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.ScreenUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VRSubprimeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;

    private RelativeLayout titleBar;

    private TextView titleView;

    private ImageView rightIcon;

    private ImageView backButton;

    /**
     * The list from the intent; the grid adapter reads it directly and never copies it.
     */
    private ArrayList<VRClassifyBean> videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aI);
        initViews();
    }

    private void initViews() {
        // Unchecked cast of the Serializable extra; the launch in VRActivity passes it only when
        // the list is non-null.
        videos = (ArrayList<VRClassifyBean>) getIntent().getSerializableExtra("LIST");
        String title = getIntent().getStringExtra("TITLE");
        gridView = (GridView) findViewById(R.id.eQ);
        titleView = (TextView) findViewById(R.id.wI);
        titleView.setText(title);
        rightIcon = (ImageView) findViewById(R.id.iN);
        backButton = (ImageView) findViewById(R.id.iM);
        backButton.setOnClickListener(this);
        rightIcon.setVisibility(View.GONE);
        // The grid shows exactly the sets in the list, because getCount below returns
        // items.size().
        gridView.setAdapter(new vrGVAdapter(videos));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 返回按钮
        if(v == backButton){
            VRSubprimeActivity.this.finish();
        }
    }

    private class vrGVAdapter extends BaseAdapter    {

        private List items;

        public vrGVAdapter(List items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return  items.size();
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
            if(convertView == null) {
                holder = new Holder();
                convertView = View.inflate(VRSubprimeActivity.this, R.layout.fO, null);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.jS);
                holder.titleView = (TextView) convertView.findViewById(R.id.AC);
                holder.descView = (TextView) convertView.findViewById(R.id.Az);
                // The holder is stored under the R.id.vo key, which leaves the R.id.vp key free
                // for the cell's vid.
                convertView.setTag(R.id.vo, holder);
            }    else    {
                holder = (Holder) convertView.getTag(R.id.vo);
            }
            // A null list or a position past the last index returns the cell without binding it.
            if(items == null || items.size() - 1 < position){
                return  convertView;
            }

            VRClassifyBean vrClassifyBean = (VRClassifyBean) items.get(position);
            // The second entry of the image list is used as the thumbnail URL.
            String img = vrClassifyBean.getImage().get(1);
            holder.titleView.setText(vrClassifyBean.getTitle());
            holder.descView.setText(vrClassifyBean.getDesc());
            ViewGroup.LayoutParams lp = holder.thumbnail.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(VRSubprimeActivity.this);
            // This is the same sizing as the channel page: half the screen width, with height
            // equal to width divided by 1.6, so a 720-pixel screen gives 360 by 225.
            lp.width =  (int) (screenWidth / 2.0);
            lp.height = (int) ((screenWidth / 2.0) / 1.6);
            holder.thumbnail.setLayoutParams(lp);

            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(img, holder.thumbnail, ContantsUtils.cachedImageOptions);

            if(vrClassifyBean.getVideos() != null && vrClassifyBean.getVideos().size() != 0){
                // The first video's vid is stored on the cell for onItemClick. An item without
                // videos clears the tag here.
                convertView.setTag(R.id.vp, vrClassifyBean.getVideos().get(0).getVid());
            }else{
                convertView.setTag(R.id.vp, null);
            }
            return convertView;
        }
        class Holder{
            ImageView thumbnail;

            TextView titleView;

            TextView descView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The vid is read from the tag that getView set on this cell; a null or empty value shows
        // a no-resource toast instead.
        String vid = (String) view.getTag(R.id.vp);
        if(vid != null && !vid.equals("")){
            playVideoSet(vid);
        }else{
            ToastUtils.show(VRSubprimeActivity.this, "暂无播放资源！");
        }
    }

    /**
     * 播放vr视频。
     */
    private void playVideoSet(String vid) {
        // The SDK is initialised before every play request, with this activity as context.
        SellaRio.init("v1.0.1", "pico", this);
        NetData.get("videoset/play", vid, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                Log.e("TAG", "获取到内容" + responseInfo.result);
                Gson gson = new Gson();
                VRVideoBean vrVideoBean = gson.fromJson((String) responseInfo.result, VRVideoBean.class);
                if(vrVideoBean != null){
                    // 播放地址
                    PlayHelper.playVrVideo(VRSubprimeActivity.this, vrVideoBean.getHd_url(), vrVideoBean.getTitle(), 0, 0, 0L);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The failure is logged with the library's message and reported by a toast;
                // nothing else on the screen changes.
                Log.e("TAG", "播放请求失败" + msg);
                ToastUtils.show(VRSubprimeActivity.this, "播放失败，请稍后重试！");
            }
        });
    }
}
