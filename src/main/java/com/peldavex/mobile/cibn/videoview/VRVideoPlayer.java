/*
 * Plays one panoramic video at a time inside this RelativeLayout: an IjkplayerWrapper decodes it,
 * an MDVRLibrary surface renders it, and this view acts as the MediaControllerPanoramaVR's
 * ListenerPanoramaVR. setEpisodes must run before init, because init reads videoUrl, seriesName,
 * projectionType and mediaList from the first episode; resume, pause, start, stop and release or
 * destroy then follow the host activity's lifecycle. On onPlayerReady, selectDefinition picks a
 * source and the player starts. onPrepared posts the play request, and onFirstPlay seeks to a
 * position read from the local database or from the server. Errors move on to the next source that
 * has not failed, and completion passes the remaining episodes to PlayHelper or shows related
 * videos. The shared pausedByCall flag lets calls, the mobile-data dialog and lifecycle pauses
 * restart playback later.
 */
package com.peldavex.mobile.cibn.videoview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.GestureDetectorCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.asha.vrlib.MDVRLibrary;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.PlayRecordMoreActivity;
import com.peldavex.mobile.cibn.activity.PlayerNetDialog;
import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;
import com.peldavex.mobile.cibn.beans.PlayBean;
import com.peldavex.mobile.cibn.beans.PlayRecordRequest;
import com.peldavex.mobile.cibn.beans.PlayRecordResponse;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.VideoDetailsListBean;
import com.peldavex.mobile.cibn.beans.WatchRecordBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaRelatedList;
import com.peldavex.mobile.cibn.custom.PlayerDataReport.PlayerDataReportVR;
import com.peldavex.mobile.cibn.custom.controller.MediaControllerBase;
import com.peldavex.mobile.cibn.custom.controller.MediaControllerPanoramaVR;
import com.peldavex.mobile.cibn.custom.controllerListener.ListenerPanoramaVR;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.model.PlayerFinishCallbackImpl;
import com.peldavex.mobile.cibn.model.RecyclerItemClickListener;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.ScreenUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.StatisticsUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.PlayerFinishPop;
import com.peldavex.mobile.cibn.vr.IjkplayerWrapper;
import com.peldavex.mobile.cibn.vr.VRPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器
 */
public class VRVideoPlayer extends RelativeLayout implements View.OnClickListener, ListenerPanoramaVR,
        IjkplayerWrapper.OnCompletionListener,
        IjkplayerWrapper.OnInfoListener,
        IjkplayerWrapper.OnPreparedListener,
        IjkplayerWrapper.OnSeekCompletion,
        IjkplayerWrapper.onErrorListener,
        IMediaPlayer.OnBufferingUpdateListener {

    /**
     * Action string of the system connectivity broadcast; registerNetReceiver listens for it, so
     * checkNetwork runs on each network change.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private final int maxMenuItems = 6;
    /**
     * Log tag built from VRPlayerActivity's simple name, so log lines from this view appear under
     * that activity's tag.
     */
    private final String TAG = VRPlayerActivity.class.getSimpleName();
    MediaControllerPanoramaVR controller;
    IjkplayerWrapper player;
    MDVRLibrary vrLibrary;
    /**
     * Set to true only as the last step of init; nothing in this class reads it, so it tells
     * callers whether setup finished.
     */
    public boolean initialized;

    List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated> relatedList;

    Context context;
    private LinearLayout controlsLayout;
    /**
     * One popup LinearLayout serves both the 2D/VR menu and the definition menu; showMenu empties
     * and detaches it before populateMenu refills it and adds it back to rootLayout.
     */
    LinearLayout definitionMenu;
    private RelativeLayout rootLayout;


    /**
     * True while the mobile-data dialog is up, so showNetDialog never stacks a second dialog;
     * handler clears it on every message it receives, including the menu-hide message 6.
     */
    boolean dialogShowing;

    private String seriesName;
    /**
     * Source currently handed to the player. After selectDefinition or tryNextDefinition it holds
     * a MediaListAttrResponse.getVFid value, and each source that fails is added to failedUrls.
     */
    private String videoUrl;
    private String definition;
    int vid;
    int mediaId;
    /**
     * Gains one entry per playback error and is never cleared here, so tryNextDefinition skips a
     * source for the rest of this view's life once it has failed.
     */
    private ArrayList<String> failedUrls = new ArrayList<>();
    /**
     * Means this class stopped playback and should restart it later. pause, the call listener,
     * checkNetwork and applyRecordedPosition set it; resume, the idle call state and dialog
     * message 100 restart playback and clear it.
     */
    boolean pausedByCall = false;
    /**
     * Resume position used by applyRecordedPosition and sent in the play request; it starts as the
     * episode's value and loadRecord overwrites it in milliseconds.
     */
    int recordTime;
    /**
     * Set only by setFullScreen; goBack finishes the activity directly when it is true.
     */
    private boolean isPortrait;
    /**
     * Private and never assigned after this false initializer, so every ternary on it takes its
     * second value and reportPlayRecord's first check never returns.
     */
    private boolean isVrMode = false;
    private boolean isOfflineVideo;

    private GestureDetectorCompat gestureDetector;
    private MyOnAudioFocusChangeListener audioFocusListener;
    private ScaleGestureDetector scaleDetector;
    private SingleDoubleTabGestureListener tapListener;
    private AudioManager audioManager;
    private NetStatReceiver netStatReceiver;
    private TeleListener teleListener;

    private ConnectivityManager connectivityManager;
    private PlayerNetDialog netDialog;
    CheckBox activeSwitchButton;
    private Button screenScaleButton;

    /**
     * openTime is taken in init, startTime in onPlayStart and stopTime in release; their
     * differences are the durations sent to StatisticsUtils.
     */
    private long startTime;
    /**
     * Set by onInfo on buffering start and end; their difference is reported as the buffering
     * time.
     */
    private long bufferStartTime;
    private long bufferEndTime;
    private long stopTime;
    private long openTime;
    /**
     * Playback position in milliseconds, refreshed by release and by reportPlayRecord(true) before
     * saveWatchRecord converts it to seconds.
     */
    private long currentPosition = 0;
    long duration = 0;
    /**
     * Last scale factor from the pinch detector; applyZoom compares it only against 1.
     */
    private float pinchFactor = 0.0f;
    /**
     * Zoom in percent, moved in steps of 5 from 100 by applyZoom; the guards keep it between 60
     * and 130.
     */
    private float zoomPercent = 100.0f;
    /**
     * Milliseconds captured by switchSource; onPrepared seeks there after a source change, and
     * loadRecord prefers it over the database record when it is nonzero.
     */
    private int savedPosition;

    /**
     * Queue of episodes whose head is the one playing; each completion removes the head.
     */
    private ArrayList<PlayerEpisodeBean> episodes = new ArrayList<>();
    /**
     * Available definitions of the current episode; null or a single entry disables the definition
     * menu.
     */
    private ArrayList<MediaListAttrResponse> mediaList;

    PlayerFinishCallbackImpl finishCallback;
    PlayerFinishPop finishPop;
    /**
     * Raised by switchSource and cleared in onPrepared; both completion callbacks ignore events
     * while it is true.
     */
    private boolean switchingSource = false;
    /**
     * Preference key under which the chosen definition label is stored for the next
     * selectDefinition.
     */
    String LAST_DEFINITION_KEY = "last_definition";
    private GoogleApiClient apiClient;
    /**
     * Set by sendPlayRequest; reportPlayRecord does nothing until then, so no watch record is
     * written for a video that never prepared.
     */
    private boolean playRequested;
    /**
     * Lets onFirstPlay load the saved position only once per view.
     */
    private boolean firstLaunch = true;
    /**
     * When it equals 1, init and replay switch the VR library to projection mode 213.
     */
    private int projectionType;

    /**
     * Menu keys used as switch labels in showMenu; they compile as constants because they are
     * final and set from literals.
     */
    private final String VIDEO_TYPE_KEY = "videotpye";
    private final String DEFINITION_KEY = "definition";
    /**
     * When true, checkNetwork plays on mobile data without asking; set by setEpisodes and by the
     * dialog's messages 100 and 200.
     */
    boolean allowMobileData;


    /**
     * No constructor builds the player or detectors; init has to run after setEpisodes before the
     * view can take touches.
     */
    public VRVideoPlayer(Context context) {
        super(context);
    }

    public VRVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VRVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The OR short-circuits: each later handler sees the event only when every earlier one
     * returned false, so the scale detector gets only events the others left unconsumed. It throws
     * if init has not run, because the detectors and vrLibrary are still null.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev) || vrLibrary.handleTouchEvent(ev) ||
                super.onTouchEvent(ev) || scaleDetector.onTouchEvent(ev);

    }

    /**
     * Needs setEpisodes first, because videoUrl.length() throws on null. An empty URL only shows a
     * toast and setup carries on.
     */
    public void init(Context context) {
        this.context = context;
        if (videoUrl.length() == 0) {
            Toast.makeText(context, "播放地址为空", Toast.LENGTH_SHORT).show();
        }
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Inflates the layout into this view, so the findViewById calls below search inside it.
        inflate(context, R.layout.kw, this);
        // Start of the open-time measurement that onPrepared and release report.
        openTime = System.currentTimeMillis();
        dataReport = new PlayerDataReportVR();
        controlsLayout = (LinearLayout) findViewById(R.id.qs);
        definitionMenu = new LinearLayout(context);
        // On each layout pass, once the menu is GONE the active switch button gets its white text
        // and clear background back. This covers handler message 6, which hides the menu without
        // touching the button.
        definitionMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (definitionMenu.getVisibility() == View.GONE && activeSwitchButton != null) {
                    activeSwitchButton.setTextColor(Color.WHITE);
                    activeSwitchButton.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // Shown only while a pinch gesture is in progress, as the zoom readout.
        screenScaleButton = (Button) findViewById(R.id.cI);
        screenScaleButton.setVisibility(View.GONE);

        controller = (MediaControllerPanoramaVR) findViewById(R.id.e);
        rootLayout = (RelativeLayout) findViewById(R.id.BD);

        // Registers this view as the controller's listener and orientation callback; controls stay
        // disabled until onPlayStart enables them.
        controller.setGesturesEnabled(false);
        controller.setPlayerListener(this);
        controller.setPlayCallback(orientationCallback);
        controller.disableControls();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        tapListener = new SingleDoubleTabGestureListener();
        gestureDetector = new GestureDetectorCompat(context, tapListener);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        // Clicks on the info text reach onClick, which acts only for the R.id.ty id.
        controller.infoText.setOnClickListener(this);
        // App Indexing client; start connects it and stop disconnects it.
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(AppIndex.API).build();

        player = new IjkplayerWrapper();
        controller.setInfoText(seriesName);

        finishPop = (PlayerFinishPop) findViewById(R.id.gc);
        finishPop.setVisibility(GONE);

        // Motion control is chosen when the panorama box is checked, touch control otherwise.
        final int interactiveMode = controller.isPanoramaChecked() ? MDVRLibrary.INTERACTIVE_MODE_MOTION : MDVRLibrary.INTERACTIVE_MODE_TOUCH;
        vrLibrary = MDVRLibrary.with((Activity) context)
                .interactiveMode(interactiveMode)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(final Surface surface) {
                        // Hands the VR library's surface to the underlying player; it calls
                        // player.getPlayer() directly, so createPlayer must have run by the time
                        // the surface arrives.
                        player.getPlayer().setSurface(surface);
                    }
                })
                .build(this, R.id.hg);
        if (projectionType == 1) {
            vrLibrary.switchProjectionMode((Activity) context, 213);
        }

        // Creates the native player and makes this view receive its prepared, info, error,
        // completion and seek callbacks.
        player.createPlayer();
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompletion(this);
        controller.pausePlayback();
        // The call listener stays registered until release switches it to LISTEN_NONE.
        teleListener = new TeleListener();
        (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))).listen(teleListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        audioFocusListener = new MyOnAudioFocusChangeListener();

        // Greys the definition button when there are fewer than two definitions; a null list
        // counts as none.
        if (mediaList == null || mediaList.size() < 2) {
            controller.danmakuCheck.setTextColor(Color.GRAY);
        }
        // resume registers the network receiver and resumes the VR library; initialized is raised
        // only after that.
        resume();
        initialized = true;
    }


    /**
     * Stores the caller's list itself, so removing the head on completion also shrinks the
     * caller's list. Every per-video field comes from index 0, so an empty list throws
     * IndexOutOfBoundsException.
     */
    @SuppressWarnings("unchecked")
    public void setEpisodes(ArrayList<PlayerEpisodeBean> episodes, int projectionType, boolean isOffline, boolean allowMobileData) {
        this.allowMobileData = allowMobileData;
        this.projectionType = projectionType;
        isOfflineVideo = isOffline;

        this.episodes = episodes;
        videoUrl = this.episodes.get(0).getVideoURL();
        mediaList = this.episodes.get(0).getMediaList();
        seriesName = this.episodes.get(0).getSname();
        definition = this.episodes.get(0).getCalrity();
        vid = this.episodes.get(0).getVid();
        mediaId = this.episodes.get(0).getMediaId();
        recordTime = this.episodes.get(0).getRecordTime();

    }


    /**
     * Restarts the current video. It hides the end popup, seeks to 0 before switchSource captures
     * the position, re-applies projection type 1 and reloads videoUrl with its definition label.
     */
    public void replay() {
        if (finishPop.getVisibility() == VISIBLE) {
            finishPop.setVisibility(GONE);
        }
        if (player != null) {
            player.seekTo(0);
        }
        // An empty URL only shows a toast; the reload below still runs.
        if (videoUrl.length() == 0) {
            Toast.makeText(context, "播放地址为空", Toast.LENGTH_SHORT).show();
        }
        if (projectionType == 1) {
            vrLibrary.switchProjectionMode((Activity) context, 213);
        }
        switchSource(videoUrl, definition);
        controller.setInfoText(seriesName);
    }

    /**
     * Connects the App Indexing client and opens a view action, which stop closes with the same
     * parameters.
     */
    public void start() {
        apiClient.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "VideoPlayer Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.peldavex.mobile.cibn/http/host/path")
        );
        AppIndex.AppIndexApi.start(apiClient, viewAction);

    }

    /**
     * Resumes the VR renderer and restarts playback only when pausedByCall shows this class
     * stopped it.
     */
    public void resume() {
        vrLibrary.onResume(context);
        if (pausedByCall) {
            controller.startPlayback();
            pausedByCall = false;
        }
        // Registers the receiver once; later calls keep the one that release unregisters.
        registerNetReceiver();
        // Focus is requested only while the system reports music playing; the listener ignores
        // every focus change.
        if (audioManager.isMusicActive()) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Pauses the renderer, and when video is playing also stops it and sets pausedByCall so the
     * next resume restarts it.
     */
    public void pause() {
        vrLibrary.onPause(context);
        if (player.isPlaying()) {
            controller.togglePlay();
            controller.stopPlayback();
            pausedByCall = true;
            controller.cancelAutoHide();
        }
        if (audioManager.isMusicActive()) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Ends the App Indexing view action opened in start, then stops the player and disconnects the
     * client.
     */
    public void stop() {
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "VideoPlayer Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.peldavex.mobile.cibn/http/host/path")
        );
        AppIndex.AppIndexApi.end(apiClient, viewAction);

        player.stop();
        apiClient.disconnect();
    }

    /**
     * release passes false because it has already read the position before releasing the player;
     * true reads it fresh from the live player.
     */
    public void reportPlayRecord(boolean updateCurrentPosition) {
        // Skipped in VR mode, and until onPrepared has sent the play request.
        if (isVrMode) return;
        if (!playRequested) return;
        if (updateCurrentPosition) {
            currentPosition = player.getCurrentPosition();
        }
        // Saves the local record, reports the stop and broadcasts the refresh action so the
        // play-record screen reloads.
        saveWatchRecord();
        dataReport.onStop(vid, mediaId, currentPosition, duration);
        notifyRecordUpdate();
    }


    /**
     * Full teardown that also saves the watch record and reports playback data.
     */
    public void destroy() {
        release(true);
    }


    /**
     * Reads the position before the player is released. It unregisters the receiver that resume
     * registered, so it needs init first; a second call makes unregisterReceiver throw
     * IllegalArgumentException.
     */
    public void release(boolean reportData) {
        currentPosition = player.getCurrentPosition();
        vrLibrary.onDestroy();
        player.release();
        stopTime = System.currentTimeMillis();
        context.unregisterReceiver(netStatReceiver);
        (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))).listen(teleListener,
                PhoneStateListener.LISTEN_NONE);
        controller.ready = false;
        if (reportData) {
            reportPlayRecord(false);
        }
        // startTime stays 0 until onPlayStart, so nothing is reported when playback never started.
        // For example, open at 1000, start at 3000 and stop at 9000 report "6000" and "8000".
        if (startTime > 0) {
            int startType = isVrMode ? 605 : 505;
            int endType = isVrMode ? 606 : 506;
            String playStartTime = String.valueOf(stopTime - startTime);
            String totalPlayTime = String.valueOf(stopTime - openTime);
            StatisticsUtils.reportPlayerData(playStartTime, startType, vid, mediaId, isVrMode);
            StatisticsUtils.reportPlayerData(totalPlayTime, endType, vid, mediaId, isVrMode);
        }
        // Reported on every release, whether or not playback started.
        StatisticsHelperDfsj.getInstance().reportPlayModeEventWithId(vid + "", 1);

    }


    PlayerDataReportVR dataReport;

    /**
     * Skips positions of 0 or less and stores whole seconds; for example, duration 125500 ms and
     * position 61999 ms save 125 and 61. Any earlier row for the same vid is deleted first, so one
     * record per vid remains, and database errors are ignored.
     */
    private void saveWatchRecord() {
        if (currentPosition <= 0) return;
        WatchRecordBean info = new WatchRecordBean();
        info.setChecked(false);
        info.setVid(vid);
        info.setPicUrl(null);
        info.setPosition(0);
        info.setTotalTime((int) duration / 1000);
        info.setRecordTime((int) currentPosition / 1000);

        DbUtils db = DbUtils.create(context);
        try {
            WatchRecordBean check = db.findFirst(Selector.from(WatchRecordBean.class).where("vid", "=", vid));
            if (check != null) {
                db.delete(check);
            }
            db.save(info);
        } catch (DbException e) {
        }
    }

    /**
     * Returns the first stored record for vid, or null when there is none or the query throws.
     */
    private WatchRecordBean loadWatchRecord() {


        DbUtils db = DbUtils.create(context);
        try {
            WatchRecordBean check = db.findFirst(Selector.from(WatchRecordBean.class).where("vid", "=", vid));
            if (check != null) {
                return check;
            }
        } catch (DbException e) {
        }
        return null;
    }

    /**
     * The controller's play-button callback navigates back through goBack instead of toggling
     * playback.
     */
    @Override
    public void onPlayButtonClick(View v) {
        goBack();
    }

    /**
     * Switches between motion and touch control and reports ON or OFF for the vid.
     */
    @Override
    public void onOrientationChange(boolean motion) {
        vrLibrary.switchInteractiveMode((Activity) context, motion ? MDVRLibrary.INTERACTIVE_MODE_MOTION : MDVRLibrary.INTERACTIVE_MODE_TOUCH);
        StatisticsHelperDfsj.getInstance().reportPlayerPanoviewscopWithName(vid + "", motion ? "ON" : "OFF");
    }

    /**
     * Opens or closes the 2D/VR menu; the checked state is not used.
     */
    @Override
    public void onLockChange(boolean checked) {

        toggleMenu(VIDEO_TYPE_KEY);
    }

    /**
     * Any open menu is closed, whichever one was asked for; only a hidden menu leads to showMenu.
     */
    private void toggleMenu(String menu) {

        if (definitionMenu.getVisibility() == View.VISIBLE) {
            definitionMenu.setVisibility(View.GONE);
            if (activeSwitchButton != null) {
                activeSwitchButton.setTextColor(Color.WHITE);
                activeSwitchButton.setBackgroundColor(Color.TRANSPARENT);
            }
        } else showMenu(menu);
    }

    /**
     * Opens or closes the definition menu; the checked state is not used.
     */
    @Override
    public void onVRModeChange(boolean vrModeChecked) {
        toggleMenu(DEFINITION_KEY);
    }


    /**
     * Detaches the shared popup before it is rebuilt, because addView throws IllegalStateException
     * for a view that already has a parent.
     */
    private void showMenu(String what) {
        definitionMenu.removeAllViews();
        rootLayout.removeView(definitionMenu);

        ArrayList<Object> menus = new ArrayList<>();
        switch (what) {
            case VIDEO_TYPE_KEY:
                menus.add("2D");
                menus.add("VR");
                populateMenu(menus, what);
                break;
            case DEFINITION_KEY:
                if (mediaList != null) {
                    menus.addAll(mediaList);
                }
                // The definition menu is built only for two or more sources; otherwise the popup
                // stays detached.
                if (menus.size() > 1) {
                    populateMenu(menus, what);
                }
                break;
        }

    }

    /**
     * Builds one TextView per entry under the chosen switch button, places the popup at that
     * button's screen x just above the controller's bottom bar plus 23 dp, and marks the button as
     * active.
     */
    private void populateMenu(ArrayList<Object> menus, String what) {


        LinearLayout.LayoutParams params;
        int[] location = new int[2];
        int textSize;
        // The 2D/VR menu belongs to vrCheck and the definition menu to danmakuCheck, whose text
        // selectDefinition and switchSource set to the definition label.
        activeSwitchButton = what.equals(VIDEO_TYPE_KEY) ? controller.vrCheck : controller.danmakuCheck;
        activeSwitchButton.getLocationOnScreen(location);
        activeSwitchButton.setTextColor(getResources().getColor(R.color.X));
        activeSwitchButton.setBackgroundResource(R.drawable.ea);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The button's pixel text size is converted to sp because setTextSize takes sp; the raw
        // pixel size also serves as item spacing and top padding.
        textSize = ScreenUtils.px2sp(context, controller.vrCheck.getTextSize());
        params.bottomMargin = (int) controller.vrCheck.getTextSize();
        for (int i = 0; i < menus.size(); i++) {
            TextView tv = new TextView(context);
            String text;
            if (what.equals(DEFINITION_KEY)) {
                MediaListAttrResponse menu = (MediaListAttrResponse) menus.get(i);
                // Only definition items carry a source under R.id.FK; bindItemClick uses its
                // presence to decide whether to switch source.
                tv.setTag(R.id.FK, menu.getVFid());
                text = menu.getCalrity();
            } else {
                text = (String) menus.get(i);
            }
            tv.setText(text);
            // The entry whose label matches the button's current text gets the R.color.X color,
            // the rest are white.
            tv.setTextColor(text.equals(activeSwitchButton.getText()) ? getResources().getColor(R.color.X) : Color.WHITE);
            tv.setTextSize(textSize);
            tv.setTag(R.id.FN, text);
            bindItemClick(tv);
            definitionMenu.addView(tv, params);
        }


        // The popup is as wide as its switch button, and its left edge uses the button's screen x.
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams((what.equals(VIDEO_TYPE_KEY) ? controller.vrCheck : controller.danmakuCheck).getWidth(), LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rParams.leftMargin = location[0];
        rParams.bottomMargin = controller.getBottomHeight() + ScreenUtils.dip2px(context, 23);
        definitionMenu.setOrientation(LinearLayout.VERTICAL);
        definitionMenu.setBackgroundResource(R.drawable.ow);
        definitionMenu.setPadding(0, (int) controller.vrCheck.getTextSize(), 0, 0);
        definitionMenu.setLayoutParams(rParams);
        definitionMenu.setVisibility(View.VISIBLE);

        rootLayout.addView(definitionMenu, rParams);
        controller.vrCheck.setTag(definitionMenu);
    }

    /**
     * Clicking an item schedules the menu to hide, moves the highlight to this item, then switches
     * source or display mode depending on which menu the item came from.
     */
    private void bindItemClick(final TextView tv) {
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String what = (String) view.getTag(R.id.FN);
                // hide the menu shortly after a choice
                final android.os.Message message = handler.obtainMessage();
                // Message 6 reaches handler 500 ms later and hides the menu; handler also clears
                // dialogShowing when it handles it.
                message.what = 6;
                handler.sendMessageDelayed(message, 500);
                // Un-highlights the first child showing the R.color.X color, which is the previous
                // choice.
                for (int i = 0; i < definitionMenu.getChildCount(); i++) {
                    TextView item = (TextView) definitionMenu.getChildAt(i);
                    if (item.getCurrentTextColor() == getResources().getColor(R.color.X)) {
                        item.setTextColor(Color.WHITE);
                        break;
                    }
                }
                tv.setTextColor(getResources().getColor(R.color.X));
                // A definition item switches source and saves its label so the next
                // selectDefinition prefers it.
                if (tv.getTag(R.id.FK) != null) {
                    switchSource((String) tv.getTag(R.id.FK), (String) tv.getTag(R.id.FN));
                    SharePrefUtils.putString(LAST_DEFINITION_KEY, (String) tv.getTag(R.id.FN));
                    StatisticsHelperDfsj.getInstance().reportPlayerPanoviewBpsWithName(vid + "", (String) tv.getTag(R.id.FN));
                }
                // Type-menu labels pick the display mode; definition labels match neither case and
                // fall through.
                switch (what) {
                    case "2D":
                        controller.vrCheck.setText(what);
                        vrLibrary.switchDisplayMode((Activity) context, MDVRLibrary.DISPLAY_MODE_NORMAL);
                        StatisticsHelperDfsj.getInstance().reportPlayerPanoviewtypeWithName(vid + "",
                                "2D");
                        // Anti-distortion is set to false in the 2D case and true in the VR case.
                        vrLibrary.setAntiDistortionEnabled(what.equals("VR"));
                        break;
                    case "VR":
                        controller.vrCheck.setText(what);
                        vrLibrary.switchDisplayMode((Activity) context, MDVRLibrary.DISPLAY_MODE_GLASS);
                        StatisticsHelperDfsj.getInstance().reportPlayerPanoviewtypeWithName(vid + "",
                                "VR");
                        vrLibrary.setAntiDistortionEnabled(what.equals("VR"));
                        break;
                }


            }
        });
    }

    /**
     * Any exception yields 0, and negative positions are reported as -1.
     */
    @Override
    public long getCurrentPosition() {
        long result = 0;
        try {
            result = player.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result < 0 ? -1 : result;
    }

    /**
     * Zero or negative durations become -1, so duration may hold -1 when onPlayStart runs before
     * the length is known.
     */
    @Override
    public long getDuration() {
        long result = player.getDuration();
        return result <= 0 ? -1 : result;
    }

    /**
     * Chooses the source, hides the controls layout and starts the player.
     */
    @Override
    public void onPlayerReady() {
        selectDefinition();
        controlsLayout.setVisibility(GONE);
        player.play();
    }

    /**
     * Example: with labels 标清, 高清 and 超清 and nothing saved, the default 高清 picks the second entry;
     * a saved label found in none of them falls back to 标清, the first. A single entry is always
     * used, whatever is saved.
     */
    public void selectDefinition() {

        if (mediaList != null) {
            String defaultDef = SharePrefUtils.getString(LAST_DEFINITION_KEY, "高清");
            if (mediaList.size() == 1) {
                defaultDef = mediaList.get(0).getCalrity();
                videoUrl = mediaList.get(0).getVFid();
            } else {
                // With several entries, the saved label wins, and "标清" is used only when the saved
                // label is absent. If nothing matches, videoUrl keeps its earlier value and the
                // label shows the episode's definition.
                int match = -1;
                for (int i = 0; i < mediaList.size(); i++) {
                    if (mediaList.get(i).getCalrity().equals(defaultDef)) {
                        match = i;
                        break;
                    }
                }
                if (match < 0) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        if (mediaList.get(i).getCalrity().equals("标清")) {
                            match = i;
                            break;
                        }
                    }
                }
                if (match >= 0) {
                    videoUrl = mediaList.get(match).getVFid();
                    defaultDef = mediaList.get(match).getCalrity();
                } else {
                    defaultDef = definition;
                }
            }

            // The chosen source, or the earlier videoUrl when nothing matched, is set on the
            // player.
            player.setDataSourceChecked(videoUrl);
            controller.danmakuCheck.setText(defaultDef);
        } else {
            player.setDataSourceChecked(videoUrl);
            controller.danmakuCheck.setText(definition);

        }
    }

    /**
     * Only the first call loads the saved position; later calls do nothing.
     */
    @Override
    public void onFirstPlay() {

        if (firstLaunch) {
            firstLaunch = false;
            loadRecord(vid);
        }
    }

    /**
     * Seeks the controller to recordTime and starts playback. If the mobile-data dialog is open,
     * it stops again at once and sets pausedByCall so the dialog's message 100 restarts it.
     */
    final void applyRecordedPosition() {
        controller.seekTo(recordTime);
        controller.startPlayback();
        if (dialogShowing && player.isPlaying()) {
            controller.stopPlayback();
            pausedByCall = true;
        }
    }

    /**
     * The parameter shadows the vid field and gets the same value from onFirstPlay. A local record
     * with a nonzero total wins; otherwise the server is asked.
     */
    private void loadRecord(final int vid) {
        WatchRecordBean save = loadWatchRecord();
        if (save != null && save.getTotalTime() != 0) {
            // A nonzero savedPosition, left by a source switch before the first play, wins over
            // the record. Otherwise seconds become milliseconds, so 754 becomes 754000.
            if (savedPosition == 0) {
                recordTime = (int) save.getRecordTime() * 1000;
            } else {
                recordTime = savedPosition;
            }
            // Both values are in seconds here.
            processLastPlayDuration(save.getTotalTime(), save.getRecordTime());
            applyRecordedPosition();
        } else {
            PlayRecordRequest request = new PlayRecordRequest(vid);
            APIHttpUtils.getInstance().postObject("getPlayRecord", request, new APIHttpCallback() {
                @Override
                public void onResult(String result, HttpException error, String originalResult) {

                    // An empty reply still starts playback at the current recordTime; the error
                    // argument is ignored.
                    if (result.equals("")) {
                        applyRecordedPosition();
                    } else {
                        ResponseInfoBase<PlayRecordResponse> responseData = ResponseInfoBase.fromJson(result, PlayRecordResponse.class);
                        PlayRecordResponse playRecord = responseData.data;
                        if (playRecord != null && playRecord.getPlayDuration() > 0) {
                            // recordTime is taken from the response in milliseconds. The seek uses
                            // it, or 0 if this check clears it.
                            recordTime = (int) playRecord.getPlayDuration() * 1000;
                            // duration is in milliseconds, so 3600000 becomes 3600; with a play
                            // duration of 3590 the gap is 10 and playback restarts at 0. A
                            // duration of -1 becomes 0, the gap is negative and the position is
                            // kept.
                            processLastPlayDuration(duration / 1000, playRecord.getPlayDuration());
                            applyRecordedPosition();
                            // Reported only when the server supplied a position.
                            dataReport.onPlay(vid, mediaId, playRecord.getPlayDuration());

                        } else {
                            recordTime = 0;
                            applyRecordedPosition();
                        }
                    }

                }
            });
        }

    }

    /**
     * Restarts from 0 when the saved point lies within the last 30 seconds. Total 1200 and current
     * 1185 give a gap of 15 and reset; current 1100 gives 100 and keeps the position; a current
     * value above the total gives a negative gap and keeps it too.
     */
    private final void processLastPlayDuration(long totallen, long currentlen) {
        if (((totallen - currentlen) <= 30) &&
                ((totallen - currentlen) >= 0)) {
            recordTime = 0;
        }
        Log.e(TAG, "processLastPlayDuration: " + recordTime + "==" + duration);
    }


    /**
     * switchSource also calls this, so startTime and duration are taken again on every source
     * change. The player is started only when it is not already playing.
     */
    @Override
    public void onPlayStart() {
        final boolean resumePlay = (player != null && !player.isPlaying());
        duration = getDuration();
        startTime = System.currentTimeMillis();
        controller.enableControls();
        controller.checkPlayToggle();
        if (resumePlay) {
            player.start();
            vrLibrary.onResume(context);

        }
        StatisticsHelperDfsj.getInstance().reportPlayModeEvent(vid + "",
                "start", 1);
    }

    /**
     * Pauses the player and renderer only when playing, but reports the pause event every time.
     */
    @Override
    public void onPlayPause() {
        final boolean pausePlay = (player != null && player.isPlaying());
        if (pausePlay) {
            player.pause();
            vrLibrary.onPause(context);
        }
        StatisticsHelperDfsj.getInstance().reportPlayModeEvent(vid + "",
                "pause", 1);
    }

    @Override
    public void onPlayResume() {
        final boolean resumePlay = (player != null && player.isPlaying());
        if (resumePlay) {
            player.stopPlayback();

        }
    }

    /**
     * Skipped during a source switch. Otherwise it drops the finished head; any episodes left go
     * to PlayHelper and this screen closes, else finishCallback handles the end, else related
     * videos are fetched.
     */
    @Override
    public void onVideoComplete() {
        if (!switchingSource) {
            if (episodes.size() > 0) {
                episodes.remove(0);
            }
            if (episodes.size() > 0) {
                PlayHelper.playEpisodes(context, episodes, "");
                goBack();
            } else if (finishCallback != null) {
                finishCallback.onPlayComplete();
            } else {
                loadRelatedList();
            }

        }

    }

    /**
     * Ignored until the native player exists.
     */
    @Override
    public void seekTo(long time) {
        if (player != null && player.getPlayer() != null) {
            player.seekTo(time);
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onScaleChanged(int scale) {

    }


    @Override
    public void onPauseRequest() {
        controller.stopPlayback();
    }

    /**
     * Restarts playback for any network type.
     */
    @Override
    public void onNetworkTypeChanged(MediaControllerBase.NetworkType type) {
        controller.startPlayback();
    }

    /**
     * After switchSource, seeks back to the saved position and tells the VR library the player
     * changed; the flag is cleared only here, so completion events during preparation are ignored.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (switchingSource) {
            player.seekTo(savedPosition);
            vrLibrary.notifyPlayerChanged();
            switchingSource = false;
        }
        controlsLayout.setVisibility(View.GONE);
        controller.resumePlayback();

        //Report data
        final int eventOpenType = (isVrMode) ? 601 : 501;
        // The reported open time is startTime minus openTime, so it depends on onPlayStart having
        // run before preparation finished.
        String totalOpenTime = String.valueOf(startTime - openTime);
        StatisticsUtils.reportPlayerData(totalOpenTime, eventOpenType, vid, mediaId, isVrMode);
        // Runs on every prepare, including source switches, and unlocks reportPlayRecord.
        sendPlayRequest();
    }


    /**
     * Example: buffering that starts at 5000 and ends at 6200 reports "1200"; other info codes are
     * ignored.
     */
    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {


        switch (what) {
            // buffering started
            case 701: {
                controller.showControls();
                bufferStartTime = System.currentTimeMillis();
            }
            break;
            // buffering ended
            case 702: {
                controller.hideControls();
                bufferEndTime = System.currentTimeMillis();
                int bufferType = (isVrMode) ? 604 : 504;
                String bufferTime = String.valueOf(bufferEndTime - bufferStartTime);
                StatisticsUtils.reportPlayerData(bufferTime, bufferType, vid, mediaId, isVrMode);
            }

            break;
            default:
                break;

        }


    }

    /**
     * Online errors always move on to the next untried source. Offline videos skip the no-network
     * toast, and with no network no other source is tried.
     */
    @Override
    public void onError(int what) {
        if (!isOfflineVideo) {
            if (!NetworkStatusHandler.isNetworkConnected(context)) {
                ToastUtils.showToastInThread(context, "网络连接失败");
                controller.seekToPercent(what);
            }
        }
        if (NetworkStatusHandler.isNetworkConnected(context)) {
            if (mediaList != null && mediaList.size() > 1) {
                ToastUtils.showToastInThread(context, "播放出错,正在切换其他清晰度");
            } else {
                ToastUtils.showToastInThread(context, "播放出错");
            }
            tryNextDefinition();
        }
    }


    /**
     * Records the failing source and switches to the first entry not yet failed, in list order.
     * With sources a, b and c, a failure on a goes to b and then to c; after c fails nothing is
     * tried and playback stays stopped.
     */
    private void tryNextDefinition() {


        failedUrls.add(videoUrl);
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                String def = mediaList.get(i).getVFid();
                if (!failedUrls.contains(def)) {
                    // Updated first so that a failure of this source is recorded on the next
                    // error.
                    videoUrl = def;
                    switchSource(def, mediaList.get(i).getCalrity());
                    return;
                }
            }

        }

    }

    /**
     * Same completion handling as onVideoComplete, driven by the player's own completion callback.
     */
    @Override
    public void onCompleted(IMediaPlayer mp) {

        if (!switchingSource) {
            if (episodes.size() > 0) {
                episodes.remove(0);
            }
            if (episodes.size() > 0) {
                PlayHelper.playEpisodes(context, episodes, "");
                goBack();
            } else if (finishCallback != null) {
                finishCallback.onPlayComplete();
            } else {
                loadRelatedList();
            }

        }

    }

    /**
     * Each finished seek is passed on to the controller's playNextVideo.
     */
    @Override
    public void onSeekCompleted(IMediaPlayer mp) {
        controller.playNextVideo();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }


    /**
     * Only the R.id.ty id is handled; it navigates back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ty:
                goBack();
                break;
        }
    }


    /**
     * Bound to the looper of the thread that builds the view. It receives the mobile-data dialog's
     * answers, 100 to allow and resume and 200 to refuse, and the menu-hide message 6.
     */
    android.os.Handler handler = new android.os.Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            /**
             * 流量网络选择监听
             */
            dialogShowing = false;
            if (msg.what == 100) {
                allowMobileData = true;
                if (pausedByCall) {
                    controller.startPlayback();
                    pausedByCall = false;
                }

            } else if (msg.what == 200) {
                allowMobileData = false;

            } else if (msg.what == 6) {
                definitionMenu.setVisibility(GONE);
            }
        }

    };

    /**
     * Does nothing while a dialog is already up; the window is stretched to full screen after
     * show, once it exists.
     */
    private void showNetDialog(int dialogType) {

        if (!dialogShowing) {
            dialogShowing = true;
            netDialog = new PlayerNetDialog(context, 1, handler, dialogType);
            netDialog.show();
            Window window = netDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

        }
    }


    /**
     * Runs on every connectivity broadcast. Offline videos simply resume. Online, a connected
     * mobile network without permission opens the dialog and stops playback with pausedByCall set,
     * so message 100 can restart it.
     */
    private void checkNetwork() {
        if (isOfflineVideo) {
            controller.hideControls();
            controller.startPlayback();
        } else {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return;
            }

            final android.net.NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if (!allowMobileData && mobileNetworkInfo != null && mobileNetworkInfo.isAvailable() && mobileNetworkInfo.isConnected()) {
                    //4g网络
                    showNetDialog(1);
                    if (player.isPlaying()) {
                        controller.togglePlay();
                        controller.stopPlayback();
                        pausedByCall = true;
                    }
                }
            }
        }

    }

    /**
     * Re-checks the network on every connectivity broadcast.
     */
    class NetStatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork();
        }
    }

    /**
     * The filter is built before the early return, so repeat calls create a filter that goes
     * unused.
     */
    private void registerNetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

        if (netStatReceiver != null) {
            return;
        }
        netStatReceiver = new NetStatReceiver();
        context.registerReceiver(netStatReceiver, intentFilter);
    }

    /**
     * Focus changes are accepted and ignored, so losing focus never pauses playback.
     */
    public class MyOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int i) {
        }
    }

    /**
     * A single tap toggles both control bars. A double tap toggles play only when some network is
     * available, offline videos included.
     */
    private class SingleDoubleTabGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            controller.toggleTopBar();
            controller.toggleBottomBar();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            NetworkInfo activeNetworkInfo = (connectivityManager.getActiveNetworkInfo());
            final boolean networkAvailable = (activeNetworkInfo != null && activeNetworkInfo.isAvailable());
            if (networkAvailable) {
                controller.togglePlay();
            }
            return true;
        }
    }

    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Returning false keeps the detector measuring from the gesture's start, so every event
         * after the fingers spread or close moves the zoom by one step.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            pinchFactor = detector.getScaleFactor();
            applyZoom();
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            screenScaleButton.setVisibility(VISIBLE);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            screenScaleButton.setVisibility(GONE);
        }
    }

    /**
     * Moves 5 percent per event inside 60 to 130. For example, five spreading events take 100 to
     * 125, set a pinch scale of 1.25 and show "屏幕125%".
     */
    private void applyZoom() {

        if (pinchFactor < 1) {
            if (zoomPercent > 60)
                zoomPercent -= 5;
        } else if (pinchFactor > 1) {
            if (zoomPercent < 130)
                zoomPercent += 5;
        }
        vrLibrary.setPinchScale(zoomPercent / 100);
        screenScaleButton.setText("屏幕" + (int) zoomPercent + "%");
    }

    // video quality switching
    private void switchSource(String url, String quality) {
        onPlayStart();
        // While this is true, completion callbacks leave the episode list alone, and onPrepared
        // seeks back to savedPosition and then clears the flag.
        switchingSource = true;
        try {
            savedPosition = (int) player.getCurrentPosition();

        } catch (Exception e) {
            savedPosition = 0;
            e.printStackTrace();
        }
        player.reset();
        player.setDataSourceChecked(url);
        player.play();
        player.start();
        controller.danmakuCheck.setText(quality);
    }


    /**
     * playRequested is set even when vid is 0 or less and no request is sent; the server's reply
     * is ignored.
     */
    private void sendPlayRequest() {
        playRequested = true;
        if (vid > 0) {
            PlayBean playBean = new PlayBean(vid, mediaId, recordTime, 0);
            APIHttpUtils.getInstance().postObject("play", playBean, new APIHttpCallback() {
                @Override
                public void onResult(String result, HttpException error, String originalResult) {

                }
            });

        }
    }


    /**
     * Sent as an ordered broadcast with no permission, so any receiver of the refresh action gets
     * it.
     */
    private void notifyRecordUpdate() {
        Intent intent = new Intent();
        intent.setAction(PlayRecordMoreActivity.REFRESH_ACTION);
        context.sendOrderedBroadcast(intent, null);
    }

    /**
     * Ringing and off-hook stop playback and set pausedByCall. Idle restarts whenever the flag is
     * set, including after pause or the mobile-data check.
     */
    class TeleListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e(TAG, "CALL_STATE_IDLE");
                    if (pausedByCall) {
                        controller.startPlayback();
                        pausedByCall = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.e(TAG, "CALL_STATE_OFFHOOK");
                    if (player.isPlaying()) {
                        controller.stopPlayback();
                        pausedByCall = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e(TAG, "CALL_STATE_RINGING");
                    if (player.isPlaying()) {
                        controller.stopPlayback();
                        pausedByCall = true;
                    }
                    break;
            }

        }
    }

    /**
     * Acts at most once per 2000 ms: taps at 0 and 1500 ms act once, and a third at 2100 ms acts
     * again. Since lastBackTime starts at 0, the first call always acts. In landscape with a
     * shrunk page it calls finishCallback.onBack, which therefore must be set.
     */
    public void goBack() {
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            if (isPortrait) {
                ((Activity) context).finish();
            } else {
                if (controller.pageType == MediaControllerBase.PageType.EXPAND)
                    orientationCallback.switchOrientation();
                else finishCallback.onBack();
            }

            lastBackTime = System.currentTimeMillis();
        }
    }

    /**
     * Stores the flag for goBack, requests the orientation, then calls switchOrientation, which
     * toggles from whichever orientation is requested at that moment.
     */
    public void setFullScreen(boolean vertical) {
        isPortrait = vertical;
        if (vertical) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        orientationCallback.switchOrientation();
    }

    public void setFinishCallback(PlayerFinishCallbackImpl callback) {
        finishCallback = callback;
    }

    /**
     * Toggles between landscape with an expanded page and portrait with a shrunk page. Leaving
     * landscape forces 2D display, and entering it restores VR only when vrCheck reads "VR".
     */
    private MediaControllerBase.VideoPlayCallbackImpl orientationCallback = new MediaControllerBase.VideoPlayCallbackImpl() {

        @Override
        public void switchOrientation() {
            final int mode2D = MDVRLibrary.DISPLAY_MODE_NORMAL;
            final int modeVR = MDVRLibrary.DISPLAY_MODE_GLASS;

            if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                controller.setPageType(MediaControllerBase.PageType.SHRINK);
                controller.infoText.setVisibility(View.GONE);
                if (vrLibrary.getDisplayMode() != MDVRLibrary.DISPLAY_MODE_NORMAL) {
                    vrLibrary.switchDisplayMode((Activity) context, mode2D);
                    vrLibrary.setAntiDistortionEnabled(false);
                }
            } else {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                controller.setPageType(MediaControllerBase.PageType.EXPAND);
                controller.infoText.setVisibility(View.VISIBLE);
                vrLibrary.switchDisplayMode((Activity) context, controller.vrCheck.getText().toString().trim().equals("VR") ? modeVR : mode2D);
                vrLibrary.setAntiDistortionEnabled(controller.vrCheck.getText().toString().trim().equals("VR"));
            }

            // The VR library is told about the new orientation after either branch; a visible end
            // popup re-lays itself out.
            vrLibrary.onOrientationChanged((Activity) context);
            if (finishPop.getVisibility() == VISIBLE)
                finishPop.updateLayoutForOrientation();
        }
    };


    /**
     * A non-empty list opens the end popup with back, replay and item handlers; null or empty
     * finishes the activity.
     */
    public void showRelated(List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated> relatedList) {

        if (relatedList != null && relatedList.size() >= 1) {
            this.relatedList = relatedList;
            finishPop.setVisibility(View.VISIBLE);
            finishPop.setOnTitleClickListener(onBackClickListener);
            finishPop.setOnActionClickListener(onReplayClickListener);
            finishPop.setOnItemClickListener(relatedItemClickListener);
            finishPop.bindData(seriesName, relatedList);
        } else {
            ((Activity) context).finish();
        }
    }


    /**
     * Time of the last back action that went through, used by goBack's 2000 ms guard.
     */
    private long lastBackTime = 0;


    View.OnClickListener onBackClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    /**
     * Unlike replay(), this only seeks to 0 and hides the popup, without reloading the source.
     */
    View.OnClickListener onReplayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            player.seekTo(0);
            finishPop.setVisibility(GONE);
        }
    };

    /**
     * With a finish callback the choice is passed on by vid. Otherwise bit 8 of is3d picks the
     * PlayHelper call: 9 gives 8 and the media-list call, 4 gives 0 and the poster call. Both use
     * the first mediainfoList entry, and the screen then goes back.
     */
    RecyclerItemClickListener relatedItemClickListener = new RecyclerItemClickListener() {


        @Override
        public void onItemClick(View view, int position) {


            if (finishCallback != null) {
                finishCallback.onRelatedVideoClick(relatedList.get(position).vid);
            } else {

                int is3d = relatedList.get(position).is3d;
                final int mask = 8;

                if ((is3d & mask) > 0) {

                    PlayHelper.playVideoWithMediaList(context, relatedList.get(position).mediainfoList.get(0).vfid,
                            relatedList.get(position).vname, relatedList.get(position).vid,
                            relatedList.get(position).mediainfoList.get(0).id,
                            relatedList.get(position).playtimes,
                            false,
                            relatedList.get(position).mediainfoList.get(0).calrity,
                            relatedList.get(position).mediainfoList.get(0).mediaList);
                } else {

                    PlayHelper.playWithPoster(context, relatedList.get(position).vname, relatedList.get(position).mediainfoList.get(0).vfid,
                            relatedList.get(position).is3d, relatedList.get(position).mediainfoList.get(0).id,
                            relatedList.get(position).mediainfoList.get(0).posterfid,
                            relatedList.get(position).vid, relatedList.get(position).playtimes, 0,
                            relatedList.get(position).mediainfoList.get(0).calrity, relatedList.get(position).mediainfoList.get(0).mediaList);
                }
                goBack();
            }
        }
    };

    /**
     * Shows the end popup only when the reply is non-empty and holds data; otherwise nothing
     * appears and the request's error is ignored.
     */
    private void loadRelatedList() {

        VideoDetailsListBean videoDetailsListBean = new VideoDetailsListBean(vid);

        APIHttpUtils.getInstance().postObject("getVideoRelatedList", videoDetailsListBean, new APIHttpCallback() {

            @Override
            public void onResult(String result, HttpException error, String originalResult) {
                if (!result.equals("")) {
                    ResponseInfoBase<VideoDetailsMediaRelatedList> responseData = ResponseInfoBase.fromJson(result, VideoDetailsMediaRelatedList.class);
                    VideoDetailsMediaRelatedList videoList = responseData.data;
                    if (videoList != null) {
                        showRelated(videoList.videoRelatedList);
                    }
                }
            }
        });
    }


}
