/*
 * Shows one picture at a time, full screen and in landscape, on a custom image surface, and
 * switches that surface between stereo display ports. onCreate picks one of three sources: a
 * single picture already in the image loader's disk cache, a single picture described by the
 * intent, or a paged list fetched from the server with "getPicture". Every route ends in
 * messageHandler, whose numeric messages show and hide the loading spinner, load the current
 * picture and reveal the controls once. loadImageInto fetches through the image loader, and its
 * listener hands the result back through that same handler. Swipes and arrow taps page through
 * pictureList and pageCache, and every interaction bumps hideCounter and posts a Mythread task, so
 * the controls hide after five quiet seconds. An eye-tracking helper delivers EyeMsg events that
 * can change the surface's port while eyeTraceOpen is set.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galvinor.sdk.image.lib.ImageSurfaceViewToDelete;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PictureBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.PictureResourceList;
import com.peldavex.mobile.cibn.beans.response.PictureResourceList.PictureResourceInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.config.SharedStore;
import com.bramerix.widget.VerticalSeekBar;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.Lg;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.config.renderer.Image3D;
import com.peldavex.mobile.config.renderer.RendererHepler;
import com.peldavex.mobile.config3d.ViewPoint;
import com.peldavex.mobile.config3d.WeaveModeSetting;
import com.peldavex.wzplayer.trace.EyeTraceCallback;
import com.peldavex.wzplayer.trace.WZHelper;
import com.peldavex.wzplayer.trace.service.EyeMsg;
import com.peldavex.wzplayer.trace.service.EyeRemote;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is also the click listener for every button, arrow and layout it wires up, and
 * onClick dispatches on the view id.
 */
public class ShowImageActivity extends Activity implements OnClickListener {

    private static final boolean debugEnabled = true;
    private static final boolean debugDisabled = false;

    private static final int defaultRequestCode = 2001;

    /**
     * These view fields are static, so every instance shares them and they hold the views of the
     * most recently created activity. Mythread, toggleControls and showControls read them.
     */
    private static LinearLayout topBarLayout;
    private static LinearLayout optionsLayout;
    private static LinearLayout modeLayout;

    private static RelativeLayout controlsLayout;
    private static RelativeLayout closeLayout;
    private static RelativeLayout toggle3dLayout;

    /**
     * These numbers are passed to mainSurfaceView.setPort and eyeRemote.setValue, and the mode
     * buttons save the matching number under "his_mode" for restoreViewMode.
     */
    public static final int MODE_NONE = 0;

    public static final int MODE_SIDE_BY_SIDE = 1;

    public static final int MODE_TOP_BOTTOM = 2;

    public static final int MODE_ANAGLYPH = 3;

    public static final int MODE_LINE_INTERLEAVED = 4;

    public static final int MODE_CUSTOM = 5;

    public static final int MODE_DEFAULT = MODE_NONE;

    /**
     * Display size measured in onCreate and given to mainSurfaceView.setViewSize. Because it is
     * static, it keeps the last measured value across instances.
     */
    public static int screenWidth;

    public static int screenHeight;

    /**
     * Second surface, made visible instead of mainSurfaceView when the intent route sets picType
     * to 3.
     */
    static ImageSurfaceViewToDelete imageSurface3d;

    public static String TAG = ShowImageActivity.class.getCanonicalName();

    /**
     * Count of pending auto-hide tasks. Each show action increments it and posts one Mythread five
     * seconds later, and only the task that finds it at 1 actually hides the controls.
     */
    static int hideCounter = 0;

    /**
     * Static, so a value set by one launch through the intent route carries into the next launch.
     * The list-fetch and cached-picture routes never assign it.
     */
    static int picType = 3;

    /**
     * URL of the picture that loadCurrentPicture most recently started loading. The loading
     * listener ignores callbacks for any other URL, so a slow earlier load cannot replace a newer
     * picture.
     */
    public static String currentUrl = null;

    /**
     * Used only to post delayed Runnables such as Mythread and countdownTask. Its own
     * handleMessage does nothing.
     */
    static Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    private Button modeButton1;

    private Button modeButton2;

    private Button modeButton3;

    private Button modeButton4;

    private Button modeButton5;

    private ImageView modeIcon;

    private ImageButton backButton;

    /**
     * Holds the seconds left before the single-picture screen closes itself. It is used only when
     * showType is 4.
     */
    TextView countdownText;
    static FrameLayout frameContainer;
    int countdown;
    private Button toggleButton;

    private ViewPoint viewPoint;


    /**
     * Directory listing of imagePath and the index into it, both set by loadImageFiles and read by
     * showCurrentImage.
     */
    String[] fileList;

    int fileIndex;

    private VerticalSeekBar levelSeekBar;

    private VerticalSeekBar zoomSeekBar;

    com.peldavex.image.lib.ImageSurfaceView mainSurfaceView;

    ImageView toggleImage;
    private ImageView loadingView;

    private TextView loadingText;
    private AnimationDrawable loadingAnimation;

    TextView titleText;

    WZHelper traceHelper;

    EyeRemote eyeRemote;

    private SharedStore sharedStore;

    /**
     * Whether eye-tracking control is on. handleEyeMessage returns early unless it is true, and
     * the hide logic leaves controlsLayout visible while it is true.
     */
    volatile boolean eyeTraceOpen;

    /**
     * Load mode read from Image3D in showCurrentImage and handed to
     * RendererHepler.restoreRenderer.
     */
    private int renderId;

    private int itemId;

    private String requestUrl = "";

    private String filePath = "";
    private String fileName = "";
    String imagePath;
    String fileSuffix;

    /**
     * pictureList is the page currently being browsed, and pictureIndex points into it. pageCache
     * maps a page number to a copy of that page's list, so going back to a page already fetched
     * does not call the server again.
     */
    ArrayList<PictureResourceInfoBean> pictureList;
    HashMap<Integer, ArrayList<PictureResourceInfoBean>> pageCache;
    int pictureIndex;
    private WeaveModeSetting weaveSetting;
    RelativeLayout leftNavLayout;
    RelativeLayout rightNavLayout;
    ImageView leftArrow;
    ImageView rightArrow;

    /**
     * Zero-based page number sent with each request and replaced by the page the server reports.
     * Navigation keeps it within 0 to pageCount - 1.
     */
    int page;
    /**
     * Starts at 1 so that the modulo in showNextPicture and showPreviousPicture never divides by
     * zero before the first response arrives.
     */
    int pageCount = 1;
    int totalCount;
    /**
     * -1 when the extra is absent. The value 4 means one cached picture, 5 means an intent
     * picture, and any other value fetches a list. showNavArrows also requires a value above 0.
     */
    int showType;
    int pageSize = 10;
    /**
     * Message 200 reveals the controls only the first time a picture finishes loading, and this
     * flag records that it has happened.
     */
    boolean firstShow = true;

    /**
     * True only until the first navigation. While it is true, a fetched page's server index
     * becomes pictureIndex. After that, the index preset by navigation is kept.
     */
    boolean keepIndex = true;

    /**
     * Copied from each response and sent back with the next request.
     */
    int channelId;

    int refId;

    /**
     * False while a fetch is in flight and true once a non-empty page has arrived. The two
     * navigation methods do nothing while it is false, so swipes during a fetch are dropped.
     */
    boolean loaded;

    /**
     * Name of the system setting written on one specific device model. It is set to 1 while the
     * render state is 2 or 3 and to 0 otherwise.
     */
    private String MODE_SETTING_KEY = "mi3d_mode";
    private String dataList[] = null;

    /**
     * Loaded from the "dddmode" preferences (key "isdddl", default true). The bC button uses it to
     * choose port 2 when true and port 3 when false.
     */
    private boolean dddMode = true;

    private int reserved = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupWindowFlags calls requestWindowFeature, which Android accepts only before
        // setContentView, so this call must stay ahead of the layout.
        setupWindowFlags();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.pic_sia);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        // The display is measured after the landscape request. The same width and height size the
        // main surface below.
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        Log.d(TAG, "onCreate: " + screenWidth + " height" + screenHeight);

        Intent intent = this.getIntent();


        this.dataList = intent.getStringArrayExtra("data");
        Lg.d(TAG, "ShowImageActivity..............");
        this.filePath = intent.getStringExtra("path");
        dddMode = this.getSharedPreferences("dddmode", Context.MODE_PRIVATE).getBoolean("isdddl", true);
        Bundle bundle = this.getIntent().getExtras();
        this.imagePath = bundle.getString("img_path");

        bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
        bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);


        mainSurfaceView = (com.peldavex.image.lib.ImageSurfaceView) findViewById(R.id.eS);
        mainSurfaceView.requestFocus();
        mainSurfaceView.setFocusableInTouchMode(true);
        // The surface is sized to the full display measured above.
        mainSurfaceView.setViewSize(screenWidth, screenHeight);
        mainSurfaceView.setPlayerEnabled(true);
        mainSurfaceView.startWithMode(null, 2);
        sharedStore = new SharedStore(this);
        // The callback is attached before registerMsgReceiver, so eyeCallback is already in place
        // when eye messages start arriving.
        traceHelper = new WZHelper(this, "image");
        traceHelper.setCallback(eyeCallback);
        traceHelper.registerMsgReceiver();
        topBarLayout = (LinearLayout) this.findViewById(R.id.kE);
        toggleButton = (Button) this.findViewById(R.id.sV);
        modeButton1 = (Button) this.findViewById(R.id.bA);
        modeButton2 = (Button) this.findViewById(R.id.bC);
        modeButton3 = (Button) this.findViewById(R.id.bE);
        modeButton4 = (Button) this.findViewById(R.id.bD);
        modeButton5 = (Button) this.findViewById(R.id.bB);
        modeIcon = (ImageView) this.findViewById(R.id.hT);
        titleText = (TextView) this.findViewById(R.id.dL);
        controlsLayout = (RelativeLayout) this.findViewById(R.id.rg);
        closeLayout = (RelativeLayout) this.findViewById(R.id.rK);
        toggle3dLayout = (RelativeLayout) this.findViewById(R.id.rh);
        optionsLayout = (LinearLayout) this.findViewById(R.id.kz);
        modeLayout = (LinearLayout) this.findViewById(R.id.ky);
        loadingView = (ImageView) this.findViewById(R.id.iU);
        loadingText = (TextView) this.findViewById(R.id.yS);
        levelSeekBar = (VerticalSeekBar) this.findViewById(R.id.ke);
        levelSeekBar.setVisibility(View.GONE);
        zoomSeekBar = (VerticalSeekBar) this.findViewById(R.id.vO);
        zoomSeekBar.setVisibility(View.GONE);
        leftNavLayout = (RelativeLayout) this.findViewById(R.id.fA);
        rightNavLayout = (RelativeLayout) this.findViewById(R.id.fH);
        leftArrow = (ImageView) this.findViewById(R.id.fz);
        rightArrow = (ImageView) this.findViewById(R.id.fG);
        leftNavLayout.setOnClickListener(this);
        rightNavLayout.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        // Every zoom change counts as activity. It posts a hide task and bumps hideCounter, so the
        // controls stay up five seconds after the last change.
        zoomSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Mythread mt1 = new Mythread();
                uiHandler.postDelayed(mt1, 5000);
                hideCounter++;

            }
        });

        levelSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        // Initial button backgrounds, the same set restoreViewMode applies for mode 2.
        modeButton1.setBackgroundResource(R.drawable.kJ);
        modeButton2.setBackgroundResource(R.drawable.kp);
        modeButton3.setBackgroundResource(R.drawable.kq);
        modeButton4.setBackgroundResource(R.drawable.ks);
        modeButton5.setBackgroundResource(R.drawable.kL);

        modeButton1.setOnClickListener(this);
        modeButton2.setOnClickListener(this);
        modeButton3.setOnClickListener(this);
        modeButton4.setOnClickListener(this);
        modeButton5.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        toggle3dLayout.setOnClickListener(this);

        toggleImage = (ImageView) findViewById(R.id.by);
        toggleImage.setOnClickListener(this);

        // The spinner is shown before a route is chosen. Each route later clears it with message
        // 2, or through messages 300 and 400, which call hideLoading.
        messageHandler.sendEmptyMessage(1);
        pictureList = new ArrayList<PictureResourceInfoBean>();
        pageCache = new HashMap<Integer, ArrayList<PictureResourceInfoBean>>();
        // rid is -1 when absent and is used only by requestPictureList on the list route. page
        // defaults to 0, the first page.
        int rid = getIntent().getIntExtra("act_showimage_rid", -1);
        refId = getIntent().getIntExtra("act_showimage_refid", -1);
        showType = getIntent().getIntExtra("act_showimage_type", -1);
        page = getIntent().getIntExtra("act_showimage_page", 0);

        imageSurface3d

                = (ImageSurfaceViewToDelete) findViewById(R.id.eT);
        // Type 4 shows a single picture that is already in the disk cache. The cache lookup uses
        // SharePrefUtils.getAdvImage() before SharePrefUtils.setAdvImage("") runs. The optional countdown then closes
        // the screen.
        if (showType == 4) {
            // The single-picture screen swaps two layouts and wires its close view straight to
            // finish.
            findViewById(R.id.cu).setVisibility(View.GONE);
            findViewById(R.id.si).setVisibility(View.VISIBLE);
            findViewById(R.id.sj).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mainSurfaceView.setImagePath(ImageLoader.getInstance().getDiskCache().get(SharePrefUtils.getAdvImage()).getPath());
            SharePrefUtils.setAdvImage("");

            // A positive countdown shows the number in a custom font and starts countdownTask at
            // once. Zero or less leaves the picture open with no timer.
            countdown = SharePrefUtils.getAdvCountdown();
            if (countdown > 0) {
                countdownText = (TextView) findViewById(R.id.Ag);
                countdownText.setVisibility(View.VISIBLE);
                Typeface mtypeface = Typeface.createFromAsset(getAssets(), "fonts/quartzregular.ttf");
                countdownText.setTypeface(mtypeface);
                countdownText.setText("" + countdown);
                uiHandler.post(countdownTask);
            }

            messageHandler.sendEmptyMessage(2);
        } else {
            // Intent route: pictureList gets exactly one entry, so message 100 hides the arrows
            // and the swipe checks on pictureList.size() never navigate.
            if (showType == 5 || intent.hasExtra("data")) {
                String custom_url = intent.getStringExtra("pic_url");
                Log.d(TAG, "onCreate: " + custom_url);
                String custom_name = intent.getStringExtra("pic_name");
                // picType falls back to 2 when the intent has no "pic_type". The "data" branch
                // below overrides it.
                picType = intent.getIntExtra("pic_type", 2);
                // The picture route sends "data", a list of maps, and the tapped one's index.
                if (intent.hasExtra("data")) {
                    com.bramerix.entity.PictureResourceInfoBean tapped = com.bramerix.entity.PictureResourceInfoBean.setData(
                            ((java.util.List<HashMap<String, String>>) intent.getSerializableExtra("data")).get(intent.getIntExtra("pic_current_index", 0)));
                    custom_url = tapped.getPic_url();
                    custom_name = tapped.getPic_name();
                    // Integer.parseInt throws NumberFormatException if the map's pic_type is not a
                    // plain integer.
                    picType = Integer.parseInt(tapped.getPic_type());
                }
                PictureResourceInfoBean infoBean = new PictureResourceInfoBean();
                infoBean.setFid(custom_url);
                infoBean.setPname(custom_name);
                pictureList.add(infoBean);

                Log.d(TAG, "onCreate: 8888" + picType);
                // Type 3 reveals imageSurface3d and any other type reveals mainSurfaceView.
                // updateModeView then applies the port for picType.
                if (picType == 3) {
                    imageSurface3d.setVisibility(View.VISIBLE);
                } else {
                    mainSurfaceView.setVisibility(View.VISIBLE);
                }
                updateModeView();
                messageHandler.sendEmptyMessage(100);
            } else {
                // List route: spinner stays up until the response handler sends a message.
                requestPictureList(rid);
            }

        }
    }

    /**
     * On the very first run (nav flag 0), stores VP02 as the default viewpoint and sets the flag
     * so this happens once. Later runs read the saved viewpoint. Because onResume calls this,
     * updateModeView reapplies the port each time the screen resumes.
     */
    private void initViewPoint() {
        weaveSetting = new WeaveModeSetting(this);
        if (weaveSetting.getNavFlag() == 0) {
            weaveSetting.setNavFlag(1);
            weaveSetting.setViewPoint(ViewPoint.VP02);
        }
        viewPoint = new WeaveModeSetting(this).getViewPoint();

        updateModeView();
    }

    /**
     * Only hides the arrow images; the surrounding nav layouts stay clickable.
     */
    final void hideNavArrows() {
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
    }

    /**
     * Requires a non-empty pictureList and a pictureIndex in range. currentUrl is set before the
     * load starts so the listener can tell this request from stale ones. When offline it shows a
     * toast and hides the spinner without loading.
     */
    final void loadCurrentPicture() {
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            messageHandler.sendEmptyMessage(2);
        } else {
            messageHandler.sendEmptyMessage(1);

            PictureResourceInfoBean picture = pictureList.get(pictureIndex);
            currentUrl = picture.getFid();
            titleText.setText(picture.getPname());

            loadImageInto(picture.getFid(), mainSurfaceView);
        }
    }

    /**
     * Builds a PictureBean from the current paging fields and posts it. Every outcome is reported
     * back through messageHandler: 2 on an empty result, 300 on an empty page, 400 on an error
     * status and 100 on success.
     */
    private void requestPictureList(int rid) {
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            messageHandler.sendEmptyMessage(2);
        } else {
            loaded = false;
            PictureBean bean = new PictureBean(rid);
            bean.page = page;
            bean.size = pageSize;
            bean.type = showType;
            bean.refId = refId;
            bean.channelId = channelId;

            String data = buildRequestJson(bean);
            APIHttpUtils.getInstance().postJsonDefault("getPicture", data, new APIHttpCallback() {
                @Override
                public void onResult(String result, HttpException error, String msg) {
                    // An empty result string is treated as a failure: the spinner is hidden and a
                    // failure toast is shown.
                    if (result.equals("")) {
                        messageHandler.sendEmptyMessage(2);
                        ToastUtils.showRequestFailed(ShowImageActivity.this);
                    } else {
                        ResponseInfoBase<PictureResourceList> response = new ResponseInfoBase<PictureResourceList>();
                        response = ResponseInfoBase.fromJson(result, PictureResourceList.class);
                        // Status 1 means success. Any other status forwards the response's error
                        // description through message 400, whose handler falls back to default
                        // text when it is missing.
                        if (response.status == 1) {
                            PictureResourceList list = response.data;
                            totalCount = list.getTotalCount();
                            page = list.getPage();
                            channelId = list.getChannelId();
                            // Ceiling division. For example, 23 items with pageSize 10 give (23 +
                            // 9) / 10 = 3 pages, and 0 items give 0, which is raised to 1.
                            pageCount = Math.max(1, (totalCount + pageSize - 1) / pageSize);
                            if (list.getResourceList() != null) {
                                if (list.getResourceList().size() <= 0) {
                                    messageHandler.sendEmptyMessage(300);
                                } else {
                                    // The cache keeps its own copy of the page, while pictureList
                                    // then points at the response's list itself.
                                    ArrayList<PictureResourceInfoBean> thisPage = new ArrayList<PictureResourceInfoBean>();
                                    thisPage.addAll(list.getResourceList());
                                    pageCache.put(page, thisPage);
                                    pictureList = (ArrayList<PictureResourceInfoBean>) list.getResourceList();
                                    if (keepIndex) {
                                        pictureIndex = list.getIndex();
                                    }
                                    // Message 100 loads pictureList[pictureIndex]. Setting loaded
                                    // only here means navigation stays blocked after an empty or
                                    // failed response.
                                    messageHandler.sendEmptyMessage(100);
                                    loaded = true;
                                }
                            }
                        } else {
                            Message m = new Message();
                            m.what = 400;
                            Bundle b = new Bundle();
                            b.putString("errDesc", response.getErrorDesc());
                            m.setData(b);
                            messageHandler.sendMessage(m);
                        }
                    }
                }
            });
        }
    }

    /**
     * Local files are named imagePath + fileName + "-" + fileSuffix. If that file exists,
     * fileIndex becomes the last listing entry containing fileName. Otherwise the file is
     * downloaded to that path and fileIndex becomes the last entry ending in fileSuffix. If no
     * entry matches, fileIndex keeps its previous value.
     */
    private void loadImageFiles() {
        boolean existed = FileUtils.fileExists(this.imagePath + this.fileName + "-" + this.fileSuffix);
        if (existed) {
            messageHandler.sendEmptyMessage(2);
            fileList = FileUtils.listFilePaths(imagePath);
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].contains(fileName)) {
                    fileIndex = i;
                }
            }
            showCurrentImage();
        } else {
            APIHttpUtils.getInstance().downloadFile(requestUrl, imagePath + fileName + "-" + fileSuffix, new APIHttpCallback() {
                @Override
                public void onResult(String result, HttpException error, String msg) {
                    messageHandler.sendEmptyMessage(2);
                    if (result.equals("")) {
                        ToastUtils.showRequestFailed(ShowImageActivity.this);
                    } else {
                        fileList = FileUtils.listFilePaths(imagePath);
                        for (int i = 0; i < fileList.length; i++) {
                            if (fileList[i].endsWith(fileSuffix)) {
                                fileIndex = i;
                            }
                        }
                        showCurrentImage();
                    }
                }

            });
        }
    }

    /**
     * dataList is replaced with the directory listing, so later indexing uses fileList order.
     */
    final void showCurrentImage() {
        dataList = fileList;
        refreshTitle(this.filePath);

        itemId = getIntent().getIntExtra("id", 0);

        // fileIndex must lie within fileList; loadImageFiles sets both before calling this.
        mainSurfaceView.setImagePath(dataList[fileIndex]);

        final Image3D renderItem = new Image3D();

        // The renderer is restored from the load mode that Image3D reports for this context.
        renderId = renderItem.getLoadMode(ShowImageActivity.this);

        RendererHepler.restoreRenderer(this, renderId);

        toggleImage.setVisibility(View.INVISIBLE);
        // With eye tracking on, the service is opened. Otherwise the toggle icon is reset to its
        // off image. In both cases the toggle stays invisible.
        if (eyeTraceOpen) {

            traceHelper.openEyeService();
        } else {
            toggleImage.setImageResource(R.drawable.ep);
        }
        toggleImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Wraps any payload in the request envelope. Each call takes the next sequence id, and
     * getRequestIds must supply the session, user and terminal ids at indexes 0, 1 and 2 in that
     * order.
     */
    private <T> String buildRequestJson(T data) {
        Gson gson = new Gson();
        RequestInfoBase<T> rb = new RequestInfoBase<T>();
        rb.setSeqId(SharePrefUtils.nextSeqId());
        rb.setTermNo(PhoneInfoUtils.getTermNo(this));
        rb.setCliver(PackageInfoUtils.getVersionName(this));

        String[] sessionArray = SharePrefUtils.getRequestIds();
        rb.setSessionId(sessionArray[0]);
        rb.setUserId(sessionArray[1]);
        rb.setTermId(sessionArray[2]);
        rb.setData(data);
        return gson.toJson(rb);
    }

    /**
     * Removes the title bar, dims the system bars to low profile, keeps the screen on and makes
     * the window fullscreen.
     */
    private void setupWindowFlags() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A saved value of -1 means no mode has been stored. Otherwise the saved port is applied and
     * the matching button is highlighted with the same background sets onClick uses. Mode 5 also
     * shows optionsLayout.
     */
    private void restoreViewMode() {
        int mode = sharedStore.getInt("his_mode");
        if (mode != -1) {
            Lg.d("SharedStore", "SharedStore mode:" + mode);
            mainSurfaceView.setPort(mode);
            switch (mode) {
                case 1:
                    modeButton1.setBackgroundResource(R.drawable.kK);
                    modeButton2.setBackgroundResource(R.drawable.kn);
                    modeButton3.setBackgroundResource(R.drawable.kq);
                    modeButton4.setBackgroundResource(R.drawable.ks);
                    modeButton5.setBackgroundResource(R.drawable.kL);
                    break;
                case 2:
                    modeButton1.setBackgroundResource(R.drawable.kJ);
                    modeButton2.setBackgroundResource(R.drawable.kp);
                    modeButton3.setBackgroundResource(R.drawable.kq);
                    modeButton4.setBackgroundResource(R.drawable.ks);
                    modeButton5.setBackgroundResource(R.drawable.kL);
                    break;
                case 3:
                    modeButton1.setBackgroundResource(R.drawable.kJ);
                    modeButton2.setBackgroundResource(R.drawable.kn);
                    modeButton3.setBackgroundResource(R.drawable.kr);
                    modeButton4.setBackgroundResource(R.drawable.ks);
                    modeButton5.setBackgroundResource(R.drawable.kL);
                    break;
                case 4:
                    modeButton1.setBackgroundResource(R.drawable.kJ);
                    modeButton2.setBackgroundResource(R.drawable.kn);
                    modeButton3.setBackgroundResource(R.drawable.kq);
                    modeButton4.setBackgroundResource(R.drawable.kt);
                    modeButton5.setBackgroundResource(R.drawable.kL);
                    break;
                case 5:
                    modeButton1.setBackgroundResource(R.drawable.kJ);
                    modeButton2.setBackgroundResource(R.drawable.kn);
                    modeButton3.setBackgroundResource(R.drawable.kq);
                    modeButton4.setBackgroundResource(R.drawable.ks);
                    modeButton5.setBackgroundResource(R.drawable.kM);
                    optionsLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps Build.MODEL against fixed model lists to type 1, 3 or 10. Any model not listed gets 1.
     */
    private int resolveDeviceType(Context context) {
        int type = 1;

        if (Build.MODEL.equals("cross A-one") || Build.MODEL.equals("Lenovo B8080-HV") || Build.MODEL.equalsIgnoreCase("rk3288") || Build.MODEL.equalsIgnoreCase("K105")) {
            type = 1;
        } else if (Build.MODEL.equals("Numy_note_7") || Build.MODEL.equals("Coolpad 9976A") || Build.MODEL.equals("DCOLOR7V01")) {
            type = 3;
        } else if (Build.MODEL.equalsIgnoreCase("KNIGHT X")) {
            // keeps the default type
        } else if (Build.MODEL.equalsIgnoreCase("ef168")) {
            type = 10;
        } else {
            type = 1;
        }

        return type;
    }

    /**
     * The title is set to fileSuffix.
     */
    private void refreshTitle(String selectedFilePath) {
        this.resolveDeviceType(this);
        titleText.setText(fileSuffix);
    }


    /**
     * The result is as wide as both bitmaps together and as tall as bmp1. bmp1 is drawn at the
     * left and bmp2 starts at x = bmp1's width, so two 800x600 inputs give 1600x600. RGB_565
     * stores no alpha.
     */
    private Bitmap combineBitmaps(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth() + bmp2.getWidth(), bmp1.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, bmp1.getWidth(), 0, null);
        canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), null);

        return bmOverlay;
    }

    /**
     * Does nothing while eyeTraceOpen is false. Type 20 carries an eye x position and a frame
     * width that are checked through eyeRemote. Type 21 sets the title, and types 22 and 23 show a
     * message and turn tracking off.
     */
    private void handleEyeMessage(EyeMsg msg) throws RemoteException {

        if (!eyeTraceOpen) {
            return;
        }

        switch (msg.type) {
            case 20:

                // Acts only when a remote exists and the surface is in render state 2 or 3.
                if (eyeRemote != null && (mainSurfaceView.getRenderState() == 3 || mainSurfaceView.getRenderState() == 2)) {
                    int vWidth = msg.frameWidth;
                    // When isEnabled holds, state 3 moves to port 2 and the remote is told
                    // MODE_TOP_BOTTOM. The break then skips the isSupported check, even when the
                    // state is already 2.
                    if (eyeRemote.isEnabled(msg.eyeX, vWidth)) {
                        if (mainSurfaceView.getRenderState() == 3) {
                            mainSurfaceView.setPort(2);
                            eyeRemote.setValue(MODE_TOP_BOTTOM);
                        }
                        break;
                    }
                    // Otherwise, when isSupported holds in state 2, the surface moves to port 3
                    // and the remote is told MODE_ANAGLYPH.
                    if (eyeRemote.isSupported(msg.eyeX, vWidth) && mainSurfaceView.getRenderState() == 2) {
                        mainSurfaceView.setPort(3);
                        eyeRemote.setValue(MODE_ANAGLYPH);
                    }

                }
                break;
            case 21:
                if (mainSurfaceView.getRenderState() == 3 || mainSurfaceView.getRenderState() == 2) {
                    titleText.setText(getString(R.string.bB));
                } else {
                    titleText.setText("");
                }
                break;
            case 22:
                showToastAndStop(getString(R.string.dd));
                break;
            case 23:
                showToastAndStop(getString(R.string.de));
                break;
            default:
        }
    }

    /**
     * Shows the toast, resets the toggle icon and clears the in-memory flag. The "Eyetrace"
     * preference keeps its stored value.
     */
    private void showToastAndStop(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        toggleImage.setImageResource(R.drawable.ep);
        if (eyeTraceOpen) {
            eyeTraceOpen = false;
        }
    }

    /**
     * Debounced hide. For example, a tap at 0 s and another at 3 s leave hideCounter at 2. The
     * task at 5 s sees 2 and lowers it to 1, and the task at 8 s sees 1, hides the controls and
     * resets the counter to 0.
     */
    public class Mythread implements Runnable {

        @Override
        public void run() {
            if (hideCounter == 1) {
                modeLayout.setVisibility(View.INVISIBLE);
                optionsLayout.setVisibility(View.INVISIBLE);
                if (!eyeTraceOpen) {
                    controlsLayout.setVisibility(View.INVISIBLE);
                }
                toggle3dLayout.setVisibility(View.INVISIBLE);
                hideNavArrows();
                hideCounter = 0;
            } else {
                hideCounter--;
            }
        }

    }

    /**
     * When controlsLayout is visible, everything is hidden except controlsLayout while eye
     * tracking is on. Otherwise this does the same work as showControls.
     */
    public void toggleControls() {
        if (controlsLayout.getVisibility() == View.VISIBLE) {
            if (!eyeTraceOpen) {
                controlsLayout.setVisibility(View.INVISIBLE);
            }
            toggle3dLayout.setVisibility(View.INVISIBLE);
            modeLayout.setVisibility(View.INVISIBLE);
            optionsLayout.setVisibility(View.INVISIBLE);
            hideNavArrows();
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
            toggle3dLayout.setVisibility(View.VISIBLE);
            // The mode row appears only in render state 2 or 3, and the options row only in state
            // 5.
            if (mainSurfaceView.getRenderState() == 3 || mainSurfaceView.getRenderState() == 2) {
                modeLayout.setVisibility(View.VISIBLE);
            }
            if (mainSurfaceView.getRenderState() == 5) {
                optionsLayout.setVisibility(View.VISIBLE);
            }
            Mythread mt = new Mythread();
            uiHandler.postDelayed(mt, 5000);
            showNavArrows();
            hideCounter++;
        }
    }

    /**
     * Unconditionally shows the controls and schedules their hide. Message 200 calls it after the
     * first picture loads.
     */
    public void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        toggle3dLayout.setVisibility(View.VISIBLE);
        if (mainSurfaceView.getRenderState() == 3 || mainSurfaceView.getRenderState() == 2) {
            modeLayout.setVisibility(View.VISIBLE);
        }
        if (mainSurfaceView.getRenderState() == 5) {
            optionsLayout.setVisibility(View.VISIBLE);
        }
        Mythread mt = new Mythread();
        uiHandler.postDelayed(mt, 5000);
        showNavArrows();
        hideCounter++;
    }


    public void resetLevelBar() {
        levelSeekBar.setProgress(40);
    }


    /**
     * The surface resumes first, then the viewpoint is reapplied, then a hide task is posted so
     * visible controls disappear five seconds later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "aaaaa  onresume");
        mainSurfaceView.onResume();
        initViewPoint();
        Mythread mt = new Mythread();
        uiHandler.postDelayed(mt, 5000);
        hideCounter++;
        // On one specific device model, the system setting mirrors whether the surface is in
        // render state 2 or 3.
        if ("X300".equals(Build.MODEL)) {
            if (mainSurfaceView.getRenderState() != 2 && mainSurfaceView.getRenderState() != 3) {
                Settings.System.putInt(getContentResolver(), MODE_SETTING_KEY, 0);
            } else {
                Settings.System.putInt(getContentResolver(), MODE_SETTING_KEY, 1);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the spinner before teardown, and any exception from that is swallowed.
            messageHandler.sendEmptyMessage(2);
        } catch (Exception e) {
        }
        // clearMemoryCache empties the shared image loader's memory cache only. The disk cache,
        // which message 500 reads from, is kept.
        ImageLoader.getInstance().clearMemoryCache();
        traceHelper.destroy();
    }


    /**
     * Returns true for every key, so all keys are consumed. Back additionally finishes the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return true;
    }

    /**
     * Takes the last path segment of dataList[itemId] and, if it has a dash, keeps the second
     * dash-separated part. For example, "/p/12-beach-x.jpg" gives "12-beach-x.jpg", then ["12",
     * "beach", "x.jpg"], then "beach".
     */
    public void updateSelectedTitle() {
        final String items[] = dataList[itemId].split("/");
        String itemName = items[items.length - 1];
        String names[];
        if (itemName.contains("-") && itemName.split("-").length > 1) {
            if (itemName.contains("-")) {
                names = itemName.split("-");
                itemName = names[1];
            }
        }
        titleText.setText(itemName);

        hideCounter++;
        if (!eyeTraceOpen || (mainSurfaceView.getRenderState() != 3 && mainSurfaceView.getRenderState() != 2)) {
            titleText.setText(itemName);
        }
    }

    /**
     * Same title derivation as updateSelectedTitle.
     */
    public void updateSelectedTitleAgain() {
        final String items[] = dataList[itemId].split("/");
        String itemName = items[items.length - 1];

        String names[];

        if (itemName.contains("-") && itemName.split("-").length > 1) {
            if (itemName.contains("-")) {
                names = itemName.split("-");
                itemName = names[1];
            }
        }
        titleText.setText(itemName);

        hideCounter++;
        if (!eyeTraceOpen || (mainSurfaceView.getRenderState() != 3 && mainSurfaceView.getRenderState() != 2)) {
            titleText.setText(itemName);
        }

    }

    /**
     * commit writes "isOpen" to the "Eyetrace" preferences synchronously before returning.
     */
    final void saveEyetraceOpen() {
        SharedPreferences sp = this.getSharedPreferences("Eyetrace", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isOpen", true).commit();
    }

    private void clearEyetraceOpen() {
        SharedPreferences sp = this.getSharedPreferences("Eyetrace", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isOpen", false).commit();
    }

    @Override
    public void onClick(View v) {
        // Every click first counts as activity, so any tap keeps the controls up for another five
        // seconds.
        Mythread mt = new Mythread();
        uiHandler.postDelayed(mt, 5000);
        hideCounter++;
        if (v.getId() == R.id.by) {
            // 开启/关闭眼控
            if (!eyeTraceOpen) {
                // Eye tracking can be switched on only in render state 2 or 3. In other states the
                // tap only extends the controls.
                if (mainSurfaceView.getRenderState() == 2
                        || mainSurfaceView.getRenderState() == 3) {
                    titleText.setText("");
                    toggleImage.setImageResource(R.drawable.eq);
                    eyeTraceOpen = true;
                    saveEyetraceOpen();

                }
            } else {
                titleText.setText("");
                toggleImage.setImageResource(R.drawable.ep);
                eyeTraceOpen = false;
                clearEyetraceOpen();
            }

        } else if (v.getId() == R.id.rK) {
            this.finish();
        } else if (v.getId() == R.id.rh) {
            //切换2D/3D模式

            if (mainSurfaceView.getRenderState() == 2
                    || mainSurfaceView.getRenderState() == 3) {
                if ("X300".equals(Build.MODEL)) {
                    Settings.System.putInt(getContentResolver(), MODE_SETTING_KEY, 0);
                }
                // In state 2 or 3 the surface moves to port 4. Otherwise updateModeView restores
                // the port chosen by picType and the viewpoint.
                modeIcon.setImageResource(R.drawable.dS);
                mainSurfaceView.setPort(4);

            } else {
                if ("X300".equals(Build.MODEL)) {
                    Settings.System.putInt(getContentResolver(), MODE_SETTING_KEY, 1);
                }
                modeIcon.setImageResource(R.drawable.dT);
                updateModeView();
            }
        } else if (v.getId() == R.id.sV) {
            // Flips the surface's player-enabled state.
            mainSurfaceView.setPlayerEnabled(!mainSurfaceView.isPlayerEnabled());
        } else if (v.getId() == R.id.bA) {
            // This mode goes through setParameter rather than setPort. It saves 1, and it turns
            // eye tracking off, since tracking works only in states 2 and 3.
            mainSurfaceView.setParameter("mode", "1");
            modeLayout.setVisibility(View.INVISIBLE);
            optionsLayout.setVisibility(View.INVISIBLE);
            modeButton1.setBackgroundResource(R.drawable.kK);
            modeButton2.setBackgroundResource(R.drawable.kn);
            modeButton3.setBackgroundResource(R.drawable.kq);
            modeButton4.setBackgroundResource(R.drawable.ks);
            modeButton5.setBackgroundResource(R.drawable.kL);

            titleText.setText("");
            sharedStore.saveInt("his_mode", 1);

            if (eyeTraceOpen) {
                titleText.setText("");
                toggleImage.setImageResource(R.drawable.ep);
                eyeTraceOpen = false;
                clearEyetraceOpen();
            }
        } else if (v.getId() == R.id.bC) {
            // dddMode is flipped only when the surface is already in state 2 or 3, so a first tap
            // from another mode uses the stored choice. For example, dddMode true in state 3 flips
            // to false, and the branch below ends on port 3 and saves 3.
            modeLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.INVISIBLE);
            if (mainSurfaceView.getRenderState() == 2
                    || mainSurfaceView.getRenderState() == 3) {
                dddMode = !dddMode;
                this.getSharedPreferences("dddmode", Context.MODE_PRIVATE).edit().putBoolean("isdddl", dddMode).commit();
            }
            mainSurfaceView.setPort(MODE_TOP_BOTTOM);
            sharedStore.saveInt("his_mode", 2);
            if (dddMode) {
                mainSurfaceView.setPort(MODE_TOP_BOTTOM);
                sharedStore.saveInt("his_mode", 2);
            } else {
                mainSurfaceView.setPort(MODE_ANAGLYPH);
                sharedStore.saveInt("his_mode", 3);
            }

            modeButton1.setBackgroundResource(R.drawable.kJ);
            modeButton2.setBackgroundResource(R.drawable.kp);
            modeButton3.setBackgroundResource(R.drawable.kq);
            modeButton4.setBackgroundResource(R.drawable.ks);
            modeButton5.setBackgroundResource(R.drawable.kL);
        } else if (v.getId() == R.id.bE) {
            // Anaglyph mode keeps the mode row visible and leaves eye tracking as it is.
            modeLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.INVISIBLE);
            mainSurfaceView.setPort(MODE_ANAGLYPH);
            sharedStore.saveInt("his_mode", 3);

            modeButton1.setBackgroundResource(R.drawable.kJ);
            modeButton2.setBackgroundResource(R.drawable.kn);
            modeButton3.setBackgroundResource(R.drawable.kr);
            modeButton4.setBackgroundResource(R.drawable.ks);
            modeButton5.setBackgroundResource(R.drawable.kL);
        } else if (v.getId() == R.id.bD) {
            // Line-interleaved mode hides both rows, saves 4 and turns eye tracking off.
            modeLayout.setVisibility(View.INVISIBLE);
            optionsLayout.setVisibility(View.INVISIBLE);
            mainSurfaceView.setPort(MODE_LINE_INTERLEAVED);

            modeButton1.setBackgroundResource(R.drawable.kJ);
            modeButton2.setBackgroundResource(R.drawable.kn);
            modeButton3.setBackgroundResource(R.drawable.kq);
            modeButton4.setBackgroundResource(R.drawable.kt);
            modeButton5.setBackgroundResource(R.drawable.kL);

            sharedStore.saveInt("his_mode", 4);

            if (eyeTraceOpen) {
                titleText.setText("");
                toggleImage.setImageResource(R.drawable.ep);
                eyeTraceOpen = false;
                clearEyetraceOpen();
            }
        } else if (v.getId() == R.id.bB) {
            // Custom mode shows the options row instead of the mode row, saves 5 and turns eye
            // tracking off.
            modeLayout.setVisibility(View.INVISIBLE);
            optionsLayout.setVisibility(View.VISIBLE);
            mainSurfaceView.setPort(MODE_CUSTOM);

            modeButton1.setBackgroundResource(R.drawable.kJ);
            modeButton2.setBackgroundResource(R.drawable.kn);
            modeButton3.setBackgroundResource(R.drawable.kq);

            modeButton4.setBackgroundResource(R.drawable.ks);
            modeButton5.setBackgroundResource(R.drawable.kM);

            sharedStore.saveInt("his_mode", 5);

            if (eyeTraceOpen) {
                titleText.setText("");
                toggleImage.setImageResource(R.drawable.ep);
                eyeTraceOpen = false;
                clearEyetraceOpen();
            }

        } else if (v.getId() == R.id.fA) {
            // The nav layout and its arrow image both map to the same navigation call.
            showPreviousPicture();
        } else if (v.getId() == R.id.fH) {
            showNextPicture();
        } else if (v.getId() == R.id.fz) {
            showPreviousPicture();
        } else if (v.getId() == R.id.fG) {
            showNextPicture();
        }

    }

    /**
     * X position of the last ACTION_DOWN; onTouchEvent compares the ACTION_UP position against it.
     */
    private float touchStartX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchEndX = event.getX();
        event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = touchEndX;
                break;
            case MotionEvent.ACTION_UP:
                // Horizontal distance decides the action. For example, down at 300 and up at 450
                // gives dx = 150, so the previous picture is shown. Movement within 100 px either
                // way toggles the controls, and swipes need more than one picture.
                float dx = touchEndX - touchStartX;
                if (dx > 100) {
                    if (pictureList.size() > 1) {
                        showPreviousPicture();
                    }
                } else if (dx < -100) {
                    if (pictureList.size() > 1) {
                        showNextPicture();
                    }
                } else {
                    this.toggleControls();
                }
        }

        // Returning true consumes every touch, including ACTION_DOWN, which is what lets the
        // ACTION_UP comparison happen.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainSurfaceView.onPause();
        // Eye tracking is always off after a pause and the icon is reset. The "Eyetrace"
        // preference keeps its last stored value.
        eyeTraceOpen = false;
        toggleImage.setImageResource(R.drawable.ep);
        if ("X300".equals(Build.MODEL)) {
            Settings.System.putInt(getContentResolver(), MODE_SETTING_KEY, 0);
        }

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving through the home button also resets the system setting on that device model.
        if ("X300".equals(Build.MODEL)) {
            Settings.System.putInt(getContentResolver(), MODE_SETTING_KEY, 0);
        }
    }

    public int getViewMode() {
        return mainSurfaceView.getRenderState();
    }

    /**
     * Message codes: 1 shows the spinner, 2 hides it, 100 loads the current picture, 200 reveals
     * the controls once, 300 and 400 show an error toast and hide the spinner, and 500 puts a
     * disk-cached file on the main surface.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    hideLoading();
                    break;
                case 100:
                    if (pictureList.size() <= 1) {
                        hideNavArrows();
                    }
                    loadCurrentPicture();
                    break;
                case 200:
                    if (firstShow) {
                        showControls();
                        firstShow = false;
                    }
                    break;
                case 300:
                    Toast.makeText(ShowImageActivity.this, "服务器数据异常", Toast.LENGTH_SHORT).show();
                    hideLoading();
                    break;
                case 400:
                    // The default text is used when the bundle carries no "errDesc".
                    String errDesc = msg.getData().getString("errDesc", "服务器数据异常");
                    Toast.makeText(ShowImageActivity.this, errDesc, Toast.LENGTH_SHORT).show();
                    hideLoading();
                    break;

                case 500:
                    String urls = msg.getData().getString("url");
                    // The path comes from the disk cache, which works because loadImageInto
                    // enables cacheOnDisk.
                    mainSurfaceView.setImagePath(ImageLoader.getInstance().getDiskCache().get(urls).getPath());
                    break;
            }
        }
    };

    final void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        // The view's drawable must be an AnimationDrawable for this cast. A running animation is
        // stopped first, so each call restarts it from the beginning.
        loadingAnimation = (AnimationDrawable) this.loadingView.getDrawable();
        if (loadingAnimation != null) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
        loadingAnimation.start();
        this.loadingText.setVisibility(View.VISIBLE);
    }

    /**
     * The views are hidden only while the animation is running. If showLoading never ran,
     * loadingAnimation is null and nothing changes.
     */
    final void hideLoading() {
        if (loadingAnimation != null) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
                this.loadingView.setVisibility(View.GONE);
                this.loadingText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first run is posted with no delay and lowers the count at once. For example, a countdown
     * of 3 shows 3, then 2 immediately, 1 after one second, and 0 one second later, when the
     * activity finishes.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || countdownText == null) {
                return;
            }
            if (countdown > 0) {
                countdown -= 1;
                Typeface mtypeface = Typeface.createFromAsset(getAssets(), "fonts/quartzregular.ttf");
                countdownText.setTypeface(mtypeface);
                countdownText.setText("" + countdown);
                if (countdown == 0 && !isFinishing()) {
                    finish();
                } else {
                    uiHandler.postDelayed(this, 1000);
                }
            } else if (!isFinishing()) {
                finish();
            }
        }
    };

    /**
     * Both completion paths read the file back from the disk cache, so cacheOnDisk must stay on.
     * The loaded bitmap itself is not put on a view directly.
     */
    private void loadImageInto(String url, com.peldavex.image.lib.ImageSurfaceView imageView) {
        ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener(imageView, messageHandler);

        DisplayImageOptions displayImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().loadImage(url, displayImageOptions, imageLoadingListener);
    }

    /**
     * Eye-service callbacks update eyeTraceOpen, the title and eyeRemote.
     */
    private EyeTraceCallback eyeCallback = new EyeTraceCallback() {

        @Override
        public void onConnected() {
            eyeTraceOpen = false;
            titleText.setText("");
        }

        @Override
        public void onDisconnected() {
            Log.d("", "myeye eyeOpened");
            eyeTraceOpen = true;
            // The remote is taken from the helper and the toggle icon is set on. Unless the render
            // state is 1, the state is pushed to the remote and the open flag is saved. Exceptions
            // are only printed.
            eyeRemote = traceHelper.getRemote();
            try {
                int d = mainSurfaceView.getRenderState();
                toggleImage.setImageResource(R.drawable.eq);
                if (d != 1) {
                    eyeRemote.setValue(d);
                    saveEyetraceOpen();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onMessage(EyeMsg msg) {
            try {
                // Messages are dropped until a remote has been obtained.
                if (eyeRemote == null) {
                    return;
                }
                handleEyeMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();

            }
        }

    };

    /**
     * At the first picture of a page, moves to the previous page, wrapping page 0 to pageCount -
     * 1. A cached page opens at its last picture. Otherwise the index is preset and the page is
     * fetched. Within a page, the index simply steps back.
     */
    private void showPreviousPicture() {
        if (loaded) {
            keepIndex = false;
            if (pictureIndex <= 0) {
                page--;
                if (page < 0) {
                    page = pageCount - 1;
                }
                page %= pageCount;
                if (pageCache.containsKey(page)) {
                    pictureList = pageCache.get(page);
                    pictureIndex = pictureList.size() - 1;
                    loadCurrentPicture();
                } else {
                    //handle last page
                    if (page == pageCount - 1) {
                        // On the last page the final picture is at the remainder of totalCount - 1
                        // by pageSize. Example: 23 items, size 10, index 2.
                        pictureIndex = (totalCount - 1) % pageSize;
                    } else {
                        // Any page other than the last is assumed to hold as many items as the
                        // current one.
                        pictureIndex = pictureList.size() - 1;
                    }
                    // The rid argument is 0. The page field, already updated, selects what is
                    // fetched, and keepIndex is false so the preset index survives the response.
                    requestPictureList(0);

                }
            } else {
                pictureIndex--;
                if (pictureIndex < 0) {
                    pictureIndex = pictureList.size() - 1;
                }
                pictureIndex %= pictureList.size();
                loadCurrentPicture();
            }
        }

    }


    /**
     * At the last picture of a page, moves to the next page modulo pageCount, so with 3 pages,
     * page 2 wraps to 0. The new page starts at index 0, from the cache or after a fetch. Within a
     * page, the index steps forward.
     */
    private void showNextPicture() {

        if (loaded) {
            keepIndex = false;
            if (pictureIndex >= pictureList.size() - 1) {
                page++;
                page %= pageCount;
                if (pageCache.containsKey(page)) {
                    pictureList = pageCache.get(page);
                    pictureIndex = 0;
                    loadCurrentPicture();
                } else {
                    pictureIndex = 0;
                    requestPictureList(0);
                }
                keepIndex = false;
            } else {
                pictureIndex++;
                pictureIndex %= pictureList.size();
                loadCurrentPicture();
            }
        }
    }

    private void showNavArrows() {
        // Arrows appear only for more than one picture and a positive showType.
        if (pictureList != null && showType > 0 && pictureList.size() > 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In either orientation, the surface's layout params take the current display width and
     * height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            mainSurfaceView.getLayoutParams().width = width;
            mainSurfaceView.getLayoutParams().height = height;
        } else {//横屏
            mainSurfaceView.getLayoutParams().width = width;
            mainSurfaceView.getLayoutParams().height = height;
        }
    }

    /**
     * picType 4 locks the 2D/3D toggle and uses port 1. picType 2 picks port 2 for VP01 and port 3
     * for VP02. picType 3 locks the toggle but keeps the current port. Other values change
     * nothing.
     */
    private void updateModeView() {


        if (picType == 4) {
            toggle3dLayout.setClickable(false);
            modeIcon.setImageResource(R.drawable.dS);
            mainSurfaceView.setPort(1);
        } else if (picType == 2) {

            if (viewPoint == ViewPoint.VP01) {
                mainSurfaceView.setPort(2);
            }
            if (viewPoint == ViewPoint.VP02) {
                mainSurfaceView.setPort(3);
            }
        } else if (picType == 3) {
            toggle3dLayout.setClickable(false);
            modeIcon.setImageResource(R.drawable.dT);
        }

    }

    /**
     * Only failure and completion act, and both only for the URL held in currentUrl. Results are
     * passed on as messageHandler messages.
     */
    private class AnimateFirstDisplayListener implements ImageLoadingListener {
        com.peldavex.image.lib.ImageSurfaceView imageView;
        Handler handler;

        public AnimateFirstDisplayListener(com.peldavex.image.lib.ImageSurfaceView imageView, Handler handler) {
            super();
            this.imageView = imageView;
            this.handler = handler;
        }

        @Override
        public void onLoadingCancelled(String url, View v) {
            Log.d("-----", "onLoadingCancelled");
        }

        @Override
        public void onLoadingFailed(String url, View v, FailReason r) {
            Log.d("-----", "onLoadingFailed");
            // Failures for older URLs are ignored. For the current one, the spinner is hidden and
            // a failure toast is shown.
            if (null != currentUrl && currentUrl.equals(url)) {
                handler.sendEmptyMessage(2);
                ToastUtils.showRequestFailed(ShowImageActivity.this);
            }
        }

        @Override
        public void onLoadingStarted(String url, View v) {
            Log.d("-----", "onLoadingStarted");
        }

        @Override
        public void onLoadingComplete(String url, View v, Bitmap bitmap) {
            if (bitmap != null && null != currentUrl && url.equals(currentUrl)) {
                Log.d(TAG, "aaaaa  onLoadingComplete: 444444" + ImageLoader.getInstance().getDiskCache().get(url).getPath() + " url " + currentUrl + " picType" + picType);
                // For picType 3 the file goes straight to the main surface. Other types send the
                // URL through message 500, so the main surface gets the cached file path on
                // messageHandler.
                if (picType == 3) {
                    imageView.setImagePath(ImageLoader.getInstance().getDiskCache().get(url).getPath());
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(200);
                } else {
                    Message m = new Message();
                    m.what = 500;
                    Bundle b = new Bundle();
                    b.putString("url", url);
                    m.setData(b);
                    handler.sendMessage(m);
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(200);
                }
            }
        }
    }
}
