/*
 * Drives a ListView of apps in an app store. It binds two row layouts: a banner row with a poster
 * for items that have a poster fid, and a common row for the rest. Each row's download control
 * reflects three sources: the request the download helper holds for the item's fid, whether the
 * package is installed, and whether the archive already sits in the download folder. User clicks
 * start, pause, install, launch or delete. Download callbacks and package add or remove broadcasts
 * are matched to row positions through maps that saveItemPositionInfo rebuilds whenever data
 * changes, and are then handed to Handlers that repaint only rows currently on screen. The
 * constructors that take a listener register callbacks and polling, which removeDownloadListener
 * and onRecycle undo.
 */
package com.jalredor.appstore.view.adapter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.bean.DownClickStatus;
import com.jalredor.appstore.bean.DownInfo;
import com.jalredor.appstore.utils.AppStoreImageUtils;
import com.jalredor.appstore.utils.NetworkStatusHandler;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.appstore.utils.ToastUtils;
import com.jalredor.appstore.view.AppDetailActivity;
import com.jalredor.appstore.view.AppDownloadManagerActivity;
import com.jalredor.appstore.view.CircleImageView;
import com.jalredor.appstore.view.Model;
import com.jalredor.appstore.view.UpdateUIListener;
import com.jalredor.video.download.DownloadInit;
import com.jalredor.video.download.DownloadRequest;
import com.peldavex.mobile.cibn.beans.AppLatestInfo;
import com.jalredor.video.download.beans.DownloadInfo;
import com.jalredor.video.download.downHelper.AppDownloadHelper;
import com.jalredor.video.download.downHelper.DownloadHelperListener;
import com.jalredor.video.download.utils.NetWorkUtils;
import com.jalredor.video.download.utils.SystemUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import static com.jalredor.appstore.bean.DownClickStatus.CONTINUE;
import static com.jalredor.appstore.bean.DownClickStatus.DOWNLOAD;
import static com.jalredor.appstore.bean.DownClickStatus.IDEL;
import static com.jalredor.appstore.bean.DownClickStatus.INSTALL;
import static com.jalredor.appstore.bean.DownClickStatus.OPEN;
import static com.jalredor.appstore.bean.DownClickStatus.PAUSE;

/**
 * The adapter is its own click listener and its own download listener. It therefore receives
 * clicks from every bound row and callbacks for every request the helper reports, and for each
 * callback it must work out which rows, if any, it concerns.
 */
public class GameAppAdapter extends BaseAdapter implements View.OnClickListener, DownloadHelperListener {

    public static final int SETUI = 1;
	private static final String TAG = "GameAppAdapter";
    public ArrayList<AppInfo> infos;
    Context context;
    private int mRequestId;
    private AppInfo clickAppInfo;
    private View clickView;
    private String fileName;
    /**
     * An archive's location is the external storage root, plus this path, plus the last "/"
     * segment of the item's fid. initBtnStatus, onClick, disposeRemoved, download(View) and
     * initDownloadBtn each rebuild that same path.
     */
    public static String DOWNLOAD_PATH = "/Android/data/com.peldavex.mobile.cibn/download";
    /**
     * Despite its name, this holds free bytes on external storage, as computed by getBlockSize.
     */
    long blockSize;
    /**
     * Free space in kilobytes: blockSize / 1024, using long division before the float conversion.
     * It is recomputed before each download attempt and compared with getSizeLong(); for example,
     * 2,147,483,648 free bytes give 2,097,152.
     */
    private float availableBlocks;
    private int pageType;
    private static final String SDpath = Environment.getExternalStorageDirectory() + "/";
    private static final String packageNamePath = SDpath + "Android/";
    UpdateUIListener listener;
    /**
     * Maps a key of package name plus row index to that row index. saveItemPositionInfo replaces
     * the whole map rather than editing it in place.
     */
    HashMap<String, Integer> packageMap;
    private HashMap viewMap;
    /**
     * What-codes for mHandler, along with the two int fields further down. bannerItemHandler reads
     * 12 and 13, and prograssHandler reads 100. Within one Handler, codes must stay distinct,
     * because the what value alone picks the branch and removeMessages(what) drops every pending
     * message with that code.
     */
    private final int DOWNLOAD_TASK_DELETE_BANNER_ITEM = 17;
    private final int SET_BANNERITEM_INSTALL = 15;
    private final int SET_BANNERITEM_ERROR_START = 16;
    private final int SETBUTTON = 3;
    private final int SETDOWN = 4;
    private final int DOWNLOAD_QUEUE_FULL = 5;
    private final int DOWNLOAD_ERROR_START = 6;
    private final int DOWNLOAD_ERROR = 7;
    private final int HANDLER_DOWNLOAD_ERROR = 8;
    private final int STATUS_PAUSE = 9;
    private final int STATUS_IDLE = 10;
    private final int DOWNLOAD_TASK_DELETE = 11;
    private final int BANNER_ITEM_PROGRESS_UPDATE = 12;
    private final int SET_BANNERITEM_DOWN = 14;
    private final int SET_UI_STATUS = 13;
    /**
     * These two are also mHandler what-codes. They are not final, but no code here assigns them
     * again.
     */
    int BANNER_ITEM_IDLE = 21;
    int BANNER_ITEM_START = 23;
    private boolean isUnZip;
    /**
     * A scratch flag for getView. It is cleared before initBannerItemView runs, so a banner choice
     * does not leak into the next getView call.
     */
    private boolean specialLayout = false;
    //用于操作单个list的Item
    ListView listView;

    /**
     * This form stores no ListView or listener. It also registers no download listener or package
     * receiver and starts no speed polling, so rows show only the state read at bind time.
     */
    public GameAppAdapter(Context context, ListView listView) {
        this.context = context;
        infos = new ArrayList<>();
        packageMap = new HashMap<>();
        // blockSize has to be computed before availableBlocks is derived from it.
        blockSize = getBlockSize();
        saveItemPositionInfo(null);
        this.availableBlocks = blockSize / 1024;
    }


    /**
     * This form is used when rows must follow live downloads. It registers the download listener
     * and the package receiver and starts speed polling. These must later be undone through
     * removeDownloadListener and onRecycle.
     */
    public GameAppAdapter(Context context, ListView listView, int mRequestId, UpdateUIListener listener) {
        this.context = context;
        infos = new ArrayList<>();
        this.listView = listView;
        this.listener = listener;
        this.mRequestId = mRequestId;
        blockSize = getBlockSize();
        this.availableBlocks = blockSize / 1024;
        saveItemPositionInfo(null);
        packageMap = new HashMap<>();
        AppDownloadHelper.getInstance().addListener(this);
        registerAppInstallReceiver();
        // Starts the self-rescheduling net-speed poll in mNetSpeedHandler, with the first sample
        // taken after 300 ms.
        mNetSpeedHandler.sendEmptyMessageDelayed(1, 300);
    }

    /**
     * Turns package installs and removals into row updates. It runs on the main thread, which lets
     * getItemPosition touch row views directly for the INSTALLED and REMOVED states.
     */
    class AppBroadcastReceiver extends BroadcastReceiver {
        public AppBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For a package: URI, the scheme-specific part is the bare package name;
            // "package:com.example.game" yields "com.example.game".
            String packageName = intent.getData().getSchemeSpecificPart().toString();
            // A request with an empty source carries only the package name. getItemPosition looks
            // rows up by getPackageName() alone.
            DownloadRequest request = new DownloadRequest("");
            request.setPackageName(packageName);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                Log.e(TAG, "onReceive: PACKAGE_ADDED");
                getItemPosition(null, request, DownloadStates.INSTALLED);
            }
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                Log.e(TAG, "onReceive: PACKAGE_REMOVED");
                getItemPosition(null, request, DownloadStates.REMOVED);
            }
        }
    }

    public GameAppAdapter(Context context, ListView listView, int mRequestId, UpdateUIListener listener, int pageType) {
        this.context = context;
        infos = new ArrayList<>();
        this.listView = listView;
        this.listener = listener;
        this.mRequestId = mRequestId;
        this.pageType = pageType;
        blockSize = getBlockSize();
        this.availableBlocks = blockSize / 1024;
        packageMap = new HashMap<>();
        saveItemPositionInfo(null);
        AppDownloadHelper.getInstance().addListener(this);
        registerAppInstallReceiver();
        mNetSpeedHandler.sendEmptyMessageDelayed(1, 300);
    }


    /**
     * Returns free bytes, not a block size: available block count times the block size. For
     * example, 500,000 blocks of 4096 bytes give 2,048,000,000.
     */
    private long getBlockSize() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return availCount * blockSize;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie inside infos, otherwise ArrayList.get throws.
        return infos == null ? null : infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layout families exist, matching the 0 and 1 that getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for banner rows (a poster fid exists and mRequestId is not 72) and 0
        // otherwise. getView applies the same test, so a recycled convertView always comes from
        // the same family.
        return mRequestId != 72 && infos.get(position).getPosterfid() != null ? 1 : 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String posterfid = infos.get(position).getPosterfid();
        specialLayout = mRequestId != 72 && posterfid != null;
        // A convertView handed back by the ListView has the same view type, so only a missing one
        // needs inflating. With mRequestId 72 every row uses the first layout.
        if (convertView == null) {
            if (mRequestId == 72) {
                convertView = View.inflate(context, R.layout.aF, null);
            } else if (posterfid != null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.aU, parent, false);
                specialLayout = true;
            } else
                convertView = View.inflate(context, R.layout.eS, null);
        }
        // The parent is cast to ListView and cached so later callbacks can find rows via
        // getChildAt. Attaching this adapter to any other AdapterView makes the cast throw.
        listView = (ListView) parent;
        if (specialLayout) {
            specialLayout = false;
            convertView = initBannerItemView(position, convertView);
        } else {
            convertView = initCommonView(position, convertView);
        }
        return convertView;
    }

    /**
     * Binds a banner row. The size TextView becomes the hub: its tags hold the AppInfo, progress
     * bar, icon and layout, so initDownloadBtn and initDownloadBtnUI can reach the rest of the row
     * from it alone.
     */
    private View initBannerItemView(final int position, View convertView) {
        final CircleImageView posterImage = (CircleImageView) convertView.findViewById(R.id.fr);
        final CircleImageView iconImage = (CircleImageView) convertView.findViewById(R.id.aq);
        ImageView downloadIcon = (ImageView) convertView.findViewById(R.id.cU);
        final TextView descriptionText = (TextView) convertView.findViewById(R.id.av);
        TextView sizeButton = (TextView) convertView.findViewById(R.id.qu);
        ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.iL);
        RelativeLayout downloadLayout = (RelativeLayout) convertView.findViewById(R.id.mI);
        RelativeLayout bannerLayout = (RelativeLayout) convertView.findViewById(R.id.mV);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The banner is half as tall as the screen is wide: 1080 px wide gives 540 px tall.
        int height = screenWidth / 2;
        bannerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        posterImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        sizeButton.setTag(R.id.pG, infos.get(position));
        sizeButton.setTag(R.id.pJ, bar);
        sizeButton.setTag(R.id.pL, downloadIcon);
        sizeButton.setTag(R.id.cr, downloadLayout);
        // The clickable layout keeps a back-reference to the size TextView, which onClick reads
        // under R.id.pJ.
        downloadLayout.setTag(R.id.pJ, sizeButton);
        AppStoreImageUtils.displayWithAvatarOptions(posterImage, infos.get(position).getPosterfid());
        loadImage(infos.get(position).getIconfid(), iconImage);
        descriptionText.setText(infos.get(position).getOnedescription());
        // Size in the unit getSizeLong() uses, divided by 1024 and rounded: 51200 becomes "50MB".
        // initDownloadBtn may replace this text straight away.
        sizeButton.setText(Math.round(infos.get(position).getLatest().getSizeLong() / 1024.f) + "MB");
        initDownloadBtn(infos.get(position), sizeButton);
        downloadLayout.setOnClickListener(this);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toGameDetailsActivity reads the AppInfo from the clicked view's own tag, so it
                // is set here just before the call.
                v.setTag(infos.get(position));
                toGameDetailsActivity(v);
            }
        });
        return convertView;
    }

    /**
     * Copies and re-indexes under the adapter lock, which getItemPosition also holds, then
     * refreshes the list outside it. The caller's list is copied, so later changes to it do not
     * reach the adapter.
     */
    public void setData(ArrayList<AppInfo> infos, String mode) {
        synchronized (this) {
            this.infos.clear();
            this.infos.addAll(infos);
            saveItemPositionInfo(mode);
        }
        notifyDataSetChanged();
    }

    /**
     * Binds a common row. Views are looked up by id and null-checked only where some layouts may
     * lack them.
     */
    private View initCommonView(int position, View convertView) {
        AppInfo info = infos.get(position);
        if (info != null) {
            // The row view is tagged with the item's fid.
            convertView.setTag(info.getLatest().getFid());
            info.setPosition(position);
            final ImageView delete = (ImageView) convertView.findViewById(R.id.al);
            if (delete != null)
                delete.setTag(info);
            CircleImageView iconImage = (CircleImageView) convertView.findViewById(R.id.aq);
            TextView nameText = (TextView) convertView.findViewById(R.id.av);
            TextView descriptionText = (TextView) convertView.findViewById(R.id.V);
            RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.aA);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.az);
            TextView downloadButton = (TextView) convertView.findViewById(R.id.af);
            LinearLayout progressLayout = (LinearLayout) convertView.findViewById(R.id.ay);
            ImageView gameTypeImage = (ImageView) convertView.findViewById(R.id.fS);
            RelativeLayout topLayout = (RelativeLayout) convertView.findViewById(R.id.aG);
            TextView statusText = (TextView) convertView.findViewById(R.id.aw);
            // Binding happens only for layouts that contain a rating bar. Other layouts leave this
            // method with just the fid tag and position set.
            if (ratingBar != null) {
                ratingBar.setVisibility(View.VISIBLE);
                RelativeLayout itemLayout = (RelativeLayout) convertView.findViewById(R.id.dQ);
                itemLayout.setOnClickListener(this);
                itemLayout.setTag(info);

                DownInfo downInfo = new DownInfo();
                downInfo.appInfo = info;
                downInfo.view = convertView;
                // onClick and the Handlers rely on these tags on the button: a DownInfo pairing
                // the AppInfo with the row view, the position, the icon, and the row view.
                downloadButton.setTag(R.id.pG, downInfo);
                downloadButton.setTag(R.id.pJ, position);
                downloadButton.setTag(R.id.pL, iconImage);
                downloadButton.setTag(R.id.cr, convertView);
                initBtnStatus(info, progressBar, downloadButton, ratingBar, progressLayout, (TextView) convertView.findViewById(R.id.ad), (TextView) convertView.findViewById(R.id.aH), statusText);
                if (info.getGametype() != null && gameTypeImage != null) {
                    Model.getInstance().showGameTypeIcon(info.getGametype(), gameTypeImage);
                }
                if (mRequestId == 72) {
                    if (topLayout != null)
                        topLayout.setVisibility(View.VISIBLE);
                }

                // With mRequestId 73 the visible rank starts at 4: position 0 shows "4", position
                // 1 shows "5".
                if (mRequestId == 73) {
                    TextView rankText = (TextView) convertView.findViewById(R.id.se);
                    rankText.setVisibility(View.VISIBLE);
                    rankText.setText("" + (position + 4));
                } else {
                    TextView rankText = (TextView) convertView.findViewById(R.id.se);
                    rankText.setVisibility(View.GONE);
                }
                // With mRequestId 97 or 96, delete is used without a null check, so layouts shown
                // under those ids must contain that view.
                if (mRequestId == 97) {
                    setStarOrPrograssShow(ratingBar, progressLayout, 1);
                    delete.setVisibility(View.VISIBLE);
                    delete.setOnClickListener(this);
                }
                if (mRequestId == 96) {
                    delete.setVisibility(View.VISIBLE);
                    delete.setOnClickListener(this);
                }

                downloadButton.setOnClickListener(this);
                iconImage.setTag(info);
                nameText.setText(info.getName());
                descriptionText.setText(info.getOnedescription());
                // The score string is parsed as an integer, divided by 10 with integer truncation,
                // then halved: "80" gives 4.0 and "85" also gives 4.0. A non-numeric score throws
                // NumberFormatException, and a null score gives 0.
                ratingBar.setRating(info.getScore() != null ? Integer.parseInt(info.getScore()) / 10 / 2f : 0.0f);
                loadImage(info.getIconfid(), iconImage);
            }
        }
        return convertView;
    }






    /**
     * Rebuilds the lookups from package name to rows. Fresh maps are published at once, and a
     * background thread then fills them while holding the adapter lock.
     */
    public void saveItemPositionInfo(final String mode) {
        // The snapshot lets the thread iterate without seeing later changes to infos.
        final ArrayList<AppInfo> snapshot = new ArrayList<>(infos);
        final HashMap<String, Integer> positionMap = new HashMap<>();
        final HashMap<String, LinkedList> appMap = new HashMap<>();
        // A callback that arrives before the thread takes the lock finds no entry and returns -1
        // instead of using positions from the old data.
        synchronized (this) {
            packageMap = positionMap;
            sameAppMap = appMap;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (GameAppAdapter.this) {
                for (int i = 0; i < snapshot.size(); i++) {
                    String key = snapshot.get(i).getLatest().getPackageName();
                    // Keys add the index to the package name: "com.a.game" at index 3 becomes
                    // "com.a.game3", so repeated packages get separate entries.
                    positionMap.put(key + i, i);
                    LinkedList list = null;
                    if (appMap.get(key) == null) {
                        list = new LinkedList();
                    } else {
                        // For a list A, B, A, sameAppMap normally maps A to [A0, A2]. In "MANAGER"
                        // mode a repeat replaces the list, leaving A mapped to [A2].
                        if (mode != null && mode.equals("MANAGER")) {
                            list = new LinkedList();
                        } else {
                            list = appMap.get(key);
                        }

                    }
                    list.add(key + i);
                    appMap.put(key, list);

                    Log.e(TAG, "saveItemPositionInfo: " + i + " - " + snapshot.size() + " - " + positionMap.size() + " - " + snapshot.get(i).getName());
                }
                }

            }
        }).start();

    }

    /**
     * Sets up a common row's counters, progress and button from the live request for its fid.
     * Installed-package and archive checks run afterwards and can override the button.
     */
    private void initBtnStatus(AppInfo info, ProgressBar progressBar, TextView button, RatingBar ratingBar, LinearLayout progressLayout, TextView downloadedText, TextView totalText, TextView statusText) {
        DownloadRequest request = null;
        if (!Model.getInstance().isEmpty(info.getLatest().getFid()))
            request = AppDownloadHelper.getInstance().findRequestByUrl(info.getLatest().getFid());
        // A request is used only when its source matches the item's fid, so a row never shows
        // another item's progress.
        if (request != null && request.getSrcUri().equals(info.getLatest().getFid())) {
            progressBar.setMax((int) request.getTotalSize());
            progressBar.setProgress((int) request.getDownloadSize());
            // Bytes shown in mebibytes with two decimals: 5,242,880 downloaded gives "5.00M/".
            downloadedText.setText(String.format("%.2f", ((double) request.getDownloadSize() / 1024.0 / 1024.0)) + "M/");
            totalText.setText(String.format("%.2f", ((double) request.getTotalSize() / 1024.0 / 1024.0)) + "M");
            initDownloadBtn(request, button, ratingBar, progressLayout, statusText);
            // A request whose button type is still 0 is treated as type 1 from here on, and the
            // AppInfo copies it so the next click in download(AppInfo) picks a branch.
            if(request.getBtnCurrentDownType()==0)
                request.setBtnCurrentDownType(1);
            info.setCurrentDownType(request.getBtnCurrentDownType());
        } else {
            downloadedText.setText("0.00M/");
            totalText.setText("0.00M");
            button.setTextColor(context.getResources().getColor(R.color.aS));
            button.setBackgroundResource(R.drawable.du);
            button.setText("下载");
            progressLayout.setVisibility(View.GONE);
        }
        // Installation wins over any download state and shows 打开 (open). Otherwise an archive
        // already in the download folder shows 安装 (install).
        if (isAppInstalled(context, info.getLatest().getPackageName())) {
            progressBar.setProgress(0);
            button.setTextColor(context.getResources().getColor(R.color.L));
            button.setBackgroundResource(R.drawable.hM);
            button.setText("打开");
        } else {
            // The file name is the fid's last path segment: a fid ending in "/files/game.apk"
            // gives "game.apk".
            String[] split = info.getLatest().getFid().split("/");
            String fileName = split[split.length - 1];
            File file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, fileName);
            if (file.exists()) {
                changeClickStatu(button, INSTALL, statusText);
            }
        }
    }


    /**
     * Returns true only when PackageManager knows the package; NameNotFoundException counts as not
     * installed.
     */
    private boolean isAppInstalled(Context context, String uri) {
        PackageInfo packageInfo = null;
        boolean installed = false;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo != null)
            installed = true;
        else
            installed = false;
        return installed;
    }

    /**
     * Dispatches on the id of the clicked view. Each branch reads the data that the bind methods
     * stored in that view's tags.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dQ) {
            toGameDetailsActivity(v);
            if (pageType == 1) {
                AppInfo info = (AppInfo) v.getTag();
            }
        } else if (v.getId() == R.id.al) {
            showDeleteDialog((AppInfo) v.getTag());
        } else if (v.getId() == R.id.af) {
            // A button showing 等待 (waiting) is queued, and a click on it does nothing.
            if (!((TextView) v).getText().equals("等待")) {
                DownInfo tag = (DownInfo) v.getTag(R.id.pG);
                View itemView = (View) v.getTag(R.id.cr);
                AppInfo appInfo = tag.appInfo;
                fileName = appInfo.getName();
                // Free space in KB against the app size. For example, 100,000 KB free and a size
                // of 150,000 shows the low-storage toast.
                availableBlocks = getBlockSize() / 1024;
                if (availableBlocks < appInfo.getLatest().getSizeLong()) {
                    show("内存空间不足");
                } else {
                    if (!isAppInstalled(context, appInfo.getLatest().getPackageName())) {
                        String[] split = appInfo.getLatest().getFid().split("/");
                        final String name = split[split.length - 1];
                        // A valid archive already in the download folder is installed at once.
                        // Otherwise a path saved under the app's name is tried, and only then a
                        // new download.
                        boolean archiveValid = PackageInfoUtils.isArchiveValid(context, Environment.getExternalStorageDirectory() + DOWNLOAD_PATH + "/" + name);
                        if (archiveValid) {
                            installApk(new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, name), ((TextView) v));
                        } else {
                            File file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, name);
                            final String filepath = SharePrefUtils.getString2(fileName, "");
                            if (!"" .equals(filepath)) {
                                installApk(new File(filepath), ((Button) v));
                            } else {
                                if (!NetworkStatusHandler.isNetworkConnected(context)) {
                                    ToastUtils.showDefaultToast(context);
                                } else if (Model.getInstance().isEmpty(appInfo.getLatest().getFid())) {
                                    Toast.makeText(context, "下载地址错误", Toast.LENGTH_SHORT).show();
                                } else if (AppDownloadHelper.getInstance().getUnfinishedRequests(2).size() >= 8) {
                                    Toast.makeText(context, "不能添加更多下载任务", Toast.LENGTH_SHORT).show();
                                } else {
                                    RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.aA);
                                    LinearLayout progressLayout = (LinearLayout) itemView.findViewById(R.id.ay);
                                    // The progress area is shown before the download starts, so
                                    // the row switches away from its rating at once.
                                    setStarOrPrograssShow(ratingBar, progressLayout, 2);
                                    download(appInfo);
                                }
                            }
                        }
                    } else {
                        Intent intent = new Intent();
                        intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getLatest().getPackageName());
                        // A package without a launch intent is left alone, with no message shown.
                        if (intent == null) {
                            return;
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        context.startActivity(intent);
                    }
                }
            }
        } else if (v.getId() == R.id.mI) {
            // A banner click arrives on the layout, and the size TextView that carries the AppInfo
            // is reached through the layout's tag.
            TextView view = (TextView) v.getTag(R.id.pJ);
            AppInfo tag = (AppInfo) view.getTag(R.id.pG);
            if (!view.getText().toString().equals("等待")) {
                download(view);
                initDownloadBtn(tag, view);
            }
        }
    }

    /**
     * The view's tag must hold an AppInfo. The clicked view and its info are kept in fields before
     * the detail screen opens.
     */
    final void toGameDetailsActivity(View v) {
        AppInfo info = (AppInfo) v.getTag();
        clickView = v;
        clickAppInfo = info;
        Intent intent = new Intent();
        intent.putExtra("appId", info.getId());
        intent.putExtra("appInfo", info);
        intent.putExtra("requestId", mRequestId);
        intent.putExtra("appname", info.getName());
        intent.putExtra("game_score", info.getScore());
        intent.setClass(context, AppDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Asks for confirmation before deleting an item's download files, dimming the host window
     * while the dialog is shown.
     */
    private void showDeleteDialog(final AppInfo info) {
        final Dialog dialog = new Dialog(context, R.style.cE);
        View inflate = View.inflate(context, R.layout.eU, null);
        Button cancelButton = (Button) inflate.findViewById(R.id.bu);
        Button deleteButton = (Button) inflate.findViewById(R.id.bv);

        cancelButton.setTag(R.id.pG, dialog);
        deleteButton.setTag(R.id.pG, dialog);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete goes through a fresh DownloadInfo built by getDownloadInfo from the
                // item.
                AppDownloadHelper.getInstance().deleteDownloadFiles(getDownloadInfo(info));
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog takes 80% of the display width: 1080 px gives 864 px.
        attributes.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        attributes.height = context.getResources().getDimensionPixelSize(R.dimen.qw);
        dialog.setContentView(inflate);
        // The context must be an AppDownloadManagerActivity, or the cast throws before the dialog
        // shows.
        final WindowManager.LayoutParams activityAttributes = ((AppDownloadManagerActivity) context).getWindow().getAttributes();
        activityAttributes.alpha = 0.7f;
        ((AppDownloadManagerActivity) context).getWindow().setAttributes(activityAttributes);
        // Dismissal by either button or by back press restores full opacity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activityAttributes.alpha = 1f;
                ((AppDownloadManagerActivity) context).getWindow().setAttributes(activityAttributes);
            }
        });
        dialog.show();
    }


    /**
     * Starts or pauses a download depending on the item's current button type. It requires Wi-Fi,
     * or the saved setting that allows mobile-data downloads.
     */
    private void download(AppInfo info) {
        boolean flag4G = SharePrefUtils.getBoolean2("4GDOWNLOAD", false);
        if (flag4G || NetworkStatusHandler.isWifiConnected(context)) {
            // Downloading is allowed over mobile data, and a toast says so.
            if (flag4G && !NetworkStatusHandler.isWifiConnected(context)) {
                ToastUtils.showToastOnThread(context, "正在使用2G/3G/4G网络下载");
            }
            DownloadInfo downloadInfo = getDownloadInfo(info);
            // Type 1 starts the download and type 2 pauses it. Each branch records the new type on
            // both the AppInfo and the DownloadInfo, and any other type does nothing.
            int btnCurrectDownload = info.getCurrentDownType();
            if (btnCurrectDownload == 1) {
                info.setCurrentDownType(AppInfo.DOWNLOAD_PAUSE);
                downloadInfo.setBtnCurrentDownType(info.getCurrentDownType());
                AppDownloadHelper.getInstance().downloadApp(downloadInfo);
            } else if (btnCurrectDownload == 2) {
                info.setCurrentDownType(AppInfo.DOWNLOAD_START);
                downloadInfo.setBtnCurrentDownType(info.getCurrentDownType());
                AppDownloadHelper.getInstance().pauseDownload(downloadInfo);
            }
        } else {
            ToastUtils.showToastOnThread(context, "未开启2G/3G/4G网络下载设置，暂时无法下载");
        }
    }

    private void loadImage(String fileName, ImageView imageView) {
        AppStoreImageUtils.displayPoster(imageView, fileName);
    }

    /**
     * Broadcasts progress for one app id under AppDetailActivity.APP_DOWN, with the progress value
     * in the "position" extra.
     */
    private void sendPrograss(String appId, int contentLength, int prograss) {
        Intent intent = new Intent();
        intent.setAction(AppDetailActivity.APP_DOWN);
        intent.putExtra("appId", appId);
        intent.putExtra("contentLength", contentLength);
        intent.putExtra("position", prograss);
        context.sendBroadcast(intent);
    }

    private void installApk(File msg, TextView handlerInstall) {
        File file = msg;
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file URI may not leave the app, so the installer gets a content URI
        // with read access.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Read permission lets the installer open a content URI from the FileProvider.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The install screen is launched from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        AppStoreInit.getContext().startActivity(installIntent);
    }

    private void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Clamps bytes to between before dividing. 512 of 1024 gives "50.0%", while 0, a negative
     * value, or a zero total gives "0.0%".
     */
    public String formatPercent(long bytes, long between) {
        DecimalFormat formatPer = new DecimalFormat("0.0%");
        if (bytes > between) bytes = between;
        if (bytes > 0) {
            double percent = (double) bytes / (double) between;
            return formatPer.format(percent);
        }
        return "0.0%";
    }

    /**
     * Maps a request's status string to a common row's button and to whether the rating or the
     * progress shows. An unknown status leaves the row unchanged.
     */
    private void initDownloadBtn(DownloadRequest msg, TextView button,RatingBar ratingBar,LinearLayout progressLayout,TextView tb) {
        String currStatus = msg.getDownloadStatus();
        if (currStatus.equals("status_idle")) {
            setStarOrPrograssShow(ratingBar,progressLayout,2);
            changeClickStatu(button, IDEL,tb);
        } else if (currStatus.equals("status_start")) {
            setStarOrPrograssShow(ratingBar,progressLayout,2);
            changeClickStatu(button, PAUSE,tb);
        } else if (currStatus.equals("status_pause")) {
            setStarOrPrograssShow(ratingBar,progressLayout,2);
            changeClickStatu(button, CONTINUE,tb);
        } else if (currStatus.equals("status_error")) {
            setStarOrPrograssShow(ratingBar,progressLayout,2);
            changeClickStatu(button, CONTINUE,tb);
        } else if (currStatus.equals("status_init")) {
            // The init state only sets the literal "INIT" text and leaves visibility as it was.
            button.setText("INIT");
        } else if (currStatus.equals("status_complete")) {
            setStarOrPrograssShow(ratingBar,progressLayout,1);
            button.setText("完成");
        }
    }




    /**
     * Clears a common row's progress counters, speed text and bar. It needs a view that contains
     * all four ids.
     */
    final void resetDownLayout(View v){
        TextView downloading = (TextView)v.findViewById(R.id.ad);
        TextView downloadsize = (TextView)v.findViewById(R.id.aH);
        TextView netSpeed = (TextView)v.findViewById(R.id.aw);
        ProgressBar progressBar = (ProgressBar)v.findViewById(R.id.az);
        netSpeed.setText("");
        downloading.setText("");
        downloadsize.setText("");
        progressBar.setProgress(0);
    }














    @Override
    public void onIdie(final DownloadRequest msg) {
    }

    @Override
    public void onStart(final DownloadRequest msg) {
        // A start is routed to rows with the same package through getItemPosition and repainted
        // via mHandler.
        getItemPosition(null,msg,DownloadStates.ON_START);
        // Any network type other than 4 gets a toast warning that carrier data charges apply.
        if(SystemUtils.getNetworkType(DownloadInit.getContext())!=4)
        com.peldavex.mobile.cibn.util.ToastUtils.showToastInThread(DownloadInit.getContext(), "当前为运营商网络，继续下载会产生流量费用");
    }

    @Override
    public void onProgress(final DownloadRequest msg) {
                getItemPosition(null,msg,DownloadStates.ON_PROGRESS);

    }


    /**
     * Finds the rows showing the request's package and acts on each one for the given state. It
     * returns the last matching position, or -1 when there is none. Being synchronized, it waits
     * while saveItemPositionInfo fills the maps.
     */
    private synchronized int getItemPosition(String status,DownloadRequest msg,DownloadStates state) {
        int position = -1;
        LinkedList linkedList = sameAppMap.get(msg.getPackageName());
        if (linkedList == null)
        return -1;
        for (int i = 0; i < linkedList.size(); i++) {
            Integer index = packageMap.get(linkedList.get(i));
            // A key missing from packageMap, for example after clearMap, ends the scan. Rows after
            // it are skipped.
            if (index == null)
                break;
            position = index.intValue();
            if(state==DownloadStates.ON_PROGRESS)
                prcessProgress(msg,position);
            else if(state==DownloadStates.BTN_CHANGE){
                processOnUiStatusChange(status, msg, position);
            }
            else if(state==DownloadStates.CLICK_CHANGE){
                processClickChanged(msg, position);
            }
            else if(state==DownloadStates.ON_START){
                mHandler.obtainMessage(BANNER_ITEM_START,position,0,msg).sendToTarget();
            }
            else if(state==DownloadStates.INSTALLED){
                // Package broadcasts arrive on the main thread, so these branches change views
                // directly instead of posting.
                disposeAppAdded(position,infos.get(position).getPosterfid());
            }
            else if(state==DownloadStates.REMOVED){
                disposeRemoved(position,infos.get(position).getPosterfid());
            }
            else if(state==DownloadStates.ON_COMPLETE){
                // Listeners are told before the row is repainted. Common rows go through mHandler
                // and banner rows through bannerItemHandler.
                listener.updateUIOnDownloadCompleted();
                listener.updateUI();
                String posterfid = infos.get(position).getPosterfid();
                //查询完成
                Log.e(TAG, "getItemPosition: ON_COMPLETE"+position );
                if (posterfid == null)
                    mHandler.obtainMessage(SETBUTTON, position, 0, msg).sendToTarget();
                else
                    bannerItemHandler.obtainMessage(SET_UI_STATUS, Integer.valueOf(position)).sendToTarget();
            }

        }
        return position;
    }

    /**
     * Posts a delayed repaint for one row, doing nothing if the position lies beyond infos. Banner
     * rows carry sizes in arg1 and arg2 and refresh after 500 ms. Common rows carry the request
     * and refresh after 1000 ms.
     */
    private void prcessProgress(DownloadRequest msg,int position){

        if (infos.size() > position) {
            if (infos.get(position).getPosterfid() != null) {
                Message message = bannerItemHandler.obtainMessage();
                message.what = BANNER_ITEM_PROGRESS_UPDATE;
                // Byte counts are cast to int for the message fields.
                message.arg1 = (int) msg.getTotalSize();
                message.obj = position;
                message.arg2 = (int) msg.getDownloadSize();
                bannerItemHandler.sendMessageDelayed(message, 500);
            }else {
                Message message = prograssHandler.obtainMessage();
                message.what = 100;
                message.arg1 = position;
                message.arg2 = 0;
                message.obj = msg;
                prograssHandler.sendMessageDelayed(message, 1000);
            }
        }
    }

    /**
     * Repaints the affected row with its error state. A null request or an unknown package is
     * ignored.
     */
    @Override
    public void onError(final DownloadRequest msg) {
        if (msg == null) return;
        // A null state makes getItemPosition only resolve the position. When the package fills
        // several rows, only the last one is repainted.
        int itemPosition = getItemPosition(null,msg,null);
        if (itemPosition < 0) return;
                if (infos.get(itemPosition).getPosterfid() != null)
                    bannerItemHandler.obtainMessage(SET_UI_STATUS, Integer.valueOf(itemPosition)).sendToTarget();
                else
                    mHandler.obtainMessage(DOWNLOAD_ERROR, itemPosition, 0, msg).sendToTarget();
        Log.e(TAG, "查询回调，出现错误了");
    }

    @Override
    public void onComplete(final DownloadRequest msg) {
                getItemPosition(null,msg,DownloadStates.ON_COMPLETE);
    }

    @Override
    public void onClickStatus(DownloadRequest msg) {
        getItemPosition(null,msg,DownloadStates.CLICK_CHANGE);

    }

    /**
     * Reacts to a status change caused by a click, but only while the row is visible.
     */
    private void processClickChanged(final DownloadRequest msg, int position) {

        View itemView = getChildAt(listView, position);
        if (itemView != null) {

            String posterfid = infos.get(position).getPosterfid();
            String currStatus = msg.getDownloadStatus();
            listener.updateUI();
            Log.e("GameAppAdapter", "processClickChanged: " + msg.getTitle() + mRequestId + " - " + currStatus + " - " + msg.getDownloadSize());
            // With mRequestId 99, becoming idle or started also counts as a completed download for
            // the listener.
            if (mRequestId == 99 && (currStatus.equals("status_idle")
                    || currStatus.equals("status_start")))
                listener.updateUIOnDownloadCompleted();
            if (currStatus.equals("status_idle")) {
                if (posterfid == null)
                    mHandler.obtainMessage(STATUS_IDLE, position, 0, msg).sendToTarget();
                else
                    mHandler.obtainMessage(BANNER_ITEM_IDLE, position, 0, msg).sendToTarget();
            } else if (currStatus.equals("status_start")) {
            } else if (currStatus.equals("status_pause")) {
                if (posterfid == null)
                    mHandler.obtainMessage(DOWNLOAD_ERROR, position, 0, msg).sendToTarget();
                else
                    mHandler.obtainMessage(SET_BANNERITEM_ERROR_START, position, 0, msg).sendToTarget();
            } else if (currStatus.equals("status_error")) {
                if (posterfid == null)
                    mHandler.obtainMessage(DOWNLOAD_ERROR, position, 0, msg).sendToTarget();
                else
                    mHandler.obtainMessage(SET_BANNERITEM_ERROR_START, position, 0, msg).sendToTarget();
            } else if (currStatus.equals("status_init")) {

            } else if (currStatus.equals("status_complete")) {

            }
        }


    }

    @Override
    public void onUIStatus(final String status, final DownloadRequest msg) {
            getItemPosition(status,msg,DownloadStates.BTN_CHANGE);
    }

    /**
     * Each status check is separate, and the first one sends banner rows and common rows to
     * different mHandler codes.
     */
    private void processOnUiStatusChange(String status, final DownloadRequest msg, int position) {
        String posterfid = infos.get(position).getPosterfid();
        Log.e("GameAppAdapter", "getItemPosition: " + msg.getTitle());
        // Statuses are compared by reference, so callers must pass the AppDownloadHelper constants
        // themselves, not equal strings.
        if (status == AppDownloadHelper.downloadStart) {
            if (posterfid == null)
                mHandler.obtainMessage(SETDOWN, position, 0, msg).sendToTarget();
            else
                mHandler.obtainMessage(SET_BANNERITEM_DOWN, position, 0, msg).sendToTarget();

        }
        if (status == AppDownloadHelper.appStorageFull) {
            show("内存空间不足");
        }
        if (status == AppDownloadHelper.appInstall) {
            if (posterfid == null)
                mHandler.obtainMessage(SETBUTTON, position, 0, msg).sendToTarget();
            else
                mHandler.obtainMessage(SET_BANNERITEM_INSTALL, position, 0, msg).sendToTarget();
        }
        if (status == AppDownloadHelper.downloadQueueFull) {
            // A full queue resets the item's button type to 1, so the next click tries to start
            // again.
            msg.getInfo().setCurrentDownType(1);
            mHandler.obtainMessage(DOWNLOAD_QUEUE_FULL, position, 0, msg).sendToTarget();
        }
        if (status == AppDownloadHelper.downloadErrorStart) {
            if (posterfid == null)
                mHandler.obtainMessage(DOWNLOAD_ERROR_START, position, 0, msg).sendToTarget();
            else
                mHandler.obtainMessage(SET_BANNERITEM_ERROR_START, position, 0, msg).sendToTarget();
        }
        if (status == AppDownloadHelper.downloadTaskDelete) {
            if (posterfid == null)
                mHandler.obtainMessage(DOWNLOAD_TASK_DELETE, position, 0, msg).sendToTarget();
            else
                mHandler.obtainMessage(DOWNLOAD_TASK_DELETE_BANNER_ITEM, position, 0, msg).sendToTarget();
        }
    }

    /**
     * Sets the text, colour and background of a download button for the given status.
     */
    public void changeClickStatu(final TextView button, DownClickStatus status, TextView tb) {
        // A null button is ignored. Only the DOWNLOAD branch makes the button clickable again; the
        // others leave clickability as it was.
        if (button != null) {
            if (DOWNLOAD == status) {
                button.setText("下载");
                button.setTextColor(context.getResources().getColor(R.color.aS));
                button.setBackgroundResource(R.drawable.du);
                button.setClickable(true);
            } else if (PAUSE == status) {
                button.setText("暂停");
                button.setTextColor(context.getResources().getColor(R.color.M));
                button.setBackgroundResource(R.drawable.hN);
            } else if (IDEL == status) {
                button.setText("等待");
                button.setTextColor(context.getResources().getColor(R.color.J));
                button.setBackgroundResource(R.drawable.hK);
                if(tb!=null)
                    tb.setText("等待中");
            } else if (CONTINUE == status) {
                button.setText("继续");
                button.setTextColor(context.getResources().getColor(R.color.H));
                button.setBackgroundResource(R.drawable.hI);
                if(tb!=null)
                    tb.setText("已暂停");
            } else if (INSTALL == status) {
                button.setText("安装");
                button.setTextColor(context.getResources().getColor(R.color.K));
                button.setBackgroundResource(R.drawable.hL);
            } else if (OPEN == status) {
                button.setText("打开");
                button.setTextColor(context.getResources().getColor(R.color.L));
                button.setBackgroundResource(R.drawable.hM);
            }
        }
    }

    /**
     * State 1 shows the rating and hides progress, state 2 does the reverse, and any other value
     * changes nothing.
     */
    final void setStarOrPrograssShow(RatingBar ratingBar, LinearLayout layout, int state) {
        if (state == 1) {
            ratingBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        } else if (state == 2) {
            ratingBar.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Must be called when the adapter is discarded, since the helper holds this adapter as a
     * listener.
     */
    public void removeDownloadListener() {
        AppDownloadHelper.getInstance().removeListener(this);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    /**
     * Builds a fresh DownloadInfo from an item, copying the app details into the download
     * library's own AppInfo type. No cached instance is reused.
     */
    final DownloadInfo getDownloadInfo(AppInfo info) {
        String fileName = info.getName();
        String downloadUrl = info.getLatest().getFid();
        String fileExistensions = info.getFileExtensions();
        int installType = info.getInstallationDirectory();
        int contentLong = info.getLatest().getSizeLong();
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadName(fileName);
        downloadInfo.setDownloadUrl(downloadUrl);
        downloadInfo.setFileExtensions(fileExistensions);
        downloadInfo.setDownloadFileSize(contentLong);
        downloadInfo.setInstallationDirectory(installType);
        downloadInfo.setPosterfid(info.getIconfid());
        downloadInfo.setSubhead(info.getSubhead());

        com.jalredor.video.download.beans.AppInfo appInfo = new com.jalredor.video.download.beans.AppInfo();
        appInfo.setName(info.getName());
        AppLatestInfo newInfo = new AppLatestInfo();
        newInfo.setFid(info.getLatest().getFid());
        newInfo.setPackageName(info.getLatest().getPackageName());
        newInfo.setSize(info.getLatest().getSize());
        newInfo.setVersionCode(info.getLatest().getVersionCode());
        newInfo.setVersionName(info.getLatest().getVersionName());
        appInfo.setLatest(newInfo);
        appInfo.setScore(info.getScore());
        appInfo.setOnedescription(info.getOnedescription());
        appInfo.setGametype(info.getGametype());
        downloadInfo.setInfo(appInfo);
        // Download type 2 is the same value the queue checks pass to getUnfinishedRequests.
        downloadInfo.setDownloadTpye(2);
        downloadInfo.setAppId(Integer.valueOf(info.getId()));
        // This adapter becomes both listeners of the request, so its callbacks come back here.
        downloadInfo.setDownloadHelperListener(this);
        downloadInfo.setDetailDownloadHelperListener(this);
        return downloadInfo;
    }

    /**
     * getItemPosition acts on every state except ON_ERROR; onError passes null instead.
     */
    enum DownloadStates{
        BTN_CHANGE,ON_PROGRESS,CLICK_CHANGE,ON_ERROR,ON_START,INSTALLED,REMOVED,ON_COMPLETE
    }

    private  void registerAppInstallReceiver() {
        mAppBroadcastReceiver = new AppBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry package: URIs, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(mAppBroadcastReceiver, filter);

    }


    /**
     * After removal, a banner row goes back to its size text. A common row shows install if the
     * archive is still on disk, otherwise download.
     */
    private void disposeRemoved(int position,String posterfid){
        if (posterfid != null) {
            disposeBannerItem(position,DownClickStatus.DOWNLOAD);
        } else {
            String[] split = infos.get(position).getLatest().getFid().split("/");
            final String name = split[split.length - 1];
            File file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, name);
            if (file.exists()) {
                disposeNormalItem(position,DownClickStatus.INSTALL);
            }else {
                disposeNormalItem(position,DownClickStatus.DOWNLOAD);
            }
        }
    }

    /**
     * A newly installed package switches its row to open.
     */
    private void disposeAppAdded(int position, String posterfid) {
            Log.e(TAG, "onReceive: PACKAGE_ADDED");
            if (posterfid != null) {
               disposeBannerItem(position,DownClickStatus.OPEN);
            } else {
               disposeNormalItem(position,DownClickStatus.OPEN);
            }
    }

    private  void disposeBannerItem(int position,DownClickStatus status){
            View view = getChildAt(listView, position);
            if (view == null)
                return;
            final ProgressBar bar = (ProgressBar) view.findViewById(R.id.iL);
            TextView tv = (TextView) view.findViewById(R.id.qu);
            if(status==DOWNLOAD) {
                // A maximum of 0 clears the bar, and the size string replaces the action label.
                bar.setMax(0);
                tv.setText(infos.get(position).getLatest().getSize());
            }else {
                initDownloadBtnUI(status,tv);
            }
    }

    /**
     * Returns true when the row is off screen and nothing was changed, false after repainting.
     */
    private boolean disposeNormalItem(int position,DownClickStatus status){
        View view = null;
            Log.e(TAG, "disposeNormalItem: ");
            view = getChildAt(listView, position);
            if (view == null)
                return true;
            final TextView button = (TextView) view.findViewById(R.id.af);
            final TextView statusText = (TextView) view.findViewById(R.id.aw);
            changeClickStatu(button, status,statusText);
            return false;
    }


    /**
     * Samples network speed every 300 ms into mNetSpeed, which prograssHandler shows. It keeps
     * rescheduling until onRecycle removes its messages.
     */
    Handler mNetSpeedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mNetSpeed = NetWorkUtils.getNetSpeed(context) + "";
            mNetSpeedHandler.sendEmptyMessageDelayed(1, 300);
        }
    };
    String mNetSpeed = "";
    AppBroadcastReceiver mAppBroadcastReceiver;
    /**
     * Repaints one row on the main thread from messages carrying the position in arg1 and the
     * request in obj.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            LinearLayout progressLayout = null;
            int position = msg.arg1;
            View v = getChildAt(listView, position);
            DownloadRequest request = (DownloadRequest) msg.obj;
            TextView button, statusText = null;
            RatingBar ratingBar = null;

            Log.e(TAG, "handleMessage: " + infos.size() + " -- " + position + " - " + msg.what);
            // The row must be on screen and still show the request's fid. Data replaced after the
            // message was sent is left alone.
            if (v != null && request.getSrcUri().equals(infos.get(position).getLatest().getFid())) {
                if (infos.get(position).getPosterfid() == null) {
                    button = (TextView) v.findViewById(R.id.af);
                    statusText = (TextView) v.findViewById(R.id.aw);
                    ratingBar = (RatingBar) v.findViewById(R.id.aA);
                    progressLayout = (LinearLayout) v.findViewById(R.id.ay);
                } else {
                    // In banner rows the size TextView plays the button's role.
                    button = (TextView) v.findViewById(R.id.qu);
                }

                // SETDOWN is checked on its own, outside the chain below, and uses the common-row
                // progress bar id.
                if (listView != null && msg.what == SETDOWN) {
                    ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.az);
                    progressBar.setMax(0);
                    button.setClickable(true);
                    button.setText("下载");
                }
                if (msg.what == SETBUTTON) {
                    // Pending progress repaints are dropped so a late one cannot overwrite the
                    // install state.
                    prograssHandler.removeMessages(100);
                    changeClickStatu(button, INSTALL,statusText);
                    setStarOrPrograssShow(ratingBar,progressLayout,1);
                } else if (msg.what == DOWNLOAD_QUEUE_FULL) {
                    ToastUtils.showToastOnThread(context, "同时下载的任务不能超过2个");
                } else if (msg.what == DOWNLOAD_ERROR_START) {
                    changeClickStatu(button, CONTINUE,statusText);
                    button.setClickable(true);
                } else if (msg.what == DOWNLOAD_ERROR) {
                    // Both progress queues are cleared before the row shows 继续 (continue). The
                    // item's type is reset so the next click starts again.
                    prograssHandler.removeMessages(100);
                    bannerItemHandler.removeMessages(BANNER_ITEM_PROGRESS_UPDATE);
                    Log.e(TAG, "handleMessage:DOWNLOAD_ERROR ");
                    changeClickStatu(button, CONTINUE,statusText);
                    ((DownInfo)button.getTag(R.id.pG)).appInfo.setCurrentDownType(AppInfo.DOWNLOAD_START);
                    button.setClickable(true);


                } else if (msg.what == HANDLER_DOWNLOAD_ERROR) {
                    button.setText("下载");
                    button.setClickable(true);
                } else if (msg.what == STATUS_PAUSE) {
                    changeClickStatu(button, CONTINUE,statusText);
                    button.setClickable(true);
                } else if (msg.what == STATUS_IDLE) {
                    changeClickStatu(button, IDEL,statusText);
                    setStarOrPrograssShow(ratingBar,progressLayout,2);
                    // A queued row is made unclickable until its status changes.
                    button.setClickable(false);
                } else if (msg.what == DOWNLOAD_TASK_DELETE) {
                    Log.e(TAG, "handleMessage: delete");
                    prograssHandler.removeMessages(100);
                    listener.updateUIOnDownloadCompleted();
                    listener.updateUI();
                    changeClickStatu(button, DOWNLOAD,statusText);
                    setStarOrPrograssShow(ratingBar, progressLayout, 1);
                    resetDownLayout(v);
                    ((DownInfo)button.getTag(R.id.pG)).appInfo.setCurrentDownType(AppInfo.DOWNLOAD_START);
                } else if (msg.what == SET_BANNERITEM_DOWN) {
                    initDownloadBtnUI(DownClickStatus.DOWNLOAD,button);
                } else if (msg.what == SET_BANNERITEM_INSTALL) {
                    initDownloadBtnUI(DownClickStatus.INSTALL,button);
                } else if (msg.what == SET_BANNERITEM_ERROR_START) {
                    initDownloadBtnUI(DownClickStatus.CONTINUE,button);
                } else if (msg.what == DOWNLOAD_TASK_DELETE_BANNER_ITEM) {
                    bannerItemHandler.removeMessages(BANNER_ITEM_PROGRESS_UPDATE);
                    listener.updateUIOnDownloadCompleted();
                    listener.updateUI();
                    final ProgressBar bar = (ProgressBar) v.findViewById(R.id.iL);
                    // Banner rows keep the AppInfo directly in the tag, not wrapped in a DownInfo.
                    AppInfo tag = (AppInfo) button.getTag(R.id.pG);
                    initDownloadBtn(tag, button);
                    tag.setCurrentDownType(AppInfo.DOWNLOAD_START);
                    bar.setMax(100);
                    bar.setProgress(0);
                } else if (msg.what == BANNER_ITEM_IDLE) {
                    initDownloadBtnUI(DownClickStatus.IDEL,button);
                } else if (msg.what == BANNER_ITEM_START) {
                    if (infos.get(position).getPosterfid() != null) {
                        initDownloadBtnUI(DownClickStatus.PAUSE,button);
                    }
                }

            }
        }
    };

    /**
     * Repaints a common row's progress from message 100, the code
     * prograssHandler.removeMessages(100) cancels.
     */
    Handler prograssHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadRequest request = (DownloadRequest) msg.obj;
            int pos = msg.arg1;
            if (msg.what == 100) {
                View v = getChildAt(listView, pos);
                // Visibility, bounds and fid are checked, as in mHandler, before the row is
                // touched.
                if (v != null && infos.size() > pos&&request.getSrcUri().equals(infos.get(pos).getLatest().getFid())) {
                    TextView button = (TextView) v.findViewById(R.id.af);
                    TextView statusText = (TextView) v.findViewById(R.id.aw);
                    RatingBar ratingBar = (RatingBar) v.findViewById(R.id.aA);
                    LinearLayout progressLayout = (LinearLayout) v.findViewById(R.id.ay);
                    ((DownInfo) button.getTag(R.id.pG)).appInfo.setCurrentDownType(AppInfo.DOWNLOAD_PAUSE);
                    ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.az);
                    TextView autoText = (TextView) v.findViewById(R.id.ad);
                    TextView sizeText = (TextView) v.findViewById(R.id.aH);
                    // This is the same view as statusText, so the speed text shows and
                    // changeClickStatu with PAUSE leaves it alone.
                    TextView netSpeed = (TextView) v.findViewById(R.id.aw);
                    netSpeed.setText(mNetSpeed);
                    autoText.setText(String.format("%.2f", ((double) request.getDownloadSize() / 1024.0 / 1024.0)) + "M/");
                    sizeText.setText(String.format("%.2f", ((double) request.getTotalSize() / 1024.0 / 1024.0)) + "M");
                    TextView involved = (TextView) v.findViewById(R.id.af);
                    changeClickStatu(involved, PAUSE,statusText);
                    setStarOrPrograssShow(ratingBar,progressLayout,2);
                    involved.setClickable(true);
                    if (progressBar != null) {
                        progressBar.setMax((int) request.getTotalSize());
                        progressBar.setProgress((int) request.getDownloadSize());
                    }
                }
            }

        }
    };


    Handler bannerItemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj holds a boxed Integer position, unboxed here.
            int pos = (int) msg.obj;
            View v = getChildAt(listView, pos);
            if (v != null) {
                if (msg.what == BANNER_ITEM_PROGRESS_UPDATE) {
                    final ProgressBar bar = (ProgressBar) v.findViewById(R.id.iL);
                    if (bar != null) {
                        // Both maximum and progress are divided by 10, so the ratio stays the
                        // same: 50,000,000 total and 25,000,000 done become 5,000,000 and
                        // 2,500,000, still half.
                        bar.setMax((int) (msg.arg1 / 10.f));
                        bar.setProgress((int) (msg.arg2 / 10.f));
                    }
                } else if (msg.what == SET_UI_STATUS) {
                    AppInfo info = infos.get(pos);
                    if (info.getPosterfid() != null) {
                        TextView sizeButton = (TextView) v.findViewById(R.id.qu);
                        initDownloadBtn(info, sizeButton);
                    }
                }
            }
        }
    };

    /**
     * Only packageMap is emptied. Later lookups break at the first missing key and return -1 until
     * saveItemPositionInfo runs again.
     */
    public void clearMap() {
        packageMap.clear();
    }

    // Item views are offset by the list's header views and the first visible position.
    public View getChildAt(ListView listView, int position) {
        // The index is shifted by the headers and the first visible position: 1 header, position 5
        // and first visible 3 give child 3. Off-screen rows yield null.
        return listView.getChildAt(listView.getHeaderViewsCount() + position - listView.getFirstVisiblePosition());
    }

    /**
     * Stops speed polling and unregisters the package receiver. The download listener is removed
     * separately through removeDownloadListener.
     */
    public void onRecycle() {
        mNetSpeedHandler.removeCallbacksAndMessages(null);
        if (mAppBroadcastReceiver != null)
            context.unregisterReceiver(mAppBroadcastReceiver);
    }

    public void downloadJudgement(View v){
        if (!((TextView) v).getText().equals("等待")) {
            // The cast picks the View overload, which reads the AppInfo from the R.id.pG tag.
            download((View) v);
        }
    }



    /**
     * Maps a package name to the packageMap keys of every row with that package. getItemPosition
     * reads it, and saveItemPositionInfo replaces it.
     */
    HashMap<String, LinkedList> sameAppMap = new HashMap<>();

    /**
     * Banner counterpart of the common-row click path, with the same order of checks: storage,
     * installed, valid archive, saved path, network, fid, queue size, then download.
     */
    private void download(View v) {
        AppInfo tag = (AppInfo) v.getTag(R.id.pG);
        fileName = tag.getName();
        availableBlocks = getBlockSize() / 1024;
        if (availableBlocks < tag.getLatest().getSizeLong()) {
            show("内存空间不足");
        } else {
            if (!isAppInstalled(context, tag.getLatest().getPackageName())) {
                String[] split = tag.getLatest().getFid().split("/");
                final String name = split[split.length - 1];
                boolean archiveValid = PackageInfoUtils.isArchiveValid(context, Environment.getExternalStorageDirectory() + DOWNLOAD_PATH + "/" + name);
                if (archiveValid) {
                    installApk(new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, name), ((TextView) v));
                } else {
                    File file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, name);
                    final String filepath = SharePrefUtils.getString2(fileName, "");
                    if (!"" .equals(filepath)) {
                        installApk(new File(filepath), ((TextView) v));
                    } else {
                        if (!NetworkStatusHandler.isNetworkConnected(context)) {
                            ToastUtils.showDefaultToast(context);
                        } else if (Model.getInstance().isEmpty(tag.getLatest().getFid())) {
                            Toast.makeText(context, "下载地址错误", Toast.LENGTH_SHORT).show();
                        } else if (AppDownloadHelper.getInstance().getUnfinishedRequests(2).size() >= 8) {
                            Toast.makeText(context, "不能添加更多下载任务", Toast.LENGTH_SHORT).show();
                        } else {
                            download(tag);
                        }
                    }
                }
            } else {
                Intent intent = new Intent();
                intent = context.getPackageManager().getLaunchIntentForPackage(tag.getLatest().getPackageName());
                if (intent == null) {
                    return;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Paints a banner control from the live request, then lets an installed package or a stored
     * archive override the label. The AppInfo tag is set first because initDownloadBtnUI reads it.
     */
    final void initDownloadBtn(AppInfo info, TextView tv) {
        DownloadRequest request = AppDownloadHelper.getInstance().findRequestByUrl(info.getLatest().getFid());
        tv.setTag(R.id.pG, info);
        if (request != null) {
            if (request.getDownloadStatus().equals("status_error") || request.getDownloadStatus().equals("status_pause")) {
                initDownloadBtnUI(DownClickStatus.CONTINUE,tv);
                DownloadRequest request1 = AppDownloadHelper.getInstance().findRequestByUrl(info.getLatest().getFid());
                // Without a progress bar tag this returns early, so the installed and archive
                // checks below are skipped.
                if (tv.getTag(R.id.pJ) == null)
                    return;
                ProgressBar bar = (ProgressBar) tv.getTag(R.id.pJ);
                bar.setMax((int) (request1.getTotalSize() / 10.0F));
                bar.setProgress((int) (request1.getDownloadSize() / 10.0F));
            } else if (request.getDownloadStatus().equals("status_idle")) {
                initDownloadBtnUI(DownClickStatus.IDEL,tv);
            } else if (request.getDownloadStatus().equals("status_start")) {
                initDownloadBtnUI(DownClickStatus.PAUSE,tv);
            }
        } else {
            // With no request, the size label comes back; 51200 gives "50MB", and the icon and
            // background reset when those tags exist.
            tv.setText(Math.round(info.getLatest().getSizeLong() / 1024.f) + "MB");
            if (tv.getTag(R.id.pL) == null || tv.getTag(R.id.cr) == null)
                return;
            RelativeLayout downloadLayout = (RelativeLayout) tv.getTag(R.id.cr);
            downloadLayout.setBackgroundResource(R.drawable.du);
            ImageView downloadIcon = (ImageView) tv.getTag(R.id.pL);
            downloadIcon.setVisibility(View.VISIBLE);
        }
        if (isAppInstalled(context, info.getLatest().getPackageName())) {
            initDownloadBtnUI(DownClickStatus.OPEN,tv);
        } else {
            String[] split = info.getLatest().getFid().split("/");
            String fileName = split[split.length - 1];
            File file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, fileName);
            if (file.exists()) {
                initDownloadBtnUI(DownClickStatus.INSTALL,tv);
            }
        }
    }


    /**
     * Sets a banner label from a status. CONTINUE and PAUSE also update the AppInfo from the
     * R.id.pG tag, which must be set or they throw.
     */
    final void initDownloadBtnUI(DownClickStatus status,TextView tv){
        AppInfo info = (AppInfo) tv.getTag(R.id.pG);
        if(status==DOWNLOAD)
            tv.setText("下载");
        else if(status==IDEL)
            tv.setText("等待");
        else if(status==CONTINUE) {
            info.setCurrentDownType(AppInfo.DOWNLOAD_START);
            tv.setText("继续");
        }
        else if(status==INSTALL)
            tv.setText("安装");
        else if(status==OPEN)
            tv.setText("打开");
        else if(status==PAUSE) {
            info.setCurrentDownType(AppInfo.DOWNLOAD_PAUSE);
            tv.setText("暂停");
        }

        // Styling follows the resulting text, so a status without a branch, such as DOWNLOAD,
        // leaves the icon and background unchanged.
        String text = tv.getText().toString();
        if (text.equals("等待") || text.equals("继续") || text.equals("暂停")) {
            if (tv.getTag(R.id.pL) != null && tv.getTag(R.id.cr) != null) {
                ImageView downloadIcon = (ImageView) tv.getTag(R.id.pL);
                RelativeLayout downloadLayout = (RelativeLayout) tv.getTag(R.id.cr);
                downloadIcon.setVisibility(View.GONE);
                downloadLayout.setBackgroundResource(R.drawable.dm);
            }
        } else if (text.equals("安装") || text.equals("打开")) {
            if (tv.getTag(R.id.pL) != null && tv.getTag(R.id.cr) != null) {
                RelativeLayout downloadLayout = (RelativeLayout) tv.getTag(R.id.cr);
                downloadLayout.setBackgroundResource(R.drawable.du);

                ImageView downloadIcon = (ImageView) tv.getTag(R.id.pL);
                downloadIcon.setVisibility(View.GONE);
            }
        }


    }


}
