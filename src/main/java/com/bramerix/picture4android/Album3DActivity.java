/*
 * Shows the current user's 3D pictures in a pull-to-refresh grid and lets selected ones be
 * printed. initOkhttp fetches pages of 20 into resources, filters out the 3D items the user owns,
 * and merges them into resList, which the adapter displays. Pull down asks for page type 1 and
 * pull up for type 2. A broadcast on the print action recolors the print button by whether any
 * item in resList is selected. The receiver is registered in onCreate and must be unregistered in
 * onDestroy.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bramerix.adapter.Album3DAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.MyPictureListEntity;
import com.bramerix.entity.Resource;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.ListHttpCallback;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *3D相册
 */
@Deprecated
public class Album3DActivity extends Activity{

    private ImageView iv_back;
    String userId;
    ImageView iv_zhanwei;
    PullToRefreshGridView pull_grid;
    /**
     * Accumulates every fetched item, unfiltered, across pages.
     */
    List<Resource> resources = new ArrayList<Resource>();
    /**
     * Filtered subset that the grid shows; click positions and print selection both index into it.
     */
    List<Resource> resList = new ArrayList<Resource>();
    Album3DAdapter adapter;
    private int page,count;
    TextView tv_print;
    /**
     * Holds the last result of the receiver's scan and keeps it when resList is empty.
     */
    boolean isPrint =false;
    private static final String TAG = "Album3DActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album3d);
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bramerix.picture4android.PRINT");//打印消息通知控制打印按钮的颜色
        // Paired with unregisterReceiver in onDestroy; without that call the activity would leak
        // this receiver.
        registerReceiver(printService, intentFilter);
    }
    private void initView() {
        Utils.isLogin();
        userId = Init.getInstance().getUserId();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_zhanwei = (ImageView) findViewById(R.id.iv_zhanwei);
        tv_print=(TextView)findViewById(R.id.tv_print);
        pull_grid = (PullToRefreshGridView) findViewById(R.id.grid_3d);
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_print.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Issues one print call for each selected item, so three selected items start
                // three prints.
                for(int i=0;i<resList.size();i++){
                    if(resList.get(i).isSelected()) {
                        ActJumpUtils.print(Album3DActivity.this, ImageLoaderUtils.if2dOr3d(resList.get(i).getImg2d(), resList.get(i).getImg3d()));
                    }
                }
            }
        });
        adapter = new Album3DAdapter(this, resList);
        adapter.setListView(pull_grid.getRefreshableView());
        pull_grid.setAdapter(adapter);
        // BOTH enables the pull-down and pull-up gestures handled below.
        pull_grid.setMode(Mode.BOTH);
        pull_grid.setOnRefreshListener(new OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull down requests page type 1 and pull up type 2; the value goes unchanged to
                // NetUtils.ListHttpGet and NetUtils.addList.
                initOkhttp(userId, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                initOkhttp(userId, 2);
            }
        });
        pull_grid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position indexes resList, the same list the adapter was built over.
                HandleClick.handlePicPlayerClick(Album3DActivity.this,resList.get(position));
            }
        });
        // First load uses page type 1, the same as a pull down.
        initOkhttp(userId, 1);

    }

    /**
     * 联网查询3D图片数据
     */
    final void initOkhttp(String userId,final int pageType) {
        // The user id is appended as a query fragment to the list request, which asks for 20 items
        // per page.
        final String mPath = "&userId=" + userId;
        NetUtils.ListHttpGet(NetApi.MYPICLIST, 20, pageType,mPath,
                MyPictureListEntity.class, new ListHttpCallback<MyPictureListEntity>() {

                    @Override
                    public void onResponse(MyPictureListEntity entity) {
                        if (entity != null) {
                            if (entity.getStatusCode() == 0) {
                                // Merges the new page into the unfiltered list according to
                                // pageType.
                                resources = NetUtils.addList(resources, entity.getData(), pageType);
                                List<Resource> list = new ArrayList<Resource>();
                                Log.e(TAG,"userId: "+Init.getInstance().getUserId());
                                // The filter runs over the whole accumulated resources list, not
                                // just the new page, and its result is merged into resList with
                                // the same pageType.
                                for (int i = 0; i < resources.size(); i++) {
                                    // Unless the diy switch is exactly "1", nothing is kept. For
                                    // example, with the switch "0" the list stays empty and an
                                    // empty list is merged.
                                    if(!TextUtils.isEmpty(Init.getInstance().getDiySwitch())&&Init.getInstance().getDiySwitch().equals("1")) {
                                        // Kept items need type 3, a non-null 3D image, type3d 1
                                        // and an owner equal to the current user id.
                                        if (resources.get(i).getType() == 3&&resources.get(i).getImg3d()!=null&&resources.get(i).getType3d()==1&&resources.get(i).getUserId().equals(Init.getInstance().getUserId())) {
                                            list.add(resources.get(i));
                                        }
                                    }
                                }
                                resList = NetUtils.addList(resList, list, pageType);
                                // The placeholder image shows only when no item passes the filter.
                                if (resList.size() == 0) {
                                    iv_zhanwei.setVisibility(View.VISIBLE);
                                } else {
                                    iv_zhanwei.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Stops the refresh indicator for any non-null entity, even a non-zero
                            // status code. In that case the lists and grid are left unchanged.
                            pull_grid.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed request only ends the refresh; the shown items stay as they
                        // were.
                        pull_grid.onRefreshComplete();
                    }
                });
    }

    private BroadcastReceiver printService = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bramerix.picture4android.PRINT".equals(intent.getAction())) {
                // Stops at the first selected item. With selection only at index 2, isPrint goes
                // false, false, then true, and the loop breaks.
                for(int i=0;i<resList.size();i++){
                    if(resList.get(i).isSelected()){
                        isPrint=true;
                        break;
                    }else{
                        isPrint=false;
                    }
                }
                // Orange marks that something is selected and printable; grey marks that nothing
                // is.
                if(isPrint) {
                    tv_print.setTextColor(Color.rgb(240, 96, 0));
                }else{
                    tv_print.setTextColor(Color.rgb(137, 137, 137));
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(printService);
    }
}
