package com.peldavex.mobile.cibn.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.utils.ViewUtils;
import com.sydevia.fontsize.api.K3DEyeTrack;
import com.sydevia.fontsize.messages.MessageHUB;
import com.sydevia.fontsize.messages.MessageListener;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.LoginInActivity;
import com.peldavex.mobile.cibn.activity.OpenMemberActivity;
import com.peldavex.mobile.cibn.activity.PlayRecordMoreActivity;
import com.peldavex.mobile.cibn.activity.PlayerNetDialog;
import com.peldavex.mobile.cibn.adapter.WatchBootAdapter;
import com.peldavex.mobile.cibn.beans.DanMuBean;
import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;
import com.peldavex.mobile.cibn.beans.PlayAuthenticationInfo;
import com.peldavex.mobile.cibn.beans.PlayBean;
import com.peldavex.mobile.cibn.beans.PlayRecordRequest;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.SubmitDanmuBean;
import com.peldavex.mobile.cibn.beans.VideoDetailsListBean;
import com.peldavex.mobile.cibn.beans.WatchRecordBean;
import com.peldavex.mobile.cibn.beans.dubi.ADubiResponse;
import com.peldavex.mobile.cibn.beans.dubi.VideoDubiRequest;
import com.peldavex.mobile.cibn.beans.response.MediaPlayRecordResponse;
import com.peldavex.mobile.cibn.beans.response.SubmitDanmuResponse;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaRelatedList;
import com.peldavex.mobile.cibn.beans.shortvideo.VideoDetailRequest;
import com.peldavex.mobile.cibn.http.APIHttpDto;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.mediaplayer.ExoMediaPlayerImpl;
import com.peldavex.mobile.cibn.mediaplayer.MediaPlayerConfig;
import com.peldavex.mobile.cibn.mediaplayer.MediaPlayerFactory;
import com.peldavex.mobile.cibn.mediaplayer.MediaPlayerImpl;
import com.peldavex.mobile.cibn.mediaplayer.MediaPlayerWrapper;
import com.peldavex.mobile.cibn.mediaplayer.OnCompletionListenerImpl;
import com.peldavex.mobile.cibn.mediaplayer.OnErrorListenerImpl;
import com.peldavex.mobile.cibn.mediaplayer.OnInfoListenerImpl;
import com.peldavex.mobile.cibn.mediaplayer.OnPreparedListenerImpl;
import com.peldavex.mobile.cibn.mediaplayer.OnSeekCompleteListenerImpl;
import com.peldavex.mobile.cibn.model.PlayerFinishCallbackImpl;
import com.peldavex.mobile.cibn.model.RecyclerItemClickListener;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.ScreenUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.StatisticsUtils;
import com.peldavex.mobile.cibn.util.Strings;
import com.peldavex.mobile.cibn.util.SystemUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.DubiPop;
import com.peldavex.mobile.cibn.view.PlayerFinishPop;
import com.peldavex.mobile.config3d.WeaveModeSetting;
import com.peldavex.sdk.video.VideoSurfaceView;
import com.peldavex.sdk.video.consts.DisplayMode;
import com.peldavex.sdk.video.consts.SourceType;
import com.peldavex.sdk.video.consts.ViewPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AcFunDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Implements TextWatcher for the comment input, OnClickListener for its controls, OnTouchListener
 * for surface gestures and MessageListener for eye-tracking mode messages from MessageHUB.
 */
public class D3VideoPlayer extends RelativeLayout implements TextWatcher, GestureDetector.OnDoubleTapListener,
        View.OnClickListener, View.OnTouchListener, MessageListener {

    /**
     * Message codes for playHandler. It handles MSG_DANMAKU_SEND, MSG_SEEK and MSG_DANMAKU_LOAD
     * plus the bare codes 1 and 2. MSG_HIDE_TIP is handled by MHandler, whose case 16 has the same
     * value as MSG_TICK.
     */
    private static final int MSG_STATE = 8;
    private static final int MSG_PROGRESS = 9;
    private static final int MSG_DANMAKU_LOAD = 10;
    private static final int MSG_SEEK = 11;
    private static final int MSG_DANMAKU_CHECK = 13;
    private static final int MSG_RESUME = 14;
    private static final int MSG_DANMAKU_SEND = 15;
    private static final int MSG_TICK = 16;
    private static final int MSG_HIDE_TIP = 17;
    private static final String LOG_TAG = "PlayerActivity";
    /**
     * Icon states for showHintWithIcon: STATE_DEFAULT picks the backward icon and STATE_ALT the
     * forward one. STATE_DEFAULT, which is 0, is also passed where a hint timeout in milliseconds
     * is expected.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_ALT = 1;
    /**
     * Static, so every instance shares it and it keeps its last value across screens.
     * selectQuality, tryNextMedia and the quality popup write it; createPlayer and
     * resetForNextEpisode read it.
     */
    public static String videoSource = "";
    /**
     * True while the comment overlay is switched off; toggleDanmaku tests it to choose between its
     * on and off branches and then flips it.
     */
    boolean danmakuOff;
    /**
     * Read together with danmakuVisible and danmakuEnabled before the comment input icon is shown;
     * while it keeps the default false, showControls and onExpand do not reveal the icon.
     */
    boolean danmakuAllowed;
    Context context;
    private TextView hintText;
    private TextView qualityText;
    private TextView selectedOption;
    LinearLayout controlLayout;
    LinearLayout qualityPopup;
    LinearLayout tipLayout;
    private RelativeLayout bottomBar;
    private RelativeLayout topBar;
    private RelativeLayout touchOverlay;
    private boolean startedOnce;
    /**
     * Created by initUiHandler, which both initViews and resetForNextEpisode call, so each episode
     * gets a new instance.
     */
    MHandler uiHandler;
    private AudioManager audioManager;
    private TextView gestureText;
    private ImageView gestureIcon;
    private View gestureLayout;
    private GestureDetectorCompat gestureDetector;
    private boolean seekEnabled; // 可相应滑动显示播放时间
    /**
     * Shorter screen side in pixels, taken on the first single-finger touch. Drag distances are
     * divided by it, so a drag across the whole short side moves volume by maxVolume or brightness
     * by 1.0.
     */
    private int minScreenSize;
    /**
     * Raw Y of the last ACTION_DOWN; onTouch compares the finger's current height with it to
     * derive the seek speed divisor.
     */
    private float downY;
    private int maxVolume;
    /**
     * A float, so fractional drag steps add up across move events before adjustVolume truncates
     * them to a whole stream volume; it is reloaded from AudioManager on each ACTION_DOWN.
     */
    private float currentVolume;
    /**
     * Last brightness set by a gesture, from 0.01 to 1.0. saveBrightness stores it only when
     * positive, so a session without a brightness drag saves nothing.
     */
    private float currentBrightness;
    ImageView doubleTapHint;
    private Animation loadingAnim;
    private Animation fadeOutAnim;
    long activityStartTime; // 该Activity开启时间
    /**
     * Set when the player reports prepared; releasePlayer skips the duration statistics while it
     * is still 0.
     */
    long playStartTime;
    private RelativeLayout playArea;
    /**
     * Set by createPlayer and nulled by releaseMediaPlayer. resumeMediaPlayer may replace it with
     * a fresh instance, and setupMediaListeners must then run again for that instance.
     */
    MediaPlayerWrapper mediaPlayer;
    private RelativeLayout overlayLayout;
    PlayerFinishPop finishPop;
    private ImageView fullscreenIcon;
    private ImageView playPauseIcon;
    private SeekBar progressBar;
    private SeekBar volumeBar;
    TextView currentTimeText;
    private TextView totalTimeText;
    private TextView titleText;
    private TextView subtitleText;
    TextView loadingText;
    private TextView qualityButton;
    private RelativeLayout extraPanel;
    private RelativeLayout exitArea;
    ImageView loadingIcon;
    TextView guideText;
    TextView guideText2;
    TextView guideText3;
    /**
     * isFreePlay, isShortVideo and isLocalSource are set only in setPlayerData; they select which
     * reports, network prompts and play-mode rules apply.
     */
    boolean isFreePlay;
    boolean isShortVideo;
    private boolean isLocalSource;
    public VideoSurfaceView surfaceView;
    /**
     * Filled by getVipLevel from the stored user info; submitDanmakuText adds the icon-decorated
     * comment only when it is 1.
     */
    private int vipStatus;
    int playCount;
    private MyOnAudioFocusChangeListener audioFocusListener;
    private LinearLayout expandedLayout;
    private LinearLayout shrinkLayout;
    private ImageView shrinkIcon;
    List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated> relatedVideos;
    private SensorManager sensorManager;
    long pauseTime;
    long resumeTime;
    /**
     * Taken in releasePlayer; the reported play times are this minus playStartTime and this minus
     * activityStartTime.
     */
    private long stopTimestamp;
    boolean playStarted;
    private PlayerNetDialog netDialog;
    private NetStatReceiver netStatReceiver;
    private boolean statsReported; // 统计开关播放模式只执行一次
    /**
     * Shared by resumePlayer and pausePlayer, so only the first of the start and pause events in a
     * player's life is reported.
     */
    private boolean startReported; // 统计暂停、开始播放
    /**
     * Set when the mobile-network prompt is raised; onResume does not restart playback while it is
     * true.
     */
    boolean netPromptPending;
    PlayerFinishCallbackImpl finishCallback;
    /**
     * Reply of playAuthentication. It is null until the server answers, and while it is null the
     * VIP hint methods hide both VIP texts.
     */
    PlayAuthenticationInfo authInfo;
    boolean playerIdle; // 播放器初始状态
    private BaseDanmakuParser danmakuParser; // 弹幕解析器
    DanmakuView danmakuView;
    private InputMethodManager inputMethodManager;
    LinearLayout optionList;
    private TextView danmakuToggle;
    private RelativeLayout inputLayout;
    private EditText inputEdit;
    private ImageView inputCloseIcon;
    private ImageView danmakuInputIcon;
    private Button sendButton;
    private Button fontSmallButton;
    private Button fontLargeButton;
    private Button extraButton;
    private Button zoomButton;
    private DanmakuContext danmakuContext;
    private ILoader danmakuLoader;
    private IDataSource<?> danmakuSource;
    private View bootView;
    private AutoFullscreenListener autoFullscreenListener;
    /**
     * Index into danmakuList of the next comment to replay. It can pass the list size after the
     * last batch, and that ends the replay loop.
     */
    private int danmakuIndex; // 发送弹幕筛选时下标
    private ExecutorService executor; // 发送弹幕线程池
    private WeaveModeSetting weaveSettings;
    private com.peldavex.mobile.config3d.ViewPoint savedViewPoint;
    private String qualityName;
    private TextView inputCountText;
    private boolean inputPending;
    String pendingText;
    boolean danmakuEnabled; // true:开启弹幕,false:关闭弹幕
    private ViewPager bootPager;
    private Button bootButton;
    private boolean isFirstBoot; // 是否第一次进入观看页面
    boolean eyeToggle; // true:开启人眼追踪， false:关闭人眼追踪
    boolean pendingFlag;
    /**
     * Set when the user taps the shrink control. While it is set the accelerometer does not switch
     * back to portrait; tilting the device into a landscape range clears it.
     */
    private boolean userRotated; // 用户手动旋转
    /**
     * Set when onBack leaves the expanded page. While it is set the accelerometer does not switch
     * back to landscape; holding the device upright clears it.
     */
    private boolean backPressedFlag;
    LinkedList<String> danmakuList; // 本地弹幕文字list
    LinkedList<String> pendingDanmakuList; // 待发送弹幕文字list
    ImageView topIcon;
    ImageView modeIcon;
    private View dialogView;
    long savedPosition; // 切换视频源时保存位置
    int episodeIndex; // 记录多集短视频当前所观看的视频下标
    int loadStatus; // 用于记录弹幕拉取状态
    int pendingCount;
    private int pointerCount; // 触摸点数目
    /**
     * Taps on the surface counted by handleTap; firstTapTime holds when the first one came, so a
     * second tap can be judged against doubleTapInterval.
     */
    int tapCount;
    long firstTapTime;
    AlertDialog dialog; // 开启人眼追踪提示框
    AlertDialog exitDialog; // 开通会员提示框
    int lastSize;
    boolean pendingClose;
    boolean isPortrait;
    RelativeLayout topLayer;
    RelativeLayout bottomLayer;
    LinearLayout liveLayout;
    boolean isPaused;
    int screenWidth;
    int screenHeight;
    RelativeLayout vipBanner;
    TextView vipUpgradeText;
    RelativeLayout replayPanel;
    TextView replayButton;
    TextView buyText;
    TextView vipHintText;
    LinearLayout loginEntry;
    ImageView posterImage;
    TextView tipText;
    K3DEyeTrack eyeTrack;
    private boolean controlsVisible = true; // 控制栏是否显示
    private boolean extraPanelVisible = false;
    /**
     * Name of a system setting written only on the device model matched in the Build.MODEL checks;
     * 1 is written when 3D should be on there and 0 otherwise.
     */
    private String modeSettingKey = "mi3d_mode";
    /**
     * True while playing by the user's choice: the next double tap or play-area tap pauses and
     * clears it, and the tap after that resumes and sets it.
     */
    private boolean doubleTapToggle = true;
    PlayerBean playerBean = new PlayerBean();
    /**
     * Episode index saved into the local watch record.
     */
    private int currentEpisode = 0;
    /**
     * Position in ms saved when onPause or a network change pauses a playing video; MHandler
     * message 6 seeks here in preference to the watch record.
     */
    private long savedSeekPosition = 0L;
    /**
     * When false, every vertical drag adjusts volume and none adjusts brightness.
     */
    private boolean swipeEnabled = true;
    /**
     * Locks a single-finger drag to one action once chosen: 0 undecided, 1 volume, 2 brightness, 3
     * seek. It is reset to 0 on ACTION_DOWN.
     */
    private int gestureMode = 0;
    /**
     * -1 means there is no previous touch sample, and onTouch then uses a zero delta.
     */
    private float lastY = -1.0F;
    private float lastX = -1.0F;
    /**
     * Playback position in ms captured before release; saveWatchRecord writes it only when
     * positive, and requestStopPlay reports it in seconds.
     */
    private long watchedPosition = 0L;
    /**
     * Duration in ms from the prepared player; it is stored as seconds in the watch record and
     * reported by requestStopPlay.
     */
    long totalDuration = 0L;
    boolean autoPlayEnabled = true;
    /**
     * False until the first connected broadcast, which only sets it; later connected broadcasts
     * then run the resume branch of onNetworkChanged.
     */
    boolean networkWasDown = false;
    /**
     * True when the first episode's media type is non-zero. Live playback turns off seek gestures
     * and the time label during progress drags, and keeps comments running across a pause.
     */
    boolean isLiveType = false;
    /**
     * Bit flags from the video's watch type: 1 allows 3D, 2 allows 2D, 4 allows VR and 0x10
     * selects the raw picture. The default 3 allows 3D and 2D.
     */
    private int playTypeFlags = 3;
    int currentPlayType = 0; // 设置页面开关:0-3D 1-2D 2-VR 4-原图
    /**
     * Set by onPause when the video was not playing, so resumePlayer does nothing until onResume
     * clears it; a video paused before going to the background stays paused.
     */
    private boolean pausedInBackground = false;
    private int viewMode = 0; // 0-普通 1-VR
    /**
     * False between onPause and onResume; the network handling resumes playback only while it is
     * true.
     */
    private boolean isResumed = true;
    /**
     * Cleared at the start of releasePlayer; handleTap checks it before scheduling anything on the
     * timer.
     */
    boolean isAttached = true;
    /**
     * Mobile-network preference from SharePrefUtils.getWifiSetting. With 0, a network change
     * pauses a non-local video and raises the prompt instead of playing on.
     */
    private int netType = 0;
    boolean lockedLandscape = false;
    /**
     * True from the release of a progress-bar drag until the player reports seek complete. While
     * it is set the progress tick does not move the bar, and hideControls waits.
     */
    boolean isSeeking = false;
    /**
     * Eight icons, one per child of optionList, in the same order as danmakuColors and
     * themeColors.
     */
    private int[] controlIcons = { R.drawable.dK, R.drawable.dB, R.drawable.dt, R.drawable.dq, R.drawable.dP, R.drawable.di,
            R.drawable.cT, R.drawable.dA };
    /**
     * RGB colors without alpha, sent to the server as the comment color; index i matches option i.
     */
    int[] danmakuColors = { 0xffffff, 0xff0000, 0xff1cae, 0xe47833, 0xffff00, 0x00ff7f, 0x4d4dff, 0x871f78 };
    /**
     * Colors used as the comment text shadow; index i matches option i, and three of the entries
     * come from color resources.
     */
    int[] themeColors = { 0xffffffff, 0xffff0000, Eyes3DApplication.getAppContext().getResources().getColor(R.color.dq),
            Eyes3DApplication.getAppContext().getResources().getColor(R.color.dl), 0xffffff00, 0xff00ff00, 0xff0000ff,
            Eyes3DApplication.getAppContext().getResources().getColor(R.color.dB) };
    int loginType = 0; // 用户登录情况:0-未登录,1-登录
    /**
     * 180 000 ms; the progress tick compares the play position against it for logged-in non-VIP
     * users.
     */
    long trialLimitMs = 3 * 60 * 1000; // 试看时长
    boolean backEnabled = true;
    /**
     * Set by attachSurfaceOnce. While no player info has been seen yet, it makes resumeMediaPlayer
     * either rebuild the player at position 0 or resume it.
     */
    private boolean needsResume = false;
    boolean danmakuLoopActive = true;
    /**
     * Last info and error codes from the player, -1 when none. resumeMediaPlayer uses them to
     * choose between rebuilding, resuming and re-attaching the surface.
     */
    int lastInfoStatus = -1;
    int lastErrorStatus = -1;
    public PageType pageType = PageType.SHRINK;
    /**
     * Preference key under which the last chosen quality name is kept.
     */
    String lastWatchKey = "last_watch";
    /**
     * Holds the text shadow color chosen in the option list; the start value -1 is 0xFFFFFFFF as
     * an ARGB int, which is opaque white.
     */
    int danmakuPosition = -1;
    /**
     * Set by switchVideo so that MHandler message 6 seeks the new source to savedPosition once;
     * the message then clears it.
     */
    boolean isSwitching = false;
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Surface zoom, kept between 1.0 and 1.3 by applyZoom.
     */
    private float zoomScale = 1.0F;
    /**
     * View point last applied from the settings; onMessage restores it after an eye-tracking
     * switch.
     */
    private ViewPoint viewPoint = ViewPoint.VP01;
    boolean viewFlag = false;
    /**
     * Result of requestDubiStatus: -1 until the server answers, and 1 makes the DubiPop appear
     * after layout or after the first-boot guide.
     */
    int loadState = -1;
    /**
     * Start position in ms taken from the watch record. It begins at -1, and while it is negative
     * MHandler message 6 keeps the player paused. loadPlayRecord sets it from the record, or to 0
     * on a parse error, and it is reset to 0 once used.
     */
    long recordPosition = -1L;
    ArrayList<PlayerEpisodeBean> episodeList = new ArrayList<PlayerEpisodeBean>();
    /**
     * Sources that already failed; tryNextMedia picks the first media entry that is not in this
     * list.
     */
    private ArrayList<String> playedFids = new ArrayList<String>();
    public boolean isInitialized = false;
    /**
     * 16777215 is 0xFFFFFF, the same white as the first entry of danmakuColors.
     */
    int danmakuColor = 16777215;
    /**
     * Comment font size; toggleFontSize switches it between 25 and 30.
     */
    float danmakuFontSize = 25.0F;
    /**
     * A SimpleOnGestureListener with no overrides, given to gestureDetector in initClickListeners.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener();
    /**
     * Set once a multi-pointer event arrives. onTouch then stops re-reading the pointer count and
     * routes every event to the scale detector until ACTION_UP.
     */
    private boolean multiTouch = false;
    /**
     * Runs the single-tap timeout tasks from handleTap. releasePlayer cancels it, and a cancelled
     * Timer accepts no new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Longest gap in ms between two taps for them to count as a double tap; the single-tap check
     * runs 50 ms after it.
     */
    private int doubleTapInterval = 300;
    /**
     * Which landscape the accelerometer last saw: true for the normal one, false for the reverse.
     * The shrink control rotates to it.
     */
    private boolean landscapeMode = true;
    boolean showEyeTrackDialog = true;
    private boolean fontSizeToggle = true;
    boolean danmakuVisible = true;
    private float zoomDelta = 0.0F;
    private float zoomStep = 0.02F;
    /**
     * Time of the last accepted onBack; calls within 2000 ms of it are ignored.
     */
    private long lastBackTime = 0L;
    /**
     * True while the first-time loading hint is running; hintTimer or hideLoading clears it.
     */
    boolean hintShowing = false;

    // 扩展、缩小页面
    public enum PageType {
        /**
         * EXPAND is the full-screen page and SHRINK the embedded one; setPageType swaps the
         * visible layouts for each.
         */
        EXPAND, SHRINK
        // 全屏播放视频，缩小屏播放视频
    }

    /**
     * Created at construction, so it uses the looper of the constructing thread. MSG_DANMAKU_SEND
     * replays the next comment batch, MSG_SEEK reloads comments at a seek target, MSG_DANMAKU_LOAD
     * and 2 request comments for the current position, and 1 clears the pending timed messages.
     */
    Handler playHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DANMAKU_SEND:
                scheduleDanmaku();
                break;
            case MSG_SEEK:
                handleSeekMessage(msg);
                break;
            case MSG_DANMAKU_LOAD:
                reportPlayProgress();
                break;
            case 1:
                removeTimedMessages();
                break;
            case 2:
                reportPlayProgress();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Also handed to PlayerNetDialog, which can post back to it. 100 and 200 show the network
     * dialog, 300 shows a toast, and 400 switches the mode icon, which stops eye tracking.
     */
    Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                showNetDialog(100);
                break;
            case 200:
                showNetDialog(200);
                break;
            case 300:
                Toast.makeText(context, "WiFi已不可用", Toast.LENGTH_LONG).show();
                break;
            case 400:
                setModeIcon(R.drawable.oW);
                break;
            default:
                break;
            }
        }
    };

    /**
     * 100 starts the delayed start seek through MHandler message 6; 200 raises the network dialog.
     */
    Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                uiHandler.sendEmptyMessage(6);
                break;
            case 200:
                showNetDialog(200);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Trial-limit handler: the progress tick posts 100 when a logged-in non-VIP user reaches
     * trialLimitMs.
     */
    Handler limitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                // Drops the pending tip switch so it does not run after the player has paused
                // behind the dialog.
                uiHandler.removeMessages(MSG_HIDE_TIP);
                pauseAndHide();
                showVipDialog();
                break;
            default:
                break;
            }
        }
    };

    /**
     * 监听文字相关样式
     */
    private BaseCacheStuffer.Proxy stuffProxy = new BaseCacheStuffer.Proxy() {
        // Both callbacks are empty; the proxy is passed to setCacheStuffer together with the
        // spanned stuffer in initDanmakuContext.
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void clearCaches() {
        }
    };

    /**
     * 横竖屏切换
     */
    private VideoPlayCallbackImpl orientationCallback = new VideoPlayCallbackImpl() {

        // Flag 1 asks for portrait and shrinks the page. Flag 2 asks for landscape unless the
        // player is held in portrait, then expands. Flag 3 asks for reverse landscape and expands.
        // Any other flag does nothing.
        @Override
        public void onOrientationChanged(int flag) {
            Activity activity = (Activity) context;
            switch (flag) {
            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                onShrink();
                break;
            case 2:
                // With isPortrait set, the activity keeps its portrait orientation but the page
                // still expands.
                if (!isPortrait) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                onExpand();
                break;
            case 3:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                onExpand();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Ends 6 s after the first loading indicator and then stores firstNetShow, which stops
     * showLoading from starting it again.
     */
    CountDownTimer hintTimer = new CountDownTimer(6000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            hintShowing = false;
            SharePrefUtils.putInt("firstNetShow", 1);
        }
    };

    /**
     * Hides the full-screen guide text 3 s after it is shown.
     */
    CountDownTimer fullscreenTimer = new CountDownTimer(3000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            guideText.setVisibility(View.GONE);
        }
    };

    View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no related videos, a click on the popup title does nothing.
            if (relatedVideos == null || relatedVideos.size() < 1)
                return;
            onBack();
        }
    };

    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // On the last episode the popup is only hidden; otherwise the remaining episodes are
            // played.
            if (episodeIndex == playerBean.getSeriesList().size() - 1)
                finishPop.setVisibility(View.GONE);
            else {
                playNextEpisode();
            }
        }
    };

    RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // As in VRVideoPlayer: the host plays the picked related video.
            if (finishCallback != null) {
                finishCallback.onRelatedVideoClick(relatedVideos.get(position).vid);
            }
        }
    };

    /**
     * A Thread can be started only once, and initViews starts this one, so initViews must run only
     * once per instance.
     */
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
        }
    });

    /**
     * The constructors set nothing up; initPlayer does that, after setPlayerData has run.
     */
    public D3VideoPlayer(Context context) {
        super(context);
    }

    public D3VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public D3VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置弹幕
     */
    final void scheduleDanmaku() {
        // Picks the pacing from the size of the replay list: the delay in ms between batches and
        // the smallest and largest batch. Lists over 200 all use 1000 ms and 7. From 101 to 200
        // the choice also looks at how many comments remain. Example: 120 comments with
        // danmakuIndex 0 leave 120, which is not over 135, so 3 to 7 comments go out every 1500
        // ms.
        int length = danmakuList.size() - danmakuIndex;
        if (danmakuList.size() > 300) {
            scheduleDanmakuBatch(1000, 7, 7);
        } else if (danmakuList.size() > 250) {
            scheduleDanmakuBatch(1000, 7, 7);
        } else if (danmakuList.size() > 200) {
            scheduleDanmakuBatch(1000, 7, 7);
        } else if (danmakuList.size() > 150) {
            if (length > 180) {
                scheduleDanmakuBatch(1300, 5, 7);
            } else {
                scheduleDanmakuBatch(1300, 4, 7);
            }
        } else if (danmakuList.size() > 100) {
            if (length > 135) {
                scheduleDanmakuBatch(1500, 4, 7);
            } else {
                scheduleDanmakuBatch(1500, 3, 7);
            }
        } else if (danmakuList.size() > 50) {
            scheduleDanmakuBatch(2000, 2, 6);
        } else if (danmakuList.size() > 30) {
            scheduleDanmakuBatch(3000, 2, 5);
        } else if (danmakuList.size() > 15) {
            scheduleDanmakuBatch(6000, 3, 5);
        } else {
            scheduleDanmakuBatch(11000, 3, 5);
        }
    }

    private void scheduleDanmakuBatch(long delay, int min, int max) {
        danmakuLoopActive = true;
        // The loop goes on while danmakuIndex has not passed the list end; once the last batch
        // pushes it beyond the size, the method stops without rescheduling.
        if (danmakuIndex <= danmakuList.size()) {
            // nextInt(max - min + 1) + min gives a count from min to max inclusive. With min 3 and
            // max 5 it is nextInt(3) + 3, so 3, 4 or 5.
            int count = new Random().nextInt(max - (min - 1)) + min;
            pendingDanmakuList.clear();
            // A batch that would run past the end takes only the remaining comments, but
            // danmakuIndex still advances by the full count. Example: 10 comments, index 8 and
            // count 4 give items 8 and 9, and the index becomes 12, which ends the loop on the
            // next tick.
            if (danmakuIndex + count > danmakuList.size()) {
                pendingDanmakuList.addAll(danmakuList.subList(danmakuIndex, danmakuList.size()));
            } else {
                pendingDanmakuList.addAll(danmakuList.subList(danmakuIndex, danmakuIndex + count));
            }
            danmakuIndex += count;
            // The batch is copied here before the worker starts, because pendingDanmakuList is
            // cleared and refilled on the next tick while this worker may still be running.
            final List<String> texts = new ArrayList<String>(pendingDanmakuList);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < texts.size(); i++) {
                        // Runs on an executor thread. Each replayed comment is added with priority
                        // 5; comments the user sends use 1.
                        addPlainDanmaku(isLiveType, texts.get(i), danmakuView, danmakuFontSize, danmakuColor, danmakuColor, (byte) 5);
                    }
                }
            });
            // Re-posts itself after the delay. The loop ends at the list end, when
            // reportDanmakuRequest removes MSG_DANMAKU_SEND, or when releasePlayer clears the
            // handler.
            playHandler.sendEmptyMessageDelayed(MSG_DANMAKU_SEND, delay);
        }
    }

    /**
     * 重置弹幕
     *
     * @param msg
     */
    private void handleSeekMessage(Message msg) {
        // Drops any other pending seek reload, so only the latest target is used.
        playHandler.removeMessages(MSG_SEEK);
        // msg.obj is the seek target in ms from seekToPosition; integer division gives whole
        // seconds, so 95 400 becomes 95.
        Integer danmakuPosition = (Integer) msg.obj / 1000;
        if (danmakuView != null || (mediaPlayer != null && !((Activity) context).isFinishing())) {
            danmakuView.stop();
        }
        // For live streams the first argument is true, so reportDanmakuRequest clears the local
        // replay queue and asks with type 2; otherwise it asks with type 1.
        reportDanmakuRequest(isLiveType, playerBean.getVid(), danmakuPosition);
    }

    /**
     * 弹幕上报进度
     */
    final void reportPlayProgress() {
        // Removing pending MSG_DANMAKU_LOAD first collapses repeated triggers into this one
        // request.
        playHandler.removeMessages(MSG_DANMAKU_LOAD);
        if (!isPaused && !((Activity) context).isFinishing()
                && (danmakuView != null || (mediaPlayer != null && !((Activity) context).isFinishing()))) {
            // Position in seconds, clamped so that a negative reading from the player becomes 0.
            long danmakuPos = mediaPlayer.getCurrentPosition() / 1000L;
            if (danmakuPos <= 0) {
                danmakuPos = 0;
            }
            // Passes false, so the request is type 1 and the local replay queue is kept.
            reportDanmakuRequest(false, playerBean.getVid(), danmakuPos);
        }
    }

    /**
     * 初始化播放器
     *
     * @param context
     */
    public void initPlayer(Context context) {
        // Stored first because every later step uses it or casts it to Activity.
        this.context = context;
        // Marks the player idle, turns off gesture seeking and takes the start time that a release
        // statistic is measured from.
        resetState();
        eyeTrack = new K3DEyeTrack();
        // Inflates the layout and reads playerBean, so setPlayerData must have run; it also
        // creates uiHandler, which later steps post to.
        initViews();
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen size must be known before initSurface passes it to the surface view.
        initScreenSize();
        initSurface();
        // Uses the static videoSource chosen by setPlayerData and starts asynchronous preparation;
        // setupMediaListeners then attaches callbacks to this same instance.
        createPlayer();
        setupMediaListeners();
        // May resume playback right away from a local record, or later from the server reply; the
        // start seek itself waits for MHandler message 6.
        loadPlayRecord(playerBean.getVid());
        // Authentication is requested only for paid content when the application's open-member
        // setting is on; its reply drives the VIP hint texts.
        if (!isFreePlay && Eyes3DApplication.getOpenMember()) {
            playAuthentication();
        }
        if (!SharePrefUtils.getBoolean("isShowGesture", false)) {
            // Message 99 hides the gesture hint after 5 s and stores isShowGesture, so later
            // sessions skip it.
            uiHandler.sendEmptyMessageDelayed(99, 5000);
        }
        // Creates the gesture and scale detectors that onTouch uses.
        initClickListeners();
        registerNetReceiver();
        // onResume, called below, needs audioManager and audioFocusListener.
        initAudio();
        initWeaveMode();
        applyPlayTypeFromSetting();
        restoreBrightness();
        // The sensor manager and the orientation listener must exist before onResume registers the
        // listener.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        autoFullscreenListener = new AutoFullscreenListener();
        // Runs the resume path once, which re-reads the 3D settings, shows the controls and
        // registers for the accelerometer.
        onResume();
        isInitialized = true;
    }

    /**
     * Prepares the view for another episode in place: hides the end popup and replay panel,
     * reloads the current source from 0 through switchVideo, refreshes the titles and uiHandler,
     * and re-reads the watch record and authentication.
     */
    public void resetForNextEpisode() {
        if (finishPop.getVisibility() == View.VISIBLE) {
            finishPop.setVisibility(View.GONE);
        }
        if (replayPanel.getVisibility() == View.VISIBLE) {
            replayPanel.setVisibility(View.GONE);
        }
        controlLayout.setVisibility(View.VISIBLE);
        surfaceView.setRenderEnabled(true);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0L);
        }
        // switchVideo saves the player's current position into savedPosition and restarts
        // preparation of the given source.
        switchVideo(videoSource, qualityName);
        if (playerBean != null && playerBean.getIsDanmaku() == 0) {
            danmakuToggle.setVisibility(View.GONE);
            danmakuView.hide();
        }
        if (isLiveType && playerBean.getIsDanmaku() == 1) {
            danmakuToggle.setVisibility(View.VISIBLE);
            danmakuView.show();
        }
        titleText.setText(playerBean.getSeriesList().get(episodeIndex).getSname());
        subtitleText.setText(playerBean.getSeriesList().get(episodeIndex).getSname());
        currentEpisode = episodeIndex;
        initUiHandler();
        loadPlayRecord(playerBean.getVid());

        if (!isFreePlay && Eyes3DApplication.getOpenMember()) {
            playAuthentication();
        }
        applyPlayTypeFromSetting();
        // Flag 0 matches no case in orientationCallback, so the orientation is left as it is.
        orientationCallback.onOrientationChanged(0);
    }

    /**
     * 配置3D参数
     */
    private void initWeaveMode() {
        // onResume calls this again, so a view point saved while the player was in the background
        // is read afresh.
        weaveSettings = new WeaveModeSetting(context);
        // A navigation flag of 0 marks settings that were never set up: the flag is set and VP02
        // becomes the default view point.
        if (weaveSettings.getNavFlag() == 0) {
            weaveSettings.setNavFlag(1);
            weaveSettings.setViewPoint(com.peldavex.mobile.config3d.ViewPoint.VP02);
        }
        // Read through a new WeaveModeSetting after the defaults above have been written.
        savedViewPoint = new WeaveModeSetting(context).getViewPoint();
        applyViewPoint();
    }

    /**
     * 注册网络监听服务
     */
    private void registerNetReceiver() {
        // Listens for connectivity changes and for the broadcast that reports a VIP login; the
        // priority only matters for ordered broadcasts. releasePlayer unregisters the receiver,
        // and unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so releasePlayer must run once per registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.setPriority(1000);
        filter.addAction("android.intent.action.login.vip");
        netStatReceiver = new NetStatReceiver();
        context.registerReceiver(netStatReceiver, filter);
    }

    /**
     * maxVolume scales drag gestures and the percentage hint. The focus listener object is reused
     * for requestAudioFocus and abandonAudioFocus, which match a request by its listener.
     */
    private void initAudio() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioFocusListener = new MyOnAudioFocusChangeListener();
    }

    /**
     * A VIP login broadcast clears the background pause, resumes playback, restarts the progress
     * tick and hides the purchase overlays; any other action is treated as a connectivity change.
     */
    class NetStatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.login.vip")) {
                pausedInBackground = false;
                resumePlayer();
                uiHandler.sendEmptyMessage(2);
                replayPanel.setVisibility(View.GONE);
                vipUpgradeText.setVisibility(View.GONE);
                vipHintText.setVisibility(View.GONE);
            } else {
                onNetworkChanged();
            }
        }
    }

    /**
     * initScreenSize must run first; the view also becomes the touch target for the gesture
     * handling in onTouch.
     */
    private void initSurface() {
        surfaceView.setScreenSize(screenWidth, screenHeight);
        surfaceView.setOnTouchListener(this);
    }

    /**
     * Sets up half-width side-by-side stereo input, then picks how the surface is handed over by
     * the type of the wrapped player.
     */
    private void setupSurface() {
        surfaceView.setSourceType(SourceType.SRC_TYPE_SBS_HALF);
        surfaceView.setSbsEnabled(true);
        surfaceView.setEyeDistance(0.13f);
        // The cast needs MediaPlayerFactory.create to return a MediaPlayerImpl; otherwise a
        // ClassCastException is thrown.
        if (((MediaPlayerImpl) mediaPlayer).getDelegate() instanceof ExoMediaPlayerImpl) {
            setupExoSurface();
        } else {
            setupDefaultSurface();
        }
    }

    private void setupDefaultSurface() {
        // The SurfaceTexture exists only once the EGL context has been created, so the player
        // receives its Surface from this callback.
        surfaceView.setupSurface(new EGLContextCallbackImpl() {
            @Override
            public void onEGLContextCreated() {
                Surface surface = new Surface(surfaceView.getSurfaceTexture());
                mediaPlayer.setSurface(surface);
            }
        }, DisplayMode.M_3D, surfaceView.getWeave());
    }

    private void setupExoSurface() {
        surfaceView.setupSurface(new EGLContextCallbackImpl() {
            @Override
            public void onEGLContextCreated() {
                attachExoSurface();
            }
        }, DisplayMode.M_3D, surfaceView.getWeave());
    }

    /**
     * Gives the player a Surface over the view's texture, then posts message 400, which switches
     * the mode icon and stops eye tracking.
     */
    final void attachExoSurface() {
        Surface surface = new Surface(surfaceView.getSurfaceTexture());
        mediaPlayer.setSurface(surface);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        eventHandler.sendEmptyMessage(400);
    }

    /**
     * Does nothing while paused. needsResume records that the surface was re-attached, and
     * resumeMediaPlayer reads it later.
     */
    final void attachSurfaceOnce() {
        if (!isPaused) {
            Surface surface = new Surface(surfaceView.getSurfaceTexture());
            mediaPlayer.setSurface(surface);
            surface.release();
            needsResume = true;
            eventHandler.sendEmptyMessage(400);
        }
    }

    /**
     * 创建播放器
     */
    private void createPlayer() {
        // Preparation starts before the surface is set up; the Surface reaches the player in the
        // EGL callback, and onPrepared follows when preparation ends.
        try {
            mediaPlayer = MediaPlayerFactory.create(context);
            mediaPlayer.setDataSource(videoSource);
            mediaPlayer.prepareAsync();
            setupSurface();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void resetState() {
        seekEnabled = false;
        playerIdle = true;
        watchedPosition = 0;
        // activityStartTime is the base of the total-time statistic reported on release.
        activityStartTime = System.currentTimeMillis();
    }

    /**
     * 根据参数选择播放内容
     *
     * @param pb
     *            待播放的视频信息
     * @param free
     *            免费：true
     * @param shortVideo
     *            短视频：true
     * @param isLocal
     *            视频源来自本地：true
     */
    public void setPlayerData(PlayerBean pb, boolean free, boolean shortVideo, boolean isLocal) {
        // Must run before initPlayer. The fields are stored first because selectQuality reads
        // playerBean and episodeIndex.
        isLocalSource = isLocal;
        isFreePlay = free;
        isShortVideo = shortVideo;
        playerBean = pb;
        episodeList = playerBean.getSeriesList(); // 单集、多集短视频
        episodeIndex = 0;
        // Any non-zero media type of the first episode counts as live.
        isLiveType = (playerBean.getSeriesList().get(episodeIndex).getMediaType() == 0) ? false : true; // 是否是直播
        selectQuality(); // 选取清晰度
        // MediaPlayerConfig.playerType is static: 2 for free content, otherwise 1 for live and 0
        // for on-demand; it is set ahead of the player creation in initPlayer.
        if (free) {
            MediaPlayerConfig.playerType = 2;
        } else {
            MediaPlayerConfig.playerType = isLiveType ? 1 : 0;
        }
        // The watch type of the first episode becomes the play-mode bit flags.
        playTypeFlags = playerBean.getSeriesList().get(episodeIndex).getWatchType();
        netType = SharePrefUtils.getWifiSetting();
    }

    /**
     * 进入之前的清晰度，否则为默认清晰度
     */
    private void selectQuality() {
        // The saved quality name decides the source. With several entries, the entry whose
        // clarity equals that name wins, and the other literal below is used only when that name
        // is absent. If neither appears, videoSource keeps its previous static value.
        List<MediaListAttrResponse> mediaList = playerBean.getMediaList();
        if (mediaList != null) {
            qualityName = SharePrefUtils.getString(lastWatchKey, "\u9ad8\u6e05");
            // With several entries, such as clarities X, Y and Z and a saved name of Y, index 1
            // wins and videoSource becomes that entry's vFid.
            if (mediaList.size() != 1) {
                int match = -1;
                for (int i = 0; i < mediaList.size(); i++) {
                    // media列表中有qualityName的取之
                    if (mediaList.get(i).getCalrity().equals(qualityName)) {
                        match = i;
                        break;
                    } else if (match < 0 && mediaList.get(i).getCalrity().equals("\u6807\u6e05")) {
                        match = i;
                    }
                }
                if (match >= 0) {
                    videoSource = mediaList.get(match).getVFid();
                    qualityName = mediaList.get(match).getCalrity();
                }
            } else {
                qualityName = mediaList.get(0).getCalrity();
                videoSource = mediaList.get(0).getVFid();
            }
        }
        // An empty or single-entry list falls back to the episode's own video URL. For a single
        // entry the vFid chosen above is therefore replaced, while its clarity stays unless
        // playerBean has a non-empty clarity.
        if (mediaList == null || mediaList.size() == 0 || mediaList.size() == 1) {
            videoSource = playerBean.getSeriesList().get(episodeIndex).getVideoURL();
            if (!TextUtils.isEmpty(playerBean.getCalrity()))
                qualityName = playerBean.getCalrity();
        }
    }

    /**
     * Called from onPrepared to report the start: short videos send the mini-video request, live
     * streams send statistics event 600, and other videos send the play request.
     */
    private void startPlayFlow() {
        if (isShortVideo) {
            requestMiniVideo();
        } else if (isLiveType && !isShortVideo) {
            StatisticsUtils.reportPlayerData(String.valueOf(0), 600, playerBean.getVid(), playerBean.getMediaId(), isLiveType);
        } else {
            requestPlay();
        }
    }

    /**
     * 获取是否是杜比视频
     */
    private void requestDubiStatus(int vid) {
        // loadState keeps -1 when the reply cannot be parsed, so onExpand asks again next time.
        APIHttpUtils.getInstance().postObject("isDubi", new VideoDubiRequest(vid), new APIHttpDto.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                loadState = ((ADubiResponse) response).getIsDubi();
                // The popup waits for the next layout pass before it shows.
                attachPreDraw();
            }

            @Override
            public void onParseError() {
            }
        });
    }

    /**
     * 加载播放记录
     *
     * @param vid
     */
    private void loadPlayRecord(int vid) {
        // Looks in the local database first and asks the server only when nothing is stored. Both
        // paths turn seconds into ms, move near-end positions back to 0 and resume. The vid
        // argument is used only for the server request; the local lookup uses playerBean's vid.
        WatchRecordBean record = findWatchRecord();
        if (record != null) {
            recordPosition = record.getRecordTime() * 1000L;
            resetNearEndRecord(record.getTotalTime(), record.getRecordTime());
            isPaused = false;
            resumePlayer();
        } else {
            APIHttpUtils.getInstance().postObject("getPlayRecord", new PlayRecordRequest(vid), new APIHttpDto.ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    MediaPlayRecordResponse recordResponse = (MediaPlayRecordResponse) response;
                    recordPosition = recordResponse.getPlayTime() * 1000L;
                    resetNearEndRecord(recordResponse.getTotalTime(), recordResponse.getPlayTime());
                    isPaused = false;
                    resumePlayer();
                    Log.d(LOG_TAG, "getPlayRecord :recordPosition= " + recordPosition);
                }

                @Override
                public void onParseError() {
                    // A failed reply moves recordPosition from -1 to 0, so MHandler message 6 no
                    // longer keeps the player paused.
                    recordPosition = 0L;
                    isPaused = false;
                    resumePlayer();
                }
            });
        }
    }

    /**
     * 若播放记录距离视频结尾不超过30秒则从头开始播放
     *
     * @param total
     * @param play
     */
    private final void resetNearEndRecord(long total, long play) {
        // Both values are in seconds: a total of 3600 and a play time of 3580 leave 20, which is
        // at most 30, so playback starts from 0.
        if (total - play <= 30L) {
            recordPosition = 0L;
        }
    }

    /**
     * 布局完成后显示杜比选择
     */
    final void attachPreDraw() {
        // Skipped while the first-boot guide is up; handleFirstBootBack shows the popup when the
        // guide is dismissed.
        if (!isFirstBoot && loadState == 1) {
            surfaceView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so the popup appears only once; returning true
                    // lets the frame draw.
                    surfaceView.getViewTreeObserver().removeOnPreDrawListener(this);
                    showDubiPop();
                    return true;
                }
            });
        }
    }

    /**
     * 显示杜比选择
     */
    public void showDubiPop() {
        new DubiPop(context).show(surfaceView);
    }

    /**
     * 初始化屏幕宽高
     */
    private void initScreenSize() {
        // Fills the size only when it is not yet known; the values are pixels of whatever
        // orientation the display has at that moment.
        if (screenHeight <= 0 || screenWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }
    }

    /**
     * 拉取弹幕
     *
     * @param send
     * @param vid
     * @param danmakuPosition(当前位置)
     */
    private void reportDanmakuRequest(boolean send, int vid, final long danmakuPosition) {
        // Builds the request envelope from stored ids; getRequestIds must return at least three
        // entries: session, user and terminal.
        RequestInfoBase<DanMuBean> baseRequest = new RequestInfoBase<DanMuBean>();
        baseRequest.setSeqId(SharePrefUtils.nextSeqId());
        baseRequest.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        baseRequest.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] ids = SharePrefUtils.getRequestIds();
        baseRequest.setSessionId(ids[0]);
        baseRequest.setUserId(ids[1]);
        baseRequest.setTermId(ids[2]);
        DanMuBean bean = new DanMuBean();
        // The send path resets the local replay queue, its index and any pending batch, then asks
        // with type 2. When no reply has arrived yet, the view is first prepared with an empty
        // parser so that it is running.
        if (send) {
            danmakuList.clear();
            pendingDanmakuList.clear();
            danmakuIndex = 0;
            playHandler.removeMessages(MSG_DANMAKU_SEND);
            bean.setType(2);
            bean.setRid(vid);
            // The play time is sent in whole seconds.
            bean.setPlayTime((int) danmakuPosition);
            if (loadStatus == 0) {
                loadDanmaku(null, 0L);
            }
        } else {
            bean.setType(1);
            bean.setRid(vid);
            bean.setPlayTime((int) danmakuPosition);
        }
        baseRequest.setData(bean);
        String requestJson = baseRequest.toJson(DanMuBean.class);
        APIHttpUtils.getInstance().postJsonDefault("getDanmakuList", requestJson, new APIHttpDto.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    // The reply text is parsed as comment data. Setting loadStatus to 1 stops
                    // later send requests from preparing the view again with the empty parser.
                    loadDanmaku(response.toString(), danmakuPosition);
                    loadStatus = 1;
                }
            }

            @Override
            public void onParseError() {
            }
        });
    }

    /**
     * 加载弹幕
     *
     * @param uri
     * @param danmakuPosition
     */
    private void loadDanmaku(String uri, long danmakuPosition) {
        // Returns at once after releasePlayer, which nulls danmakuView.
        if (danmakuView == null) {
            return;
        }
        // A new parser replaces the old one on every load; the prepared callback then resumes the
        // view so the comments start moving.
        danmakuParser = createParser(uri);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                if (danmakuView != null) {
                    danmakuView.resume();
                }
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        danmakuView.prepare(danmakuParser, danmakuContext);
    }

    /**
     * Limits scrolling comments to seven lines and prevents overlap for type key 1, with style 2
     * at width 3.0, double scroll speed and text scaled by 1.2.
     */
    private void initDanmakuContext() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 7);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);

        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, new float[] { 3.0f }).setScrollSpeedFactor(2.0f).setScaleTextSize(1.2f).setCacheStuffer(new SpannedCacheStuffer(), stuffProxy).setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair).f(false);
        danmakuContext.h(true);
    }

    /**
     * 获取vip状态,0-普通用户;1-会员用户;2-VIP用户
     *
     * @return
     */
    final int getVipLevel() {
        // Side effect: vipStatus and loginType are refreshed from the stored user info on every
        // call, including each progress tick. Empty info means logged out and level 0.
        String userInfoStr = SharePrefUtils.getUserInfo();

        if (!userInfoStr.equals("")) {
            UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            vipStatus = userInfo.isVip;
            loginType = 1;
        } else {
            vipStatus = 0;
            loginType = 0;
        }
        // Logged in with isVip 0 gives 1, logged in with isVip 1 gives 2, and anything else gives
        // 0; level 1 is the one limited by trialLimitMs.
        return loginType == 1 && vipStatus == 0 ? 1 : (loginType == 1 && vipStatus == 1) ? 2 : 0;
    }

    /**
     * 设置播放监听事件
     */
    private void setupMediaListeners() {
        // The callbacks bind to the current instance, so this must run again after createPlayer
        // replaces the player, as resumeMediaPlayer does.
        final MediaPlayerWrapper player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new OnPreparedListenerImpl(player) {

            @Override
            protected void onPrepare() {
                D3VideoPlayer.this.onPrepared();
            }
        });
        player.setOnCompletionListener(new OnCompletionListenerImpl(player) {

            @Override
            protected void onCompletion() {
                D3VideoPlayer.this.onPlaybackEnd();
            }
        });
        player.setOnErrorListener(new OnErrorListenerImpl(player) {

            @Override
            protected boolean onError(int what, int extra) {
                // The error code is kept for resumeMediaPlayer, and then another media entry is
                // tried.
                lastErrorStatus = what;
                tryNextMedia();
                return true;
            }
        });
        player.setOnInfoListener(new OnInfoListenerImpl(player) {

            @Override
            protected void onInfo(int what, int extra) {
                lastInfoStatus = what;
                // Code 3 refreshes the total time and starts the progress tick; 701 shows the
                // loading indicator and 702 hides it.
                if (what == 3) {
                    updateTimeText();
                } else if (what == 702) {
                    hideLoading();
                } else if (what == 701) {
                    showLoading();
                }
            }
        });
        player.setOnSeekCompleteListener(new OnSeekCompleteListenerImpl(player) {

            @Override
            protected void onSeekComplete() {
                // Ends a seek started from the progress bar, so the tick may move the bar again.
                isSeeking = false;
                hideLoading();
            }
        });
    }

    /**
     * 切换视频源，在播放失败时执行
     */
    final void tryNextMedia() {
        // The current source is marked as failed before another is chosen, so tryNextMedia does
        // not pick it again.
        playedFids.add(videoSource);
        ArrayList<MediaListAttrResponse> mediaList = playerBean.getMediaList();
        // Without a media list only an error toast is shown.
        if (mediaList == null) {
            ToastUtils.showShortToastInThread("\u64ad\u653e\u51fa\u9519");
            return;
        }
        // An error toast is shown for each already-tried entry passed before a fresh one. With
        // entries a, b and c after a fails, one toast appears and then the player switches to b.
        for (int i = 0; i < mediaList.size(); i++) {
            String vFid = mediaList.get(i).getVFid();
            if (!playedFids.contains(vFid)) {
                videoSource = vFid;
                switchVideo(videoSource, mediaList.get(i).getCalrity());
                break;
            } else {
                ToastUtils.showShortToastInThread("\u64ad\u653e\u51fa\u9519");
            }
        }
    }

    /**
     * 自动播放下一集
     */
    final void playNextEpisode() {
        // Drops the head episode and hands the rest to PlayHelper, tagged isShort for short
        // videos, then leaves this page through onBack.
        episodeList.remove(0);
        PlayHelper.playEpisodes(context, episodeList, (isShortVideo) ? ("isShort") : (""));
        onBack();
    }

    /**
     * Stops the progress tick, the delayed back action, the start seek, and any pending comment
     * refresh or seek reload.
     */
    private void removeTimedMessages() {
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(6);
        playHandler.removeMessages(MSG_DANMAKU_LOAD);
        playHandler.removeMessages(MSG_SEEK);
    }

    private void updateLayoutForMode() {
        // Live streams hide the normal top and bottom layers and show the live layout. initViews
        // calls this after setPlayerData has set isLiveType.
        if (isLiveType) {
            topLayer.setVisibility(View.INVISIBLE);
            bottomLayer.setVisibility(View.INVISIBLE);
            liveLayout.setVisibility(View.VISIBLE);
        } else {
            topLayer.setVisibility(View.VISIBLE);
            bottomLayer.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {
        // Inflates the player layout into this view itself.
        LayoutInflater.from(context).inflate(R.layout.ir, this);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        optionList = (LinearLayout) findViewById(R.id.pY);
        // optionList must be found first, because initOptionList wires its children.
        initOptionList();
        surfaceView = (VideoSurfaceView) findViewById(R.id.xJ);
        surfaceView.setDebugEnabled(true);
        hintText = (TextView) findViewById(R.id.xI);
        qualityText = (TextView) findViewById(R.id.HZ);
        bottomBar = (RelativeLayout) findViewById(R.id.xr);

        controlLayout = (LinearLayout) findViewById(R.id.qs);
        qualityPopup = (LinearLayout) findViewById(R.id.qf);

        topBar = (RelativeLayout) findViewById(R.id.xM);
        touchOverlay = (RelativeLayout) findViewById(R.id.xp);
        overlayLayout = (RelativeLayout) findViewById(R.id.xy);
        danmakuToggle = (TextView) findViewById(R.id.HX);

        // One dialog instance is created here and reused by showEyeTrackDialog.
        dialog = new AlertDialog.Builder(context).create(); // 创建弹出框

        zoomButton = (Button) findViewById(R.id.cI);
        zoomButton.setVisibility(View.GONE);

        bootPager = (ViewPager) findViewById(R.id.Qm);
        expandedLayout = (LinearLayout) findViewById(R.id.te);
        shrinkLayout = (LinearLayout) findViewById(R.id.sV);
        shrinkIcon = (ImageView) findViewById(R.id.xu);
        tipLayout = (LinearLayout) findViewById(R.id.GB);

        // 初始化需显示的弹幕
        danmakuList = new LinkedList<String>();
        // 待发弹幕
        pendingDanmakuList = new LinkedList<String>();
        // Cached pool for the comment replay workers; threads are created on demand and reused.
        executor = Executors.newCachedThreadPool();
        finishPop = (PlayerFinishPop) findViewById(R.id.gc);
        finishPop.setVisibility(View.GONE);
        inputLayout = (RelativeLayout) findViewById(R.id.kz);
        inputEdit = (EditText) findViewById(R.id.fz);
        inputCloseIcon = (ImageView) findViewById(R.id.mt);

        topIcon = (ImageView) findViewById(R.id.ot);
        modeIcon = (ImageView) findViewById(R.id.lS);
        danmakuInputIcon = (ImageView) findViewById(R.id.lD);
        inputCountText = (TextView) findViewById(R.id.MS);
        sendButton = (Button) findViewById(R.id.cL);
        fontSmallButton = (Button) findViewById(R.id.cM);
        fontLargeButton = (Button) findViewById(R.id.ch);

        shrinkIcon.setOnClickListener(this);
        shrinkLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        fontSmallButton.setOnClickListener(this);
        fontLargeButton.setOnClickListener(this);
        danmakuToggle.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        inputCloseIcon.setOnClickListener(this);
        danmakuInputIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);

        qualityText.setOnClickListener(this);
        qualityPopup.setClickable(true);

        fullscreenIcon = (ImageView) findViewById(R.id.xG);
        playArea = (RelativeLayout) findViewById(R.id.xw);
        playArea.setClickable(false);
        playPauseIcon = (ImageView) findViewById(R.id.xx);
        // topLayer is looked up by the same id as playArea, so both fields hold the same view, and
        // hiding it for live streams also hides the play area.
        topLayer = (RelativeLayout) findViewById(R.id.xw);
        bottomLayer = (RelativeLayout) findViewById(R.id.sL);
        exitArea = (RelativeLayout) findViewById(R.id.eP);
        liveLayout = (LinearLayout) findViewById(R.id.sM);
        // Needs topLayer, bottomLayer and liveLayout, all found just above.
        updateLayoutForMode();
        progressBar = (SeekBar) findViewById(R.id.xo);
        volumeBar = (SeekBar) findViewById(R.id.EN);
        currentTimeText = (TextView) findViewById(R.id.xK);
        totalTimeText = (TextView) findViewById(R.id.xL);
        titleText = (TextView) findViewById(R.id.xN);
        subtitleText = (TextView) findViewById(R.id.xF);
        loadingText = (TextView) findViewById(R.id.xt);
        qualityButton = (TextView) findViewById(R.id.eM);

        extraPanel = (RelativeLayout) findViewById(R.id.eQ);

        loadingText.setVisibility(View.INVISIBLE);
        doubleTapHint = (ImageView) findViewById(R.id.eO);

        // 加载动画
        loadingIcon = (ImageView) findViewById(R.id.ix);
        // Clears timed messages left from any earlier state.
        playHandler.sendEmptyMessage(1);

        dialogView = View.inflate(context, R.layout.fO, null);

        // Per-video preference keyed by the video id as a string; true when unset.
        danmakuEnabled = SharePrefUtils.getBoolean("" + playerBean.getVid(), true);
        if (danmakuEnabled) {
            // 开启弹幕展示
            danmakuToggle.setBackgroundResource(R.drawable.gf);
            danmakuOff = false;
        } else {
            // 关闭弹幕展示
            danmakuToggle.setBackgroundResource(R.drawable.ge);
            danmakuOff = true;
        }

        loadThread.start();

        // Whether to ask the user before eye tracking starts.
        showEyeTrackDialog = SharePrefUtils.getBoolean("IS_SHOW_EYE_TRACK_PERMISSION", true);
        danmakuView = (DanmakuView) findViewById(R.id.Fo);
        initDanmakuContext();
        // Touches on the comment layer are handled as surface touches, and returning false leaves
        // them for the layer as well.
        danmakuView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                D3VideoPlayer.this.onTouch(surfaceView, event);
                surfaceView.requestFocus();
                return false;
            }
        });
        // getIsDanmaku 0 hides the comment toggle and layer; for live streams, 1 shows them.
        if (playerBean != null && playerBean.getIsDanmaku() == 0) {
            danmakuToggle.setVisibility(View.GONE);
            danmakuView.hide();
        }
        if (isLiveType && playerBean.getIsDanmaku() == 1) {
            danmakuToggle.setVisibility(View.VISIBLE);
            danmakuView.show();
        }
        vipUpgradeText = (TextView) findViewById(R.id.JR);
        vipBanner = (RelativeLayout) findViewById(R.id.eN);
        replayPanel = (RelativeLayout) findViewById(R.id.xD);
        replayButton = (TextView) findViewById(R.id.xE);
        buyText = (TextView) findViewById(R.id.xB);
        vipHintText = (TextView) findViewById(R.id.Lv);
        loginEntry = (LinearLayout) findViewById(R.id.hh);
        tipText = (TextView) findViewById(R.id.tK);

        posterImage = (ImageView) findViewById(R.id.pb);

        modeIcon.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        buyText.setOnClickListener(this);
        vipUpgradeText.setOnClickListener(this);
        vipHintText.setOnClickListener(this);
        loginEntry.setOnClickListener(this);
        vipBanner.setOnClickListener(this);
        // Consumes every touch, so nothing under the replay panel reacts while it is shown.
        replayPanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        titleText.setText(playerBean.getSeriesList().get(episodeIndex).getSname());
        subtitleText.setText(playerBean.getSeriesList().get(episodeIndex).getSname());
        currentEpisode = episodeIndex;
        gestureLayout = findViewById(R.id.pt);
        gestureIcon = (ImageView) findViewById(R.id.iw);
        gestureText = (TextView) findViewById(R.id.Gg);

        guideText = (TextView) findViewById(R.id.Ew);
        guideText2 = (TextView) findViewById(R.id.Eu);
        guideText3 = (TextView) findViewById(R.id.Ev);
        // Comes last because it sets qualityText and schedules the tip switch on views found
        // above.
        initUiHandler();
    }

    /**
     * Replaces uiHandler with a new instance, posts the tip switch four seconds out, and greys the
     * quality label when there are fewer than two media entries.
     */
    private void initUiHandler() {
        uiHandler = new MHandler();
        Message msg = uiHandler.obtainMessage();
        msg.what = MSG_HIDE_TIP;
        uiHandler.sendMessageDelayed(msg, 4000);
        if (playerBean.getMediaList() == null || playerBean.getMediaList().size() < 2) {
            qualityText.setTextColor(Color.GRAY);
        }
        qualityText.setText(qualityName);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first-boot flag is re-read on each key release. On the first boot of a non-short
        // video, false is returned for any key without calling super, and back also dismisses the
        // guide.
        isFirstBoot = SharePrefUtils.getBoolean("ISFIRSTBOOT", true);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (isFirstBoot && !isShortVideo)
                handleFirstBootBack();
            break;
        default:
            break;
        }

        return (isFirstBoot && !isShortVideo) ? false : super.onKeyUp(keyCode, event);
    }

    /**
     * Dismisses the guide and stores that it has been seen. It shows the Dubi popup if the video
     * has one, and the full-screen guide once if the page is already expanded.
     */
    private void handleFirstBootBack() {
        bootPager.setVisibility(View.GONE);
        SharePrefUtils.putBoolean("ISFIRSTBOOT", false);
        if (loadState == 1)
            showDubiPop();
        if (SharePrefUtils.getInt("firstFullScreen", -1) == -1 && pageType == PageType.EXPAND) {
            showControls();
            guideText.setVisibility(View.VISIBLE);
            fullscreenTimer.start();
            SharePrefUtils.putInt("firstFullScreen", 1);
        }
    }

    /**
     * 初始化弹幕颜色选项
     */
    private void initOptionList() {
        // Exactly eight children are read, so optionList needs at least eight, each with an arrow
        // view and an icon view; the first one starts selected.
        for (int i = 0; i < 8; i++) {
            final ImageView arrowView = (ImageView) optionList.getChildAt(i).findViewById(R.id.dJ);
            ImageView itemIcon = (ImageView) optionList.getChildAt(i).findViewById(R.id.ln);
            itemIcon.setImageResource(controlIcons[i]);
            if (i == 0) {
                arrowView.setVisibility(View.VISIBLE);
            }
            final int index = i;
            // 每个选项的点击事件
            optionList.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is exclusive: all arrows are hidden before this option's arrow is
                    // shown.
                    for (int j = 0; j < optionList.getChildCount(); j++) {
                        optionList.getChildAt(j).findViewById(R.id.dJ).setVisibility(View.INVISIBLE);
                    }
                    arrowView.setVisibility(View.VISIBLE);
                    // The option sets both the comment color and the shadow color kept in
                    // danmakuPosition.
                    danmakuColor = danmakuColors[index];
                    danmakuPosition = themeColors[index];
                }
            });
        }
    }

    private BaseDanmakuParser createParser(String stream) {
        BaseDanmakuParser parser;
        // A null stream yields a parser with no comments, used to start the view before any data
        // arrives.
        if (stream == null) {
            parser = new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return new Danmakus();
                }
            };
        } else {
            danmakuLoader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
            try {
                // A load failure is printed, and the parser is still built from whatever data
                // source the loader exposes.
                danmakuLoader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            AcFunDanmakuParser acFunParser = new AcFunDanmakuParser();
            parser = acFunParser;
            danmakuSource = danmakuLoader.getDataSource();
            acFunParser.load(danmakuSource);
        }
        return parser;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    /**
     * 发送弹幕
     */
    private void sendDanmaku() {
        // The comment is shown locally first, and only when submitDanmakuText accepts it is it
        // sent to the server.
        String sendText = inputEdit.getText().toString();
        if (!submitDanmakuText(sendText)) {
            return;
        }
        // Type 2 for live streams and 1 otherwise; the position is in whole seconds, and the color
        // is sent as the decimal text of the RGB value, so 0xff0000 becomes 16711680.
        if (isLiveType) {
            submitDanmakuRequest(2, playerBean.getVid(), (int) (mediaPlayer.getCurrentPosition() / 1000L), sendText,
                    String.valueOf(danmakuColor), (int) danmakuFontSize, DateUtils.getCurrentDate());
        } else {
            submitDanmakuRequest(1, playerBean.getVid(), (int) (mediaPlayer.getCurrentPosition() / 1000L), sendText,
                    String.valueOf(danmakuColor), (int) danmakuFontSize, DateUtils.getCurrentDate());
        }
    }

    /**
     * 提交弹幕文字
     *
     * @param sendText
     */
    private boolean submitDanmakuText(String sendText) {
        // Accepts 1 to 50 characters; an empty field or a longer text only shows a toast and
        // returns false.
        int len = sendText.length();
        if (inputEdit.getText().toString().equals("") || inputEdit.getText().toString() == null)
            ToastUtils.showToastInThread(context, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
        else if (len > 50) {
            ToastUtils.showToastInThread(context, "\u8f93\u5165\u5b57\u7b26\u4e0d\u80fd\u8d85\u8fc750\u5b57");
        } else {
            inputPending = false;
            if (len <= 50) {
                // vipStatus is the value last read by getVipLevel; 1 puts the icon before the
                // text.
                if (vipStatus == 1) {
                    addIconDanmaku(isLiveType, sendText, danmakuView, danmakuFontSize, danmakuColor, danmakuColor, (byte) 1);
                } else {
                    addPlainDanmaku(isLiveType, sendText, danmakuView, danmakuFontSize, danmakuColor, danmakuColor, (byte) 1);
                }
                inputEdit.setText(null);
                inputLayout.setVisibility(View.GONE);
                hideInput();
                return true;
            }
        }
        return false;
    }

    /**
     * 增加简单弹幕
     *
     * @param isLive
     * @param text
     * @param danview
     * @param textSize
     * @param textColor
     * @param stroke
     * @param addTo
     */
    final void addPlainDanmaku(boolean isLive, String text, DanmakuView danview, float textSize, int textColor, int stroke,
            byte addTo) { // 創建彈幕
        // The factory can return null, and a released view is null; in either case nothing is
        // added.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);
        if (danmaku == null || danview == null) {
            return;
        }
        danmaku.text = text; // 設置彈幕內容
        danmaku.padding = 5;
        // Priority byte: 1 for comments the user sends, 5 for replayed batches.
        danmaku.priority = addTo;
        danmaku.isLive = isLive;
        // Stamped with the view's current time, so the comment enters the screen now.
        danmaku.time = danview.getCurrentTime();
        // Size scales with density minus 0.6: a density of 3.0 and a size of 25 give 2.4 × 25 =
        // 60.
        if (danmakuParser != null && danmakuParser.getDisplayer() != null)
            danmaku.textSize = (danmakuParser.getDisplayer().getDensity() - 0.6f) * textSize;
        else
            danmaku.textSize = (Eyes3DApplication.getInstance().getResources().getDisplayMetrics().scaledDensity - 0.6f) * textSize;
        danmaku.textColor = textColor;
        // A non-zero stroke argument turns on the shadow color chosen in the option list.
        if (stroke != 0) {
            danmaku.textShadowColor = danmakuPosition;
        }
        danview.addDanmaku(danmaku);
    }

    /**
     * 发出一个带图标的弹幕
     *
     * @param isLive
     * @param text
     * @param danview
     * @param textSize
     * @param textColor
     * @param stroke
     * @param addTo
     */
    public void addIconDanmaku(boolean isLive, String text, DanmakuView danview, float textSize, int textColor, int stroke,
            byte addTo) { // 創建彈幕
        // Works like addPlainDanmaku, with an icon in front of the text whose square size comes
        // from a dimension resource, and with no underline or border.
        BaseDanmaku danmaku;
        danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);
        if (danmaku == null || danview == null) {
            return;
        }
        // 图标
        Drawable drawable = getResources().getDrawable(R.drawable.qw);
        final float iconLength = getResources().getDimension(R.dimen.qh);
        drawable.setBounds(0, 0, (int) iconLength, (int) iconLength);
        danmaku.text = buildIconText(drawable, " " + text); // 設置彈幕內容
        danmaku.priority = addTo;
        danmaku.isLive = isLive;
        danmaku.time = danview.getCurrentTime();
        if (danmakuParser != null && danmakuParser.getDisplayer() != null)
            danmaku.textSize = (danmakuParser.getDisplayer().getDensity() - 0.6f) * textSize;
        else
            danmaku.textSize = (Eyes3DApplication.getInstance().getResources().getDisplayMetrics().scaledDensity - 0.6f) * textSize;
        danmaku.textColor = textColor;
        if (stroke != 0) {
            danmaku.textShadowColor = danmakuPosition;
        }
        danmaku.underlineColor = 0;
        danmaku.borderColor = 0;
        danview.addDanmaku(danmaku);
    }

    /**
     * 图文混排
     * @param drawable
     * @param text
     * @return
     */
    private SpannableStringBuilder buildIconText(Drawable drawable, String text) {
        // The image span covers every character of the first copy of the text, so that copy is
        // drawn as the icon, and the text is appended again to be drawn after it. Example: " hi"
        // becomes " hi hi", and its first three characters are drawn as the icon.
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        ss.setSpan(new VerticalImageSpan(drawable), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.append(text);
        ss.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Hides the system bars again on each edit while the user types.
        hideSystemUi();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Characters left out of 50: 12 typed leaves 38. A text over 50 would show a negative
        // count, and submitDanmakuText rejects it.
        inputCountText.setText("" + (50 - s.length()));
    }

    @Override
    public void onMessage(int type, Object mode) {
        // Messages arrive from MessageHUB once startEyeTrack registers this view. Type 1 carries
        // an Integer mode: 2 swaps the surface between VP01 and VP02 without changing the
        // viewPoint field, and 3 restores the view point held in that field.
        switch (type) {
        case 1:
            switch ((Integer) mode) {
            // 用户请求切换视角
            case 2:
                if (viewPoint == ViewPoint.VP01) {
                    surfaceView.setViewPoint(ViewPoint.VP02);
                    return;
                }
                surfaceView.setViewPoint(ViewPoint.VP01);
                return;
            // 用户请求恢复当前视角
            case 3:
                surfaceView.setViewPoint(viewPoint);
                return;
            default:
                return;
            }
        default:
            break;
        }
    }

    /**
     * 提交弹幕发送的文字
     *
     * @param type
     * @param vid
     * @param playTime
     * @param dmData
     * @param color
     * @param font
     * @param date
     */
    private void submitDanmakuRequest(int type, long vid, int playTime, String dmData, String color, int font, String date) {
        RequestInfoBase<SubmitDanmuBean> baseRequest = new RequestInfoBase<SubmitDanmuBean>();
        baseRequest.setSeqId(SharePrefUtils.nextSeqId());
        baseRequest.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        baseRequest.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] ids = SharePrefUtils.getRequestIds();
        baseRequest.setSessionId(ids[0]);
        baseRequest.setUserId(ids[1]);
        baseRequest.setTermId(ids[2]);
        // When the server accepts the comment with status 1, its text joins danmakuList and so the
        // local replay queue.
        final SubmitDanmuBean bean = new SubmitDanmuBean(type, playTime, vid, dmData, color, date, font);
        baseRequest.setData(bean);
        String requestJson = baseRequest.toJson(SubmitDanmuBean.class);
        APIHttpUtils.getInstance().postJsonDefault("addDanmaku", requestJson, new APIHttpDto.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                SubmitDanmuResponse submitDanmuResponse = (SubmitDanmuResponse) response;
                if (submitDanmuResponse.getStatusCode() == 1) {
                    danmakuList.add(bean.getDmData());
                }
            }

            @Override
            public void onParseError() {
            }
        });
    }

    /**
     * Acts only for logged-in non-VIP users. While the controls show, a VIP-only video swaps the
     * upgrade text for the hint text; with no authentication reply both stay hidden.
     */
    private void showVipHints() {
        if (getVipLevel() == 1) {
            if (authInfo != null) {
                if (authInfo.getVipType() == PlayAuthenticationInfo.VipType.VIP_VIDEO_NON_VIP_ACCOUNT) {
                    vipUpgradeText.setVisibility(View.GONE);
                    vipHintText.setVisibility(View.VISIBLE);
                }
            } else {
                vipUpgradeText.setVisibility(View.GONE);
                vipHintText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counterpart of showVipHints for when the controls hide: for the same users and videos, the
     * upgrade text shows and the hint text hides.
     */
    private void hideVipHints() {
        if (getVipLevel() == 1) {
            if (authInfo != null) {
                if (authInfo.getVipType() == PlayAuthenticationInfo.VipType.VIP_VIDEO_NON_VIP_ACCOUNT) {
                    vipUpgradeText.setVisibility(View.VISIBLE);
                    vipHintText.setVisibility(View.GONE);
                }
            } else {
                vipUpgradeText.setVisibility(View.GONE);
                vipHintText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 拖动进度条到指定位置
     *
     * @param position
     */
    private void seekToPosition(int position) {
        // Negative targets and a missing player are ignored. The target is in ms, and comments are
        // reloaded at it only when comments are enabled for this video.
        if (mediaPlayer == null || position < 0) {
            return;
        }
        mediaPlayer.seekTo(position);
        Message msg = playHandler.obtainMessage();
        msg.obj = position;
        msg.what = MSG_SEEK;
        if (danmakuEnabled) {
            playHandler.sendMessage(msg);
        }
    }

    /**
     *  实现视角切换
     */
    private void applyViewPoint() {
        // Maps the stored view point to the surface view point; a value other than VP01 or VP02
        // leaves both unchanged. The display mode is set to 3D in every case.
        if (savedViewPoint == com.peldavex.mobile.config3d.ViewPoint.VP01) {
            surfaceView.setViewPoint(ViewPoint.VP01);
            viewPoint = ViewPoint.VP01;
        }
        if (savedViewPoint == com.peldavex.mobile.config3d.ViewPoint.VP02) {
            surfaceView.setViewPoint(ViewPoint.VP02);
            viewPoint = ViewPoint.VP02;
        }
        surfaceView.setDisplayMode(DisplayMode.M_3D);
        Log.d(LOG_TAG, "setMode: " + viewPoint);
    }

    /**
     * 双击屏幕实现暂停、播放功能
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // For on-demand video it alternates pause and resume through doubleTapToggle; for live
        // streams only the flag is set back to true.
        if (doubleTapToggle && !isLiveType) {
            pausePlayer();
            doubleTapToggle = false;
        } else {
            if (!isLiveType) {
                resumePlayer();
            }

            doubleTapToggle = true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * 通过AudioManager设置音量
     */
    private void adjustVolume(float dy) {
        // Upward drags give a negative dy and raise the volume. Example: a short side of 1080,
        // maxVolume 15 and a drag up of 108 px add 1.5 to currentVolume, which is then clamped to
        // 0..15 and truncated.
        if (gestureMode == 0 || gestureMode == 1) {
            final float step = -(dy / minScreenSize * maxVolume);
            currentVolume += step;
            final int newVolume = (int) Math.min(Math.max(currentVolume, 0f), maxVolume);
            if (step != 0) {
                setVolume(newVolume);
            }
        }
    }

    private void setVolume(int volume) {
        // Writes only when the level changes, with flags 0, so no system volume panel is
        // requested.
        if (volume != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        // Locks the current drag to volume.
        gestureMode = 1;
        // Percent of the maximum: volume 7 of 15 gives 700 / 15 = 46.
        int newProgress = volume * 100 / maxVolume;
        showHintWithTimeout("Volume" + Integer.toString(newProgress) + "%", STATE_DEFAULT, newProgress);
    }

    /**
     * The progress value is not used; only the text and the timeout reach showHint.
     */
    private void showHintWithTimeout(String text, int timeout, int progress) {
        showHint(text, timeout);
    }

    private void showHint(String _text, int timeout) {
        String text = _text;
        // The prefix picks the icon and is stripped: - and + mark backward and forward seeks,
        // Volume and Brightness the level hints. replace removes every occurrence, not only the
        // first.
        if (text.startsWith("-")) {
            gestureIcon.setImageResource(R.drawable.gF);
            text = text.replace("-", "");
        } else if (text.startsWith("+")) {
            gestureIcon.setImageResource(R.drawable.gN);
            text = text.replace("+", "");
        } else if (text.startsWith("Volu")) {
            gestureIcon.setImageResource(R.drawable.gO);
            text = text.replace("Volume", "");
        } else if (text.startsWith("Brightness")) {
            text = text.replace("Brightness", "");
            gestureIcon.setImageResource(R.drawable.gG);
        }

        gestureLayout.setVisibility(VISIBLE);
        gestureText.setText(text);

        // Replaces any pending hide, so the hint stays for the new timeout.
        uiHandler.removeMessages(4100);
        uiHandler.sendEmptyMessageDelayed(4100, timeout);
    }

    private void showHintWithIcon(int iconState, String text, int timeout) {
        // iconState chooses between the backward and forward icons; any other state falls back to
        // the text prefix checks that showHint uses.
        if (iconState == STATE_DEFAULT) {
            gestureIcon.setImageResource(R.drawable.gF);
            text = text.replace("-", "");
        } else if (iconState == STATE_ALT) {
            gestureIcon.setImageResource(R.drawable.gN);
            text = text.replace("+", "");
        } else if (text.startsWith("Volu")) {
            gestureIcon.setImageResource(R.drawable.gO);
            text = text.replace("Volume", "");
        } else if (text.startsWith("Brightness")) {
            text = text.replace("Brightness", "");
            gestureIcon.setImageResource(R.drawable.gG);
        }
        gestureLayout.setVisibility(VISIBLE);
        gestureText.setText(text);

        uiHandler.removeMessages(4100);
        uiHandler.sendEmptyMessageDelayed(4100, timeout);
    }

    /**
     * 手势处理：单指调节音量、亮度和进度，多指缩放
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the replay panel is shown, every touch is consumed.
        if (replayPanel.getVisibility() == View.VISIBLE)
            return true;
        // The pointer count is read again only outside a pinch; once multiTouch is set, every
        // event goes to the scale detector until ACTION_UP.
        if (!multiTouch) {
            pointerCount = event.getPointerCount();
        }
        if (pointerCount == 1) {
            if (mediaPlayer == null) {
                return false;
            }
            // Events that the gesture detector consumes go no further.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            DisplayMetrics screen = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(screen);
            // Taken once; later orientation changes do not update it.
            if (minScreenSize == 0) {
                minScreenSize = Math.min(screen.widthPixels, screen.heightPixels);
            }
            // Movement since the last recorded point; zero when there is none.
            float diffY = 0, tempX = 0;
            if (lastX != -1 && lastY != -1) {
                diffY = event.getRawY() - lastY;
                tempX = event.getRawX() - lastX;
            }
            // Ratio of vertical to horizontal movement: 30 down and 10 across give 3, a vertical
            // drag. With no horizontal movement the float division gives infinity, which counts as
            // vertical, while 0/0 gives NaN, which does not.
            float absDiff = Math.abs(diffY / tempX);
            // Horizontal travel in cm: 200 px at 400 dpi is 0.5 in, or 1.27 cm.
            float diffCm = tempX / screen.xdpi * 2.54f;
            // Seek divisor from how far the finger has risen above the down point, at least 1.
            // Rising 400 px at 400 dpi gives (1 + 0.5) × 2 = 3, so each seek step is a third as
            // large.
            float seekMinutes = Math.max(1.0f, ((downY - event.getRawY()) / screen.xdpi + 0.5f) * 2.0f);
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getRawY();
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                gestureMode = 0;
                lastX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly vertical move adjusts volume or brightness, unless a seek is already
                // under way.
                if (gestureMode != 3 && absDiff > 2) {
                    // Moves under 5% of the short side are ignored, e.g. under 54 px on 1080.
                    // lastX and lastY are not updated then, so small moves add up until they pass
                    // the threshold.
                    if ((Math.abs(diffY / minScreenSize)) < 0.05) {
                        return false;
                    }
                    lastY = event.getRawY();
                    lastX = event.getRawX();
                    // The right half, or any drag when swipes are off, adjusts volume; the left
                    // half adjusts brightness; a finger exactly on the midline does neither.
                    if ((!swipeEnabled || (int) lastX > screen.widthPixels / 2))
                        adjustVolume(diffY);
                    if (swipeEnabled && (int) lastX < screen.widthPixels / 2)
                        handleBrightnessGesture(diffY);
                } else {
                    // Horizontal moves only preview the seek. lastX is not updated here, so tempX
                    // measures from the last recorded point, normally the down point, and the
                    // preview follows the whole drag.
                    if (!isLiveType)
                        seekByGesture(Math.round(seekMinutes), diffCm, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing a seek drag performs the seek with the final distance and speed.
                if (gestureMode == 3)
                    seekByGesture(Math.round(seekMinutes), diffCm, true);

                lastX = -1;
                lastY = -1;
                break;
            default:
                break;
            }
            // The touch counts as handled once the drag has been locked to an action.
            return gestureMode != 0;
        }
        // From here on the scale detector gets the events; ACTION_UP, when the last pointer
        // leaves, ends pinch mode.
        multiTouch = true;
        scaleDetector.onTouchEvent(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            multiTouch = false;
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * 亮度
     *
     * @param dy
     */
    private void handleBrightnessGesture(float dy) {
        // Brightness changes by the drag as a fraction of the short side: 540 px up on 1080 adds
        // 0.5.
        if (gestureMode == 0 || gestureMode == 2) {
            gestureMode = 2;
            adjustBrightness(-dy / minScreenSize);
        }
    }

    private void adjustBrightness(float change) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // screenBrightness is -1 while the window follows the system setting, so the first drag
        // starts from -1 and is clamped up to 0.01 unless it adds more than 1.01.
        currentBrightness = lp.screenBrightness;
        currentBrightness = Math.min(Math.max(lp.screenBrightness + change, 0.01f), 1.0f);
        lp.screenBrightness = currentBrightness;
        ((Activity) context).getWindow().setAttributes(lp);
        // Shown as a percent rounded to a whole number, with 0 raised to 1.
        int p = Math.round(lp.screenBrightness * 100);
        p = p == 0 ? 1 : p;
        showHintWithTimeout("Brightness" + p + "%", STATE_DEFAULT, p);
    }

    /**
     * 离开时保存亮度，不保存为0的亮度
     */
    private void saveBrightness() {
        if (currentBrightness > 0) {
            SharePrefUtils.setBrightness(currentBrightness);
        }
    }

    /**
     * 恢复保存的亮度
     */
    private void restoreBrightness() {
        // A negative stored value means nothing was saved, and the window brightness is left
        // alone.
        float brightness = SharePrefUtils.getBrightness();
        if (brightness < 0)
            return;
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.screenBrightness = brightness;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 拖动控制进度
     */
    private void seekByGesture(int speedInMs, float diffInCm, boolean seek) {

        // speedInMs is the divisor computed in onTouch; 0 is raised to 1.
        if (speedInMs == 0) {
            speedInMs = 1;
        }
        // Needs at least 1 cm of travel, gestures enabled by onPrepared, and a drag not already
        // locked to volume or brightness.
        if (Math.abs(diffInCm) < 1) {
            return;
        }
        if (!seekEnabled || !(gestureMode == 0 || gestureMode == 3)) {
            return;
        }
        gestureMode = 3;
        long max = mediaPlayer.getDuration();
        long current = mediaPlayer.getCurrentPosition();
        // The step grows with the fourth power of the distance: 2 cm gives 600 000 × (2/8)^4 +
        // 3000 = 5343 ms, and 8 cm gives 603 000 ms, about ten minutes; a speed of 3 makes each a
        // third.
        int diffInMs = (int) (Math.signum(diffInCm) * (600000.0 * Math.pow(diffInCm / 8.0F, 4.0) + 3000.0) / speedInMs);
        // Forward steps stop 3 s before the end: with a duration of 600 000, a position of 590 000
        // and a 20 000 step, the step becomes 7000 and the target 597 000.
        if (diffInMs > 0 && diffInMs + current > max) {
            diffInMs = (int) (max - current - 3000);
        }
        // Backward steps stop at 0.
        if (diffInMs < 0 && diffInMs + current < 0) {
            diffInMs = (int) -current;
        }
        if (current >= 0) {
            long py = Math.abs(diffInMs + current);
            if (seek && max > 0) {
                // A target within 3 s of the end is moved to the end minus 3 s.
                seekToPosition((int) (mediaPlayer.getDuration() - py < 3000L ? mediaPlayer.getDuration() - 3000L : py));
            }
            if (max > 0) {
                int type = (diffInMs > 0 ? 1 : 0);
                String currentClock = Strings.formatClock(py);
                String maxClock = Strings.formatClock(mediaPlayer.getDuration());
                if (currentClock != null && maxClock != null) {
                    // A seek to 0 updates the label and the bar directly, because the progress
                    // tick skips position 0.
                    if (seek && py == 0) {
                        currentTimeText.setText(currentClock);
                        progressBar.setProgress(0);
                    }
                    // Type 1 shows the forward icon and 0 the backward one; the text is the target
                    // and the total, both as clock strings.
                    showHintWithIcon(type, String.format(currentClock + "/" + maxClock, speedInMs), STATE_DEFAULT);
                }
            } else {
                // A duration of 0 or less means the stream cannot be sought.
                showHint("Unseekable stream", STATE_DEFAULT);
            }
        }
    }

    private void hideGestureHint() {
        // Fades the hint out only when it is visible, then hides it.
        if (gestureLayout.getVisibility() == View.VISIBLE) {
            gestureLayout.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        }
        gestureLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 播放器生命周期管理
     */
    public void onPause() {
        // Stops rotation by the accelerometer while the player is in the background.
        sensorManager.unregisterListener(autoFullscreenListener);
        isPaused = true;
        isResumed = false;
        // A playing video saves its position for the start seek and pauses. A video that was not
        // playing sets pausedInBackground, which keeps resumePlayer from restarting it until
        // onResume.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausedInBackground = false;
            savedSeekPosition = mediaPlayer.getCurrentPosition();
            pausePlayer();
        } else {
            pausedInBackground = true;
        }
        // X300设备：恢复缺省播放模式0
        if ("X300".equals(Build.MODEL)) {
            // Puts the device-specific system setting back to 0.
            Settings.System.putInt(context.getContentResolver(), modeSettingKey, 0);
        }
        // Focus is given up only while music is active.
        if (audioManager.isMusicActive()) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Runs when preparation ends: after the first start, after every switchVideo and after a
     * rebuild.
     */
    public void onPrepared() {
        // From now on drag gestures may seek.
        if (!seekEnabled) {
            seekEnabled = true;
        }
        // A player paused while it was preparing stays paused.
        if (isPaused) {
            pausePlayer();
        } else {
            isPaused = false;
            resumePlayer();
        }
        startedOnce = true;
        playArea.setClickable(true);
        progressBar.setEnabled(true);
        doubleTapToggle = true;
        totalDuration = (int) mediaPlayer.getDuration();
        Log.e(LOG_TAG, "startPlay: " + totalDuration);
        // The bar's range is the duration in ms, so its progress is a position in ms.
        progressBar.setMax((int) mediaPlayer.getDuration());
        // The volume bar works in tenths: volume 7 shows as 70, and its listener divides by 10.
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10);
        // Message 5 hides the hint text after 500 ms and posts 6 for another 500 ms, so the start
        // seek runs about one second after preparation.
        uiHandler.sendEmptyMessageDelayed(5, 500);
        playStartTime = System.currentTimeMillis();
        playStarted = true;
        playerIdle = false;
        // Reports the start to the server or to statistics.
        startPlayFlow();
    }

    /**
     * 播放完释放资源
     */
    public void onPlaybackEnd() {
        // Completion releases everything and saves the watch record.
        releasePlayer(true);
    }

    public void releasePlayer(boolean savePlayRecord) {
        // Cleared first, so taps stop before the tap timer is cancelled below.
        isAttached = false;
        isPaused = false;
        danmakuLoopActive = false;
        timer.cancel();
        context.unregisterReceiver(netStatReceiver);
        if (mediaPlayer != null) {
            // The position is taken before releaseMediaPlayer nulls the player, because
            // saveRecordIfNeeded runs after that and then has only watchedPosition to read.
            watchedPosition = mediaPlayer.getCurrentPosition();
        }
        if (playHandler != null) {
            playHandler.sendEmptyMessage(2);
            playHandler.removeCallbacksAndMessages(null);
        }
        if (danmakuView != null) {
            danmakuView.release();
            // Nulled so that later comment calls that check for null do nothing.
            danmakuView = null;
        }
        releaseMediaPlayer();
        this.surfaceView.onPause();
        if (uiHandler != null)
            uiHandler.removeCallbacksAndMessages(null);
        if (savePlayRecord) {
            saveRecordIfNeeded();
        }
        saveBrightness();
        stopTimestamp = System.currentTimeMillis();
        // Statistics are sent only if playback ever started: play time since preparation and total
        // time since initPlayer, both in ms, with event codes 505 and 506 for on-demand and 605
        // and 606 for live. Short videos report neither.
        if (playStartTime > 0) {
            int so, si;
            if (isLiveType) {
                so = 605;
                si = 606;
            } else {
                so = 505;
                si = 506;
            }
            if (!isShortVideo) {
                StatisticsUtils.reportPlayerData(String.valueOf(stopTimestamp - playStartTime), so, playerBean.getVid(),
                        playerBean.getMediaId(), isLiveType);
                StatisticsUtils.reportPlayerData(String.valueOf(stopTimestamp - activityStartTime), si, playerBean.getVid(),
                        playerBean.getMediaId(), isLiveType);
            }
        }
        if ("X300".equals(Build.MODEL)) {
            Settings.System.putInt(context.getContentResolver(), modeSettingKey, 0);
        }
        // Stops eye-tracking messages from reaching this released view.
        MessageHUB.getInstance().removeListener(this);
        ViewUtils.unbindDrawables(bootView);

        StatisticsHelperDfsj.getInstance().reportPlayEnd("" + playerBean.getVid(), 0);
    }

    public void restoreModeSetting() {
        if ("X300".equals(Build.MODEL)) {
            Settings.System.putInt(context.getContentResolver(), modeSettingKey, 0);
        }
    }

    public void onResume() {
        // Re-registers, at the normal sensor rate, the accelerometer listener that onPause
        // removed.
        Sensor gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(autoFullscreenListener, gsensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Settings may have changed in the background, so the 3D setup and the play mode are read
        // again.
        initWeaveMode();
        applyPlayTypeFromSetting();

        // Playback restarts only if the player was paused and no mobile-network prompt is waiting.
        // If it was not playing before onPause, pausedInBackground is still set at this point, so
        // resumePlayer leaves it paused; the flag is cleared only afterwards.
        boolean resumePlay = isPaused;
        isPaused = false;
        isResumed = true;
        if (resumePlay && !netPromptPending && mediaPlayer != null) {
            resumeMediaPlayer();
        }
        // Restarts the auto-hide; showControls does nothing when the controls are already shown.
        scheduleHideControls();
        showControls();
        if (surfaceView != null) {
            surfaceView.onResume();
        }
        pausedInBackground = false;
        if (inputPending) {
            hideInput();
            inputPending = false;
        }
        // Bit 1 of playTypeFlags is the 3D flag; the device-specific setting follows it.
        int onlyDM = playTypeFlags & 1;
        if ("X300".equals(Build.MODEL)) {
            if (onlyDM > 0) {
                Settings.System.putInt(context.getContentResolver(), modeSettingKey, 1);
            } else {
                Settings.System.putInt(context.getContentResolver(), modeSettingKey, 0);
            }
        }
        if (audioManager.isMusicActive()) {
            // Requests transient focus for the music stream, only while music is active.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // The expanded page needs the system bars hidden again after resuming.
        if (pageType == PageType.EXPAND)
            hideSystemUi();
    }

    final void startEyeTrack() {
        // Registers for tracking messages before the tracker starts.
        MessageHUB.getInstance().addListener(this);
        initEyeTrack();
        // Starts the tracker only if it is not already tracking.
        if (!eyeTrack.isTracking()) {
            eyeTrack.start();
        }
    }

    private void resumeMediaPlayer() {
        // The player is rebuilt when it is still at position 0 after error -38, or after a surface
        // re-attach with no info seen yet. createPlayer prepares the new one asynchronously, and
        // onPrepared then resumes it.
        if ((mediaPlayer.getCurrentPosition() == 0 && lastErrorStatus == -38)
                || (needsResume && mediaPlayer.getCurrentPosition() == 0 && lastInfoStatus == -1)) {
            releaseMediaPlayer();
            createPlayer();
            setupMediaListeners();
        }
        Log.d(LOG_TAG, "onResumeMediaPlayer: mediaPlayerInfoStatus:" + lastInfoStatus + ",mediaPlayerErrorStatus:" + lastErrorStatus);
        // Info 3, or 702 without error -38, resumes directly; a re-attached surface with no info
        // and no error also resumes; anything else re-attaches the surface.
        if (lastInfoStatus == 3 || (lastInfoStatus == 702 && lastErrorStatus != -38)) {
            resumePlayer();
        } else if (needsResume && lastInfoStatus == -1 && lastErrorStatus != -38) {
            resumePlayer();
        } else {
            if (((MediaPlayerImpl) mediaPlayer).getDelegate() instanceof ExoMediaPlayerImpl) {
                attachExoSurface();
            } else {
                attachSurfaceOnce();
            }
        }
        // The error is consumed and the progress tick restarted.
        lastErrorStatus = -1;
        uiHandler.sendEmptyMessage(2);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // Stops, releases and nulls the player; code that touches mediaPlayer afterwards must
            // check for null.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 设置监听事件
     */
    private void initClickListeners() {
        surfaceView.setOnClickListener(this);
        touchOverlay.setOnClickListener(this);
        overlayLayout.setOnClickListener(this);
        fullscreenIcon.setOnClickListener(this);
        playArea.setOnClickListener(this);
        // The play area becomes clickable only once the player is prepared.
        playArea.setClickable(false);
        topBar.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        exitArea.setOnClickListener(this);
        qualityButton.setOnClickListener(this);
        // 进度条改变监听
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing a progress drag seeks to the bar value, which is a position in ms, and
                // shows loading until the seek completes.
                if (mediaPlayer != null) {
                    isSeeking = true;
                    seekToPosition(seekBar.getProgress());
                    showLoading();
                    resumeTime = System.currentTimeMillis();
                }
                scheduleHideControls();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the auto-hide while dragging; releasing the bar schedules it again.
                uiHandler.removeMessages(1);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isLiveType) {
                    return;
                }
                // Only user drags update the time label; live streams skip it.
                if (fromUser) {
                    currentTimeText.setText(Strings.formatClock(progress));
                }
            }
        });
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                scheduleHideControls();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                uiHandler.removeMessages(1);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The bar counts in tenths of a volume step, so 70 sets volume 7.
                    int volume = progress / 10;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
            }
        });
        doubleTapHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doubleTapHint.setVisibility(View.GONE);
            }
        });
        // Both detectors must exist before onTouch receives its first event.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    /**
     * UI message loop. 1 hides the controls, 2 is the one-second progress tick, 3 goes back, 4
     * toggles the controls after a single tap, 5 and 6 run the delayed start seek, 7 and 8 forward
     * to playHandler, 16 closes the quality popup, MSG_HIDE_TIP swaps the VIP banner for the tip,
     * 99 to 101 retire the gesture and double-tap hints, and 4100 hides the gesture hint.
     */
    class MHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                hideControls();
                break;
            case 2:
                long current = mediaPlayer.getCurrentPosition();
                // The bar and label stay still during a progress-bar seek and at position 0.
                if (!isSeeking && current > 0) {
                    if (current <= mediaPlayer.getDuration()) {
                        currentTimeText.setText(Strings.formatClock(current));
                        progressBar.setProgress((int) current);
                        // Each whole-second multiple of 300 refreshes comments once the position
                        // is past 1 s and comments are enabled and allowed; for example 600 400 ms
                        // is 600 s, which qualifies.
                        boolean autoCheck = (current / 1000) % (5 * 60) == 0;
                        if (autoCheck && current > 1000 && danmakuEnabled && playerBean.getIsDanmaku() == 1) {
                            playHandler.sendEmptyMessage(MSG_DANMAKU_LOAD);
                        }
                    }
                    // Exactly at the end, the label and bar are set to the end value.
                    if (current == mediaPlayer.getDuration()) {
                        currentTimeText.setText(Strings.formatClock(current));
                        progressBar.setProgress((int) current);
                    }
                }
                // When the formatted position of a playing on-demand video matches its formatted
                // duration, the tick ends here without rescheduling.
                if (mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 0 && mediaPlayer.getDuration() > 0 && !isLiveType
                        && Strings.formatClock(mediaPlayer.getCurrentPosition()).equals(Strings.formatClock(mediaPlayer.getDuration()))) {
                    return;
                }
                // A logged-in non-VIP user past the trial length triggers the limit handler, whose
                // pauseAndHide removes the next tick.
                if (getVipLevel() == 1 && (int) current >= trialLimitMs) {
                    limitHandler.sendEmptyMessage(100);
                }
                // Reschedules itself one second later while the position is within the duration
                // and the activity is not finishing.
                if (current <= mediaPlayer.getDuration() && !((Activity) context).isFinishing()) {
                    uiHandler.sendEmptyMessageDelayed(2, 1000);
                }
                break;
            case 3:
                onBack();
                break;
            case 4:
                // Single taps toggle the controls.
                if (controlsVisible) {
                    hideControls();
                } else {
                    showControls();
                }
                break;
            case 5:
                if (hintText.getVisibility() == View.VISIBLE) {
                    hintText.setVisibility(View.GONE);
                }
                // Chains to message 6 half a second later.
                uiHandler.sendEmptyMessageDelayed(6, 500);
                break;
            case 6:
                if (mediaPlayer == null) {
                    return;
                }
                // After a source switch the new source goes on from the position kept by
                // switchVideo. Else a position saved by onPause or a network pause takes priority
                // over the play record. The play record is used once: recordPosition is reset to 0
                // before seeking.
                if (isSwitching) {
                    isSwitching = false;
                    mediaPlayer.seekTo((int) savedPosition);
                } else if (mediaPlayer != null && savedSeekPosition > 0) {
                    mediaPlayer.seekTo((int) savedSeekPosition);
                } else if (recordPosition > 0) {
                    long temp = recordPosition;
                    recordPosition = 0;
                    mediaPlayer.seekTo((int) temp);

                    if (danmakuEnabled && playerBean.getIsDanmaku() == 1) {
                        reportDanmakuRequest(isLiveType, playerBean.getVid(), temp / 1000);
                    }
                }

                // The player stays paused if it was paused, or while recordPosition is still -1
                // because the record has not been loaded. doubleTapToggle is cleared so the next
                // tap resumes.
                if ((isPaused && mediaPlayer != null) || recordPosition < 0) {
                    pausePlayer();
                    doubleTapToggle = false;
                    showControls();
                }
                break;
            case 7:
                playHandler.sendEmptyMessage(1);
                break;
            case 8:
                playHandler.sendEmptyMessage(2);
                break;
            case 16:
                // msg.obj is the button that opened the popup; its highlight is reset.
                TextView textView = (TextView) msg.obj;
                qualityPopup.setVisibility(View.GONE);
                textView.setTextColor(0xffffffff);
                textView.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MSG_HIDE_TIP:
                uiHandler.removeMessages(MSG_HIDE_TIP);
                // The VIP banner gives way to the tip layout four seconds after initUiHandler.
                vipBanner.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
                break;
            case 99:
                doubleTapHint.setVisibility(View.GONE);
                // Stored so that initPlayer does not schedule the gesture hint again.
                SharePrefUtils.putBoolean("isShowGesture", true);
                break;
            case 100:
                // Swaps the hint image, then hides it five seconds later and stores
                // isShowDoubleTap.
                doubleTapHint.setBackgroundResource(R.drawable.gL);
                uiHandler.sendEmptyMessageDelayed(101, 5000);
                break;
            case 101:
                doubleTapHint.setVisibility(View.GONE);
                SharePrefUtils.putBoolean("isShowDoubleTap", true);
                break;
            case 4100:
                hideGestureHint();
                break;
            default:
                break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * 显示控制栏
     */
    final void showControls() {
        // Acts only while the controls are hidden. The animations use getScaleX() - 1 and
        // getScaleY() - 1 as offsets, which are 0 at normal scale: the top bar slides from minus
        // its height to 0, e.g. from -120 px, and the bottom bar rises from its own height.
        if (!controlsVisible) {
            showVipHints();
            TranslateAnimation topAlphaAnimation = new TranslateAnimation(topBar.getScaleX() - 1, topBar.getScaleX() - 1,
                    topBar.getScaleY() - 1 - topBar.getHeight(), topBar.getScaleY() - 1);
            topAlphaAnimation.setDuration(300);
            topBar.startAnimation(topAlphaAnimation);
            topBar.setVisibility(View.VISIBLE);
            // The comment input icon appears only on the expanded page, with comments allowed,
            // visible and enabled for this video.
            if (pageType == PageType.EXPAND) {
                if (playerBean.getIsDanmaku() == 1 && danmakuVisible && danmakuAllowed && danmakuEnabled) {
                    danmakuInputIcon.setVisibility(View.VISIBLE);
                }
                if (isLiveType && danmakuVisible && danmakuAllowed && playerBean.getIsDanmaku() == 1 && danmakuEnabled) {
                    danmakuInputIcon.setVisibility(View.VISIBLE);
                }
            }
            TranslateAnimation bottomAlphaAnimation = new TranslateAnimation(bottomBar.getScaleX() - 1, bottomBar.getScaleX() - 1,
                    bottomBar.getScaleY() + bottomBar.getHeight(), bottomBar.getScaleY());
            bottomAlphaAnimation.setDuration(300);
            bottomBar.startAnimation(bottomAlphaAnimation);
            qualityText.setClickable(true);
            qualityButton.setClickable(true);
            bottomBar.setVisibility(View.VISIBLE);

            controlsVisible = true;
            // Each show restarts the four-second auto-hide.
            scheduleHideControls();
        }
    }

    private void hideControls() {
        if (controlsVisible) {
            // While a progress-bar seek is running, hiding is put off by 500 ms.
            if (isSeeking) {
                uiHandler.sendEmptyMessageDelayed(1, 500);
            } else {
                hideVipHints();
                TranslateAnimation hidetTnm = new TranslateAnimation(topBar.getScaleX() - 1, topBar.getScaleX() - 1,
                        topBar.getScaleY() - 1, topBar.getScaleY() - 1 - topBar.getHeight());
                hidetTnm.setDuration(300);
                topBar.startAnimation(hidetTnm);
                topBar.setVisibility(View.GONE);
                danmakuInputIcon.setVisibility(View.GONE);
                TranslateAnimation hidebTnm = new TranslateAnimation(bottomBar.getScaleX() - 1, bottomBar.getScaleX() - 1,
                        bottomBar.getScaleY(), bottomBar.getScaleY() + bottomBar.getHeight());
                hidebTnm.setDuration(300);
                bottomBar.startAnimation(hidebTnm);
                bottomBar.setVisibility(View.GONE);
                qualityText.setClickable(false);
                qualityButton.setClickable(false);
                // The quality popup closes with the controls, and the highlighted button is reset.
                qualityPopup.setVisibility(View.GONE);
                if (selectedOption != null) {
                    selectedOption.setTextColor(0xffffffff);
                    selectedOption.setBackgroundColor(Color.TRANSPARENT);
                }
                if (extraPanelVisible) {
                    TranslateAnimation exttnm = new TranslateAnimation(extraPanel.getScaleX() - 1, extraPanel.getScaleX() - 1,
                            extraPanel.getScaleY(), extraPanel.getScaleY() + extraPanel.getHeight());
                    exttnm.setDuration(300);
                    extraPanel.startAnimation(exttnm);
                    extraPanel.setVisibility(View.GONE);
                    extraPanelVisible = false;
                }
                controlsVisible = false;
                // Drops any other pending hide.
                uiHandler.removeMessages(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any control except the surface restarts the auto-hide countdown; surface taps go through
        // the tap counter instead.
        if (v != surfaceView) {
            scheduleHideControls();
        }

        if (v == surfaceView) {
            handleTap();
            if (inputPending) {
                // A surface tap while the comment input is open also closes the input.
                hideSystemUi();
                hideInput();
                inputPending = false;
            }
        } else if (v == qualityButton) {
            // The mode button lists the modes allowed by playTypeFlags; the quality label passes
            // 50, which lists media qualities instead.
            if (qualityPopup.getVisibility() == View.VISIBLE) {
                if (selectedOption != null) {
                    selectedOption.setTextColor(0xffffffff);
                    selectedOption.setBackgroundColor(Color.TRANSPARENT);
                }
                qualityPopup.setVisibility(View.GONE);
            } else
                showQualityPopup(playTypeFlags, v.getId());
        } else if (v == touchOverlay || v == overlayLayout) {
            if (backEnabled) {
                onBack();
            }
        } else if (v == exitArea) {
        } else if (v == playArea) {
            // Pausing and resuming here need free content or a network. Resuming a non-local video
            // on a mobile network only raises the network prompt.
            if (isFreePlay || SystemUtils.isNetworkAvailable(context)) {
                if (doubleTapToggle) {
                    pausePlayer();
                    hideLoading();
                    doubleTapToggle = false;
                } else if (!isLocalSource && NetworkStatusHandler.isNetworkConnected(context)
                        && !NetworkStatusHandler.isWifiConnected(context)) {
                    netHandler.sendEmptyMessage(200);
                    netPromptPending = true;
                } else {
                    resumePlayer();
                    doubleTapToggle = true;
                }
            }
        } else if (v == replayButton) {
            replayFromStart();
            replayPanel.setVisibility(View.GONE);
        } else if (v == buyText) {
            StatisticsHelperDfsj.getInstance().reportVipBuyClick(String.valueOf(playerBean.getVid()));
            openMemberPage();
        } else if (v == vipUpgradeText) {
            StatisticsHelperDfsj.getInstance().reportVipBuyClick(String.valueOf(playerBean.getVid()));
            openMemberPage();
        } else if (v == vipHintText) {
            StatisticsHelperDfsj.getInstance().reportVipBuyClick(String.valueOf(playerBean.getVid()));
            openMemberPage();
        } else if (v == loginEntry) {
            IntentUtils.startActivity((Activity) context, LoginInActivity.class, false);
        } else if (v == vipBanner) {
            StatisticsHelperDfsj.getInstance().reportVipBannerClick(String.valueOf(playerBean.getVid()));
            openMemberPage();
        } else if (v == danmakuInputIcon) {
            if ("X300".equals(Build.MODEL)) {
                Settings.System.putInt(context.getContentResolver(), modeSettingKey, 0);
            }
            inputPending = true;
            showInput();
            hideControls();
        } else if (inputCloseIcon == v) {
            hideInput();
            inputPending = false;
        } else if (v == danmakuToggle) {
            toggleDanmaku();
        } else if (v == sendButton) {
            sendDanmaku();
        } else if (v == inputLayout) {
            hideControls();
        } else if (v == fontSmallButton || v == fontLargeButton) {
            toggleFontSize();
        } else if (v == bootButton || v == bootView) {
            handleFirstBootBack();
        } else if (v == modeIcon) {
            toggleEyeMode(true);
        } else if (v == qualityText) {
            if (qualityPopup.getVisibility() == View.VISIBLE) {
                if (selectedOption != null) {
                    selectedOption.setTextColor(0xffffffff);
                    selectedOption.setBackgroundColor(Color.TRANSPARENT);
                }
                qualityPopup.setVisibility(View.GONE);
            } else
                showQualityPopup(50, v.getId());
        } else if (v == shrinkIcon || v == shrinkLayout) {
            // Marks a manual rotation, which keeps the accelerometer from returning to portrait,
            // and rotates to the landscape side last seen.
            userRotated = true;
            if (landscapeMode) {
                requestOrientation(2);
            } else {
                requestOrientation(3);
            }
        }
    }

    private void handleTap() {
        // releasePlayer cancelled the timer, so a released player takes no taps.
        if (!isAttached) {
            return;
        }
        // The first tap starts a timer task 350 ms out; if no second tap has come by then, message
        // 4 toggles the controls on the UI thread.
        tapCount++;

        if (tapCount == 1) {
            firstTapTime = System.currentTimeMillis();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (tapCount == 1) {
                        uiHandler.sendEmptyMessage(4);
                        tapCount = 0;
                    }
                }
            }, doubleTapInterval + 50);

        } else if (tapCount == 2) {
            // A second tap within 300 ms pauses or resumes; a later one only resets the count, so
            // neither action happens. Example: taps at 0 and 320 ms reset the count, and at 350 ms
            // the task finds 0 and does nothing.
            long now = System.currentTimeMillis();
            if (now - firstTapTime <= doubleTapInterval) {
                if (doubleTapToggle) {
                    pausePlayer();
                    hideLoading();
                    doubleTapToggle = false;
                } else {
                    // Resuming a non-local video on a mobile network raises the prompt instead and
                    // resets the counter.
                    if (!isLocalSource && NetworkStatusHandler.isNetworkConnected(context)
                            && !NetworkStatusHandler.isWifiConnected(context)) {
                        netHandler.sendEmptyMessage(200);
                        netPromptPending = true;
                        tapCount = 0;
                        firstTapTime = 0;
                        return;
                    }
                    resumePlayer();
                    doubleTapToggle = true;
                }
            }
            tapCount = 0;
            firstTapTime = 0;
        }
    }

    private void toggleEyeMode(boolean report) {
        // Turning tracking off: setModeIcon stops tracking and disables the icon, which is then
        // made clickable again so tracking can be switched back on.
        if (eyeToggle) {
            setModeIcon(R.drawable.oV);
            modeIcon.setClickable(true);
            eyeToggle = false;
        } else {
            // Turning tracking on reports the event when asked to, then either asks first through
            // the dialog or starts tracking at once.
            if (report) {
                StatisticsHelperDfsj.getInstance().reportEyeTrackOn(String.valueOf(playerBean.getVid()));
            }
            if (showEyeTrackDialog) {
                showEyeTrackDialog();
            } else {
                modeIcon.setImageResource(R.drawable.oX);
                startEyeTrack();
                eyeToggle = true;
            }
        }
    }

    private void showEyeTrackDialog() {
        // The content view is set after show(), once the dialog window exists. Cancel leaves
        // tracking off.
        dialog.show(); // 显示该弹出框
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(dialogView); // 设置对话框布局
        View cancel = dialogView.findViewById(R.id.cZ);
        View ok = dialogView.findViewById(R.id.dZ);

        // The listeners are set again on each show, on the same dialogView.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                modeIcon.setImageResource(R.drawable.oX);
                startEyeTrack();
                eyeToggle = true;
                dialog.dismiss();
            }
        });
    }

    @SuppressLint("NewApi")
    private void toggleFontSize() {
        // 修改字体大小
        if (fontSizeToggle) {
            fontSmallButton.setBackground(getResources().getDrawable(R.drawable.dM));
            fontSmallButton.setTextColor(getResources().getColor(R.color.X));
            fontLargeButton.setBackground(getResources().getDrawable(R.drawable.dL));
            fontLargeButton.setTextColor(0xffffffff);
            danmakuFontSize = 25.0F;
            fontSizeToggle = false;
        } else {
            fontLargeButton.setBackground(getResources().getDrawable(R.drawable.dM));
            fontLargeButton.setTextColor(getResources().getColor(R.color.X));
            fontSmallButton.setBackground(getResources().getDrawable(R.drawable.dL));
            fontSmallButton.setTextColor(0xffffffff);
            danmakuFontSize = 30.0F;
            fontSizeToggle = true;
        }
    }

    private void toggleDanmaku() {
        // Switching on: the overlay appears only if the video allows comments, live streams also
        // get the input icon, and an on-demand video that is playing fetches comments at once.
        if (danmakuOff) {
            danmakuToggle.setBackgroundResource(R.drawable.gf);
            /* 开启弹幕展示 */
            if (playerBean.getIsDanmaku() == 1) {
                danmakuToggle.setVisibility(View.VISIBLE);
                danmakuView.show();

                if (danmakuAllowed) {
                    danmakuInputIcon.setVisibility(View.VISIBLE);
                }
            }
            if (isLiveType && playerBean.getIsDanmaku() == 1) {
                danmakuInputIcon.setVisibility(View.VISIBLE);
                danmakuView.show();
            }

            if (playerBean.getIsDanmaku() == 1 && !isLiveType && mediaPlayer.isPlaying()) {
                playHandler.sendEmptyMessage(MSG_DANMAKU_LOAD);
            }

            // The choice is stored per video and reported.
            danmakuOff = false;
            danmakuVisible = true;
            SharePrefUtils.putBoolean("" + playerBean.getVid(), true);
            StatisticsHelperDfsj.getInstance().reportDanmakuSwitch("" + playerBean.getVid(), "on");
        } else {
            // Switching off hides the overlay and the input icon without clearing queued comments.
            danmakuToggle.setBackgroundResource(R.drawable.ge);
            danmakuView.hide();
            danmakuInputIcon.setVisibility(View.INVISIBLE);
            danmakuOff = true;
            danmakuVisible = false;
            SharePrefUtils.putBoolean("" + playerBean.getVid(), false);
            StatisticsHelperDfsj.getInstance().reportDanmakuSwitch("" + playerBean.getVid(), "off");
        }
    }

    /**
     * 隐藏发送弹幕的框
     */
    private void hideInput() {
        // On the device model matched in the Build.MODEL check, the system setting returns to 1
        // when the 3D bit is set.
        int onlyDM = playTypeFlags & 1;
        if ("X300".equals(Build.MODEL)) {
            if (onlyDM > 0) {
                Settings.System.putInt(context.getContentResolver(), modeSettingKey, 1);
            } else {
                Settings.System.putInt(context.getContentResolver(), modeSettingKey, 0);
            }
        }
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0); // 隐藏软键盘
        inputLayout.setVisibility(View.GONE);
        // Closing the input resumes an on-demand video that showInput paused.
        if (!isLiveType) {
            resumePlayer();
        }
    }

    /**
     * 显示发送弹幕的框
     */
    private void showInput() {
        Log.e(LOG_TAG, "showInput:navigationBarHeight " + ScreenUtils.getNavigationBarHeight(context));
        // The width is the longer screen side as measured at init, so the bar spans the landscape
        // width; -2 is WRAP_CONTENT for the height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenHeight > screenWidth ? screenHeight : screenWidth, -2);
        inputLayout.setLayoutParams(layoutParams); // 设置宽度为屏幕长边

        inputLayout.setVisibility(View.VISIBLE);
        // On-demand video pauses while the user types; live streams keep playing.
        if (!isLiveType) {
            pausePlayer();
        }
        inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED); // 显示软键盘
        hideSystemUi();
    }

    private void hideSystemUi() {
        // From API 19 the immersive flag is added; both paths also set the window's full-screen
        // flag.
        if (Build.VERSION.SDK_INT >= 19) {
            ((Activity) context).getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            ((Activity) context).getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    final void updateTimeText() {
        Log.e("mp", "changeTimeText");
        // The total time label is set only for a known positive duration; message 2 then starts
        // the progress tick.
        if (mediaPlayer.getDuration() > 0) {
            totalTimeText.setText(Strings.formatClock(mediaPlayer.getDuration()));
        }
        uiHandler.sendEmptyMessage(2);
    }

    final void scheduleHideControls() {
        if (uiHandler != null) {
            // Replaces any pending hide with a fresh four-second one; does nothing before
            // uiHandler exists.
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, 4000);
        }
    }

    /**
     * 返回键事件
     */
    public void onBackPressed() {
        if (backEnabled) {
            onBack();
        }
    }

    /**
     * 保存播放记录
     */
    private void saveWatchRecord() {
        // Only positive positions are stored, in whole seconds; a duration of 5 400 000 ms becomes
        // 5400. Any existing row for this video is deleted first, so each video keeps one record.
        // Database errors are ignored.
        if (watchedPosition > 0) {
            WatchRecordBean record = new WatchRecordBean();
            record.setChecked(false);
            record.setVid(playerBean.getVid());
            record.setPicUrl(playerBean.getPicUrl());
            record.setPosition(currentEpisode);
            record.setTotalTime((int) totalDuration / 1000);
            record.setRecordTime((int) watchedPosition / 1000);
            DbUtils db = DbUtils.create(context);
            try {
                WatchRecordBean resultBean = (WatchRecordBean) db.findFirst(
                        Selector.from(WatchRecordBean.class).where("vid", "=", Integer.valueOf(playerBean.getVid())));
                if (resultBean != null) {
                    db.delete(resultBean);
                }
                db.save(record);
            } catch (DbException e) {
            }
        }
    }

    /**
     * Returns the first stored record for playerBean's video, or null when there is none or the
     * query fails.
     */
    private WatchRecordBean findWatchRecord() {
        DbUtils db = DbUtils.create(context);
        try {
            WatchRecordBean resultBean = (WatchRecordBean) db.findFirst(
                    Selector.from(WatchRecordBean.class).where("vid", "=", Integer.valueOf(playerBean.getVid())));

            if (resultBean != null) {
                return resultBean;
            }
        } catch (DbException e) {
        }
        return null;
    }

    /**
     * 播放比例
     */
    private void applyZoom() {
        // Starts from the surface's scale and moves 0.02 per scale event in the pinch direction,
        // bounded to 1.0..1.3; a factor of exactly 1 changes nothing. The label shows the scale as
        // a truncated percent.
        zoomScale = surfaceView.getZoomScale();
        if (zoomDelta < 1.0f) {
            if (zoomScale - zoomStep > 1.0) {
                zoomScale -= zoomStep;
            } else {
                zoomScale = 1.0f;
            }
        } else if (zoomDelta > 1.0f) {
            if (zoomScale + zoomStep < 1.3) {
                zoomScale += zoomStep;
            } else {
                zoomScale = 1.3f;
            }
        }
        zoomButton.setText("\u5c4f\u5e55" + (int) (zoomScale * 100) + "%");
        surfaceView.setZoomScale(zoomScale);
    }

    /**
     * 播放状态上报
     */
    private void requestPlay() {
        // The record time in ms is reported in seconds; the reply is ignored.
        if (playerBean != null) {
            APIHttpUtils.getInstance().postObject("play",
                    new PlayBean(playerBean.getVid(), playerBean.getMediaId(), playerBean.getRecordTime() / 1000L, 0L),
                    new APIHttpDto.ResponseListener() {
                        @Override
                        public void onResponse(Object response) {
                        }

                        @Override
                        public void onParseError() {
                        }
                    });
        }
    }

    /**
     * 停止播放状态上报
     */
    private void requestStopPlay() {
        // Both values are ms cast to int and reported in seconds, so 125 400 becomes 125; the
        // reply is ignored.
        int watchedSeconds = (int) watchedPosition;
        int totalSeconds = (int) totalDuration;
        APIHttpUtils.getInstance().postObject("stopPlay",
                new PlayBean(playerBean.getVid(), playerBean.getMediaId(), watchedSeconds / 1000, totalSeconds / 1000),
                new APIHttpDto.ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                    }

                    @Override
                    public void onParseError() {
                    }
                });
    }

    /**
     * 结尾海报
     *
     * @param url
     */
    private void loadPoster(String url) {
        // A URI with the scheme local picks one of two bundled posters by a keyword in its path,
        // and other local paths leave the image unchanged; any other URL is loaded with
        // ImageLoader.
        if (url != null) {
            Uri uri = Uri.parse(url);
            if ("local".equals(uri.getScheme())) {
                if (uri.getPath().contains("huashu")) {
                    posterImage.setImageResource(R.drawable.kk);
                } else if (uri.getPath().contains("youdian")) {
                    posterImage.setImageResource(R.drawable.kl);
                }
            } else
                ImageLoader.getInstance().displayImage(url, posterImage, ContantsUtils.resetImageOptions);
        }
    }

    /**
     * 网络连接状况获取，按播放类型+根据网络类型提示或播放
     */
    final void checkNetworkAndPlay() {
        // Does nothing once the activity is finishing. Free content and network type 4 from
        // SystemUtils prepare at once. A non-local video with netType 0 pauses if playing, saves
        // its position and raises the prompt. Otherwise it prepares, posts message 300 and shows a
        // toast.
        if (!((Activity) context).isFinishing()) {
            if (isFreePlay) {
                mediaPlayer.prepareAsync();
            } else if (SystemUtils.getNetworkType(context) == 4) {
                mediaPlayer.prepareAsync();
            } else if (!isLocalSource && netType == 0) {
                if (autoPlayEnabled && isResumed && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isPaused = true;
                    savedSeekPosition = mediaPlayer.getCurrentPosition();
                    pausePlayer();
                }
                netHandler.sendEmptyMessage(200);
                netPromptPending = true;
            } else {
                mediaPlayer.prepareAsync();
                eventHandler.sendEmptyMessage(300);
                Toast.makeText(context,
                        "\u60a8\u6b63\u5728\u4f7f\u7528\u8fd0\u8425\u5546\u7f51\u7edc\u8fdb\u884c\u89c2\u770b\uff0c\u53ef\u80fd\u4f1a\u4ea7\u751f\u76f8\u5e94\u7684\u6d41\u91cf\u548c\u8d39\u7528",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void showNetDialog(int what) {
        // Free content does not get the prompt; the dialog window is stretched to fill the screen
        // after show().
        if (!isFreePlay) {
            netDialog = new PlayerNetDialog(context, 1, eventHandler, what);
            netDialog.show();
            Window netDialogWindow = netDialog.getWindow();
            WindowManager.LayoutParams sl = netDialogWindow.getAttributes();
            sl.width = WindowManager.LayoutParams.MATCH_PARENT;
            sl.height = WindowManager.LayoutParams.MATCH_PARENT;
            netDialogWindow.setAttributes(sl);
        }
    }

    /**
     * Handles a connectivity broadcast in three ways. Disconnected paid content pauses, saves its
     * position and turns off touch and seeking. The first connected broadcast only sets
     * networkWasDown. Later connected broadcasts turn seeking back on and resume or prompt by
     * network kind.
     */
    private void onNetworkChanged() {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {

            NetworkInfo activeInfo = conMan.getActiveNetworkInfo();

            if (!isFreePlay && (activeInfo == null || !activeInfo.isConnected())) {
                ToastUtils.showShortToastInThread("\u7f51\u7edc\u5df2\u65ad\u5f00");
                surfaceView.setOnTouchListener(null);
                progressBar.setEnabled(false);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isPaused = true;
                    savedSeekPosition = mediaPlayer.getCurrentPosition();
                    pausePlayer();
                }
            } else if (networkWasDown) {
                progressBar.setEnabled(true);
                NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // Mobile data for a non-local paid video: with netType 0 it pauses and prompts;
                // otherwise a toast warns, and playback resumes if it is paused and the player is
                // in the foreground.
                if (!isLocalSource && !isFreePlay && mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.isConnected()) {
                    if (netType == 0) {
                        if (isResumed && mediaPlayer != null && mediaPlayer.isPlaying()) {
                            isPaused = true;
                            savedSeekPosition = mediaPlayer.getCurrentPosition();
                            pausePlayer();
                        }
                        netHandler.sendEmptyMessage(200);
                        netPromptPending = true;
                    } else {
                        ToastUtils.showShortToastInThread(
                                "\u60a8\u6b63\u5728\u4f7f\u7528\u8fd0\u8425\u5546\u7f51\u7edc\u8fdb\u884c\u89c2\u770b\uff0c\u53ef\u80fd\u4f1a\u4ea7\u751f\u76f8\u5e94\u7684\u6d41\u91cf\u548c\u8d39\u7528");
                        if (isResumed && isPaused && mediaPlayer != null) {
                            isPaused = false;
                            resumeMediaPlayer();
                        }
                        showControls();
                        if (surfaceView != null) {
                            surfaceView.onResume();
                        }
                    }
                } else if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected()) {
                    // On Wi-Fi, or for free content, playback resumes if it is paused and the
                    // player is in the foreground.
                    if (isResumed && isPaused && mediaPlayer != null) {
                        isPaused = false;
                        resumeMediaPlayer();
                    }
                    showControls();
                    if (surfaceView != null) {
                        surfaceView.onResume();
                    }
                } else if (isFreePlay) {
                    if (isResumed && isPaused && mediaPlayer != null) {
                        isPaused = false;
                        resumeMediaPlayer();
                    }
                    showControls();
                    if (surfaceView != null) {
                        surfaceView.onResume();
                    }
                }
            } else {
                networkWasDown = true;
            }
        }
    }

    /**
     * 继续播放
     */
    final void resumePlayer() {
        // Turns surface gestures back on, which a lost connection removes.
        surfaceView.setOnTouchListener(this);
        // Does nothing while pausedInBackground is set.
        if (!pausedInBackground) {
            // A record position still pending while the player already plays is applied once here,
            // with a comment reload, and then cleared.
            if ((recordPosition > 0) && (mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                mediaPlayer.seekTo(recordPosition);
                if (danmakuEnabled && playerBean.getIsDanmaku() == 1) {
                    reportDanmakuRequest(isLiveType, playerBean.getVid(), recordPosition / 1000);
                }
                recordPosition = 0;
            }
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            playPauseIcon.setImageResource(R.drawable.om);
            // Comments pause and resume only with on-demand video.
            if (danmakuView != null && !isLiveType) {
                danmakuView.resume();
            }

            if (!startReported) {
                StatisticsHelperDfsj.getInstance().reportPlayState("" + playerBean.getVid(), "start", 0);
                startReported = true;
            }
        }
    }

    /**
     * Expects mediaPlayer, and for on-demand video danmakuView, to be non-null.
     */
    private void pausePlayer() {
        mediaPlayer.pause();
        playPauseIcon.setImageResource(R.drawable.na);

        if (!isLiveType) {
            danmakuView.pause();
        }

        if (!startReported) {
            StatisticsHelperDfsj.getInstance().reportPlayState("" + playerBean.getVid(), "pause", 0);
            startReported = true;
        }
    }

    /**
     * 正在加载动画
     */
    final void showLoading() {
        // The first-time hint timer starts only until firstNetShow has been stored.
        if (SharePrefUtils.getInt("firstNetShow", -1) == -1) {
            hintShowing = true;
            hintTimer.start();
        }
        loadingIcon.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        // The rotation animation is loaded and started only on the first call; later calls only
        // change visibility.
        if (loadingAnim == null) {
            loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.F);
            loadingAnim.setInterpolator(new LinearInterpolator());
            loadingIcon.startAnimation(loadingAnim);
        }
    }

    /**
     * 隐藏正在加载动画
     */
    final void hideLoading() {
        hintShowing = false;
        loadingIcon.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    private void startFadeAnimation(View view) {
        // Loads and starts the fade only on the first call.
        if (fadeOutAnim == null) {
            fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.G);
            view.startAnimation(fadeOutAnim);
        }
    }

    /**
     * Applies the saved play type when the page expands; the device model matched in the
     * Build.MODEL check uses applyEyeMode instead.
     */
    final void applyPlayType() {
        danmakuEnabled = SharePrefUtils.getBoolean("" + playerBean.getVid(), true);

        if ("X300".equals(Build.MODEL)) {
            applyEyeMode();
        } else {
            switch (currentPlayType) {
            case 0:
                StatisticsHelperDfsj.getInstance().reportPlayMode(String.valueOf(playerBean.getVid()), "3D");
                surfaceView.setDisplayMode(DisplayMode.M_3D);
                qualityButton.setText("3D");
                viewMode = 0;
                // Flipping eyeToggle before toggleEyeMode keeps the tracking state while
                // refreshing the icon: off becomes true and is turned off again, and on becomes
                // false and is turned on again, possibly through the dialog.
                eyeToggle = !eyeToggle;
                toggleEyeMode(true);
                SharePrefUtils.putInt("PLAYTYPE", 0);
                modeIcon.setClickable(true);
                // Setting danmakuOff first makes toggleDanmaku take its switch-on branch, so
                // comments reappear when the per-video preference is enabled.
                danmakuOff = true;
                if (danmakuEnabled) {
                    toggleDanmaku();
                }
                break;
            case 1:
                StatisticsHelperDfsj.getInstance().reportPlayMode(String.valueOf(playerBean.getVid()), "2D");
                surfaceView.setDisplayMode(DisplayMode.M_2D);
                qualityButton.setText("2D");
                viewMode = 0;
                setModeIcon(R.drawable.oW);
                SharePrefUtils.putInt("PLAYTYPE", 1);
                danmakuOff = true;
                if (danmakuEnabled) {
                    toggleDanmaku();
                }
                break;
            case 2:
                StatisticsHelperDfsj.getInstance().reportPlayMode(String.valueOf(playerBean.getVid()), "VR");
                surfaceView.setSourceType(SourceType.SRC_TYPE_SBS_HALF);
                surfaceView.setDisplayMode(DisplayMode.M_VR);
                viewMode = 1;
                qualityButton.setText("VR");
                setModeIcon(R.drawable.oW);
                SharePrefUtils.putInt("PLAYTYPE", 2);
                // VR hides the comments and their controls.
                danmakuView.hide();
                danmakuToggle.setVisibility(View.INVISIBLE);
                danmakuInputIcon.setVisibility(View.INVISIBLE);
                danmakuVisible = false;
                break;
            default:
                break;
            }
        }
    }

    private ArrayList<Object> collectMediaList() {
        // Copies the media list into an Object list for showOptionList; the result is empty when
        // there is no list.
        ArrayList<Object> all = new ArrayList<Object>();
        if (playerBean.getMediaList() != null) {
            all.addAll(playerBean.getMediaList());
        }
        return all;
    }

    /**
     * 清晰度、播放模式选择列表
     *
     * @param mode
     * @param btnId
     */
    private void showQualityPopup(int mode, int btnId) {
        qualityPopup.removeAllViews();
        ArrayList<Object> optionList = new ArrayList<Object>();
        // Mode 50 lists media qualities; any other value is read as play-mode bit flags. A popup
        // opens only with more than one option: flags 3 give 3D and 2D, while flags 1 give one
        // option and no popup.
        switch (mode) {
        case 50:
            if (collectMediaList().size() > 1) {
                showOptionList(collectMediaList(), btnId);
            }
            break;
        default:
            int d3Val = mode & 1;
            int d2Val = mode & 2;
            int vrVal = mode & 4;
            if (d3Val > 0) {
                optionList.add("3D");
            }
            if (d2Val > 0) {
                optionList.add("2D");
            }
            if (vrVal > 0) {
                optionList.add("VR");
            }
            if (optionList.size() > 1) {
                showOptionList(optionList, btnId);
            }
            Log.d("\u53ef\u64ad\u653e\u6a21\u5f0f\uff1a", optionList.size() + " d3:" + d3Val + " d2:" + d2Val + " vr:" + vrVal);
            break;
        }
    }

    private void showOptionList(ArrayList<Object> itemList, int btnId) {
        final TextView theButton;
        int[] loc = new int[2];
        // Opened from the mode button, the popup lists strings; opened from the quality label, it
        // lists media entries.
        if (btnId == R.id.eM)
            theButton = qualityButton;
        else
            theButton = qualityText;
        theButton.getLocationOnScreen(loc);
        theButton.setBackgroundResource(R.drawable.ea);
        theButton.setTextColor(this.getResources().getColor(R.color.X));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = (int) qualityText.getTextSize();
        // Remembered so that hideControls and message 16 can reset its highlight.
        selectedOption = theButton;
        String url = null;
        for (int i = 0; i < itemList.size(); i++) {
            TextView tv = new TextView(context);
            String optionItem;
            if (btnId == R.id.eM)
                optionItem = (String) itemList.get(i);
            else {
                MediaListAttrResponse mlar = (MediaListAttrResponse) itemList.get(i);
                optionItem = mlar.getCalrity();
                url = mlar.getVFid();
            }
            if (optionItem != null) {
                tv.setText(optionItem);
                // The entry matching the button's current text is highlighted.
                tv.setTextColor(optionItem.equals(theButton.getText()) ? this.getResources().getColor(R.color.X) : 0xffffffff);
            }
            tv.setTextSize(ScreenUtils.px2sp(context, qualityText.getTextSize()));

            // Each item keeps its source id and name as tags; mode items carry a null source.
            tv.setTag(R.id.FK, url);
            tv.setTag(R.id.FN, optionItem);
            qualityPopup.addView(tv, layoutParams);

            final String itemName = optionItem;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("3D".equals(itemName)) {
                        set3DMode();
                    } else if ("2D".equals(itemName)) {
                        set2DMode();
                    } else if ("VR".equals(itemName)) {
                        setVrMode();
                    } else if (itemName != null && !itemName.equals(qualityName)) {
                        // Picking a different quality stores its name, updates the static source
                        // and switches while keeping the position; picking the current one changes
                        // nothing.
                        String newSource = (String) v.getTag(R.id.FK);
                        qualityName = itemName;
                        SharePrefUtils.putString(lastWatchKey, qualityName);
                        videoSource = newSource;
                        switchVideo(newSource, qualityName);
                    }
                    // Every click closes the popup through message 16.
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 16;
                    msg.obj = theButton;
                    uiHandler.sendMessage(msg);
                }
            });
        }

        // The popup is as wide as the button that opened it, starts at that button's x on screen
        // and sits just above the bottom bar.
        RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(
                btnId == R.id.HZ ? qualityText.getWidth() : qualityButton.getWidth(), -2);

        listLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        listLp.leftMargin = loc[0];

        listLp.bottomMargin = bottomBar.getHeight();
        qualityPopup.setLayoutParams(listLp);
        qualityPopup.setVisibility(View.VISIBLE);
    }

    /**
     * 更新人眼追踪图标并关闭人眼追踪
     *
     * @param modeIconResId
     */
    private void setModeIcon(int modeIconResId) {
        // Each call reports eye tracking off, stops tracking and makes the icon unclickable,
        // whatever the icon is.
        StatisticsHelperDfsj.getInstance().reportEyeTrackOff(String.valueOf(playerBean.getVid()));
        modeIcon.setImageResource(modeIconResId);
        releaseEyeTrack();
        modeIcon.setClickable(false);
    }

    private void releaseEyeTrack() {
        MessageHUB.getInstance().removeListener(this);
        // Stops only a running tracker; the view stops receiving tracking messages either way.
        if (eyeTrack.isTracking()) {
            eyeTrack.stop();
        }
    }

    /**
     * 根据设置页面开关和视频属性设置播放类型
     */
    private void applyPlayTypeFromSetting() {
        // Chooses the mode from the saved play type, falling back through the modes the video
        // allows. Example: saved type 1 (2D) with flags 1 finds no 2D and uses 3D; flags 0x10
        // alone give the raw picture.
        int onlyDM = playTypeFlags & 1;
        int onlyD2 = playTypeFlags & 2;
        int onlyVR = playTypeFlags & 4;
        int onlyRE = playTypeFlags & 0x10;

        currentPlayType = SharePrefUtils.getInt("PLAYTYPE", 0);
        if ("X300".equals(Build.MODEL)) {
            applyPlayMode(onlyDM, onlyD2, onlyVR, onlyRE);
        } else {
            String statsName = "3D";
            // The settings report is sent once per player instance.
            if (!statsReported) {
                String modeName = currentPlayType != 0 ? (currentPlayType == 1 ? "2D" : "VR") : statsName;
                StatisticsHelperDfsj.getInstance().reportPlaySettings("" + playerBean.getVid(), "off", modeName, qualityName,
                        (danmakuEnabled ? "on" : "off"));
                statsReported = true;
            }

            switch (currentPlayType) {
            case 0:
                if (onlyDM > 0) {
                    set3DMode();
                } else if (onlyD2 > 0) {
                    set2DMode();
                } else if (onlyVR > 0) {
                    setVrMode();
                } else if (onlyRE > 0) {
                    setRawMode();
                }
                break;
            case 1:
                if (onlyD2 > 0) {
                    set2DMode();
                } else if (onlyDM > 0) {
                    set3DMode();
                } else if (onlyVR > 0) {
                    setVrMode();
                } else if (onlyRE > 0) {
                    setRawMode();
                }
                break;
            case 2:
                if (onlyVR > 0) {
                    setVrMode();
                } else if (onlyDM > 0) {
                    set3DMode();
                } else if (onlyD2 > 0) {
                    set2DMode();
                } else if (onlyRE > 0) {
                    setRawMode();
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 设置3D
     */
    private void set3DMode() {
        currentPlayType = 0;
        // Short videos whose flags are exactly 3 use a normal source shown in 3D without
        // auto-rotation; the others use half-width side-by-side input with the stored view point.
        if (isShortVideo && playTypeFlags == 3) {
            surfaceView.setSourceType(SourceType.SRC_TYPE_NORMAL);
            surfaceView.setAutoRotate(false);
            surfaceView.setDisplayMode(DisplayMode.M_3D);
        } else {
            surfaceView.setSourceType(SourceType.SRC_TYPE_SBS_HALF);
            applyViewPoint();
        }

        qualityButton.setText("3D");
        viewMode = 0;
    }

    /**
     * 设置2D
     */
    private void set2DMode() {
        currentPlayType = 1;
        // 2D also ends eye tracking through setModeIcon.
        if (isShortVideo && playTypeFlags == 3) {
            surfaceView.setSourceType(SourceType.SRC_TYPE_NORMAL);
        } else {
            surfaceView.setSourceType(SourceType.SRC_TYPE_SBS_HALF);
        }
        surfaceView.setDisplayMode(DisplayMode.M_2D);
        qualityButton.setText("2D");
        viewMode = 0;
        setModeIcon(R.drawable.oW);
    }

    /**
     * 设置VR
     */
    private void setVrMode() {
        currentPlayType = 2;
        surfaceView.setSourceType(SourceType.SRC_TYPE_NORMAL);
        surfaceView.setDisplayMode(DisplayMode.M_VR);
        viewMode = 1;
        qualityButton.setText("VR");
        setModeIcon(R.drawable.oW);
        // VR hides the comments.
        danmakuView.hide();
        danmakuVisible = false;
    }

    /**
     * 设置原图
     */
    private void setRawMode() {
        currentPlayType = 4;
        surfaceView.setSourceType(SourceType.SRC_TYPE_NORMAL);
        surfaceView.setDisplayMode(DisplayMode.M_2D);
        viewMode = 0;
        // The raw picture shows as 2D and leaves eye tracking as it is.
        qualityButton.setText("2D");
    }

    /**
     * Hides the controls and purchase overlays, stops the tick and the delayed start seek so
     * nothing restarts playback, pauses a playing video and marks the player as paused.
     */
    final void pauseAndHide() {
        hideControls();
        vipUpgradeText.setVisibility(View.GONE);
        vipBanner.setVisibility(View.GONE);
        if (uiHandler != null) {
            uiHandler.removeMessages(2);
            uiHandler.removeMessages(5);
            uiHandler.removeMessages(6);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayer();
        }
        isPaused = true;
    }

    final void replayFromStart() {
        // Resumes, seeks to the start and restarts the progress tick.
        resumePlayer();
        mediaPlayer.seekTo(0L);
        uiHandler.sendEmptyMessage(2);
    }

    private void openMemberPage() {
        // Opens the membership page only when there is a network; otherwise shows a toast.
        if (!NetworkStatusHandler.isNetworkConnected(context))
            Toast.makeText(context, "\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
        else {
            Intent intent = new Intent();
            intent.setClass(context, OpenMemberActivity.class);
            context.startActivity(intent);
        }
    }

    private void playAuthentication() {
        RequestInfoBase<PlayAuthenticationInfo> baseRequest = new RequestInfoBase<PlayAuthenticationInfo>();
        baseRequest.setSeqId(SharePrefUtils.nextSeqId());
        baseRequest.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        baseRequest.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] ids = SharePrefUtils.getRequestIds();
        baseRequest.setSessionId(ids[0]);
        baseRequest.setUserId(ids[1]);
        baseRequest.setTermId(ids[2]);
        PlayAuthenticationInfo info = new PlayAuthenticationInfo();
        info.setId(playerBean.getVid());
        // Type 1 for on-demand video, 2 for live.
        info.setType(!isLiveType ? 1 : 2);

        baseRequest.setData(info);
        String requestJson = baseRequest.toJson(PlayAuthenticationInfo.class);
        APIHttpUtils.getInstance().postJsonDefault("playAuthentication", requestJson, new APIHttpDto.ResponseListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object response) {
                authInfo = ((RequestInfoBase<PlayAuthenticationInfo>) response).getData();
                authInfo.convertSourceData();
            }

            @Override
            public void onParseError() {
            }
        });
    }

    final void sendPlayRecordBroadcast() {
        Intent intent = new Intent();
        intent.setAction(PlayRecordMoreActivity.REFRESH_ACTION);
        context.sendOrderedBroadcast(intent, null);
    }

    private void showVipDialog() {
        RelativeLayout vipDialogView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.gj, null);

        exitDialog = new AlertDialog.Builder(context).create(); // 创建弹出框
        exitDialog.show(); // 显示该弹出框
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setContentView(vipDialogView); // 设置对话框布局
        TextView textView = (TextView) vipDialogView.findViewById(R.id.Kb);
        textView.getPaint().setFakeBoldText(true);
        TextView cancel = (TextView) vipDialogView.findViewById(R.id.xe);
        TextView ok = (TextView) vipDialogView.findViewById(R.id.xb);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                onBack();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                openMemberPage(); // 打开会员购买页面
            }
        });
    }

    /**
     * X300设备：根据视频的属性自动切换模式
     *
     * @param onlyDM
     * @param onlyD2
     * @param onlyVR
     * @param onlyRE
     */
    public void applyPlayMode(int onlyDM, int onlyD2, int onlyVR, int onlyRE) {

        if (onlyDM > 0) {
            Settings.System.putInt(context.getContentResolver(), modeSettingKey, 1);
        } else {
            Settings.System.putInt(context.getContentResolver(), modeSettingKey, 0);
        }

        if (isFreePlay) {
            if (onlyDM > 0) {
                applyViewPoint();
                qualityButton.setText("3D");
                viewMode = 0;
            } else if (onlyVR > 0) {
                surfaceView.setDisplayMode(DisplayMode.M_2D);
                viewMode = 1;
                qualityButton.setText("VR");
                setModeIcon(R.drawable.oW);
            } else {
                surfaceView.setDisplayMode(DisplayMode.M_2D);
                viewMode = 0;
                qualityButton.setText("\u539f\u56fe");
                setModeIcon(R.drawable.oW);
            }

        } else {
            if (onlyDM > 0) {
                applyViewPoint();
                qualityButton.setText("3D");
                viewMode = 0;
            } else if (onlyD2 > 0) {
                surfaceView.setDisplayMode(DisplayMode.M_2D);
                qualityButton.setText("2D");
                viewMode = 0;
                setModeIcon(R.drawable.oW);
            } else if (onlyRE > 0) {
                surfaceView.setDisplayMode(DisplayMode.M_2D);
                viewMode = 0;
                qualityButton.setText("2D");
                setModeIcon(R.drawable.oW);
            }
        }
    }

    /**
     * X300设备：根据播放类型切换模式
     */
    public void applyEyeMode() {
        if (currentPlayType == 0) {
            Settings.System.putInt(context.getContentResolver(), modeSettingKey, 1);
        } else {
            Settings.System.putInt(context.getContentResolver(), modeSettingKey, 0);
        }

        if (isFreePlay) {
            switch (currentPlayType) {
            case 2:
                surfaceView.setDisplayMode(DisplayMode.M_VR);
                viewMode = 1;
                qualityButton.setText("VR");
                danmakuView.hide();
                setModeIcon(R.drawable.oW);
                break;
            case 3:
                surfaceView.setDisplayMode(DisplayMode.M_3D);
                qualityButton.setText("3D");
                viewMode = 0;
                danmakuView.hide();
                danmakuOff = false;
                if (eyeToggle)
                    eyeToggle = false;
                else
                    eyeToggle = true;
                toggleEyeMode(true);
                modeIcon.setClickable(true);
                break;
            case 4:
                surfaceView.setDisplayMode(DisplayMode.M_2D);
                qualityButton.setText("\u539f\u56fe");
                viewMode = 0;
                danmakuView.hide();
                danmakuOff = false;
                setModeIcon(R.drawable.oW);
                break;
            default:
                break;
            }

        } else {
            switch (currentPlayType) {
            case 1:
                surfaceView.setDisplayMode(DisplayMode.M_2D);
                qualityButton.setText("2D");
                viewMode = 0;
                danmakuOff = true;
                if (danmakuEnabled) {
                    toggleDanmaku();
                }
                setModeIcon(R.drawable.oW);
                break;
            case 3:
                surfaceView.setDisplayMode(DisplayMode.M_3D);
                qualityButton.setText("3D");
                viewMode = 0;
                danmakuOff = true;
                if (danmakuEnabled) {
                    toggleDanmaku();
                }
                if (eyeToggle)
                    eyeToggle = false;
                else
                    eyeToggle = true;
                toggleEyeMode(true);
                modeIcon.setClickable(true);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 短视频播放上报
     */
    private void requestMiniVideo() {
        String str = SharePrefUtils.getUserInfo();
        String uid = !str.equals("") ? new Gson().fromJson(str, UserInfo.class).userid : "";
        APIHttpUtils.getInstance().postObject("playMiniVideo", new VideoDetailRequest(playerBean.getVid(), uid),
                new APIHttpDto.ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                    }

                    @Override
                    public void onParseError() {
                    }
                });
    }

    public void initEyeTrack() {
        PhoneInfoUtils.initDeviceInfo();
        String name = Build.MODEL.replace(" ", "").replace("-", "");
        int id = Eyes3DApplication.getAppContext().getResources().getIdentifier(name, "array",
                Eyes3DApplication.getAppContext().getPackageName());
        if (id == 0) {
            id = Eyes3DApplication.getAppContext().getResources().getIdentifier("K3DXV5G", "array",
                    Eyes3DApplication.getAppContext().getPackageName());
        }
        String[] eyeTrackInitData = Eyes3DApplication.getAppContext().getResources().getStringArray(id);
        eyeTrack.setTrackingRegion(Double.valueOf(eyeTrackInitData[0]).doubleValue(), Double.valueOf(eyeTrackInitData[1]).doubleValue(),
                Double.valueOf(eyeTrackInitData[2]).doubleValue(), Double.valueOf(eyeTrackInitData[3]).doubleValue(),
                Double.valueOf(eyeTrackInitData[4]).doubleValue(), Double.valueOf(eyeTrackInitData[5]).doubleValue());
    }

    /**
     * 切换视频
     *
     * @param source
     * @param quality
     */
    private void switchVideo(String source, String quality) {
        playHandler.sendEmptyMessage(1);
        try {
            savedPosition = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            savedPosition = 0;
            e.printStackTrace();
        }
        isSwitching = true;
        mediaPlayer.reset();
        mediaPlayer.setDataSource(source);
        mediaPlayer.prepareAsync();
        qualityText.setText(quality);
    }

    public void setPageType(PageType pageType) {
        shrinkLayout.setVisibility(pageType.equals(PageType.EXPAND) ? View.GONE : View.VISIBLE);
        expandedLayout.setVisibility(!pageType.equals(PageType.SHRINK) ? View.VISIBLE : View.GONE);
        titleText.setVisibility(pageType.equals(PageType.EXPAND) ? View.VISIBLE : View.INVISIBLE);
        posterImage.setVisibility(!pageType.equals(PageType.EXPAND) ? View.INVISIBLE : View.VISIBLE);
        this.pageType = pageType;
    }

    /**
     * 展开页面视频多种处理
     */
    public void onExpand() {
        setPageType(PageType.EXPAND);
        int onlyDM = playTypeFlags & 1;
        int onlyD2 = playTypeFlags & 2;
        int onlyVR = playTypeFlags & 4;

        if ((onlyDM > 0) && (SharePrefUtils.getInt("first3d", -1) == -1)) {
            SharePrefUtils.putInt("first3d", 1);
            set3DMode();
        } else if ((onlyDM > 0) || (onlyD2 > 0) || (onlyVR > 0)) {
            applyPlayType();
        }
        isFirstBoot = SharePrefUtils.getBoolean("ISFIRSTBOOT", true);
        if (isFirstBoot && !isShortVideo) {
            if (isFirstBoot) {
                bootView = View.inflate(context, R.layout.gP, null);
                View[] views = { bootView };
                bootPager.setAdapter(new WatchBootAdapter(views));
                bootButton = (Button) bootView.findViewById(R.id.cw);
                bootButton.setOnClickListener(this);
                bootView.setOnClickListener(this);
                bootPager.setVisibility(View.VISIBLE);
            }
        } else {
            bootPager.setVisibility(View.GONE);
        }

        if (!isFirstBoot && SharePrefUtils.getInt("firstFullScreen", -1) == -1) {
            showControls();
            guideText.setVisibility(View.VISIBLE);
            fullscreenTimer.start();
            SharePrefUtils.putInt("firstFullScreen", 1);
        }
        if (loadState == -1) {
            requestDubiStatus(playerBean.getVid());
        }

        if (playerBean.getIsDanmaku() == 1) {
            danmakuView.show();
        }

        // 弹幕开关
        if (playerBean.getIsDanmaku() == 1 && danmakuVisible && danmakuAllowed && danmakuEnabled) {
            danmakuToggle.setVisibility(View.VISIBLE);
            danmakuInputIcon.setVisibility(View.VISIBLE);
        }
        if (isLiveType && danmakuVisible && danmakuAllowed && playerBean.getIsDanmaku() == 1 && danmakuEnabled) {
            danmakuToggle.setVisibility(View.VISIBLE);
            danmakuInputIcon.setVisibility(View.VISIBLE);
        }

        if (finishPop.getVisibility() == View.VISIBLE) {
            finishPop.refresh();
        }
        hideSystemUi();
    }

    public void onShrink() {
        setPageType(PageType.SHRINK);
        int onlyD2 = playTypeFlags & 2;
        int onlyVR = playTypeFlags & 4;

        if ((playTypeFlags & 0x10) > 0) {
            surfaceView.setSourceType(SourceType.SRC_TYPE_NORMAL);
            surfaceView.setDisplayMode(DisplayMode.M_2D);
            viewMode = 0;
            qualityButton.setText("2D");
        } else if (onlyD2 > 0) {
            if (isShortVideo && playTypeFlags == 3) {
                surfaceView.setSourceType(SourceType.SRC_TYPE_NORMAL);
            } else {
                surfaceView.setSourceType(SourceType.SRC_TYPE_SBS_HALF);
            }
            surfaceView.setDisplayMode(DisplayMode.M_2D);
            qualityButton.setText("2D");
            viewMode = 0;
        } else if (onlyVR > 0) {
            surfaceView.setSourceType(SourceType.SRC_TYPE_NORMAL);
            surfaceView.setDisplayMode(DisplayMode.M_VR);
            viewMode = 1;
            qualityButton.setText("VR");
        } else {
            if (isShortVideo && playTypeFlags == 3) {
                surfaceView.setSourceType(SourceType.SRC_TYPE_NORMAL);
            } else {
                surfaceView.setSourceType(SourceType.SRC_TYPE_SBS_HALF);
            }
            qualityButton.setText("3D");
            viewMode = 0;
        }
        bootPager.setVisibility(View.GONE);
        danmakuView.hide();
        danmakuToggle.setVisibility(View.INVISIBLE);
        danmakuInputIcon.setVisibility(View.INVISIBLE);
        inputLayout.setVisibility(View.GONE);

        if (inputPending) {
            hideInput();
            inputPending = false;
        }
        if (finishPop.getVisibility() == View.VISIBLE) {
            finishPop.refresh();
        }
    }

    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
        if (isPortrait) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationCallback.onOrientationChanged(2);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientationCallback.onOrientationChanged(1);
        }
        showControls();
    }

    public void onBack() {
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            if (isPortrait) {
                ((Activity) context).finish();
            } else if (pageType == PageType.EXPAND) {
                backPressedFlag = true;
                orientationCallback.onOrientationChanged(1);
            } else {
                finishCallback.onFinish();
            }
            lastBackTime = System.currentTimeMillis();
        }
    }

    public void setFinishCallback(PlayerFinishCallbackImpl callback) {
        this.finishCallback = callback;
    }

    /**
     * 显示相关视频推荐
     */
    public void setRelatedVideos(List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated> videos) {
        if (videos != null && videos.size() >= 1) {
            this.relatedVideos = videos;
            playHandler.sendEmptyMessage(2);
            finishPop.setVisibility(View.VISIBLE);
            finishPop.setOnTitleClickListener(titleClickListener);
            finishPop.setOnActionClickListener(actionClickListener);
            finishPop.setOnItemClickListener(itemClickListener);
            finishPop.bindData(playerBean.getSeriesList().get(episodeIndex).getSname(), videos);
        } else {
            ((Activity) context).finish();
        }
    }

    /**
     * 推荐视频播放列表
     */
    final void requestRelatedVideos() {
        VideoDetailsListBean vidB = new VideoDetailsListBean(playerBean.getVid());

        APIHttpUtils.getInstance().postObject("getVideoRelatedList", vidB, new APIHttpDto.ResponseListener() {
            @Override
            public void onResponse(Object response) {
            }

            @Override
            public void onParseError() {
            }
        });
    }

    /**
     * 按方向切换：1-竖屏 2-横屏 3-反向横屏
     */
    private void requestOrientation(int orientation) {
        switch (orientation) {
        case 1:
            if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                orientationCallback.onOrientationChanged(orientation);
            }
            break;
        case 2:
            if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                orientationCallback.onOrientationChanged(orientation);
            }
            break;
        case 3:
            if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                orientationCallback.onOrientationChanged(orientation);
            }
            break;
        default:
            break;
        }
    }

    public void saveRecordIfNeeded() {
        if (!isLiveType && !isShortVideo && startedOnce) {
            if (mediaPlayer != null) {
                watchedPosition = mediaPlayer.getCurrentPosition();
            }
            saveWatchRecord();
            requestStopPlay();
            watchedPosition = 0L;
        }
    }

    public class AutoFullscreenListener implements SensorEventListener {
        public static final int NO_ROTATION = -1;
        private static final int ORIENT_ZERO = 0;
        private static final int ORIENT_ONE = 1;
        private static final int ORIENT_TWO = 2;
        public long lastChangeTime = 0L;

        @Override
        public void onSensorChanged(SensorEvent se) {
            float x = -se.values[0];
            float y = -se.values[1];
            float z = -se.values[2];
            float magnitude = x * x + y * y;
            int orientationChanged = NO_ROTATION;
            // Don't trust the angle if the magnitude is small compared to the y value
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29578f;
                float angle = oneEightyOverPi * (float) Math.atan2(-y, x);
                orientationChanged = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientationChanged >= 360) {
                    orientationChanged -= 360;
                }
                while (orientationChanged < 0) {
                    orientationChanged += 360;
                }
            }
            if ((System.currentTimeMillis() - lastChangeTime) > 100) {
                if (orientationChanged > 225 && orientationChanged < 300) {
                    landscapeMode = true;
                    userRotated = false;
                    if (!backPressedFlag) {
                        requestOrientation(2);
                    }
                } else if ((orientationChanged > 330 && orientationChanged < 360) || (orientationChanged > 0 && orientationChanged < 45)) {
                    backPressedFlag = false;
                    if (!isPortrait && !userRotated) {
                        requestOrientation(1);
                    }
                } else if (orientationChanged > 75 && orientationChanged < 100) {
                    landscapeMode = false;
                    userRotated = false;
                    if (!backPressedFlag) {
                        requestOrientation(3);
                    }
                }

                lastChangeTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public interface VideoPlayCallbackImpl {
        void onOrientationChanged(int flag);
    }

    class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomDelta = detector.getScaleFactor();
            applyZoom();
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            zoomButton.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            zoomButton.setVisibility(View.GONE);
        }
    }

    /**
     * 图标与文字垂直居中对齐
     */
    public class VerticalImageSpan extends ImageSpan {
        public VerticalImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Rect rect = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int bottom = drHeight / 2 - fontHeight / 4;
                int top = fontHeight / 4 + drHeight / 2;
                fm.ascent = -top;
                fm.top = -top;
                fm.bottom = bottom;
                fm.descent = bottom;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            canvas.translate(x, (bottom - top - drawable.getBounds().bottom) / 2 + top);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public class MyOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    }
}
