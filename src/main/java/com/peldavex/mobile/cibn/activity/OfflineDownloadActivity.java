/*
 * Shows the user's offline video cache: a banner for the current unfinished download, a storage
 * summary, and a list of completed downloads that can be played or deleted. Each resume rebinds
 * the views, registers the activity as listener on the shared VideoDownloadHelper, reloads
 * unfinished and completed requests (both queried with argument 1) and redraws everything.
 * Download callbacks are turned into Handler messages so the banner is updated on the thread that
 * built the activity. Edit mode is driven by the top-bar right text ("编辑"/"取消"), and the selection
 * is kept twice: in selectedList and in each request's checked flag, which the adapter reads.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.downHelper.DownloadHelperListener;
import com.jalredor.video.download.downHelper.VideoDownloadHelper;
import com.google.gson.Gson;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click and download listener, so every UI event and download callback
 * ends up in the methods below.
 */
public class OfflineDownloadActivity extends ButterKnifeActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DownloadHelperListener {

    private boolean paused;
    /**
     * Set by tapping the downloading entry in edit mode; when true, deleteSelected also removes
     * every unfinished request, not just selected completed ones.
     */
    private boolean allSelected;

    private boolean refreshing;
    private boolean started;
    /**
     * Read only by the adapter to show row check icons; the click handlers decide the mode from
     * the right text instead, so both must be changed together.
     */
    private boolean editMode;

    @Override
    public int generateContentLayoutId() {
        return R.layout.aL;
    }

    @Override
    public String topBarTitleContent() {
        // Top bar title, meaning "offline cache".
        return "离线缓存";
    }

    @Override
    public String topBarRightText() {
        // Initial right-hand label; the current text of this view is also the edit-mode test used
        // by onClick, onItemClick and toggleEditMode.
        return "编辑";
    }

    private final String logTag = this.getClass().getSimpleName();

    /**
     * Unfinished requests, reloaded from the helper on refresh, completion and delete; drives the
     * banner and the downloading count.
     */
    private List<DownloadRequest> downloadingList;

    /**
     * Backs the adapter, so list positions in onItemClick index this list.
     */
    private List<DownloadRequest> completedList;

    private List<DownloadRequest> pendingList;

    /**
     * Requests marked for deletion; after select-all it holds unfinished requests as well as
     * completed ones.
     */
    private List<DownloadRequest> selectedList = new ArrayList<DownloadRequest>();

    private VideoDownloadHelper downloadHelper;
    private ListView listView;
    CompleteDownloadAdapter adapter;
    private TextView rightTextView;
    private ProgressBar storageProgress;
    ProgressBar downloadProgress;
    TextView statusText;
    TextView currentTitleText;
    private TextView cacheInfoText;
    private LinearLayout emptyLayout;
    private ImageView tipIcon;
    private LinearLayout deleteLayout;
    private ImageView selectAllIcon;
    private TextView countText;
    private Button selectAllButton;
    private Button deleteButton;
    private LinearLayout editBarLayout;
    private PlayHelper playHelper;
    /**
     * Makes setAdapter run once even though refreshData runs on every resume; later refreshes only
     * notify the adapter.
     */
    private boolean needAdapter = true;
    /**
     * Titles of played videos concatenated without separators and persisted under
     * "WATECHED_VIDEO"; a row is greyed when its title is a substring of this string.
     */
    private String watchedVideos;
    private String userInfoJson;
    private UserInfo userInfo;
    private RelativeLayout normalBar;

    /**
     * initViews re-registers the listener that onPause cleared, so download callbacks reach the
     * activity only between resume and pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViews();
        refreshData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches from the shared helper so it stops calling into a paused screen.
        downloadHelper.setListener(null);
    }

    /**
     * Reloads both lists before any drawing; updateCurrentDownload, the adapter, the storage
     * summary and the empty state all read these fields.
     */
    private void refreshData() {
        downloadingList = downloadHelper.getUnfinishedRequests(1);
        completedList = downloadHelper.getCompletedRequests(1);
        updateCurrentDownload();

        // The adapter is created lazily and reused, since it reads the activity's lists directly
        // rather than holding a copy.
        if (adapter == null) {
            adapter = new CompleteDownloadAdapter();
        }
        if (needAdapter) {
            listView.setAdapter(adapter);
            needAdapter = false;
        }
        adapter.notifyDataSetChanged();
        updateStorageInfo();
        updateEmptyState();
    }


    /**
     * Counts completed requests by their declared total size and unfinished ones by the bytes
     * already in their .tmp file. Free space is measured on the path stored under "PATH",
     * defaulting to the external storage root.
     */
    private void updateStorageInfo() {
        long totalSize = 0;
        for (int i = 0; i < completedList.size(); i++) {
            totalSize += completedList.get(i).getTotalSize();
        }
        for (int i = 0; i < downloadingList.size(); i++) {

            File file = getTempFile(downloadingList.get(i).getDestUri());
            totalSize += file.length();

        }

        long freeSpace = SDHandler.getAvailableSize(SharePrefUtils.getString("PATH", Environment
                                                                       .getExternalStorageDirectory().getAbsolutePath()));
        // The bar works in whole gigabytes, so values truncate: 0.6 GB cached with 3.7 GB free
        // gives max 4 and progress 0.
        storageProgress.setMax((int) ((totalSize + freeSpace) / 1024.0 / 1024 / 1024));
        storageProgress.setProgress((int) (totalSize / 1024.0 / 1024 / 1024));
        // Below 0.1 GB the cached amount is shown in megabytes; for example 52,428,800 bytes is
        // about 0.049 GB, so the text reads "已缓存50.0M".
        if (((totalSize / 1024.0) / 1024 / 1024)<0.1) {
            cacheInfoText.setText("已缓存" + String.format("%.1f", totalSize / 1024.0 / 1024) + "M," +
                    "剩余" + String.format("%.1f", freeSpace / 1024.0 / 1024 / 1024) + "G可用");
        }else {
            cacheInfoText.setText("已缓存" + String.format("%.1f", totalSize / 1024.0 / 1024 / 1024) + "G," +
                    "剩余" + String.format("%.1f", freeSpace / 1024.0 / 1024 / 1024) + "G可用");
        }
    }

    /**
     * Both lists empty shows the empty layout and hides the edit label and downloading entry.
     * Otherwise the edit label is shown, and the downloading entry with its count only when
     * unfinished requests exist. When just one list is null nothing changes.
     */
    final void updateEmptyState() {
        //下载中和已完成都为空的时候
        if (downloadingList != null && completedList != null) {
            if (downloadingList.size() == 0 && completedList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);

            } else if (downloadingList.size() == 0 && completedList.size() != 0 || downloadingList.size() != 0) {
                emptyLayout.setVisibility(View.GONE);
                rightTextView.setVisibility(View.VISIBLE);
                if (downloadingList.size() != 0) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    countText.setText("" + downloadingList.size());
                } else {
                    deleteLayout.setVisibility(View.GONE);
                    countText.setText("");
                }
            }

        } else {
            if (downloadingList == null && completedList == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Uses two passes: a request in "status_start" always wins and shows its .tmp progress. Only
     * when none is started does the first idle, paused or error request in list order fill the
     * banner. If no request matches, the banner keeps its previous text.
     */
    final void updateCurrentDownload() {

        for (int i = 0; i < downloadingList.size(); i++) {
            DownloadRequest request = downloadingList.get(i);
            String status = request.getDownloadStatus();
            if (status.equals("status_start")) {
                File file = getTempFile(request.getDestUri());
                statusText.setText("正在缓存");
                currentTitleText.setText(request.getTitle());
                downloadProgress.setMax(100);
                // Percentage from bytes on disk; a 25 MB .tmp file of a 100 MB request gives 25.
                downloadProgress.setProgress((int) ((double) file.length() / request.getTotalSize() * 100.0));
                return;
            }
        }
        //上面没找到，代表不是start状态
        for (int i = 0; i < downloadingList.size(); i++) {
            DownloadRequest request = downloadingList.get(i);
            String status = request.getDownloadStatus();
            if (status.equals("status_idle")) {
                updateItemProgress(request, null);
                statusText.setText("等待缓存");
                return;
            } else if (status.equals("status_pause")) {
                updateItemProgress(request, null);
                statusText.setText("已暂停");
                return;
            } else if (status.equals("status_error")) {
                updateItemProgress(request, null);
                statusText.setText("下载出错,点击继续下载");
                return;
            }
        }
    }

    /**
     * Fills progress and title from the request's .tmp file length; the caller sets the status
     * text.
     */
    private void updateItemProgress(DownloadRequest request, File file) {
        File tempFile = getTempFile(request.getDestUri());
        downloadProgress.setMax(100);
        downloadProgress.setProgress((int) ((double) tempFile.length() / request.getTotalSize() * 100.0));
        currentTitleText.setText(request.getTitle());
    }

    /**
     * Runs on every resume, so the listener, view bindings and watched-title string are refreshed
     * each time the screen returns.
     */
    private void initViews() {
        downloadHelper = VideoDownloadHelper.getInstance();
        downloadHelper.setListener(this);
        deleteLayout = (LinearLayout) findViewById(R.id.Be);
        editBarLayout = (LinearLayout) findViewById(R.id.qm);
        normalBar = (RelativeLayout) findViewById(R.id.AW);
        rightTextView = getRightTextView();
        statusText = (TextView) findViewById(R.id.MF);
        currentTitleText = (TextView) findViewById(R.id.Iv);
        cacheInfoText = (TextView) findViewById(R.id.ME);
        countText = (TextView) findViewById(R.id.Ky);
        selectAllIcon = (ImageView) findViewById(R.id.lk);
        tipIcon = (ImageView) findViewById(R.id.bs);
        emptyLayout = (LinearLayout) findViewById(R.id.qd);
        storageProgress = (ProgressBar) findViewById(R.id.uW);
        downloadProgress = (ProgressBar) findViewById(R.id.uT);

        selectAllButton = (Button) findViewById(R.id.cJ);
        deleteButton = (Button) findViewById(R.id.co);
        listView = (ListView) findViewById(R.id.sd);

        // Reset on each resume.
        started = false;

        playHelper = new PlayHelper();
        deleteLayout.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        watchedVideos = SharePrefUtils.getString("WATECHED_VIDEO", "");


    }

    /**
     * The downloading entry has two roles. In edit mode it toggles allSelected, which marks
     * unfinished downloads for deletion, and updates the select-all icon and label. Outside edit
     * mode it opens OfflineVideoActivity.
     */
    @Override
    public void onClick(View v) {
        if (v == deleteLayout) {
            if (rightTextView.getText().equals("取消")) {
                if (allSelected) {
                    selectAllIcon.setImageResource(R.drawable.mA);
                    allSelected = false;
                    selectAllButton.setText("全选");
                } else {
                    selectAllIcon.setImageResource(R.drawable.qu);
                    //设置为全选
                    allSelected = true;
                    //判断是否可以设置为取消
                    if (completedList.size() == 0) {
                        selectAllButton.setText("取消全选");
                        return;
                    }
                    // The label also flips when the manual selection already covers the completed
                    // list.
                    if (selectedList.size() >= completedList.size()) {
                        selectAllButton.setText("取消全选");
                    } else {
                        selectAllButton.setText("全选");
                    }
                }
            } else {
                IntentUtils.startActivity(this, OfflineVideoActivity.class);
            }
        } else if (v == rightTextView) {
            toggleEditMode();

        } else if (v == selectAllButton) {
            toggleSelectAll();

        } else if (v == deleteButton) {
            deleteSelected();

        }
    }

    /**
     * Re-reads the unfinished list so the allSelected pass works on current records. For each
     * target, the final file, the .tmp file and the helper record are removed, in that order.
     */
    private void deleteSelected() {
        downloadingList = downloadHelper.getUnfinishedRequests(1);
        boolean ok = true;
        // Nothing is deleted and a toast is shown only when nothing is selected and the downloads
        // are not marked; edit mode then stays open.
        if (selectedList.size() == 0 && !allSelected) {
            ok = false;
        }
        //删除选中项
        for (int i = 0; i < selectedList.size(); i++) {
            DownloadRequest request = selectedList.get(i);
            FileUtils.deleteContents(new File(request.getDestUri()));//删除文件
            FileUtils.deleteContents(new File(request.getDestUri() + ".tmp"));//删除文件
            downloadHelper.deleteRequest(request);//删除下载记录

        }
        //全选时删除下载中的任务
        if (allSelected) {
            for (int i = 0; i < downloadingList.size(); i++) {
                DownloadRequest request = downloadingList.get(i);
                FileUtils.deleteContents(new File(request.getDestUri()));
                FileUtils.deleteContents(new File(request.getDestUri() + ".tmp"));//删除文件
                downloadHelper.deleteRequest(request);
            }
        }
        //刷新数据
        refreshData();
        if (ok) {
            selectAllIcon.setVisibility(View.GONE);
            editBarLayout.setVisibility(View.GONE);
            editMode = false;
            selectedList.clear();
            normalBar.setVisibility(View.VISIBLE);
            rightTextView.setText("编辑");

            allSelected = false;

            adapter.notifyDataSetChanged();

        } else {
            ToastUtils.showToastInThread(this, "请选择需要删除的文件");
        }
    }

    /**
     * The adapter reads these checked flags to draw row icons, so they must change together with
     * selectedList.
     */
    private void deselectAll() {
        for (int i = 0; i < completedList.size(); i++) {
            completedList.get(i).setChecked(false);
        }
    }

    private void selectAll() {
        for (int i = 0; i < completedList.size(); i++) {
            completedList.get(i).setChecked(true);
        }
    }

    /**
     * The current button label decides the direction. Selecting all replaces any earlier selection
     * with every unfinished and completed request but leaves allSelected as it was. Deselecting
     * also clears allSelected.
     */
    private void toggleSelectAll() {
        if (selectAllButton.getText().equals("全选")) {
            selectAllButton.setText("取消全选");
            selectAll();
            selectAllIcon.setImageResource(R.drawable.qu);
            //做正在下载的数据的添加
            selectedList.clear();
            selectedList.addAll(downloadingList);
            selectedList.addAll(completedList);
        } else {
            selectedList.clear();
            deselectAll();
            selectAllButton.setText("全选");
            allSelected = false;
            selectAllIcon.setImageResource(R.drawable.mA);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Leaving edit mode drops the selection and all checked flags. Entering keeps existing flags.
     * Both directions reset the select-all icon.
     */
    private void toggleEditMode() {

        if (rightTextView.getText().equals("编辑")) {
            selectAllIcon.setVisibility(View.VISIBLE);
            editBarLayout.setVisibility(View.VISIBLE);
            rightTextView.setText("取消");
            normalBar.setVisibility(View.GONE);
            editMode = true;
        } else {
            selectAllIcon.setVisibility(View.GONE);
            editBarLayout.setVisibility(View.GONE);
            rightTextView.setText("编辑");
            normalBar.setVisibility(View.VISIBLE);
            editMode = false;
            selectAllButton.setText("全选");
            selectedList.clear();
            deselectAll();

        }
        selectAllIcon.setImageResource(R.drawable.mA);
        adapter.notifyDataSetChanged();
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so
     * messages are handled on that thread's looper and can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // Removes every other progress message still queued. Because onProgress delays
                    // each message by one second, callbacks at 0, 200 and 400 ms yield one update
                    // at 1000 ms; the later two are dropped.
                    handler.removeMessages(MSG_PROGRESS);
                    onProgressMessage(msg);

                    break;

                case MSG_COMPLETE:
                    // Completion and error also drop queued progress so a stale percentage cannot
                    // overwrite the new banner.
                    handler.removeMessages(MSG_PROGRESS);
                    updateCurrentDownload();
                    updateEmptyState();
                    // The lists were already reloaded in onComplete before this message was
                    // posted.
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_ERROR:
                    handler.removeMessages(MSG_PROGRESS);
                    DownloadRequest request = (DownloadRequest) msg.obj;
                    File tempFile = getTempFile(request.getDestUri());
                    // Scaled by ten instead of a percentage; a 1,000,000-byte request with 250,000
                    // bytes on disk gives max 100,000 and progress 25,000, a quarter.
                    downloadProgress.setMax((int) (request.getTotalSize()/10));
                    downloadProgress.setProgress((int) (tempFile.length()/10));
                    currentTitleText.setText(request.getTitle());
                    statusText.setText("下载出错,点击继续下载");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message codes shared by the listener callbacks and the handler switch.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_COMPLETE = 2;
    private static final int MSG_ERROR = 3;

    /**
     * Uses the helper-reported downloaded size rather than the .tmp length; 30 MB of 120 MB gives
     * 25.
     */
    private void onProgressMessage(Message msg) {
        DownloadRequest dr = (DownloadRequest) msg.obj;
        downloadProgress.setMax(100);
        downloadProgress.setProgress((int) ((double) dr.getDownloadSize() / dr.getTotalSize() * 100.0));
        statusText.setText("正在缓存");
        currentTitleText.setText(dr.getTitle());
    }

    /**
     * In edit mode a tap toggles the row in selectedList and its checked flag, then recomputes the
     * select-all label. In normal mode it checks access, then plays the local file.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView selectedIcon = (ImageView) view.findViewById(R.id.lk);
        DownloadRequest request = completedList.get(position);
        if (rightTextView.getText().equals("取消")) {
            //显示设置为选中和取消选中
            if (!selectedList.contains(request)) {
                selectedIcon.setImageResource(R.drawable.qu);
                selectedList.add(request);
                request.setChecked(true);
            } else {
                selectedIcon.setImageResource(R.drawable.mA);
                selectedList.remove(request);
                request.setChecked(false);
            }

            // With no unfinished downloads, the label is "取消全选" exactly when the selection count
            // reaches the completed count. Otherwise allSelected must also be set.
            if (downloadingList.size() == 0) {
                if (completedList.size() > selectedList.size()) {
                    selectAllButton.setText("全选");
                } else
                if (selectedList.size() >= completedList.size()) {
                    selectAllButton.setText("取消全选");
                }
            }else {
                if (selectedList.size() >= completedList.size()&&allSelected) {
                    selectAllButton.setText("取消全选");
                } else {
                    selectAllButton.setText("全选");
                }
            }

        } else {
            // A true result means playback is blocked and a toast has already been shown.
            if (checkPlayable(request)) {
                return;
            }
            StatisticsHelperDfsj.getInstance().reportPersonalOfflineListWithId(String.valueOf(request.getAppId()));
            // Builds a one-entry media bean whose vfid is the local destination path, flagged as a
            // local video for PlayHelper.
            VideoDetailsMediaBean.VideoDetailsMediaInfo info = null;
            VideoDetailsMediaBean media = new VideoDetailsMediaBean();
            media.vname = request.getTitle();
            media.is3d = request.getIs3d();
            media.duration = request.getPlayDuration();
            info = media.new VideoDetailsMediaInfo();
            media.mediainfoList = new ArrayList<VideoDetailsMediaBean.VideoDetailsMediaInfo>();
            info.vfid = request.getDestUri();
            media.isLocalVideo = true;
            media.mediainfoList.add(info);
            media.vid = request.getAppId();
            // Appending the title marks the row as watched, and it is greyed on the next notify.
            watchedVideos = watchedVideos + media.vname;
            SharePrefUtils.putString("WATECHED_VIDEO", watchedVideos);
            playHelper.playMedia(OfflineDownloadActivity.this, media);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true to block playback. Any request whose getVipVideoOrNot value is not 2 needs
     * stored user JSON (the login check) and isVip equal to 1; other requests always pass.
     */
    private boolean checkPlayable(DownloadRequest request) {
        //会员权限验证
        userInfoJson = SharePrefUtils.getUserInfo();
        userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);

        if (request.getVipVideoOrNot() != 2) {
            if (TextUtils.isEmpty(userInfoJson)) {
                ToastUtils.showToastInThread(OfflineDownloadActivity.this, "该视频为付费影片，请登录后观看");
                return true;
            } else if (userInfo.isVip != 1) {
                ToastUtils.showToastInThread(OfflineDownloadActivity.this, "该视频为付费影片，请开通会员后观看");
                return true;
            }
        }
        return false;
    }

    /**
     * No banner change on idle or start; the next progress message or refresh updates it.
     */
    @Override
    public void onIdie(DownloadRequest request) {

    }

    @Override
    public void onStart(DownloadRequest request) {

    }

    @Override
    public void onProgress(DownloadRequest dr) {
        Message msg = handler.obtainMessage();
        msg.what = MSG_PROGRESS;
        msg.obj = dr;

        handler.sendMessageDelayed(msg, 1 * 1000);
    }

    @Override
    public void onError(DownloadRequest request) {
        // Errors are posted at once, without delay.
        handler.obtainMessage(MSG_ERROR, request).sendToTarget();

    }

    @Override
    public void onComplete(DownloadRequest request) {
        // Reloads both lists before posting, so the MSG_COMPLETE handling and the adapter see the
        // finished request moved to the completed list.
        downloadingList = downloadHelper.getUnfinishedRequests(1);
        completedList = downloadHelper.getCompletedRequests(1);
        handler.obtainMessage(MSG_COMPLETE).sendToTarget();
    }

    @Override
    public void onClickStatus(DownloadRequest request) {

    }

    @Override
    public void onUIStatus(String status, DownloadRequest request) {

    }

    /**
     * Lists only completed requests; unfinished ones appear through the banner and the downloading
     * entry.
     */
    class CompleteDownloadAdapter extends BaseAdapter {

        private CompleteDownloadAdapter() {
        }

        @Override
        public int getCount() {
            return completedList.size();
        }

        @Override
        public Object getItem(int i) {
            return completedList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // Holder pattern: the original title and size colours are saved at inflation so
            // recycled rows can be restored after being greyed as watched.
            if (view == null) {
                vh = new ViewHolder();
                view = View.inflate(OfflineDownloadActivity.this, R.layout.hK, null);
                vh.coverImage = (ImageView) view.findViewById(R.id.oP);
                vh.selectIcon = (ImageView) view.findViewById(R.id.lk);
                vh.titleText = (TextView) view.findViewById(R.id.NE);
                vh.speedText = (TextView) view.findViewById(R.id.It);
                vh.sizeText = (TextView) view.findViewById(R.id.Km);
                vh.progressText = (TextView) view.findViewById(R.id.Nf);
                vh.progressBar = (ProgressBar) view.findViewById(R.id.uY);
                vh.titleColor = vh.titleText.getTextColors();
                vh.sizeColor = vh.sizeText.getTextColors();
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            DownloadRequest request = completedList.get(i);
            boolean selected = request.isChecked();

            // Row check icons appear only in edit mode, but their image always follows the
            // request's checked flag.
            if (editMode) {
                vh.selectIcon.setVisibility(View.VISIBLE);

            } else {
                vh.selectIcon.setVisibility(View.GONE);
            }
            if (selected) {
                vh.selectIcon.setImageResource(R.drawable.qu);
            } else {
                vh.selectIcon.setImageResource(R.drawable.mA);
            }
            ImageUtils.displayPresetOne(vh.coverImage, request.getExtraValue());
            vh.titleText.setText(request.getTitle());

            if (watchedVideos.contains(request.getTitle())) {
                //已经看过
                vh.titleText.setTextColor(Color.GRAY);
                vh.sizeText.setTextColor(Color.GRAY);
            } else {
                vh.titleText.setTextColor(vh.titleColor);
                vh.sizeText.setTextColor(vh.sizeColor);
            }
            // Completed rows need no progress, so the bar is hidden and speed and progress texts
            // are cleared on every bind, including recycled rows.
            vh.progressBar.setMax(100);
            vh.progressBar.setVisibility(View.GONE);
            // Size in megabytes with one decimal; 52,428,800 bytes shows "50.0M".
            vh.sizeText.setText(String.format("%.1f", request.getTotalSize() / 1024.0 / 1024) + "M");
            vh.speedText.setText("");
            vh.progressText.setText("");
            return view;
        }

        class ViewHolder {
            ImageView coverImage;
            ImageView selectIcon;
            TextView titleText;
            TextView speedText;
            TextView sizeText;
            TextView progressText;
            ProgressBar progressBar;
            ColorStateList titleColor;
            ColorStateList sizeColor;
        }
    }

    /**
     * Partial data lives at the destination path plus ".tmp". Parent directories are created as a
     * side effect, and File.length() returns 0 when the file does not exist yet.
     */
    private File getTempFile(String path) {
        File file = new File(path + ".tmp");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Broadcasts a play-record update action when the screen is destroyed, since watched
        // titles may have changed.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.play_record_update");
        sendBroadcast(intent);
    }
}
