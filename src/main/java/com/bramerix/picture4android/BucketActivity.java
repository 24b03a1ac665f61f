/*
 * Lets the user pick one image from a device album or one short video and continue with it: an
 * image goes to a routed filter screen, a video to Upload5Activity. The album fragment and the
 * video fragment share one frame and the two tabs toggle their visibility, with chooseFlag
 * recording which tab is active. Fragments report picks through app broadcasts that set
 * selectedImgEntity or selectedVideoEntity and recolor the continue button. The album fragment
 * pushes its folder map through sendMessage, and a title click turns that map into a folder list
 * for BucketFolderActivity; the folder chosen there comes back through onActivityResult, which
 * swaps in a new picture fragment. Receivers registered in initView are unregistered in onDestroy.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalredor.route.Route;
import com.bramerix.entity.AlbumListEntity;
import com.bramerix.entity.AlbumPicListEntity;
import com.bramerix.entity.AlbumVideoEntity;
import com.bramerix.entity.BucketImgEntity;
import com.bramerix.entity.ImageBean;
import com.bramerix.fragment.BucketAlbumFragment;
import com.bramerix.fragment.BucketPicFragment;
import com.bramerix.fragment.BucketVideoFragment;
import com.bramerix.picture4android.picture5android.Upload5Activity;
import com.bramerix.utils.ActivityTaskCollector;
import com.bramerix.utils.GsonUtil;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives the folder map through AlbumCallBack.sendMessage and grid taps through
 * GvOnItemClickListener, both wired from BucketAlbumFragment.
 */
public class BucketActivity extends FragmentActivity implements View.OnClickListener, BucketAlbumFragment.AlbumCallBack,
        BucketAlbumFragment.GvOnItemClickListener {

    TextView tv_goon;
    ImageView foldIcon,take_photo_boot;
    private TextView tv_title, tv_video, tv_bucket;
    private FrameLayout frame_grid;
    private ImageView iv_back;
    private final static String TAG = "BucketActivity";
    private List<ImageBean> albumList = new ArrayList<ImageBean>();
    private List<View> viewList = new ArrayList<View>();
    private BucketVideoFragment videoFragment;
    private Fragment picsFragment;
    /**
     * Guide overlay images chosen by setBootPicsbackground; index 0 is the default, and indexes 1
     * and 2 are used only for two specific device models.
     */
    private int[] bootPics = {R.drawable.take_photo1,R.drawable.take_photo2,R.drawable.take_photo3};
    /* 1:图册 2:视频*/
    private int chooseFlag = 1;
    /**
     * Request code for BucketFolderActivity, matched again in onActivityResult.
     */
    private static final int FOLDER_NAME = 2;
    /**
     * 1 while the picture tab shows the default camera-roll title, 2 once a folder has been
     * chosen; the tv_bucket click uses it to restore the right title.
     */
    private int nameFlag = 1;
    /**
     * Current picks, written only by the broadcast receivers; null means nothing is selected,
     * which dims the continue button and blocks navigation for that tab.
     */
    BucketImgEntity selectedImgEntity;
    AlbumVideoEntity selectedVideoEntity;
    /* 装载所有相簿 */
    private HashMap<String, List<BucketImgEntity>> mGroupMap = new HashMap<String, List<BucketImgEntity>>();
    private String folderName;
    private boolean boot;/*判断是否显示启动页*/
    /**
     * Preference key; once it is stored as true, isBoot no longer shows the guide overlay.
     */
    private String IS_FIRST_BOOT = "take_pics_boot";
    private String phoneVersion = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_bucket);
        initView();
        widgetClick();
        // Registered here and removed again in onDestroy, so the collector only holds live
        // instances.
        ActivityTaskCollector.addActivity(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_goon = (TextView) findViewById(R.id.tv_goon);
        tv_bucket = (TextView) findViewById(R.id.tv_bucket);
        tv_video = (TextView) findViewById(R.id.tv_video);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        foldIcon = (ImageView) findViewById(R.id.pic_fold_icon);
        take_photo_boot = (ImageView)findViewById(R.id.take_photo_boot);
        frame_grid = (FrameLayout) findViewById(R.id.frame_grid);
        // Both fragments are added to the same container once, and the video one starts hidden, so
        // switching tabs only toggles visibility and each fragment keeps its grid state.
        picsFragment = new BucketAlbumFragment();
        videoFragment = new BucketVideoFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frame_grid, picsFragment, "picsFragment");
        ft.add(R.id.frame_grid, videoFragment, "videoFragment");
        ft.hide(videoFragment);
        ft.commit();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bramerix.SELECTED_ITEM");
        // Each of the four receivers listens for exactly one action and stays registered until
        // onDestroy.
        registerAppReceiver(selectedReceiver, intentFilter);
        /* 动态注册取消的广播接收器 */
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.bramerix.UNSELECTED_ITEM");
        registerAppReceiver(unSelectedReceiver, intentFilter1);
        IntentFilter selectedSecond=new IntentFilter();
        selectedSecond.addAction("com.bramerix.SELECTED_VIDEO_ITEM");
        registerAppReceiver(selectedVideoReceiver, selectedSecond);
        IntentFilter selectedSecond1=new IntentFilter();
        selectedSecond1.addAction("com.bramerix.UNSELECTED_VIDEO_ITEM");
        registerAppReceiver(unSelectedVideoReceiver, selectedSecond1);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and above the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out; older levels fall back to the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void widgetClick() {
        tv_title.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_bucket.setOnClickListener(this);
        tv_goon.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        take_photo_boot.setOnClickListener(this);
        // The instanceof check is needed because picsFragment is typed as Fragment and can later
        // hold a BucketPicFragment, which has no item-click listener.
        if (picsFragment instanceof BucketAlbumFragment) {
            BucketAlbumFragment fragment = (BucketAlbumFragment) picsFragment;
            fragment.setGvOnItemClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // One transaction is opened for every click and committed at the end, even for branches
        // that change no fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        int id = v.getId();
        if (id == R.id.tv_video) {
            tv_video.setTextColor(getResources().getColor(R.color.white));
            tv_bucket.setTextColor(getResources().getColor(R.color.c6D6D6D));
            ft.hide(picsFragment);
            ft.show(videoFragment);
            tv_title.setText("短视频");
            tv_title.setCompoundDrawables(null, null, null, null);
            // The selections of both tabs are kept independently, so switching back recolors the
            // continue button from whatever that tab last had selected.
            chooseFlag = 2;
            if (selectedVideoEntity == null) {
                tv_goon.setTextColor(getResources().getColor(R.color.title_bg_text_color));
            } else {
                tv_goon.setTextColor(getResources().getColor(R.color.base_right_text));
            }
            foldIcon.setVisibility(View.GONE);
        } else if (id == R.id.tv_bucket) {
            tv_bucket.setTextColor(getResources().getColor(R.color.white));
            tv_video.setTextColor(getResources().getColor(R.color.c6D6D6D));
            ft.hide(videoFragment);
            ft.show(picsFragment);
            if (nameFlag == 1) {
                tv_title.setText("相机胶卷");
            } else if (nameFlag == 2) {
                tv_title.setText(folderName);
            }
            foldIcon.setVisibility(View.VISIBLE);
            chooseFlag = 1;
            if (selectedImgEntity == null) {
                tv_goon.setTextColor(getResources().getColor(R.color.title_bg_text_color));
            } else {
                tv_goon.setTextColor(getResources().getColor(R.color.base_right_text));
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_title) {
            /* 打开相册列表页面 */
            if (chooseFlag == 1) {
                albumList.clear();
                List<ImageBean> albums = getAlbumList(mGroupMap);
                if (albums != null) {
                    albumList.addAll(albums);
                }
                Intent intent = new Intent(BucketActivity.this, BucketFolderActivity.class);
                AlbumListEntity albumListEntity = new AlbumListEntity();
                albumListEntity.setList(albumList);
                Bundle bundle = new Bundle();
                bundle.putSerializable("albumList", albumListEntity);
                intent.putExtras(bundle);
                startActivityForResult(intent, FOLDER_NAME);
            }
        } else if (id == R.id.tv_goon) {
            /* 点击继续 ，跳转到滤镜页面 */
            if (chooseFlag == 1 && selectedImgEntity != null) {
                if (picsFragment instanceof BucketAlbumFragment) {
                    BucketAlbumFragment fragment = (BucketAlbumFragment) picsFragment;
                    fragment.setFreshData(false);
                }
                Route.getInstance().build("dongfangshijie://www.3dov.cn/pic/pics/picFilter/")
                        .with("data", selectedImgEntity)
                        .navigate(this);

            } else if (chooseFlag == 2 && selectedVideoEntity != null) {
                Intent intent1 = new Intent(BucketActivity.this, Upload5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("uploadVideo", selectedVideoEntity);
                intent1.putExtras(bundle);
                startActivity(intent1);
            } else if (chooseFlag == 1) {
                Toast.makeText(BucketActivity.this, "请选择要上传的图片", Toast.LENGTH_SHORT).show();
            } else if (chooseFlag == 2) {
                Toast.makeText(BucketActivity.this, "请选择要上传的视频", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.take_photo_boot) {
            // Dismissing the guide stores the flag so that isBoot will not show it again, then
            // asks the album fragment to open the camera.
            take_photo_boot.setVisibility(View.GONE);
            SharePrefUtils.putBoolean(IS_FIRST_BOOT,true);
            if(picsFragment instanceof BucketAlbumFragment){
                BucketAlbumFragment fragment = (BucketAlbumFragment) picsFragment;
                fragment.getCamera();
            }
        }
        ft.commit();
    }

    private BroadcastReceiver selectedReceiver = new BroadcastReceiver() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            // The picked entity arrives under the "selected" extra; it is stored whichever tab is
            // currently visible.
            if (intent.getAction().equals("com.bramerix.SELECTED_ITEM")) {
                Bundle bundle = intent.getExtras();
                selectedImgEntity = (BucketImgEntity) bundle.getSerializable("selected");
                Log.e("BucketActivity", selectedImgEntity + "");
                tv_goon.setTextColor(getResources().getColor(R.color.base_right_text));
            }
        }
    };

    private BroadcastReceiver unSelectedReceiver = new BroadcastReceiver() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bramerix.UNSELECTED_ITEM")) {
                selectedImgEntity = null;
                tv_goon.setTextColor(getResources().getColor(R.color.title_bg_text_color));
            }
        }
    };

    private BroadcastReceiver selectedVideoReceiver= new BroadcastReceiver(){
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bramerix.SELECTED_VIDEO_ITEM")) {
                Bundle bundle = intent.getExtras();
                selectedVideoEntity = (AlbumVideoEntity) bundle.getSerializable("selected");
                Log.e("BucketActivity", selectedImgEntity + "");
                tv_goon.setTextColor(getResources().getColor(R.color.base_right_text));
            }
        }
    };
    private BroadcastReceiver unSelectedVideoReceiver= new BroadcastReceiver(){
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bramerix.UNSELECTED_VIDEO_ITEM")) {
                selectedVideoEntity = null;
                tv_goon.setTextColor(getResources().getColor(R.color.title_bg_text_color));
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same four receivers registered in initView; each was registered exactly
        // once.
        unregisterReceiver(unSelectedReceiver);
        unregisterReceiver(unSelectedVideoReceiver);
        unregisterReceiver(selectedReceiver);
        unregisterReceiver(selectedVideoReceiver);
        ActivityTaskCollector.removeActivity(this);
    }

    /**
     * 获取相册列表
     *
     * @return 相册列表，没有相册时为null
     */
    public List<ImageBean> getAlbumList(
            HashMap<String, List<BucketImgEntity>> mGroupMap) {
        ImageBean mImageBean;
        // Returns null rather than an empty list for an empty map, so callers must check, as the
        // tv_title click does.
        if (mGroupMap.size() == 0) {
            return null;
        } else {
            List<ImageBean> list = new ArrayList<ImageBean>();
            Iterator<Map.Entry<String, List<BucketImgEntity>>> it = mGroupMap
                    .entrySet().iterator();
            // Builds one ImageBean per folder key; the order follows HashMap iteration, so folder
            // order is not stable between calls.
            while (it.hasNext()) {
                mImageBean = new ImageBean();
                Map.Entry<String, List<BucketImgEntity>> entry = it.next();
                String key = entry.getKey();
                List<BucketImgEntity> value = entry.getValue();
                mImageBean.setFolderName(key);
                mImageBean.setImageCounts(value.size());
                // The first image of each group is used as the cover, so every group must hold at
                // least one image.
                mImageBean.setTopImagePath(value.get(0).getImgPath());// 获取该组的第一张图片
                list.add(mImageBean);
            }
            return list;
        }
    }
    @Override
    public void sendMessage(HashMap<String, List<BucketImgEntity>> mGroupMap) {
        // A null map is ignored, so the last non-null map stays in use.
        if(mGroupMap != null){
            this.mGroupMap = mGroupMap;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        /* 进入相册 */
            case FOLDER_NAME:
                if (resultCode == Activity.RESULT_OK) {
                    // Setting nameFlag to 2 makes later tab switches show this folder name instead
                    // of the default title.
                    folderName = data.getExtras().getString("folderName");
                    tv_title.setText(folderName);
                    nameFlag = 2;
                    // Copies the chosen folder's images, or leaves the list empty for a name not
                    // in the map, and passes them as JSON under "strPicList".
                    List<BucketImgEntity> picList = new ArrayList<>();
                    if (mGroupMap.containsKey(folderName)) {
                        picList.addAll(mGroupMap.get(folderName));
                    }
                    AlbumPicListEntity picListEntity = new AlbumPicListEntity();
                    picListEntity.setList(picList);
                    String strPiclist = GsonUtil.toJson(picListEntity);
                    Bundle bundle = new Bundle();
                    bundle.putString("strPicList", strPiclist);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // The all-pictures entry rebuilds a BucketAlbumFragment, which needs its
                    // item-click listener set again; any other folder gets a BucketPicFragment
                    // that reads the JSON arguments.
                    if (folderName.equals("全部图片")) {
                        ft.remove(picsFragment);
                        picsFragment = new BucketAlbumFragment();
                        ((BucketAlbumFragment) picsFragment).setGvOnItemClickListener(this);
                        ft.add(R.id.frame_grid, picsFragment);
                        ft.show(picsFragment);
                    } else {
                        ft.remove(picsFragment);
                        picsFragment = new BucketPicFragment();
                        ft.add(R.id.frame_grid, picsFragment);
                        ft.show(picsFragment);
                        picsFragment.setArguments(bundle);
                    }
                    ft.commit();
                }
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Adopts an attached fragment only while the matching field is still null, as when
        // fragments are reattached before initView sets the fields; each adopted fragment is
        // hidden in its own transaction.
        if (picsFragment == null && fragment instanceof BucketAlbumFragment) {
            picsFragment = (BucketAlbumFragment) fragment;
            getSupportFragmentManager().beginTransaction().hide(picsFragment)
                    .commit();
        } else if (videoFragment == null && fragment instanceof BucketVideoFragment) {
            videoFragment = (BucketVideoFragment) fragment;
            getSupportFragmentManager().beginTransaction().hide(videoFragment)
                    .commit();
        }else if(picsFragment == null && fragment instanceof BucketPicFragment){
            picsFragment = (BucketPicFragment)fragment;
            getSupportFragmentManager().beginTransaction().hide(picsFragment).commit();
        }
    }

    /**
     * 是否该显示启动页，如果还没有保存标志就显示启动页并返回true，否则直接返回false
     */
    public boolean isBoot(){
        boolean isViewBoot;
        // The preference defaults to false, so on first use the overlay is shown and true is
        // returned until the overlay is tapped.
        if(!SharePrefUtils.getBoolean(IS_FIRST_BOOT, false)){
            // 显示启动页
            setBootPicsbackground();
            take_photo_boot.setVisibility(View.VISIBLE);
            isViewBoot = true;
        }else{
            isViewBoot = false;
        }
        return isViewBoot;
    }

    private void setBootPicsbackground() {
        phoneVersion = Build.MODEL;
        // Picks the guide image by device model: two specific models get indexes 1 and 2, and
        // every other model gets index 0.
        if(phoneVersion.equals("ZTE C2017")){
            take_photo_boot.setImageResource(bootPics[1]);
        }else if(phoneVersion.equals("K3DX-V5G")){
            take_photo_boot.setImageResource(bootPics[2]);
        }else{
            take_photo_boot.setImageResource(bootPics[0]);
        }
    }

    @Override
    public void GvOnItemClickListener(int position) {
        /*如果是第一次进入，显示启动页*/
        if(position == 0){
            isBoot();
        }

    }
}
