/*
 * Lists the device's videos from the external MediaStore video table, newest file first, and opens
 * the player or the tagging screen when one is tapped. onCreate reads the launch mark, attaches a
 * loading view, then starts an AsyncTask. Its background step fills videoList from a cursor and
 * sorts it. Back on the main thread it dismisses the loading view and builds a VideoAdapter over
 * that same list. Each tap checks that the file still exists, then builds a one-episode player
 * payload that is routed by sourceType.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.MyVideoThumbLoader;
import com.peldavex.mobile.cibn.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalVideoActivity extends ButterKnifeActivity implements AdapterView.OnItemClickListener {

    LoadingView loadingView;

    private FrameLayout loadingContainer;
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    ListView listView;

    List<VideoLocalBean> videoList = new ArrayList<>();
    private Cursor cursor;
    /**
     * Set in initViews. onDestroy clears it only while it still refers to this activity, so an
     * older instance's teardown does not clear a newer one.
     */
    public static LocalVideoActivity instance;
    /**
     * Mark read from the launch intent, or -1 when absent. Only the value 1 changes behaviour: it
     * sets the title text and chooses the click target.
     */
    private int sourceType;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public int generateContentLayoutId() {
        return R.layout.av;
    }

    @Override
    public String topBarTitleContent() {
        return "本地播放";
    }

    private void initViews() {
        // The views must be looked up before showLoading, because the loading view attaches to the
        // container found here.
        sourceType = getIntent().getIntExtra(UploadMyVideoActivity.markExtra, -1);
        instance = this;
        decodeOptions.inDither = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        listView = (ListView) findViewById(R.id.sq);
        loadingContainer = (FrameLayout) findViewById(R.id.gp);
        // The loading view is shown before the scan starts and is dismissed in onVideosLoaded.
        showLoading(loadingContainer);
        titleView = (TextView)findViewById(R.id.ij);
        if(sourceType==1) {
            titleView.setText("本地视频");
        }
        listView.setOnItemClickListener(this);
    }

    private void showLoading(FrameLayout container) {
        loadingView = new LoadingView(this);
        loadingView.attachTo(container).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
            }
        }).initView();
    }


    @OnClick(R.id.cB)
    public void openFileManager() {
        // Passes sourceType to the file manager route as the int extra "mark".
        Route.getInstance().createRequest("app://route.example/file/manager").withInt("mark",sourceType).navigate(this);
    }

    /**
     * 加载视频并显示
     */
    private void loadVideos() {
        // The scan fills videoList off the main thread. The adapter is only created in
        // onPostExecute, so the list is handed to the ListView after scanning ends. The Integer
        // result is always null and is not read.
        AsyncTask<Integer, Integer, Integer> videoLoaderTask = new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... nDatabase) {
                return scanInBackground(nDatabase);
            }

            @Override
            protected void onPostExecute(Integer nFiles) {
                onVideosLoaded(nFiles);
            }

            @Override
            protected void onProgressUpdate(Integer... args) {
                updateProgress(args);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            protected void onVideosLoaded(Integer nFiles) {
                // Dismisses the loading view before the adapter is set, whether or not any videos
                // were found.
                loadingView.setState(LoadingState.STATE_DISMISS);
                super.onPostExecute(nFiles);
                VideoAdapter adapter = new VideoAdapter(LocalVideoActivity.this, videoList);
                listView.setAdapter(adapter);
            }

            protected void onPreExecute() {
                super.onPreExecute();
            }
            protected void updateProgress(Integer... args) {
                super.onProgressUpdate(args);
            }
            protected Integer scanInBackground(Integer... nDatabase) {
                scanVideos();
                return null;
            }
        };
        // The argument 0 reaches scanInBackground but is never read.
        videoLoaderTask.execute(0);
    }

    /**
     * Queries every external video row with no filter or order. It keeps the rows that have a
     * non-empty path, then sorts the list by file time once the cursor is closed.
     */
    final void scanVideos() {
        String[] columns = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE
        };

        cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns,        // columns
                null,       // condition
                null,       // arguments
                null);      // order
        // moveToFirst returns false on an empty result, so the loop never runs and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
                VideoLocalBean video = new VideoLocalBean();
                video.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                video.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                // Rows with an empty DATA path are dropped, so every listed item has a path for
                // the existence check, the sort and the thumbnail.
                if (StringUtil.isNotEmpty(video.getFilePath())) {
                    video.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                    video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    videoList.add(video);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The sort is done here rather than in the query because the order comes from each file's
        // lastModified on disk, not from a MediaStore column.
        Collections.sort(videoList, new FileComparator());
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A MediaStore row can outlive its file, so the path is checked on every tap. When the
        // file is missing, only a toast is shown.
        if(fileExists(videoList.get(i).getFilePath())) {
            playVideo(i);
        } else {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the chosen video in a series list with a single entry at position 0. Media id and vid
     * are 0 and the picture URL is empty.
     */
    private void playVideo(int i) {
        PlayerEpisodeBean bean = new PlayerEpisodeBean();
        bean.setSname(videoList.get(i).getTitle());
        bean.setVideoURL(videoList.get(i).getFilePath());
        bean.setMediaType(0);
        if ("X300".equals(Build.MODEL)) {
            bean.setWatchType(1);
        } else {
            bean.setWatchType(7);
        }
        List<PlayerEpisodeBean> seriesList = new ArrayList<>();
        seriesList.add(bean);
        PlayerBean playerBean = new PlayerBean();
        playerBean.setPos(0);
        playerBean.setMediaId(0);
        playerBean.setVid(0);
        playerBean.setPicUrl("");
        // The cast succeeds because seriesList was created as an ArrayList.
        playerBean.setSeriesList((ArrayList<PlayerEpisodeBean>) seriesList);
        // With mark 1, only the episode bean is sent to PostVideoAddTagActivity, under the same
        // extra key that launched this screen. Any other mark opens PlayerActivity with the whole
        // PlayerBean.
        if(sourceType==1) {
            IntentUtils.startWithExtra(LocalVideoActivity.this,
                    PostVideoAddTagActivity.class, UploadMyVideoActivity.markExtra, bean);
        } else {
            IntentUtils.startWithFlagAndExtra(LocalVideoActivity.this, PlayerActivity.class, "isLocal", "VIDEO_MSG_LIST", playerBean);

        }
    }

    /**
     * Returns false when the file is absent or when building or checking the File throws. For
     * example, a null path makes the File constructor throw NullPointerException, which is caught
     * here.
     */
    public boolean fileExists(String filePath) {
        boolean isExist = false;
        try {
            File f = new File(filePath);
            if (f.exists()) {
                isExist = true;
            }
        } catch (Exception e) {

        }
        return isExist;
    }

    /**
     * A raw Comparator that casts both arguments to VideoLocalBean. File.lastModified returns 0
     * for a missing file, so such entries sort last.
     */
    private class FileComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareModified((VideoLocalBean) o1, (VideoLocalBean) o2);
        }

        // newest first
        public int compareModified(VideoLocalBean entry1, VideoLocalBean entry2) {
            // Arguments are reversed to get descending order. If entry1 was modified at 100 and
            // entry2 at 200, Long.compare(200, 100) returns 1, so entry1 is placed after the newer
            // entry2.
            return Long.compare(new File(entry2.getFilePath()).lastModified(), new File(entry1.getFilePath()).lastModified());
        }
    }
    /**
     * Shares the very list instance the activity filled. Item ids are simply list positions.
     */
    static class VideoAdapter extends BaseAdapter {

        private Context context;
        private List<VideoLocalBean> videos;
        private MyVideoThumbLoader thumbLoader;

        public VideoAdapter(Context context, List<VideoLocalBean> videos) {
            this.context = context;
            this.videos = videos;
            this.thumbLoader = new MyVideoThumbLoader();
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int i) {
            return videos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on each call, and the recycled view argument is ignored.
            View v = View.inflate(context, R.layout.bV, null);
            CircleImageView icon = (CircleImageView) v.findViewById(R.id.Gs);
            TextView name = (TextView) v.findViewById(R.id.PO);
            name.setText(videos.get(i).getTitle());
            // The icon is tagged with the file path before the shared loader is asked for that
            // path's thumbnail.
            icon.setTag(videos.get(i).getFilePath());
            thumbLoader.loadThumbnail(context, videos.get(i).getFilePath(), icon);
            return v;
        }
    }
}
