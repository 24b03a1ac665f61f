/*
 * Shows device JPEG images in a grid whose first cell is a camera tile, and groups them by parent
 * folder. getImages queries the media store on a worker thread and hands a new group map to
 * mHandler. The handler refills picList, refreshes the adapter and passes the map to the host
 * activity through AlbumCallBack. The freshData flag decides whether onResume rescans: opening a
 * picture clears it and getCamera sets it. Capture goes through a TakePhoto proxy created in
 * onCreate, whose permission checks pass through invoke and onRequestPermissionsResult. A
 * successful capture is media-scanned and then triggers a rescan.
 */
package com.bramerix.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.bramerix.adapter.BucketPicAdapter;
import com.bramerix.base.BaseFragment;
import com.bramerix.entity.BucketImgEntity;
import com.bramerix.picture4android.R;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BucketAlbumFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {
    public GridView grid_pic;
    /**
     * Replaced by the handler with the map from each completed non-empty scan. Keys are parent
     * folder names plus the combined key, and each list is newest first.
     */
    HashMap<String, List<BucketImgEntity>> mGroupMap = new HashMap<>();
    /**
     * Backing list for the grid, newest first. A grid position p above 0 maps to index p - 1,
     * because position 0 is the camera tile.
     */
    List<BucketImgEntity> picList = new ArrayList<>();
    BucketPicAdapter adapter;
    private static final String TAG = "BucketAlbumFragment";
    private static final int SCAN_OK = 1;
    AlbumCallBack albumCallBack;
    /**
     * Request code for the external camera activity. That activity is started from the host
     * activity, so its result goes to the activity's onActivityResult.
     */
    public static final int PIC_GOOGLE_CAMERA = 100;
    /**
     * Set by getTakePhoto, which onCreate calls, so takeDefaultCamera can read the field directly
     * afterwards.
     */
    protected TakePhoto takePhoto;
    /**
     * Held while a permission request is pending, so onRequestPermissionsResult can resume the
     * interrupted TakePhoto call.
     */
    protected InvokeParam invokeParam;
    private String fileName;
    //是否需要刷新数据
    boolean freshData = true;
    private Activity parentActivity;
    GvOnItemClickListener gvOnItemClickListener;
    /**
     * Preference key read on a camera-tile tap. With the default false the camera is not opened,
     * but the click listener is still notified.
     */
    String IS_FIRST_BOOT = "take_pics_boot";
    /**
     * Filled from Build.MODEL in initData. getImages and getCamera compare it with model strings,
     * so initData must run before either of them.
     */
    String phoneVersion;

    @Override
    public int getLoadViewId() {
        return R.layout.fragment_album;
    }

    @Override
    public void initView(View view) {
        grid_pic = (GridView) view.findViewById(R.id.grid_pic);

    }


    @Override
    public void initData() {
        adapter = new BucketPicAdapter(getActivity(), picList);
        adapter.setListView(grid_pic);
        grid_pic.setAdapter(adapter);
        grid_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera tile and does not index picList.
                if (position == 0) {
                    if (SharePrefUtils.getBoolean(IS_FIRST_BOOT,false)) {
                        //点击相机，打开相机
                        getCamera();
                    }
                    if (gvOnItemClickListener != null) {
                        gvOnItemClickListener.GvOnItemClickListener(position);
                    }
                } else {
                    //不需要刷新数据
                    freshData = false;
                    // Clearing freshData first keeps onResume from rescanning when the viewer
                    // returns. Example: tapping grid position 3 opens picList entry 2.
                    BucketImgEntity entity = picList.get(position - 1);
                    Uri uri = Uri.parse("sampleapp://www.media.example/pic/pics/overview/");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.putExtra("data", entity);
                    startActivity(intent);
                }
            }
        });
        phoneVersion = android.os.Build.MODEL;
    }

    /**
     * Turns on TakePhoto's own gallery and its image correction. It writes into takePhoto, so it
     * must run after getTakePhoto.
     */
    private void configTakePhotoOption() {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * maxPixel becomes the maximum width and minPixel the maximum height. The call in
     * takeDefaultCamera passes 800 for both and 102400 as the maximum size, and the raw image is
     * kept as well as the compressed one.
     */
    private void configCompress(int maxSize, int maxPixel, int minPixel) {
        LubanOptions option = new LubanOptions.Builder()
                .setMaxHeight(minPixel)
                .setMaxWidth(maxPixel)
                .setMaxSize(maxSize)
                .create();
        CompressConfig config = CompressConfig.ofLuban(option);
        config.enableReserveRaw(true);
        takePhoto.onEnableCompress(config, false);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: -----" + freshData);
        super.onResume();
        // Rescans only while freshData is set. The adapter selection is cleared and the unselect
        // action is broadcast on every resume, whether a rescan runs or not.
        if (freshData)
            getImages();
        // adapter is built in initData, so that must have run before the first resume.
        adapter.setAllNoCLick();

        Intent intent = new Intent();

        intent.setAction("com.bramerix.UNSELECTED_ITEM");

        getActivity().sendBroadcast(intent);


    }

    public GvOnItemClickListener getGvOnItemClickListener() {
        return gvOnItemClickListener;
    }

    /**
     * May stay null; the click handler checks for null before calling it.
     */
    public void setGvOnItemClickListener(GvOnItemClickListener gvOnItemClickListener) {
        this.gvOnItemClickListener = gvOnItemClickListener;
    }

    /**
     * Runs the query on a new thread and posts SCAN_OK to mHandler. Rows come in ascending
     * DATE_ADDED order and each is inserted at index 0, so picList ends up newest first. With no
     * rows, picList is cleared and no SCAN_OK is sent. Each scan builds a new group map, and the
     * results are applied on the UI thread.
     */
    public void getImages() {
        //判断sd卡是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage, only a toast is shown and the current list is left
            // as it is.
            Toast.makeText(getActivity(), "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getActivity().getContentResolver();
                // Selects only image/jpeg rows, with all columns, sorted by DATE_ADDED ascending.
                Cursor cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg"}, MediaStore.Images.Media.DATE_ADDED);

                boolean hasNext = cursor.moveToFirst();
                final List<BucketImgEntity> scanList = new ArrayList<>();
                final HashMap<String, List<BucketImgEntity>> groupMap = new HashMap<>();
                if (hasNext) {
                    List<BucketImgEntity> ablumImg = new ArrayList<>();
                    // The combined key gets a new list on every scan. It is filled from the
                    // scanned list after the loop.
                    groupMap.put("全部图片", ablumImg);
                    do {

                        // 获取图片的路径
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // 获取图片名称
                        String img_name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));

                        BucketImgEntity entity = new BucketImgEntity();
                        entity.setImgPath(path);
                        entity.setSelected(false);
                        entity.setImg_name(img_name);
                        // The group key is only the immediate parent folder's name, so same-named
                        // folders in different places share one group. Example: /a/DCIM/x.jpg and
                        // /b/DCIM/y.jpg both go under DCIM.
                        String parentName = new File(path).getParentFile().getName();
                        Log.e("phoneVersion", phoneVersion);
                        // On the two listed models, images in a folder named temp are skipped;
                        // takeDefaultCamera writes its captures to a folder of that name. In a
                        // do-while, continue jumps to the moveToNext condition, so the scan goes
                        // on.
                        if ((phoneVersion.equals("ZTE C2017")||phoneVersion.equals("See K600")) && parentName.equals("temp")) {
                            continue;
                        }
                        scanList.add(0, entity);

                        // A new group starts with this entity. Later entities for the folder are
                        // added at index 0, so each group also ends newest first. An entity the
                        // list already contains, as judged by equals, is not added again.
                        if (!groupMap.containsKey(parentName)) {
                            List<BucketImgEntity> chileList = new ArrayList<>();

                            chileList.add(entity);
                            groupMap.put(parentName, chileList);

                        } else {
                            if (!groupMap.get(parentName).contains(entity)) {
                                groupMap.get(parentName).add(0, entity);
                            }
                        }


                    } while (cursor.moveToNext());
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Filled only after the loop, from scanList, so rows skipped above are left
                    // out of the combined list too.
                    groupMap.get("全部图片").addAll(scanList);
                    Message message = mHandler.obtainMessage();
                    message.what = SCAN_OK;
                    message.obj = groupMap;
                    mHandler.sendMessage(message);
                } else {
                    cursor.close();
                    // Clearing is posted to the handler so that picList changes only on the
                    // handler's thread. mGroupMap and the host callback stay unchanged in this
                    // case.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            picList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

        }).start();


    }

    /**
     * Created without a Looper, so it binds to the thread that constructs the fragment. SCAN_OK
     * takes the scanned group map, refreshes the grid, then passes the whole group map to the host.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:
                    // Unchecked cast; only the worker's SCAN_OK message puts a map here.
                    mGroupMap = (HashMap<String, List<BucketImgEntity>>) msg.obj;
                    // Cleared and refilled in place rather than reassigned, since the adapter was
                    // constructed with this list.
                    picList.clear();
                    picList.addAll(mGroupMap.get("全部图片"));
                    adapter.notifyDataSetChanged();

                    // The callback is null after onDetach, so a scan that finishes later still
                    // updates the grid but does not reach the host.
                    if (albumCallBack != null) {
                        albumCallBack.sendMessage(mGroupMap);
                    }
                    break;
            }
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement AlbumCallBack; any other host makes attaching throw
        // IllegalArgumentException.
        if (activity instanceof AlbumCallBack) {
            albumCallBack = (AlbumCallBack) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        albumCallBack = null;
    }

    public interface AlbumCallBack {
        public void sendMessage(HashMap<String, List<BucketImgEntity>> mGroupMap);
    }

    /**
     * Receives camera-tile taps only, so the position passed from this fragment is 0.
     */
    public interface GvOnItemClickListener {
        public void GvOnItemClickListener(int postion);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate. This is also the call that first creates takePhoto through
        // getTakePhoto, and it restores TakePhoto's saved state.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created once and reused. The TakePhotoInvocationHandler proxy routes TakePhoto calls
            // through invoke for permission checks, and this fragment serves as both the context
            // and the result listener.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {


        // Uses only the first image's original path, so the result must hold at least one image.
        String filePath = result.getImages().get(0).getOriginalPath();
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
        String[] filePathArr = {filePath};
        String[] mediaTypeArr = {"image/jpeg"};
        MediaScannerConnection.scanFile(getActivity(), filePathArr, mediaTypeArr,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        //建立好连接
                    }

                    @Override
                    public void onScanCompleted(String name, Uri uri) {
                        // Rescans only after the scanner reports completion, so the query can see
                        // the newly indexed photo.
                        getImages();
                    }
                });


    }

    /**
     * Leaves the grid unchanged. freshData is still set by getCamera, so the next onResume rescans
     * anyway.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // On WAIT the call is parked in invokeParam until the permission result arrives; other
        // verdicts are returned without storing it.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //交由TakePhoto处理返回结果
        TakePhoto takePhoto = getTakePhoto();
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交由TakePhoto处理权限结果
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes or drops the pending TakePhoto call stored by invoke, based on the permission
        // outcome.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }


    public void getCamera() {
        // Set before any camera launch so that returning to this fragment triggers a rescan.
        freshData = true;
        // On this model a specific camera activity is started directly as a launcher entry, and no
        // result is expected.
        if (phoneVersion.equals("ZTE C2017")) {
            Log.d(TAG, "getCamera: ZTE C2017");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.zte.camera", "com.zte.camera.CameraActivity");
            intent.setComponent(cn);
            startActivity(intent);

        } else {

            boolean installed;
            PackageManager packageManager = this.getContext().getPackageManager();

            ActivityInfo ai = null;
            // getActivityInfo throws NameNotFoundException when the component is absent. That
            // leaves ai null, which selects the TakePhoto fallback.
            try {
                ai = packageManager
                        .getActivityInfo(new ComponentName(
                                        "com.google.android.GoogleCamera",
                                        "com.android.camera.CameraActivity"),
                                0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            installed = ai != null;
            if (!installed) {
                takeDefaultCamera();
            } else {
                Intent intent = new Intent();

                intent.setComponent(new ComponentName("com.google.android.GoogleCamera",
                        "com.android.camera.CameraActivity"));
                // Uses the still-image camera action with a new-task flag and request code
                // PIC_GOOGLE_CAMERA, started from the host activity.
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivityForResult(intent, PIC_GOOGLE_CAMERA);
            }
        }
    }

    private void takeDefaultCamera() {
        // Example: a timestamp of 12345 gives temp/12345.jpg under the external storage root.
        fileName = System.currentTimeMillis() + "";
        File file = new File(Environment.getExternalStorageDirectory(), "temp/" + fileName + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Options and compression are set again right before every capture. The outcome arrives in
        // takeSuccess, takeFail or takeCancel.
        configTakePhotoOption();
        configCompress(102400, 800, 800);
        takePhoto.onPickFromCapture(imageUri);
    }

    public void setActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * Same effect as setFreshData: it decides whether the next onResume rescans.
     */
    public void setIsFreshDataType(boolean booType) {
        this.freshData = booType;
    }

    /**
     * 设置是否需要刷新数据
     *
     * @param isFreshData
     */
    public void setFreshData(boolean isFreshData) {
        this.freshData = isFreshData;
    }


}
