/*
 * Shows the unfinished video downloads as a list where each one can be paused or started,
 * everything can be toggled at once, and selected entries can be deleted in an edit mode, along
 * with a summary of cache usage. onCreate first fills the lists from the VideoDownloadHelper
 * singleton and then builds the views, registering the activity as the helper's listener. Progress
 * callbacks go through a Handler to redraw one visible row, and completion reloads both lists.
 * Edit state is shared by editMode, selectedDownloads and each request's checked flag. The
 * start-all/pause-all label is saved to shared preferences in onDestroy and restored in initViews.
 */
package com.peldavex.mobile.cibn.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.jalredor.video.download.utils.NetWorkUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineVideoActivity extends ButterKnifeActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DownloadHelperListener {

    /**
     * Message codes for the handler: redraw the row of one request (obj is the DownloadRequest),
     * or set the toggle-all label and background (obj is "start" or "pause").
     */
    private static final int MESSAGE_REFRESH_ITEM = 1;
    private static final int MESSAGE_UPDATE_ALL_STATUS = 2;

    ListView listView;
    private ProgressBar cacheProgress;
    private TextView cacheInfoText;
    DownloadAdapter adapter;
    TextView allToggleText;
    private LinearLayout emptyLayout;
    private TextView editToggleText;
    private RelativeLayout normalBar;
    private LinearLayout editBar;
    private Button deleteButton;
    private Button selectAllButton;
    Button toggleAllButton;
    private LinearLayout toggleAllLayout;
    private ImageView iconView;


    /**
     * True while the edit bar is shown, and getView reads it to show the row check icons;
     * onItemClick instead checks the right-hand top bar text for "取消".
     */
    private boolean editMode;
    private VideoDownloadHelper downloadHelper;
    /**
     * Unfinished downloads that back the adapter. loadDownloads refills this same list object so
     * the adapter keeps seeing it; rows are indexed directly by list position.
     */
    private List<DownloadRequest> downloads = new ArrayList<>();
    /**
     * Requests currently ticked in edit mode, kept in step with each request's checked flag by the
     * select, deselect and item-click paths.
     */
    private List<DownloadRequest> selectedDownloads = new ArrayList<>();
    /**
     * Finished downloads; used only for their total sizes in updateCacheSummary.
     */
    private List<DownloadRequest> completedDownloads = new ArrayList<>();
    private String logTag = getClass().getSimpleName();
    private boolean pendingStatus;
    String startAllLabel = "全部开始";
    String pauseAllLabel = "全部暂停";
    private BitmapDisplayConfig displayConfig;
    private View headerView;
    private boolean refreshing;

    /**
     * Created during activity construction with no Looper argument, so it runs on the main thread;
     * callbacks from other threads post here before touching views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH_ITEM:
                    // Drops every other pending refresh, whichever request it carries. If progress
                    // for A and then B is posted within a second, handling A removes B's message,
                    // so at most one row redraw per delay window goes through.
                    handler.removeMessages(MESSAGE_REFRESH_ITEM);
                    DownloadRequest request = (DownloadRequest) msg.obj;
                    refreshItem(request);
                    break;
                case MESSAGE_UPDATE_ALL_STATUS:
                    handler.removeMessages(MESSAGE_UPDATE_ALL_STATUS);
                    String status = (String) msg.obj;
                    // "start" is posted by updateAllStatus when every download is started, idle or
                    // in error; any other value gets the start-all label.
                    if (status.equals("start")) {
                        toggleAllButton.setBackgroundResource(R.drawable.qq);
                        allToggleText.setText(pauseAllLabel);
                    } else {
                        toggleAllButton.setBackgroundResource(R.drawable.mY);
                        allToggleText.setText(startAllLabel);
                    }

                    break;

            }
        }
    };

    /**
     * Redraws only the row for this request, if it is on screen, without rebuilding the whole
     * list.
     */
    private void refreshItem(DownloadRequest request) {
        refreshing = true;
        adapter.refreshItemView(listView, request.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadDownloads must run before initViews, because it sets downloadHelper, which initViews
        // uses to register the listener.
        super.onCreate(savedInstanceState);
        loadDownloads();
        initViews();
    }


    @Override
    public int generateContentLayoutId() {
        return R.layout.aM;
    }

    @Override
    public String topBarTitleContent() {
        return "正在缓存";
    }

    @Override
    public String topBarRightText() {
        return "编辑";
    }

    @Override
    public void onTopBarRightClick() {
        toggleEditMode();
    }


    /**
     * The argument 1 is passed unchanged to each helper query here and in onItemClick.
     */
    final void loadDownloads() {
        downloadHelper = VideoDownloadHelper.getInstance();
        // Cleared and refilled in place rather than reassigned, so the adapter and the click
        // handlers keep working on the same list.
        downloads.clear();
        downloads.addAll(downloadHelper.getUnfinishedRequests(1));
        completedDownloads = downloadHelper.getCompletedRequests(1);
    }

    @Override
    public void onIdie(DownloadRequest request) {

    }

    @Override
    public void onStart(DownloadRequest request) {
    }


    /**
     * May be called off the main thread. The one-second delay, together with removeMessages in the
     * handler, limits row redraws to about one per second.
     */
    @Override
    public void onProgress(DownloadRequest request) {
        Message message = handler.obtainMessage();
        message.what = MESSAGE_REFRESH_ITEM;
        message.obj = request;
        handler.sendMessageDelayed(message, 1000L);
    }

    /**
     * Logs the error, then redraws the row on the UI thread unless the request has since been
     * paused.
     */
    @Override
    public void onError(final DownloadRequest request) {
        Log.e(logTag, "onError:" + request.getErrorMsg());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (request.getDownloadStatus().equals("status_pause")) {
                    return;
                }
                adapter.refreshItemView(listView, request.getId());
            }
        });

    }

    /**
     * The reload runs later on the UI thread, but the request is removed from the selection at
     * once on the calling thread.
     */
    @Override
    public void onComplete(DownloadRequest request) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The completed item leaves the unfinished list and joins completedDownloads, and
                // the empty view is updated to match.
                loadDownloads();
                updateEmptyState();
                adapter.notifyDataSetChanged();

            }
        });
        selectedDownloads.remove(request);
    }

    @Override
    public void onClickStatus(DownloadRequest request) {

    }

    @Override
    public void onUIStatus(String status, DownloadRequest request) {

    }

    /**
     * Wires the views, registers the activity for download callbacks, and restores the toggle-all
     * label, which defaults to the pause-all text when nothing is saved.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initViews() {
        editToggleText = getRightTextView();

        downloadHelper.setDetailListener(this);

        listView = (ListView) findViewById(R.id.se);
        cacheInfoText = (TextView) findViewById(R.id.ME);
        allToggleText = (TextView) findViewById(R.id.Hb);
        emptyLayout = (LinearLayout) findViewById(R.id.qd);

        cacheProgress = (ProgressBar) findViewById(R.id.uW);
        selectAllButton = (Button) findViewById(R.id.cJ);
        deleteButton = (Button) findViewById(R.id.co);
        toggleAllButton = (Button) findViewById(R.id.cf);

        normalBar = (RelativeLayout) findViewById(R.id.AW);

        editBar = (LinearLayout) findViewById(R.id.qm);
        toggleAllLayout = (LinearLayout) findViewById(R.id.S);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        toggleAllLayout.setOnClickListener(this);
        // The button is only a visual; clicks are handled by toggleAllLayout, which is registered
        // with this activity's onClick.
        toggleAllButton.setClickable(false);
        updateCacheSummary();
        String allStatus = SharePrefUtils.getString("IS_ALL_START", pauseAllLabel);
        allToggleText.setText(allStatus);

        // The background is chosen to match the saved label, using the same two drawables that the
        // handler and the toggle methods use.
        if (allStatus.equals(startAllLabel)) {
            toggleAllButton.setBackgroundResource(R.drawable.mY);

        } else {
            toggleAllButton.setBackgroundResource(R.drawable.qq);
        }
        if (adapter == null) {
            adapter = new DownloadAdapter();
        }
        listView.setOnItemClickListener(this);
        updateEmptyState();
        if (downloads != null) {
            listView.setAdapter(adapter);
        }
    }


    /**
     * A non-empty list shows the list controls and the Edit text. An empty one shows the empty
     * layout and hides the toggle-all row and the Edit text.
     */
    final void updateEmptyState() {
        if (downloads != null && downloads.size() != 0) {
            emptyLayout.setVisibility(View.GONE);
            toggleAllLayout.setVisibility(View.VISIBLE);
            editToggleText.setVisibility(View.VISIBLE);
        } else if (downloads.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            toggleAllLayout.setVisibility(View.GONE);
            editToggleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cJ:
                toggleSelectAll();
                break;
            case R.id.co:
                deleteSelected();
                break;
            // Only reached if a view with this id has this activity as its click listener.
            case R.id.bs:
                finish();
                break;
            case R.id.S:
                toggleAllDownloads();
                break;
        }
    }

    /**
     * Clears the checked flag on every download. Callers clear selectedDownloads themselves.
     */
    private void deselectAll() {
        for (int i = 0; i < downloads.size(); i++) {
            downloads.get(i).setChecked(false);
        }
    }

    private void selectAll() {
        for (int i = 0; i < downloads.size(); i++) {
            downloads.get(i).setChecked(true);
        }
    }

    /**
     * Counts the full size of finished downloads plus the current length of each unfinished
     * download's .tmp file. The progress bar works in whole GiB truncated by the int cast, so 500
     * MiB used with 3 GiB free gives max 3 and progress 0.
     */
    private void updateCacheSummary() {
        long totalSize = 0;
        for (int i = 0; i < completedDownloads.size(); i++) {
            totalSize = totalSize + completedDownloads.get(i).getTotalSize();
        }
        for (int i = 0; i < downloads.size(); i++) {
            // createCacheFile also makes the parent directory if it is missing. A .tmp file that
            // does not exist yet has length 0.
            File dest = createCacheFile(downloads.get(i).getDestUri() + ".tmp");
            totalSize = totalSize + dest.length();
        }
        // Free space is read on the path saved under "PATH", falling back to external storage.
        long cacheSize = SDHandler.getUsableBytes(SharePrefUtils.getString("PATH", Environment.getExternalStorageDirectory().getAbsolutePath()));
        cacheProgress.setMax((int) ((totalSize + cacheSize) / 1024.0 / 1024 / 1024));
        cacheProgress.setProgress((int) (totalSize / 1024.0 / 1024 / 1024));
        // Below 0.1 GiB (about 102 MiB) the used amount is shown in M, so 50 MiB with 3 GiB free
        // reads "已缓存50.0M,剩余3.0G可用". At or above that it is shown in G.
        if (totalSize / 1024.0 / 1024 / 1024 < 0.1) {
            cacheInfoText.setText("已缓存" + String.format("%.1f", totalSize / 1024.0 / 1024) + "M,剩余" + String.format("%.1f", cacheSize / 1024.0 / 1024 / 1024) + "G可用");
        } else {
            cacheInfoText.setText("已缓存" + String.format("%.1f", totalSize / 1024.0 / 1024 / 1024) + "G,剩余" + String.format("%.1f", cacheSize / 1024.0 / 1024 / 1024) + "G可用");
        }

    }


    /**
     * The current label text decides the direction. Starting needs either the mobile-data
     * preference or Wi-Fi and then restarts only paused or failed requests. Pausing stops started,
     * idle and failed ones. Without either network permission, the label stays and a toast
     * explains why.
     */
    private void toggleAllDownloads() {
        boolean isCanDownload = SharePrefUtils.getBoolean("4GDOWNLOAD", false);
        if (allToggleText.getText().equals(startAllLabel)) {
            if (isCanDownload || NetworkStatusHandler.isWifiConnected(this)) {
                allToggleText.setText(pauseAllLabel);
                toggleAllButton.setBackgroundResource(R.drawable.qq);

                for (int i = 0; i < downloads.size(); i++) {
                    DownloadRequest request = downloads.get(i);
                    if (request.getDownloadStatus().equals("status_pause") || request.getDownloadStatus().equals("status_error"))
                        VideoDownloadHelper.getInstance().getDownloadManager().startDownload(request);
                }
            } else {
                ToastUtils.showToastInThread(this, "未开启2G/3G/4G网络缓存设置，暂时无法缓存");
            }

        } else {
            for (int i = 0; i < downloads.size(); i++) {
                DownloadRequest request = downloads.get(i);
                if (request.getDownloadStatus().equals("status_start") || request.getDownloadStatus().equals("status_error") || request.getDownloadStatus().equals("status_idle"))
                    VideoDownloadHelper.getInstance().getDownloadManager().pauseDownload(request);
            }
            allToggleText.setText(startAllLabel);
            toggleAllButton.setBackgroundResource(R.drawable.mY);
        }
        // Rebinds every row so the status texts and icons reflect the new states.
        adapter.notifyDataSetChanged();
    }

    /**
     * The direction is decided by the top bar text. Entering edit mode clears the selection and
     * all checked flags. Leaving it resets the select-all text but leaves the flags, which the
     * next entry clears again.
     */
    private void toggleEditMode() {
        if (editToggleText.getText().equals("编辑")) {
            editToggleText.setText("取消");
            normalBar.setVisibility(View.GONE);
            editBar.setVisibility(View.VISIBLE);
            selectedDownloads.clear();
            deselectAll();
            editMode = true;
        } else {
            selectAllButton.setText("全选");
            editToggleText.setText("编辑");
            normalBar.setVisibility(View.VISIBLE);
            editBar.setVisibility(View.GONE);
            editMode = false;
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * hasSelected is taken before the loop. Each selected request is removed from the helper, its
     * .tmp file is deleted, and it is dropped from the list. With nothing selected, only a toast
     * appears and edit mode stays on.
     */
    private void deleteSelected() {
        boolean hasSelected = selectedDownloads.size() == 0 ? false : true;
        for (int i = 0; i < selectedDownloads.size(); i++) {
            DownloadRequest request = selectedDownloads.get(i);
            downloadHelper.deleteRequest(request);
            FileUtils.deleteContents(new File(request.getDestUri() + ".tmp"));
            downloads.remove(request);
        }
        if (hasSelected) {
            editBar.setVisibility(View.GONE);
            normalBar.setVisibility(View.VISIBLE);
            editToggleText.setText("编辑");
            updateEmptyState();
            editMode = false;
            adapter.notifyDataSetChanged();
            selectedDownloads.clear();
        } else {
            ToastUtils.showToastInThread(this, "请选择需要删除的文件");
        }
    }

    /**
     * The button text decides the direction. Selecting all copies every download into
     * selectedDownloads so the two stay equal.
     */
    private void toggleSelectAll() {
        if (selectAllButton.getText().equals("全选")) {
            selectAll();
            selectedDownloads.clear();
            selectedDownloads.addAll(downloads);
            selectAllButton.setText("取消全选");
        } else {
            selectAllButton.setText("全选");
            deselectAll();
            selectedDownloads.clear();

        }

        adapter.notifyDataSetChanged();
    }

    /**
     * In edit mode a tap toggles selection and updates the check icon in the tapped view directly
     * instead of rebinding the list. Otherwise a tap pauses an idle or started download, or
     * restarts a paused or failed one once the network checks pass.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadRequest request = downloads.get(position);
        ImageView checkIcon = (ImageView) view.findViewById(R.id.lk);
        if (editToggleText.getText().equals("取消")) {
            if (selectedDownloads.contains(request)) {
                checkIcon.setImageResource(R.drawable.mA);
                request.setChecked(false);
                selectedDownloads.remove(request);
            } else {
                request.setChecked(true);
                checkIcon.setImageResource(R.drawable.qu);
                selectedDownloads.add(request);
            }
            //判断是否全部选中，更新全选显示文字
            if (selectedDownloads.size() >= downloads.size()) {
                selectAllButton.setText("取消全选");
            } else
                selectAllButton.setText("全选");

        } else {
            String status = request.getDownloadStatus();
            if ((status.equals("status_idle") || (status.equals("status_start")))) {
                VideoDownloadHelper.getInstance().getDownloadManager().pauseDownload(request);
            } else if (status.equals("status_pause") || status.equals("status_error")) {
                // Order matters. With no network the tap stops here. Mobile data without the
                // preference is refused. Mobile data with the preference starts, with a notice
                // toast.
                if (!NetworkStatusHandler.isNetworkConnected(this)) {
                    ToastUtils.showToastInThread(this, "网络已断开，暂停缓存视频");
                    return;
                }
                boolean isCanDownload4G = SharePrefUtils.getBoolean("4GDOWNLOAD", false);
                if (!isCanDownload4G && !NetworkStatusHandler.isWifiConnected(this)) {
                    ToastUtils.showToastInThread(this, "未开启2G/3G/4G网络缓存设置，暂时无法缓存");
                    return;
                }
                if (isCanDownload4G && !NetworkStatusHandler.isWifiConnected(this)) {
                    ToastUtils.showToastInThread(this, "正在使用2G/3G/4G网络缓存");
                }
                VideoDownloadHelper.getInstance().getDownloadManager().startDownload(request);
            }

            // The helper's own paused and active lists set the label after the tap. If both are
            // empty, the second check wins and the start-all label is shown.
            List<DownloadRequest> pauses = downloadHelper.getPausedRequests(1);
            adapter.refreshItemView(listView, request.getId());
            if (pauses.size() == 0) {
                allToggleText.setText(pauseAllLabel);
                toggleAllButton.setBackgroundResource(R.drawable.qq);
            }
            List<DownloadRequest> starts = downloadHelper.getActiveRequests(1);
            if (starts.size() == 0) {
                allToggleText.setText(startAllLabel);
                toggleAllButton.setBackgroundResource(R.drawable.mY);
            }
        }
    }


    /**
     * Status "status_error" counts toward both tallies. Three downloads with two paused and one
     * failed give pauses 3, so "pause" is posted and the start-all label appears. A mix of paused
     * and started posts nothing and leaves the label as it is. An empty list matches pauses 0
     * first.
     */
    private void updateAllStatus() {
        int pauses = 0;

        int starts = 0;
        for (int i = 0; i < downloads.size(); i++) {
            String status = downloads.get(i).getDownloadStatus();
            if (status.equals("status_pause") || status.equals("status_error")) {
                pauses++;
            }
            if (status.equals("status_start") || status.equals("status_idle") || status.equals("status_error")) {
                starts++;
            }
        }
        if (downloads.size() == pauses) {
            // Goes through the handler rather than setting the label directly; a newer message of
            // the same kind replaces any pending one.
            handler.obtainMessage(MESSAGE_UPDATE_ALL_STATUS, "pause").sendToTarget();
        } else if (downloads.size() == starts) {
            handler.obtainMessage(MESSAGE_UPDATE_ALL_STATUS, "start").sendToTarget();
        }
    }

    /**
     * Only makes sure the parent directory exists; the file itself is not created, so its length
     * reads 0 until the download writes it.
     */
    private File createCacheFile(String path) {
        File dest = new File(path);
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        return dest;
    }

    /**
     * Unregisters from the helper so it stops calling back into this activity, and saves the label
     * that initViews restores next time.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadHelper.clearDetailListener();
        SharePrefUtils.putString("IS_ALL_START", allToggleText.getText().toString());
    }


    /**
     * Binds each unfinished download to a row. It is built only inside the activity, so it reads
     * the activity's downloads list and editMode directly.
     */
    class DownloadAdapter extends BaseAdapter {

        private DownloadAdapter() {
        }

        @Override
        public int getCount() {
            return downloads.size();
        }

        @Override
        public Object getItem(int position) {
            return downloads.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions; refreshItemView matches rows by the request's own getId
            // instead.
            return position;
        }

        /**
         * Only visible positions are scanned, and getChildAt(i - start) turns the adapter position
         * into a child index. A request that is off screen is skipped and gets bound when it
         * scrolls into view.
         */
        final void refreshItemView(ListView lv, long id) {
            if (lv != null) {
                int start = lv.getFirstVisiblePosition();
                int end = lv.getLastVisiblePosition();

                for (int i = start; i <= end; i++) {
                    if (id == ((DownloadRequest) lv.getItemAtPosition(i)).getId()) {
                        View view = lv.getChildAt(i - start);
                        // Marks the row as a progress refresh so getView skips reloading the
                        // thumbnail; the tag is cleared after the call.
                        view.setTag(R.id.FN, 1);
                        this.getView(i, view, lv);
                        view.setTag(R.id.FN, null);
                        return;
                    }
                }
            }
        }


        /**
         * Each row keeps its holder under the R.id.FK tag. The R.id.FN tag, set only by
         * refreshItemView, tells a progress redraw apart from a normal bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(OfflineVideoActivity.this, R.layout.hK, null);
                holder.thumbnailView = (ImageView) convertView.findViewById(R.id.oP);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.lk);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.ek);
                holder.actionIcon = (ImageView) convertView.findViewById(R.id.Fg);
                holder.titleText = (TextView) convertView.findViewById(R.id.NE);
                holder.progressSizeText = (TextView) convertView.findViewById(R.id.It);
                holder.statusText = (TextView) convertView.findViewById(R.id.Km);
                holder.totalSizeText = (TextView) convertView.findViewById(R.id.Nf);
                holder.itemProgressBar = (ProgressBar) convertView.findViewById(R.id.uY);
                convertView.setTag(R.id.FK, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.FK);
            }
            if (downloads.size() == 0) {
                return convertView;
            }
            DownloadRequest request = downloads.get(position);

            // Runs on every row bind, so status counts are re-evaluated each time a row is drawn
            // or refreshed.
            updateAllStatus();
            boolean checked = request.isChecked();
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            if (checked)
                holder.checkBox.setImageResource(R.drawable.qu);
            else
                holder.checkBox.setImageResource(R.drawable.mA);

            holder.titleText.setText(request.getTitle());
            File cacheFile = createCacheFile(request.getDestUri() + ".tmp");
            holder.itemProgressBar.setMax(100);
            // The percentage is the .tmp length over the total size, so 30 MiB of 120 MiB gives
            // 25.
            holder.itemProgressBar.setProgress((int) (cacheFile.length() / (double) request.getTotalSize() * 100));

            if (request.getDownloadStatus().equals("status_start")) {
                String networkSpeed = NetWorkUtils.getNetSpeed(OfflineVideoActivity.this);
                // A speed string starting with "0" leaves the previous text in place rather than
                // showing a zero rate.
                if (!networkSpeed.startsWith("0"))
                    holder.statusText.setText(networkSpeed);
                holder.statusIcon.setVisibility(View.GONE);
                holder.actionIcon.setVisibility(View.GONE);
            } else if (request.getDownloadStatus().equals("status_idle")) {
                holder.statusText.setText("等待缓存");
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.actionIcon.setVisibility(View.VISIBLE);
                holder.actionIcon.setImageResource(R.drawable.uf);
            } else if (request.getDownloadStatus().equals("status_pause")) {
                holder.statusText.setText("已暂停");
                holder.actionIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.actionIcon.setImageResource(R.drawable.mZ);
            } else if (request.getDownloadStatus().equals("status_error")) {
                holder.statusText.setText("下载出错");
                holder.statusIcon.setVisibility(View.GONE);
                holder.actionIcon.setVisibility(View.GONE);
            }
            holder.totalSizeText.setText(String.format("%.1f", request.getTotalSize() / 1024.0 / 1024) + "M");
            holder.progressSizeText.setText(String.format("%.1f", cacheFile.length() / 1024.0 / 1024) + "M/");
            // A normal bind loads the thumbnail from the request's extra value. A progress redraw
            // tagged 1 skips it, so the image does not reload every second.
            if (convertView.getTag(R.id.FN) == null || (int) convertView.getTag(R.id.FN) != 1) {
                ImageLoader.getInstance().displayImage(request.getExtraValue(), holder.thumbnailView, ContantsUtils.resetImageOptions);

            }

            return convertView;
        }

        /**
         * Caches the row's child views so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            ImageView thumbnailView;
            ImageView checkBox;
            ImageView statusIcon;
            ImageView actionIcon;
            TextView titleText;
            TextView progressSizeText;
            TextView statusText;
            TextView totalSizeText;
            ProgressBar itemProgressBar;
        }
    }
}
