/*
 * Shows the signed-in user's uploaded pictures as a paged history list, ten per request. When
 * opened with intentType 1, it also shows a panel that previews the picture being uploaded and its
 * progress. onCreate must run initData before initView, because initView reads intentType and
 * path, and it registers three broadcast receivers before the first fetch. Upload-result and
 * refresh broadcasts reload page 0, and progress broadcasts update the bar from
 * UploadImgService.progress. Pull-down reloads page 0, pull-up advances the page while the server
 * count allows, and tapping a row opens PlazaMoreActivity with that Resource. onDestroy
 * unregisters the three receivers.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bramerix.adapter.MyPictureListAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.MyPictureListEntity;
import com.bramerix.entity.Resource;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;
import com.peldavex.mobile.ddz.DDZImage;

import java.util.ArrayList;
import java.util.List;

public class MyPictureActivity extends Activity {

    private static final String TAG = "MyPictureActivity";
    private ImageView mIv_back;
    PullToRefreshScrollView mPull_srcoll;
    private LinearLayout mLl_upPictures;
    private ImageView mIv_upPictures;
    private TextView mTv_upPicturesNum;
    private TextView mTv_upPictureing;
    private ProgressBar mProgressBar;
    private TextView mTv_upPicturesSize;
    private TextView mTv_upPicturesV;
    private TextView mTv_history;
    private ListView mList_history;
    private ImageView mIv_del;
    private LinearLayout mLL_upBar;
    /**
     * Copied from the static UploadActivity.pathStr in initData, and read only when intentType is
     * 1.
     */
    private String path;
    private Bitmap photo;
    String userId;
    List<Resource> resources = new ArrayList<Resource>();
    MyPictureListAdapter adapter;
    /**
     * Zero-based page index used by pull-up; pull-down resets it to 0.
     */
    int page = 0;
    /**
     * Total item count from the last response, compared with (page + 1) * 10 to decide whether
     * another page exists.
     */
    int count;
    /**
     * The receivers below match broadcasts by these action strings, so a sender must use the same
     * constants for them to fire.
     */
    public static final String UPLOAD_RESULT = "com.bramerix.picture4android.intentservice.UPLOAD_RESULT";
    public static final String UPLOAD_PROGRESS = "com.bramerix.picture4android.intentservice.UPLOAD_PROGRESS";
    public static final String REFRESH = "com.bramerix.picture4android.intentservice.REFRESH";
    /**
     * 1 shows the upload preview panel and 0 hides it; any other value leaves the panel as the
     * layout defines it.
     */
    private int intentType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_mypicture);
        setProgressBarIndeterminateVisibility(true);
        initData();
        initView();
        registerReceiver();
        // The initial load requests page 0 with the refresh flag, using the userId read in
        // initData.
        initOkhttp(0, 10, userId, 1);
    }

    private void initData() {
        path = UploadActivity.pathStr;
        userId = Init.getInstance().getUserId();
        // Defaults to 0 when the extra is missing, which hides the upload panel.
        intentType = getIntent().getIntExtra("intentType", 0);
    }

    private void initView() {
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mPull_srcoll = (PullToRefreshScrollView) findViewById(R.id.pull_srcoll);
        mLl_upPictures = (LinearLayout) findViewById(R.id.ll_upPictures);
        mIv_upPictures = (ImageView) findViewById(R.id.iv_upPictures);
        mTv_upPicturesNum = (TextView) findViewById(R.id.tv_upPicturesNum);
        mTv_upPictureing = (TextView) findViewById(R.id.tv_upPictureing);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTv_upPicturesSize = (TextView) findViewById(R.id.tv_upPicturesSize);
        mTv_upPicturesV = (TextView) findViewById(R.id.tv_upPicturesV);
        mTv_history = (TextView) findViewById(R.id.tv_history);
        mList_history = (ListView) findViewById(R.id.list_history);
        mIv_del = (ImageView) findViewById(R.id.iv_del);
        mLL_upBar = (LinearLayout) findViewById(R.id.ll_upBar);
        adapter = new MyPictureListAdapter(this, resources);
        mList_history.setAdapter(adapter);
        mPull_srcoll.setMode(PullToRefreshBase.Mode.BOTH);
        mPull_srcoll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The fetch uses a literal page 0, so resetting page afterwards does not change
                // this request.
                initOkhttp(0, 10, userId, 1);
                page = 0;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example with count 15: page 0 gives 10 ≤ 15, so page becomes 1 and page 1 is
                // appended; page 1 gives 20 > 15, so the toast shows and page 1 is requested again
                // with type 2.
                if ((page + 1) * 10 <= count) {
                    page++;
                } else {
                    Toast.makeText(MyPictureActivity.this, "没有更多内容", Toast.LENGTH_SHORT).show();
                }
                initOkhttp(page, 10, userId, 2);
            }
        });
        mIv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mList_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                Intent intent = new Intent(MyPictureActivity.this, PlazaMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("resource", resources.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        if (intentType == 1) {
            mLl_upPictures.setVisibility(View.VISIBLE);
            // If DDZImage.loadBitmap gives null for the path, the file is decoded as an ordinary bitmap
            // instead.
            if (DDZImage.loadBitmap(path) != null) {
                photo = DDZImage.loadBitmap(path);
            } else {
                photo = BitmapFactory.decodeFile(path);
            }
            mIv_upPictures.setImageBitmap(photo);
        } else if (intentType == 0) {
            mLl_upPictures.setVisibility(View.GONE);
        }
    }

    private void registerReceiver() {
        // 上传结果
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPLOAD_RESULT);
        // Each action gets its own filter and receiver, so a broadcast reaches only the handler
        // for its action.
        registerReceiver(uploadImgReceiver, filter);
        // 上传进度
        IntentFilter progressFilter = new IntentFilter();
        progressFilter.addAction(UPLOAD_PROGRESS);
        registerReceiver(progressReceiver, progressFilter);
        // 刷新
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(REFRESH);
        registerReceiver(refreshReceiver, refreshFilter);
    }

    /**
     * 监听上传结果的广播接收者
     */
    private BroadcastReceiver uploadImgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == UPLOAD_RESULT) {
                Toast.makeText(MyPictureActivity.this, "上传完成", Toast.LENGTH_SHORT).show();
                // A finished upload reloads page 0 with the refresh flag; the page field itself is
                // not reset here.
                initOkhttp(0, 10, userId, 1);
            }
        }
    };

    /**
     * 监听上传进度的广播接收者
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == UPLOAD_PROGRESS) {
                // The doubleprogress extra is only logged, and the bar is driven by the static
                // UploadImgService.progress value instead.
                double doubleprogress = intent.getDoubleExtra("doubleprogress", 0.00);
                Log.e(TAG, "int:" + (int) (doubleprogress * 100));
                handleResult(UploadImgService.progress);
            }
        }
    };

    /**
     * 监听刷新的广播接收者
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == REFRESH) {
                initOkhttp(0, 10, userId, 1);
            }
        }
    };

    /**
     * 更新上传进度的方法
     */
    final void handleResult(double doubleprogress) {
        // The progress is a fraction scaled by 100 and truncated, so 0.456 gives 45 on the bar and
        // "45 %" in the label.
        mProgressBar.setProgress((int) (doubleprogress * 100));
        mTv_upPicturesSize.setText((int) (doubleprogress * 100) + " %");
        // The done text appears only when the truncated value is exactly 100, so 0.999, which
        // gives 99, does not trigger it.
        if ((int) (doubleprogress * 100) == 100) {
            mTv_upPictureing.setText("上传完成");

        }
    }

    @Override
    protected void onDestroy() {
        // These calls match the registrations made in onCreate; leaving one out would leak that
        // receiver.
        super.onDestroy();
        unregisterReceiver(uploadImgReceiver);
        unregisterReceiver(progressReceiver);
        unregisterReceiver(refreshReceiver);
    }

    /**初始化网络
     *
     * @param type 1 为刷新，2 为加载更多
     */
    final void initOkhttp(int page, int size, String userId, final int type) {
        // The request URL is the paged MYPICLIST address with the user id appended as a query
        // parameter.
        NetUtils.HttpGet(NetUtils.PageAndSize(NetApi.MYPICLIST, page, size) + "&userId=" + userId, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
                mPull_srcoll.onRefreshComplete();
            }

            @Override
            public void onResponse(final String response) {
                Log.e(TAG, "response: " + response);
                // A null response skips parsing and also skips onRefreshComplete, so the pull
                // indicator keeps running in that case.
                if (null != response) {
                    MyPictureListEntity person = GsonUtil.fromJson(response, MyPictureListEntity.class);
                    // count is updated before the status check, so even a non-zero status changes
                    // the limit that pull-up checks against.
                    count = person.getCount();
                    if (person.getStatusCode() == 0) {
                        // type is handed to NetUtils.addList, and its return value replaces
                        // resources; 1 is used for page-0 loads and 2 for pull-up.
                        resources = NetUtils.addList(resources, person.getData(), type);
                        adapter.notifyDataSetChanged();
                    }
                    mPull_srcoll.onRefreshComplete();
                }
            }
        });
    }


}
