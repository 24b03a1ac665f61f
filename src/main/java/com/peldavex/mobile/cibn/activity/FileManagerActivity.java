/*
 * Lets the user browse local storage from /storage downward and pick a video file. Each directory
 * is shown through a fresh FileManagerListAdapter. Its list starts with the parent directory,
 * except at /storage, followed by the non-hidden entries. Tapping a directory opens it; tapping a
 * video file starts PlayerActivity, or passes the file to PostVideoAddTagActivity when the
 * intent's requestType is 1; any other file gets a toast. A separate touch overlay can be laid
 * over the screen to swallow all touches.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.FileManagerListAdapter;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class FileManagerActivity extends ListActivity {
    /**
     * On Unix-like systems File.isHidden means the name starts with a dot, so dot-files and
     * dot-directories are left out of every listing.
     */
    private static final FileFilter visibleFilter = new FileFilter() {
        public boolean accept(File file) {
            return !file.isHidden();
        }
    };

    private View touchOverlay;
    /**
     * Guards showTouchOverlay so that repeated calls add only one overlay until hideTouchOverlay
     * resets the flag.
     */
    private boolean touchOverlayAdded;
    private String currentPath = "";
    private FileManagerListAdapter adapter;
    private Button pathView;

    public int requestCode = -1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_file_manager);

        // pathView must be found before browseDirectory runs, because browseDirectory writes the
        // current path into it.
        pathView = (Button) findViewById(R.id.btn_current_path);

        browseDirectory(new File("/storage"));

        loadIntentParams();
    }

    private int requestType;

    public void loadIntentParams() {
        // Read from the same extra key that UploadMyVideoActivity uses; it is -1 when the extra is
        // missing, which selects the playback branch in onListItemClick.
        requestType = getIntent().getIntExtra(UploadMyVideoActivity.markExtra, -1);

        initViews();
    }

    private void initViews() {

        findViewById(R.id.top_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.top_bar_title);
        title.getPaint().setFakeBoldText(true);
        title.setText("本地目录");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // When showBackItem is false, back moves up one level instead of closing. This relies on
        // item 0 being the parent directory, which browseDirectory puts first for every directory
        // except /storage.
        if (keyCode == KeyEvent.KEYCODE_BACK && !adapter.showBackItem) {
            // Go back
            File parent = adapter.getItem(0);
            browseDirectory(parent);

            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        File file = this.adapter.getItem(position);

        if (file.isDirectory()) {
            // Browse the directory
            this.browseDirectory(file);
        } else if (StringUtil.isVideoFileName(file.getName())) {

            // The tapped file is wrapped as a single episode whose URL is its absolute path.
            PlayerEpisodeBean bean=new PlayerEpisodeBean();
            bean.setSname(file.getName());
            bean.setVideoURL(file.getAbsolutePath());
            bean.setMediaType(0);
            if ("X300".equals(android.os.Build.MODEL)) {
                bean.setWatchType(1);
            } else {
                bean.setWatchType(7);
            }
            ArrayList<PlayerEpisodeBean> episodeBeans = new ArrayList<PlayerEpisodeBean>();
            episodeBeans.add(bean);

            // Position 0 points at the only episode in the series list; the numeric ids are left
            // at 0 and the picture URL is empty.
            PlayerBean playerBean=new PlayerBean();

            playerBean.setPos(0);
            playerBean.setMediaId(0);
            playerBean.setPicUrl("");
            playerBean.setVid(0);
            playerBean.setSeriesList(episodeBeans);

            // requestType 1 sends the file on for upload instead of playing it, and the same flag
            // picks the toast text below.
            if(requestType==1){
                IntentUtils.startActivity(FileManagerActivity.this, PostVideoAddTagActivity.class, UploadMyVideoActivity.markExtra, bean, true);
            }else{
                IntentUtils.startActivityWithBean(FileManagerActivity.this, PlayerActivity.class, "isLocal", "VIDEO_MSG_LIST", playerBean);
            }
        } else {
            if(requestType==1){
                Toast.makeText(FileManagerActivity.this, "暂不支持该格式的上传！", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(FileManagerActivity.this, "暂不支持该格式的播放！", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void browseDirectory(File directory) {
        // The root is matched by its exact absolute path string, and only the root gets no parent
        // entry.
        boolean rootDirectory = directory.getAbsolutePath().equals("/storage");

        this.pathView.setText(directory.getAbsolutePath());

        List<File> list = new ArrayList<File>();

        // Example: opening /storage/emulated/0 gives /storage/emulated followed by its visible
        // children; opening /storage gives its visible children only.
        if (!rootDirectory) {
            list.add(directory.getParentFile());
        }

        // listFiles returns null when the directory cannot be read, and then the list holds just
        // the parent entry.
        File[] files = directory.listFiles(FileManagerActivity.visibleFilter);

        if (files != null && files.length > 0) {
            for (File f : files) {
                list.add(f);
            }
        }

        // A new adapter replaces the old one on every navigation, and its last argument tells it
        // whether this is the root.
        this.adapter = new FileManagerListAdapter(this, R.layout.item_file_manager, list, rootDirectory);
        setListAdapter(this.adapter);
    }

    public void showTouchOverlay() {
        if (!this.touchOverlayAdded) {
            this.touchOverlay = View.inflate(this, R.layout.layout_touch_overlay, null);

            // 遮罩层拦截所有触摸事件
            this.touchOverlay.findViewById(R.id.touch_overlay_content).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

            // Added over the existing content at full size, so the touch-consuming content covers
            // the whole screen.
            this.addContentView(this.touchOverlay, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));

            this.touchOverlayAdded = true;
        }
    }

    public void hideTouchOverlay() {
        if (this.touchOverlayAdded) {
            // Hiding only sets the view to GONE and leaves it in the hierarchy; once the flag is
            // reset, the next showTouchOverlay inflates and adds another overlay.
            this.hideOverlayView();
            this.touchOverlayAdded = false;
        }
    }

    private void hideOverlayView() {
        if (this.touchOverlay.getVisibility() != View.GONE) {
            this.touchOverlay.setVisibility(View.GONE);
        }
    }
}
