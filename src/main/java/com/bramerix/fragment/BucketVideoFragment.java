/*
 * Lists mp4 videos in a grid and rescans on every resume. getVideo queries the media store on a
 * worker thread and drops files over the size limit. On one device model it sets type 2 on entries
 * matched in the files table. It also adds mp4 files from a fixed folder with random ids and type
 * 1, then posts the finished list to mHandler. The handler copies that list into videoList, which
 * changes only there, toggles the no-data tip and refreshes the adapter.
 */
package com.bramerix.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bramerix.adapter.BucketVideoAdapter;
import com.bramerix.base.BaseFragment;
import com.bramerix.entity.AlbumVideoEntity;
import com.bramerix.picture4android.R;
import com.bramerix.utils.CountFileSize;
import com.bramerix.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BucketVideoFragment extends BaseFragment {
    private static final String TAG = "BucketVideoFragment";
    private GridView grid_pic;
    /**
     * The adapter's list, refilled in place by the handler after each scan. Grid positions index
     * it directly.
     */
    List<AlbumVideoEntity> videoList = new ArrayList<>();
    private Map<String, List<AlbumVideoEntity>> mGroupMap = new HashMap<String, List<AlbumVideoEntity>>();
    BucketVideoAdapter adapter;
    private static final int SCAN_OK = 1;
    /**
     * Written by the worker for each row and read only within that iteration.
     */
    String path;
    /**
     * Shown when a scan yields no videos and hidden otherwise.
     */
    LinearLayout noDataTips;

    @Override
    public int getLoadViewId() {
        return R.layout.fragment_album_video;
    }

    @Override
    public void initView(View view) {
        grid_pic = (GridView) view.findViewById(R.id.grid_pic);
        noDataTips = (LinearLayout) view.findViewById(R.id.pic_video_no_data);

    }

    @Override
    public void initData() {
        adapter = new BucketVideoAdapter(videoList, getActivity());
        grid_pic.setAdapter(adapter);
        adapter.setListView(grid_pic);
        grid_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumVideoEntity entity = videoList.get(position);
                Uri uri = Uri.parse("sampleapp://www.media.example/pic/pics/overviewVideo/");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.putExtra("data", entity);
                startActivity(intent);
            }
        });
    }

    private void getVideo() {

        //判断sd卡是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted storage, only a toast appears and the previous list stays.
            Toast.makeText(getActivity(), "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // The map is cleared on the calling thread; the worker fills its own list, which replaces
        // videoList on the main thread. A full rescan runs on every onResume.
        mGroupMap.clear();
        final List<AlbumVideoEntity> list = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getActivity().getContentResolver();
                // Selects only mp4 rows, sorted by DATE_ADDED ascending, so inserting each at
                // index 0 yields newest first.
                Cursor cursor = mContentResolver.query(mImageUri, null, MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_ADDED);

                boolean hasNext = cursor.moveToFirst();
                if(!hasNext){
                    cursor.close();
                    // An empty result still posts SCAN_OK with the empty list, so the handler
                    // shows the no-data tip.
                    mHandler.obtainMessage(SCAN_OK, list).sendToTarget();

                }else{

                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    // 获取视频名称
                    String img_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    // 获取视频的路径
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media. DATA));

                    AlbumVideoEntity entity = new AlbumVideoEntity(id, img_name, path, false,0);
                    // The size is measured with CountFileSize and checked against 60 below.
                    double videoInfo = CountFileSize.getFileOrFilesSize(path, 3);

                    //判断视频是否超出60MB
                    if (videoInfo > 60) {
                        // In a do-while, continue still runs moveToNext, so an oversized file
                        // skips only itself.
                        continue;
                    } else {
                        list.add(0, entity);
                    }


                } while (cursor.moveToNext());
                    cursor.close();

                    //判断中兴c2017手机上的视频是否为3D视频
                    for (int m = 0; m < list.size(); m++) {
                        Log.e(TAG, "1");
                        if ("ZTE C2017".equals(android.os.Build.MODEL)) {
                            Log.e(TAG, "2");
                            String videoPath = list.get(m).getPath();
                            Log.e(TAG, "3    " + videoPath);
                            String[] columns = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE};
                            // Matches by exact file path, limited to video rows whose image_type
                            // is one of the two listed values. A hit sets type 2.
                            String videoType = "media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO +"  and  image_type IN ('3d_video','3d_user')" +
                                    " and _data = ?";
                            ContentResolver resolver = getActivity().getContentResolver();
                            Cursor myCursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, videoType, new String[]{videoPath}, null);
                            if (myCursor.moveToFirst()) {
                                Log.e(TAG, "4");
                                //标记为3D视频
                                list.get(m).setType(2);
                            }
                        }
                    }
                    // Files in this fixed folder are added whether or not the media store lists
                    // them. Subfolders and non-mp4 names are ignored.
                    File file = new File("/storage/sdcard0/K3DX/3DCIM/VIDEO");
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            if (!files[i].isDirectory()) {
                                String filename = files[i].getName();
                                // The name is trimmed and lower-cased first, so a name ending in
                                // .MP4 also matches.
                                if (filename.trim().toLowerCase().endsWith(".mp4")) {
                                    int me = 0;
                                    // Each draw lies in 10000..99999, because (random*9+1) is in
                                    // [1,10) times 10000. A draw is repeated while any entry
                                    // already has that id.
                                    boolean taken;
                                    do {
                                        me = (int) ((Math.random() * 9.0 + 1.0) * 10000.0);
                                        taken = false;
                                        for (int m = 0; m < list.size(); m++) {
                                            if (list.get(m).getId() == me) {
                                                taken = true;
                                                break;
                                            }
                                        }
                                    } while (taken);
                                    // Type 1 goes on entries from this folder, and the path is the
                                    // folder plus the file name.
                                    AlbumVideoEntity entity = new AlbumVideoEntity(me, filename, "/storage/sdcard0/K3DX/3DCIM/VIDEO/" + filename, false, 1);
                                    double videoInfo = CountFileSize.getFileOrFilesSize("/storage/sdcard0/K3DX/3DCIM/VIDEO/" + filename, 3);

                                    //判断视频是否超出60MB
                                    if (videoInfo > 60) {
                                        // Here continue moves on to the next file in the for loop.
                                        continue;
                                    } else {
                                        // Added at the front, so folder videos come before the
                                        // media store videos in the final list.
                                        list.add(0, entity);
                                    }
                                }
                            }
                        }
                    }


                    // Posted only after all steps finish, so the handler receives the complete
                    // list.
                    mHandler.obtainMessage(SCAN_OK, list).sendToTarget();
                }


            }

        }).start();


    }

    /**
     * Created without a Looper, so it runs on the thread that constructs the fragment. Only
     * SCAN_OK is handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:
                    // With no videos, the tip is shown and the emptied grid refreshed before the
                    // handler returns. Otherwise duplicates are removed on the main thread before
                    // the adapter is notified.
                    videoList.clear();
                    videoList.addAll((List<AlbumVideoEntity>) msg.obj);
                    if (videoList.size() > 0) {
                        noDataTips.setVisibility(View.GONE);
                    } else {
                        noDataTips.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    Utils.removeDuplicateWithOrder(videoList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new scan. The broadcast below is sent before that scan's result
        // arrives.
        getVideo();
        Intent intent = new Intent();
        intent.setAction("com.bramerix.UNSELECTED_VIDEO_ITEM");
        getContext().sendBroadcast(intent);
    }
}
