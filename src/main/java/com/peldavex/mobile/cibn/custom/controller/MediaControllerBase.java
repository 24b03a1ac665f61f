/*
 * Provides an abstract video-player control overlay. It inflates a layout of bars, overlays and
 * toggles into this FrameLayout, listens to them itself, and forwards playback commands to a
 * listener of type T. A subclass supplies the ControllerConfig through createConfig(), which
 * initViews() calls during construction. The config decides which views show, whether bars
 * auto-hide and which animation style they use. A scheduled executor reads the playback position
 * off the main thread and posts it to uiHandler, which updates the time text and seek bar; a
 * second thread posts a loading-speed refresh each second. Touch slides from CommonGestures drive
 * seeking, volume or brightness, while attach and detach restart and stop the threads and timers.
 */
package com.peldavex.mobile.cibn.custom.controller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalredor.video.download.utils.NetWorkUtils;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.PlayerNetDialog;
import com.peldavex.mobile.cibn.custom.controllerListener.ListenerBase;
import com.peldavex.mobile.cibn.custom.gestures.CommonGestures;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.StringUtil;
import com.peldavex.mobile.cibn.vr.CustomTranslateAnimation;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * T is the listener that receives playback commands. Playback methods such as startPlayback() and
 * stopPlayback() check that one was set through setPlayerListener() before forwarding.
 */
public abstract class MediaControllerBase<T extends ListenerBase> extends FrameLayout implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
		CommonGestures.TouchListener {
	/**
	 * Gesture modes for handleGesture(): one is picked on the first slide of a gesture and kept
	 * until onGestureEnd() puts the state back to STATE_IDLE.
	 */
	private static final int STATE_IDLE = 1;
	private static final int STATE_SEEK = 2;
	private static final int STATE_VOLUME = 3;
	private static final int STATE_HOLD = 4;
	private static final int STATE_BRIGHTNESS = 5;

	public boolean ready = true;

	/**
	 * MSG_UPDATE_PROGRESS carries a position bundle from SeekBarTimerTask. MSG_LOADING comes from
	 * the position thread once a second. handleMessage() acts on both on the main thread.
	 */
	private static final int MSG_UPDATE_PROGRESS = 12;
	private static final int MSG_LOADING = 13;

	/**
	 * The render button in onClick() cycles THREE_DIMENSIONS, TWO_DIMENSIONS, VR and back, writing
	 * the matching label into renderModeText.
	 */
	public enum RenderingType {
		TWO_DIMENSIONS, THREE_DIMENSIONS, VR
	}

	/**
	 * Passed to onNetworkTypeChanged(), whose base body does nothing, so a subclass override
	 * decides any reaction.
	 */
	public enum NetworkType {
		MOBILE_NETWORK, WIFI_NETWORK;
	}

	/*
	 * Basic Info Of Media
	 */

	private int topHeight;
	/**
	 * These sizes are measured once in initViews() before layout. They set the distance the
	 * ObjectAnimators move each panel, so a panel slides by exactly its own measured size.
	 */
	private int bottomHeight;
	private int rightPanelWidth;

	/**
	 * The STREAM_MUSIC maximum, read once in initViews(). Every volume value set here is clamped
	 * to 0..maxVolume; currentVolume is re-read from AudioManager at each volume slide.
	 */
	private int maxVolume;
	private int currentVolume;
	/**
	 * The duration in whole seconds, parsed from the formatted duration text by updateProgress().
	 * handleMessage() divides by it, so progress stays 0 until updateProgress() has run with a
	 * non-zero duration.
	 */
	private int totalSeconds;

	/*
	 * Utility Classes
	 */

	private T playerListener;

	private RelativeLayout hiddenLayout;

	/**
	 * Receives orientation-switch requests from onClick(). It must be set through
	 * setPlayCallback() before the shrink layout is clicked.
	 */
	private VideoPlayCallbackImpl playCallback;

	/**
	 * setPageType() shows shrinkLayout for SHRINK and expandLayout for EXPAND, never both.
	 */
	public enum PageType {
		EXPAND, SHRINK;
	}

	public PageType pageType = PageType.SHRINK;

	/**
	 * These are used when config.getUseAnimator() is true. They move topPanel along translationY
	 * between -topHeight and 0, and bottomPanel2 between bottomHeight and 0, and each one's end
	 * listener flips titleVisible or bottomVisible.
	 */
	private ObjectAnimator showTitleAnim;
	private ObjectAnimator hideTitleAnim;
	private ObjectAnimator showBottomAnim;
	private ObjectAnimator hideBottomAnim;

	/**
	 * Fades controlPanel's alpha 1 to 0.1 to 1 over 4 seconds and repeats without end.
	 * setControlsVisible() starts it on show and cancels it on hide.
	 */
	ObjectAnimator pulseAnim;

	/**
	 * Slide rightPanel in and out by its measured width. showRightPanel() and hideRightPanel()
	 * start them only when config.getReplayVisible() is true.
	 */
	private ObjectAnimator showRightAnim;
	private ObjectAnimator hideRightAnim;

	/**
	 * View animations used when config.getUseAnimator() is false. Their offsets are fractions of
	 * the view's own size, so they need no measured heights. Their end listeners assign the
	 * visibility flags rather than flipping them.
	 */
	private CustomTranslateAnimation slideInTopAnim;
	private CustomTranslateAnimation slideOutTopAnim;
	private CustomTranslateAnimation slideInBottomAnim;
	private CustomTranslateAnimation slideOutBottomAnim;

	/**
	 * Built once by createConfig() in initViews(). Any method that reads it fails if called before
	 * that point.
	 */
	private ControllerConfig config;

	/*
	 * Status
	 */

	private int gestureState = STATE_IDLE;

	/**
	 * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL, as set by
	 * onTouchEvent(), and exposed through isTouching().
	 */
	private boolean touching = false;

	/**
	 * released is set on every detach. The next attach then builds a fresh seekTimer and
	 * positionThread, because a cancelled Timer cannot schedule again and a Java thread cannot be
	 * started twice.
	 */
	private boolean attached = false;
	private boolean released = false;

	/**
	 * A slide with distanceScrollX of 1.0 moves playback by maxSeekMs, which is 60 seconds.
	 * pendingSeekMs holds the target of the current seek gesture, with -1 meaning no seek is
	 * pending, and onGestureEnd() applies it.
	 */
	private long maxSeekMs = 60000;
	private long pendingSeekMs = -1;
	/**
	 * The default applies unless initRenderingType() reads a different label for a
	 * MediaControllerReplay.
	 */
	private RenderingType renderingType = RenderingType.THREE_DIMENSIONS;
	private boolean gesturesEnabled = true;
	/**
	 * Set by pausePlayback() and cleared by resumePlayback(). While it is true, onTouchEvent()
	 * returns false without passing the event to the gesture detector.
	 */
	private boolean interacting;
	/**
	 * Set by seekToPercent() and cleared only by startPlayback(). While it is set,
	 * startSeekTimer() creates no executor.
	 */
	private boolean userSeeking = false;

	/*
	 * Progress Timer
	 */

	private ScheduledExecutorService progressExecutor;

	/*
	 * Auto Dismiss Control Bar
	 */
	private AutoDismissTitleTask titleDismissTask;
	/**
	 * Posted with a 3-second delay to hide a bar. Most handlers below remove and repost both
	 * tasks, so any interaction restarts the countdown.
	 */
	private AutoDismissBottomTask bottomDismissTask;

	/**
	 * Both start false, so the first onSingleTap() shows the bars. The animation listeners update
	 * them when an animation ends, not when it starts.
	 */
	boolean titleVisible;
	boolean bottomVisible;

	/*
	 * Resources
	 */
	private int[] iconIds = new int[] { R.drawable.dK, R.drawable.dB, R.drawable.dt, R.drawable.dq,
			R.drawable.dP, R.drawable.di, R.drawable.cT, R.drawable.dA };

	/**
	 * Each value is 0xRRGGBB with a zero top byte. As an Android color int, a value needs 0xFF in
	 * that byte to draw opaque.
	 */
	private int[] colorValues = new int[] { 0xffffff, 0xff0000, 0xff1cae, 0xe47833, 0xffff00,
			0x00ff7f, 0x4d4dff, 0x871f78 };

	/**
	 * Used by dispatchTouchEvent() to clear the tap counter. clickIntervalMs is the longest gap,
	 * in ms, between two touch-downs that still counts as a double tap.
	 */
	private Timer seekTimer = new Timer();
	private int clickIntervalMs = 300;

	/*
	 * Views
	 */

	private int volumePanelHeight;

	// inflated Views
	public TextView infoText;

	/**
	 * Changes to these check boxes go through onCheckedChanged() to onPanoramaChanged(),
	 * onVrChanged() and onDanmakuChanged().
	 */
	public CheckBox panoramaCheck;
	public CheckBox danmakuCheck;
	public CheckBox vrCheck;
	private TextView loadingText;

	/**
	 * The two bars that toggleTopBar() and toggleBottomBar() animate. Their visibility at start
	 * comes from the config in initViews().
	 */
	ViewGroup topPanel;
	ViewGroup bottomPanel2;
	/**
	 * Hidden while the views are set up, then shown through setControlsVisible(true) at the end of
	 * initViews().
	 */
	private ViewGroup controlPanel;
	private ViewGroup overlayPanel;
	/**
	 * Feedback overlays that handleGesture() shows during a slide and onGestureEnd() hides again.
	 */
	ViewGroup volumeOverlay;
	private ViewGroup brightnessOverlay;
	private ViewGroup seekOverlay;
	private ViewGroup renderButton;
	ViewGroup rightPanel;

	/*
	 * Threads
	 */

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler(Looper.getMainLooper()) {
		// The handler is bound to the main looper, so handleMessage() runs on the UI thread
		// whether the executor, the position thread or the Timer sent the message.
		@Override
		public void handleMessage(Message msg) {
			MediaControllerBase.this.handleMessage(msg);
		}

	};

	{
		// Instance initialisers run before any constructor body, so positionThread is assigned
		// before initViews() starts it. The loop posts MSG_LOADING once a second to refresh the
		// speed text. An interrupt ends the loop; onDetachedFromWindow() interrupts the thread
		// and onAttachedToWindow() starts a new one with the same task.
		positionThread = new Thread(positionTask = new Runnable() {

			@Override
			public void run() {
				// Each pass sleeps one second and then asks the UI thread to refresh the speed
				// text.
				while (!Thread.currentThread().isInterrupted()) {
					try {
						Thread.sleep(1000);

						uiHandler.sendEmptyMessage(MSG_LOADING);
					} catch (InterruptedException e) {
						// Returning here matters because throwing InterruptedException clears the
						// interrupt flag, so the while test alone would keep looping.
						return;
					}

				}
			}
		});
	}

	/**
	 * Replaced by onAttachedToWindow() after a detach. positionTask is kept so the new thread runs
	 * the same loop.
	 */
	Thread positionThread;
	private Runnable positionTask;

	/**
	 * Manager
	 */

	private AudioManager audioManager;
	/**
	 * Built with the context cast to Activity, so this view must be created from an Activity
	 * context or initViews() throws ClassCastException.
	 */
	private CommonGestures gestureDetector;
	private ConnectivityManager connectivityManager;

	/**
	 * Each constructor calls initViews(), which calls the abstract createConfig(). That call runs
	 * before a subclass's own field initialisers and constructor body, so createConfig() cannot
	 * rely on subclass fields set there.
	 */
	public MediaControllerBase(Context context) {
		super(context);
		initViews();
	}

	public MediaControllerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MediaControllerBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public void setPlayerListener(T listener) {
		playerListener = listener;
	}

	protected T getPlayerListener() {
		return playerListener;
	}

	/**
	 * Stops progress updates and sets interacting so touches skip gesture handling, then forwards
	 * to onPlayerReady().
	 */
	public void pausePlayback() {
		if (playerListener != null) {
			stopSeekTimer();
			interacting = true;
			playerListener.onPlayerReady();
		}
	}

	/**
	 * Clears interacting so gestures work again, forwards to onFirstPlay(), and then toggles both
	 * bars as a single tap would.
	 */
	public void resumePlayback() {
		if (playerListener != null) {
			interacting = false;

			playerListener.onFirstPlay();
			onSingleTap();
		}
	}

	/**
	 * updateProgress() runs before the executor starts so that totalSeconds is set before
	 * handleMessage() computes percentages. userSeeking must be cleared first, or startSeekTimer()
	 * would do nothing.
	 */
	public void startPlayback() {
		if (playerListener != null) {
			playerListener.onPlayStart();
			updateProgress();
			userSeeking = false;
			startSeekTimer();
		}
	}

	/**
	 * Called from onCheckedChanged() when playToggle is unchecked, and from a double tap while it
	 * is unchecked.
	 */
	public void stopPlayback() {
		if (playerListener != null) {
			playerListener.onPlayPause();
			stopSeekTimer();
		}
	}

	/**
	 * resetProgress() reads the listener without a null check, so a listener must already be set.
	 * Unchecking a checked playToggle there also runs stopPlayback() through onCheckedChanged().
	 */
	public void resetPlayback() {
		resetProgress();
		if (playerListener != null) {
			playerListener.onPlayResume();
			stopSeekTimer();
		}
	}

	/**
	 * updateProgress() first writes the final position into the labels. resetProgress() then
	 * unchecks playToggle; if it was checked, stopPlayback() calls onPlayPause() before
	 * onVideoComplete() runs here.
	 */
	public void completePlayback() {
		updateProgress();
		resetProgress();
		if (playerListener != null) {
			playerListener.onVideoComplete();
			stopSeekTimer();
		}
	}

	public void showControls() {
		setControlsVisible(true);
	}

	public void hideControls() {
		setControlsVisible(false);
	}

	/**
	 * The executor stays stopped until startPlayback(), playNextVideo() or a re-attach with
	 * playToggle checked starts it again.
	 */
	public void seekTo(long seconds) {
		if (playerListener != null) {
			playerListener.seekTo(seconds);
			stopSeekTimer();
		}
	}

	/**
	 * userSeeking is not cleared here, so after seekToPercent() this does not restart progress
	 * updates.
	 */
	public void playNextVideo() {
		if (playerListener != null) {
			playerListener.onLoadStart();
			updateProgress();
			startSeekTimer();
		}
	}

	/**
	 * Once userSeeking is set, startSeekTimer() creates no executor until startPlayback() clears
	 * the flag.
	 */
	public void seekToPercent(int progress) {
		// Disables each control group that the config enables, until enableControls() is called.
		disableControls();
		userSeeking = true;
		if (playerListener != null) {
			playerListener.onScaleChanged(progress);
			stopSeekTimer();
		}
	}

	/**
	 * Reads the check box only on a MediaControllerPanoramaVR and returns false for every other
	 * subclass.
	 */
	public boolean isPanoramaChecked() {
		return this instanceof MediaControllerPanoramaVR ? panoramaCheck.isChecked() : false;
	}

	public boolean isVrChecked() {
		return this instanceof MediaControllerPanoramaVR ? vrCheck.isChecked() : false;
	}

	/**
	 * When setChecked() changes the state, it already notifies onCheckedChanged().
	 */
	public void togglePlay() {
		// A double tap therefore ends in startPlayback() or stopPlayback() through the playToggle
		// listener, including the mobile-network check there.
		playToggle.setChecked(!playToggle.isChecked());
	}

	public void setTitle(CharSequence text) {
		titleText.setText(text);
	}

	/**
	 * Neither method checks where the panel is now, so a repeated show replays the slide from its
	 * offscreen start.
	 */
	public void showRightPanel() {
		if (config.getReplayVisible()) {
			showRightAnim.start();
		}
	}

	public void hideRightPanel() {
		if (config.getReplayVisible()) {
			hideRightAnim.start();
		}
	}

	public RenderingType getRenderingType() {
		return renderingType;
	}

	public boolean isTouching() {
		return touching;
	}

	public boolean isGesturesEnabled() {
		return gesturesEnabled;
	}

	public void setGesturesEnabled(boolean enable) {
		gesturesEnabled = enable;
	}

	/**
	 * GONE also takes the overlay out of layout, unlike INVISIBLE.
	 */
	protected void setOverlayVisible(boolean visible) {
		overlayPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected void setHideIconVisible(boolean visible) {
		if (config.getPlayPauseVisible()) {
			hideIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Cancelling on hide keeps the endlessly repeating alpha animator from running on a view that
	 * is not shown.
	 */
	protected void setControlsVisible(boolean visible) {
		if (visible) {
			pulseAnim.start();
		} else {
			pulseAnim.cancel();
		}
		controlPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * For example, a position of 90,500 ms and a duration of 300,000 ms format to 01:30 and 05:00.
	 * Because the bar's max is forced to 100, its progress is always a percentage, which
	 * onStopTrackingTouch() converts back to milliseconds.
	 */
	public void updateProgress() {
		String[] times = formatTimes(playerListener.getCurrentPosition(), playerListener.getDuration());

		durationText.setText(times[1]);
		currentTimeText.setText(times[0]);

		totalSeconds = StringUtil.timeToSeconds(times[1]);

		int currentSecond = StringUtil.timeToSeconds(times[0]);
		// Integer division: if the strings parse to 90 and 300 seconds, progress is 9000 / 300 =
		// 30. A zero total gives 0 instead of a division error.
		int progress = totalSeconds > 0 ? (currentSecond * 100 / totalSeconds) : 0;

		progressBar.setMax(100);
		progressBar.setProgress(progress);
	}

	/**
	 * setChecked(false) fires onCheckedChanged() only when the box was checked. The labels are
	 * then rewritten from the listener's current position and duration.
	 */
	public void resetProgress() {
		playToggle.setChecked(false);
		progressBar.setProgress(0);

		String[] times = formatTimes(playerListener.getCurrentPosition(), playerListener.getDuration());

		durationText.setText(times[1]);
		currentTimeText.setText(times[0]);
	}

	public void setInfoText(CharSequence text) {
		infoText.setText(text);
	}

	/**
	 * Key presses show the volume overlay for 500 ms. Gesture changes keep it up until
	 * onGestureEnd().
	 */
	public void adjustVolume(int newVolume, boolean fromKey) {
		setVolume(newVolume);

		if (fromKey) {
			volumeOverlay.setVisibility(View.VISIBLE);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					volumeOverlay.setVisibility(View.GONE);
				}
			}, 500);
		}
	}

	private void setVolume(int newVolume) {
		// Clamps to 0..maxVolume: with a maximum of 15, 20 becomes 15 and -3 becomes 0.
		newVolume = newVolume > maxVolume ? maxVolume : newVolume < 0 ? 0 : newVolume;

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

		volumeBar.setProgress(newVolume * 100);

		// With a maximum of 15 and level 7, 7 / 15 × 100 = 46.67, which is truncated to 46%.
		int percentage = (int) ((double) newVolume / (double) maxVolume * 100);
		volumePercentText.setText(percentage + "%");

		volumeIcon.setImageResource(newVolume == 0 ? R.drawable.md : R.drawable.tS);
	}

	/**
	 * The null check keeps a second executor from being made while one runs. The task runs at once
	 * and then every 1000 ms on a pool thread.
	 */
	private void startSeekTimer() {
		if (!userSeeking && progressExecutor == null) {
			progressExecutor = Executors.newScheduledThreadPool(2);
			progressExecutor.scheduleAtFixedRate(new SeekBarTimerTask(), 0, 1000,
					TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * shutdownNow() interrupts the running task. The reference is cleared because a shut-down
	 * executor cannot be reused, and startSeekTimer() only builds a new one when the field is
	 * null.
	 */
	private void stopSeekTimer() {
		if (progressExecutor != null && !progressExecutor.isShutdown()) {
			progressExecutor.shutdownNow();
			progressExecutor = null;
		}
	}

	/**
	 * The value is used as given for the bar and the percentage, so callers clamp first, as
	 * handleGesture() does. The overlay stays visible until onGestureEnd().
	 */
	private void setVolumeWithOverlay(int newVolume) {
		setVolume(newVolume);
		volumeBar.setProgress(newVolume * 100);

		int percentage = (int) ((double) newVolume / (double) maxVolume * 100);
		volumePercentText.setText(percentage + "%");

		volumeOverlay.setVisibility(View.VISIBLE);
	}

	/**
	 * The visibility flags are left as they were, so the next toggle still acts on their old
	 * values.
	 */
	public void hideTopAndBottomBars() {
		topPanel.setVisibility(View.INVISIBLE);
		bottomPanel2.setVisibility(View.INVISIBLE);
	}

	public void checkPlayToggle() {
		playToggle.setChecked(true);
	}

	/**
	 * Order matters here. Views are looked up before listeners are set, initRenderingType() reads
	 * a label only after the lookup, the config is created before it drives visibility, and the
	 * position thread starts last.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// attachToRoot is true, so the inflated children are added straight into this FrameLayout.
		inflater.inflate(R.layout.hi, this, true);

		topPanel = (ViewGroup) findViewById(R.id.tu);
		bottomPanel2 = (ViewGroup) findViewById(R.id.sT);
		backButtonLayout = (LinearLayout) findViewById(R.id.pX);

		controlPanel = (ViewGroup) findViewById(R.id.tn);
		loadingText = (TextView) findViewById(R.id.tp);
		infoText = (TextView) findViewById(R.id.ty);
		speedText = (TextView) findViewById(R.id.th);
		subtitleView = (TextView) findViewById(R.id.tb);
		currentTimeText = (TextView) findViewById(R.id.sY);
		durationText = (TextView) findViewById(R.id.sZ);
		progressBar = (SeekBar) findViewById(R.id.sX);
		volumeBar = (SeekBar) findViewById(R.id.tF);
		playToggle = (CheckBox) findViewById(R.id.ta);
		volumeIcon = (ImageView) findViewById(R.id.sU);

		overlayPanel = (ViewGroup) findViewById(R.id.tC);
		volumePercentText = (TextView) findViewById(R.id.tI);
		brightnessPercentText = (TextView) findViewById(R.id.tm);

		volumeOverlay = (ViewGroup) findViewById(R.id.tG);
		brightnessOverlay = (ViewGroup) findViewById(R.id.tk);
		seekOverlay = (ViewGroup) findViewById(R.id.tz);
		seekIcon = (ImageView) findViewById(R.id.tA);
		seekTimeText = (TextView) findViewById(R.id.tB);

		renderButton = (ViewGroup) findViewById(R.id.ti);
		renderModeText = (TextView) findViewById(R.id.tj);

		rightPanel = (ViewGroup) findViewById(R.id.tq);
		screenModeIcon = (ImageView) findViewById(R.id.ts);
		titleText = (TextView) findViewById(R.id.tt);
		hideIcon = (ImageView) findViewById(R.id.sS);
		menuText = (TextView) findViewById(R.id.tx);

		bottomPanel = (ViewGroup) findViewById(R.id.td);
		extraPanel = (ViewGroup) findViewById(R.id.tc);

		expandLayout = (LinearLayout) findViewById(R.id.te);
		shrinkLayout = (LinearLayout) findViewById(R.id.sV);
		closeIcon = (ImageView) findViewById(R.id.xu);

		panoramaCheck = (CheckBox) findViewById(R.id.tf);
		vrCheck = (CheckBox) findViewById(R.id.tg);
		danmakuCheck = (CheckBox) findViewById(R.id.dg);

		shrinkLayout.setOnClickListener(this);
		backButtonLayout.setOnClickListener(this);
		playToggle.setOnCheckedChangeListener(this);
		volumeIcon.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		renderButton.setOnClickListener(this);
		menuText.setOnClickListener(this);
		screenModeIcon.setOnClickListener(this);
		seekIcon.setOnClickListener(this);
		hideIcon.setOnClickListener(this);
		titleText.setOnClickListener(this);
		panoramaCheck.setOnCheckedChangeListener(this);
		vrCheck.setOnCheckedChangeListener(this);
		danmakuCheck.setOnCheckedChangeListener(this);
		infoText.setOnClickListener(this);

		// All overlays start hidden; gestures, key volume changes and the volume icon show them
		// later.
		controlPanel.setVisibility(View.GONE);
		volumeOverlay.setVisibility(View.GONE);
		brightnessOverlay.setVisibility(View.GONE);
		overlayPanel.setVisibility(View.GONE);
		seekOverlay.setVisibility(View.GONE);

		// Must run after renderModeText is found, because it reads the label from the inflated
		// layout.
		initRenderingType();

		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		connectivityManager = (ConnectivityManager) getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);

		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		gestureDetector = new CommonGestures((Activity) getContext());
		gestureDetector.setTouchListener(this, true);

		// The views are not laid out yet, so each one is measured with UNSPECIFIED specs. Index 1
		// of the result is the height and index 0 the width.
		topHeight = measureView(topPanel)[1];
		bottomHeight = measureView(bottomPanel2)[1];
		rightPanelWidth = measureView(rightPanel)[0];
		volumePanelHeight = measureView(overlayPanel)[1];

		/**
		 * Animators
		 */

		showTitleAnim = ObjectAnimator.ofFloat(topPanel, "translationY", -topHeight, 0.0f);
		showTitleAnim.setDuration(300);
		showTitleAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Both the show and hide listeners flip the flag, so each run that finishes
				// switches it whatever its direction. toggleTopBar() then chooses show or hide
				// from the new value.
				titleVisible = !titleVisible;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		hideTitleAnim = ObjectAnimator.ofFloat(topPanel, "translationY", 0.0f, -topHeight);
		hideTitleAnim.setDuration(300);
		hideTitleAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				titleVisible = !titleVisible;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		showBottomAnim = ObjectAnimator.ofFloat(bottomPanel2, "translationY", bottomHeight, 0.0f);
		showBottomAnim.setDuration(300);
		showBottomAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				bottomVisible = !bottomVisible;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		hideBottomAnim = ObjectAnimator.ofFloat(bottomPanel2, "translationY", 0.0f, bottomHeight);
		hideBottomAnim.setDuration(300);
		hideBottomAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				bottomVisible = !bottomVisible;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		titleDismissTask = new AutoDismissTitleTask();
		bottomDismissTask = new AutoDismissBottomTask();

		pulseAnim = ObjectAnimator.ofFloat(controlPanel, "alpha", 1f, 0.1f, 1f);
		pulseAnim.setDuration(4000);
		// Animation.INFINITE and ValueAnimator.INFINITE are both -1, so the animator repeats
		// without end.
		pulseAnim.setRepeatCount(Animation.INFINITE);

		// The listener on this animator has empty callbacks, so a finished slide changes no state.
		showRightAnim = ObjectAnimator.ofFloat(rightPanel, "translationX", rightPanelWidth, 0);
		showRightAnim.setDuration(300);
		showRightAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		hideRightAnim = ObjectAnimator.ofFloat(rightPanel, "translationX", 0, rightPanelWidth);
		hideRightAnim.setDuration(300);

		/*
		 * Animations
		 */

		slideInTopAnim = new CustomTranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		// fillAfter keeps the end frame drawn after the animation. A view Animation changes only
		// drawing, so the panel's real position and visibility stay unchanged.
		slideInTopAnim.setDuration(300);
		slideInTopAnim.setFillAfter(true);
		slideInTopAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Setting the flag and re-arming the 3-second dismiss here restarts the countdown
				// from the moment the bar is fully shown.
				titleVisible = true;
				if (config.getAutoHide()) {
					removeCallbacks(titleDismissTask);
					postDelayed(titleDismissTask, 3000);
				}
			}
		});

		slideOutTopAnim = new CustomTranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		slideOutTopAnim.setDuration(300);
		// After slide-out the bar stays drawn off its top edge, though the view is still VISIBLE
		// and in layout.
		slideOutTopAnim.setFillAfter(true);
		slideOutTopAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				titleVisible = false;
			}
		});

		slideInBottomAnim = new CustomTranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideInBottomAnim.setDuration(300);
		slideInBottomAnim.setFillAfter(true);
		slideInBottomAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bottomVisible = true;
				if (config.getAutoHide()) {
					removeCallbacks(bottomDismissTask);
					postDelayed(bottomDismissTask, 3000);
				}
			}
		});

		slideOutBottomAnim = new CustomTranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		slideOutBottomAnim.setDuration(300);
		slideOutBottomAnim.setFillAfter(true);
		slideOutBottomAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bottomVisible = false;
			}
		});

		// The animators made above use config only in their listeners, which run later, so it is
		// safe that config is assigned here.
		config = createConfig();

		if (config == null) {
			throw new NullPointerException("ControllerConfig can not be NULL !");
		}

		// The wiring below ties topPanel to getProgressVisible() and bottomPanel2 to
		// getTimeVisible(). toggleTopBar() and toggleBottomBar() read the same getters, so a bar
		// hidden here is also never animated.
		boolean visibleTopBar = config.getProgressVisible();
		boolean visibleBottomBar = config.getTimeVisible();

		config.getPlayPauseVisible();
		boolean visibleFB = config.getBackVisible();
		boolean visibleHideIcon = config.getFullscreenVisible();

		boolean visibleNet = config.getVolumeVisible();
		boolean visibleBackMenu = config.getLockVisible();
		boolean visibleToggle = config.getMoreVisible();

		boolean visibleReverse = config.getShareVisible();
		boolean visibleHelp = config.getDownloadVisible();
		boolean visibleProgress = config.getDanmakuVisible();

		boolean visibleVolume = config.getSizeVisible();
		boolean visiblePanel = config.getSpeedVisible();

		config.getNextVisible();
		config.getReplayVisible();

		config.getTitle();

		topPanel.setVisibility(visibleTopBar ? View.VISIBLE : View.GONE);
		bottomPanel2.setVisibility(visibleBottomBar ? View.VISIBLE : View.GONE);

		// menuText and progressBar use INVISIBLE when off, so they keep their space in the layout;
		// the other views use GONE.
		menuText.setVisibility(visibleFB ? View.VISIBLE : View.INVISIBLE);
		backButtonLayout.setVisibility(visibleHideIcon ? View.VISIBLE : View.GONE);
		infoText.setVisibility(visibleNet ? View.VISIBLE : View.GONE);

		speedText.setVisibility(visibleBackMenu ? View.VISIBLE : View.GONE);
		playToggle.setVisibility(visibleToggle ? View.VISIBLE : View.GONE);
		currentTimeText.setVisibility(visibleReverse ? View.VISIBLE : View.GONE);

		durationText.setVisibility(visibleHelp ? View.VISIBLE : View.GONE);
		progressBar.setVisibility(visibleProgress ? View.VISIBLE : View.INVISIBLE);
		extraPanel.setVisibility(visibleVolume ? View.VISIBLE : View.GONE);

		bottomPanel.setVisibility(visiblePanel ? View.VISIBLE : View.GONE);
		// Shows controlPanel and starts its pulse animation.
		setControlsVisible(true);

		// Starts the thread built in the instance initialiser. Later threads are built by
		// onAttachedToWindow().
		positionThread.start();

		setPageType(PageType.SHRINK);
	}

	/**
	 * Only a MediaControllerReplay takes its mode from the inflated label. A label other than 3D,
	 * 2D or VR falls back to THREE_DIMENSIONS.
	 */
	private void initRenderingType() {
		if (this instanceof MediaControllerReplay) {
			String text = renderModeText.getText().toString();
			if (text.equals("3D")) {
				this.renderingType = RenderingType.THREE_DIMENSIONS;
			} else if (text.equals("2D")) {
				this.renderingType = RenderingType.TWO_DIMENSIONS;
			} else if (text.equals("VR")) {
				this.renderingType = RenderingType.VR;
			} else {
				this.renderingType = RenderingType.THREE_DIMENSIONS;
			}
		}
	}

	protected abstract ControllerConfig createConfig();

	/**
	 * Reads config, so it depends on initViews() having finished, which construction guarantees.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// When not interactive, the saved brightness is applied. When nothing was saved, the stored
		// default of 0 hands brightness back to the system.
		if (!config.getInteractive()) {
			int savedBrightness = getSavedBrightness();
			setWindowBrightness((Activity) getContext(), savedBrightness > 0 ? savedBrightness : -1);
		}

		if (!attached) {
			attached = true;
		}

		// After a detach, this builds a new Timer and thread and clears the tap counters, since a
		// reset queued on the cancelled Timer never ran. Progress polling resumes only if
		// playToggle is still checked.
		if (released) {
			released = false;
			tapCount = 0;
			firstTapTime = 0;
			seekTimer = new Timer();
			positionThread = new Thread(positionTask);
			positionThread.start();
			if (playToggle.isChecked()) {
				startSeekTimer();
			}
		}
	}

	/**
	 * Marking released before stopping things makes the next attach rebuild the timer and thread,
	 * which become unusable once cancelled or interrupted.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (attached) {
			attached = false;
		}
		released = true;
		stopSeekTimer();
		seekTimer.cancel();
		positionThread.interrupt();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			break;
		case MotionEvent.ACTION_MOVE:
			touching = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		}
		// Returning false on ACTION_DOWN means Android sends this view no further events of that
		// gesture. So while interacting is true, or gestures are off, later moves never reach the
		// detector.
		return interacting ? false : (gesturesEnabled ? gestureDetector.onTouchEvent(ev) : false);
	}

	@Override
	public void onGestureStart() {
	}

	/**
	 * Ends any slide mode, hides all feedback overlays and clears the seek tag, so the next seek
	 * gesture measures from the live position.
	 */
	@Override
	public void onGestureEnd() {
		gestureState = STATE_IDLE;

		volumeOverlay.setVisibility(View.GONE);
		brightnessOverlay.setVisibility(View.GONE);
		seekOverlay.setVisibility(View.GONE);
		seekOverlay.setTag(null);

		// The seek is sent once, when the gesture ends, rather than on every move.
		if (pendingSeekMs != -1) {
			if (playerListener != null) {
				playerListener.seekTo(pendingSeekMs);
			}

			pendingSeekMs = -1;
		}
	}

	/**
	 * Horizontal slides always map to seeking, and only when a listener exists.
	 */
	@Override
	public void onHorizontalSlide(float distanceScrollX, float distanceScrollY, float totalDx, float totalDy) {
		if (playerListener != null) {
			handleGesture(false, distanceScrollX, distanceScrollY, totalDx, totalDy, null);
		}
	}

	@Override
	public void onVerticalSlide(float distanceScrollX, float distanceScrollY, float totalDx, float totalDy,
			CommonGestures.SlidePosition position) {
		if (playerListener != null) {
			handleGesture(true, distanceScrollX, distanceScrollY, totalDx, totalDy, position);
		}
	}

	/**
	 * Each bar toggles on its own flag, so if only one bar is showing, a tap swaps which one is
	 * visible.
	 */
	@Override
	public void onSingleTap() {
		toggleTopBar();
		toggleBottomBar();
	}

	/**
	 * The ObjectAnimator listeners flip bottomVisible and the slide animation listeners set it
	 * when they end. isRunning() stops a tap from restarting an animation mid-flight.
	 */
	public void toggleBottomBar() {
		if (bottomVisible) { // hide
			// Hiding a bar also hides the volume overlay panel so it is not left on screen alone.
			boolean visible = overlayPanel.getVisibility() == View.VISIBLE;
			if (visible) {
				overlayPanel.setVisibility(View.GONE);
			}

			if (config.getTimeVisible()) { // enabled
				if (config.getUseAnimator()) {
					if (!hideBottomAnim.isRunning()) {
						hideBottomAnim.start();
					}
				} else {
					if (!slideOutBottomAnim.isRunning()) {
						bottomPanel2.startAnimation(slideOutBottomAnim);
					}
				}
			}
		} else { // show
			if (config.getTimeVisible()) {
				if (config.getUseAnimator()) {
					if (!showBottomAnim.isRunning()) {
						showBottomAnim.start();
					}
				} else {
					if (!slideInBottomAnim.isRunning()) {
						bottomPanel2.startAnimation(slideInBottomAnim);
					}
				}

				// The dismiss countdown starts as the show animation begins. In slide mode, the
				// slide-in listener restarts it when the slide ends.
				if (config.getAutoHide()) {
					removeCallbacks(bottomDismissTask);
					postDelayed(bottomDismissTask, 3000);
				}
			}
		}
	}

	/**
	 * Mirrors toggleBottomBar() for topPanel, gated by config.getProgressVisible(), using the
	 * title animators and titleVisible.
	 */
	public void toggleTopBar() {
		if (titleVisible) { // hide
			boolean visible = overlayPanel.getVisibility() == View.VISIBLE;
			if (visible) {
				overlayPanel.setVisibility(View.GONE);
			}

			if (config.getProgressVisible()) { // enabled
				if (config.getUseAnimator()) {
					if (!hideTitleAnim.isRunning()) {
						hideTitleAnim.start();
					}
				} else {
					if (!slideOutTopAnim.isRunning()) {
						topPanel.startAnimation(slideOutTopAnim);
					}
				}
			}
		} else { // show
			if (config.getProgressVisible()) {
				if (config.getUseAnimator()) {
					if (!showTitleAnim.isRunning()) {
						showTitleAnim.start();
					}
				} else {
					if (!slideInTopAnim.isRunning()) {
						topPanel.startAnimation(slideInTopAnim);
					}
				}

				if (config.getAutoHide()) {
					removeCallbacks(titleDismissTask);
					postDelayed(titleDismissTask, 3000);
				}
			}
		}
	}

	/**
	 * Toggles playToggle, which leads to startPlayback() or stopPlayback() through
	 * onCheckedChanged().
	 */
	@Override
	public void onDoubleTap() {
		togglePlay();
	}

	@Override
	public void onScale(float originalScale, int scaleDiff, ScaleGestureDetector detector) {

	}

	@Override
	public void onLongPress() {
	}

	/**
	 * The ids match views found in initViews(). sV is shrinkLayout, pX backButtonLayout, tx
	 * menuText, sU volumeIcon, ti renderButton, ts screenModeIcon, tt titleText and sS hideIcon.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Needs setPlayCallback() to have been called first, since playCallback is used directly.
		case R.id.sV:
		case R.id.xu:
			playCallback.switchOrientation();
			break;
		case R.id.pX:
			onBackClick(view);
			break;
		case R.id.tx:
			onMenuClick(view);
			break;
		case R.id.sU:
			// Acts as a toggle: the overlay is shown when it is INVISIBLE or GONE and hidden when
			// it is VISIBLE.
			int visibility = overlayPanel.getVisibility();
			onVolumeIconClick(view, visibility == View.INVISIBLE || visibility == View.GONE);
			break;
		case R.id.ti:
			switch (renderingType) {
			case THREE_DIMENSIONS:
				renderingType = RenderingType.TWO_DIMENSIONS;
				renderModeText.setText("2D");
				break;
			case TWO_DIMENSIONS:
				renderingType = RenderingType.VR;
				renderModeText.setText("VR");
				break;
			case VR:
				renderingType = RenderingType.THREE_DIMENSIONS;
				renderModeText.setText("3D");
				break;
			}
			onRenderingChanged(renderingType);
			break;
		case R.id.ts:
			onExpandClick(view);
			break;
		case R.id.tt:
			onSettingsClick(view);
			break;
		case R.id.sS:
			onRatioClick(view);
			break;
		}
	}

	/**
	 * The two layouts are mutually exclusive, and pageType records the current choice.
	 */
	public void setPageType(PageType type) {
		shrinkLayout.setVisibility(type.equals(PageType.EXPAND) ? View.GONE : View.VISIBLE);
		expandLayout.setVisibility(type.equals(PageType.SHRINK) ? View.GONE : View.VISIBLE);
		this.pageType = type;
	}

	public void setPlayCallback(VideoPlayCallbackImpl impl) {
		this.playCallback = impl;
	}

	/**
	 * Implemented by the host to rotate or resize the player when the shrink layout is clicked.
	 */
	public interface VideoPlayCallbackImpl {
		void switchOrientation();
	}

	/**
	 * check is true for vertical slides. After the mode is set, each move recomputes volume, a
	 * seek target or brightness from the slide distances.
	 */
	private void handleGesture(boolean check, float distanceScrollX, float distanceScrollY,
			float totalDx, float totalDy, CommonGestures.SlidePosition position) {
		// the mode is chosen on the first move of a gesture and kept until it ends
		if (check) {
			if (gestureState == STATE_IDLE) {
				// Slides over the left half change brightness; any other position changes volume.
				gestureState = position == CommonGestures.SlidePosition.OVER_LEFT_HALF_SCREEN ? STATE_BRIGHTNESS
						: STATE_VOLUME;
			}
		} else {
			if (gestureState == STATE_IDLE) {
				gestureState = STATE_SEEK;
			}
		}

		if (gestureState == STATE_VOLUME) {
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// With maxVolume 15, a current volume of 5 and distanceScrollY 0.2, the result is
			// (int) 3.0 + 5 = 8, which is then clamped to 0..15.
			int newVolume = (int) ((float) maxVolume * distanceScrollY) + currentVolume;

			if (newVolume < 0) {
				newVolume = 0;
			} else if (newVolume > maxVolume) {
				newVolume = maxVolume;
			}

			setVolumeWithOverlay(newVolume);
		} else if (gestureState == STATE_SEEK) {
			// The tag holds the gesture's starting position, so every move measures its offset
			// from that base rather than from the moving playback position.
			long origPosition = playerListener.getCurrentPosition();
			long position1 = origPosition;
			if (seekOverlay.getTag() != null && seekOverlay.getTag() instanceof Long) {
				position1 = (Long) seekOverlay.getTag();
			}
			// A negative distanceScrollX moves forward. For example, base 120,000 ms and -0.25
			// give an offset of 15,000 and a target of 135,000 ms.
			long offset = (long) (maxSeekMs * Math.abs(distanceScrollX));
			long position2 = distanceScrollX < 0 ? position1 + offset : position1 - offset;

			// Targets below 0 become 0. A target at or past the duration becomes duration - 2000:
			// with a duration of 600,000, 605,000 becomes 598,000.
			position2 = position2 < 0 ? 0
					: position2 >= playerListener.getDuration() ? playerListener.getDuration() - 2000 : position2;
			seekOverlay.setTag(position1);
			pendingSeekMs = position2;

			// The icon follows the sign of distanceScrollX, matching the forward or backward
			// direction used above.
			final int resId = distanceScrollX > 0 ? R.drawable.gF : R.drawable.gN;
			final String[] times = formatTimes(position2, playerListener.getDuration());
			seekTimeText.setText(times[0] + "/" + times[1]);
			seekIcon.setImageResource(resId);

			seekOverlay.setVisibility(View.VISIBLE);
		} else if (gestureState == STATE_HOLD) {
		} else if (gestureState == STATE_BRIGHTNESS) {
			// In interactive mode, the base is the system brightness setting. Otherwise it is the
			// saved preference, and the new value is saved for onAttachedToWindow() to restore.
			float delta = distanceScrollY;
			boolean auto = config.getInteractive();

			int origBrightness = 0;
			if (auto) {
				origBrightness = getSystemBrightness((Activity) getContext());
			} else {
				origBrightness = getSavedBrightness();
			}

			// For example, a base of 128 and delta 0.1 give 128 + 25 = 153, which shows as 60%.
			// The clamp keeps the value in 1..255.
			int newBrightness = origBrightness + (int) (255 * delta);
			newBrightness = newBrightness <= 0 ? 1 : newBrightness > 255 ? 255 : newBrightness;
			int percentBrightness = (int) (((double) newBrightness) / 255 * 100);

			setWindowBrightness((Activity) getContext(), newBrightness);
			if (!auto) {
				saveBrightness(newBrightness);
			}
			brightnessPercentText.setText(percentBrightness + "%");

			brightnessOverlay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the main thread through uiHandler.
	 */
	private void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_PROGRESS:
			Bundle data = msg.getData();
			String positionString = data.getString("positionString");
			long position = data.getLong("position");

			currentTimeText.setText(positionString);

			// Uses the totalSeconds cached by updateProgress(); while it is 0, the bar stays at 0.
			int currentSecond = StringUtil.timeToSeconds(positionString);
			int progress = totalSeconds > 0 ? (currentSecond * 100 / totalSeconds) : 0;

			progressBar.setProgress(progress);

			long duration = playerListener.getDuration();
			// playerListener.onVideoComplete() is called on every progress tick while the position stays
			// at or past the duration, and only when both values are valid.
			if (duration >= 0 && position > 0 && position >= duration) {
				playerListener.onVideoComplete();
			}
			break;
		case MSG_LOADING:
			// Adds the current network speed from NetWorkUtils, then a fixed label on a new line.
			loadingText.setText(NetWorkUtils.getNetSpeed(getContext()) + "\n正在加载...");
			break;
		}
	}

	/**
	 * Truncates to whole seconds. The duration decides the format: if it reaches an hour, both
	 * strings use hh:mm:ss; otherwise both use mm:ss. For example, 3,725,000 ms against 7,200,000
	 * ms gives 01:02:05 and 02:00:00.
	 */
	private static String[] formatTimes(long position, long duration) {
		String positionString = null;
		String durationString = null;

		Long millis = position;
		Long durationMillis = duration;

		// intValue() keeps only the low 32 bits. A position of -1 gives -1 / 1000 = 0 in Java's
		// integer division, so it prints as 00:00.
		int second = millis.intValue() / 1000;
		int durationSecond = durationMillis.intValue() / 1000;

		int minute = 0;
		if (second >= 60) {
			minute = second / 60;
			second %= 60;
		}

		int hour = 0;
		if (minute >= 60) {
			hour = minute / 60;
			minute %= 60;
		}

		int durationMinute = 0;
		if (durationSecond >= 60) {
			durationMinute = durationSecond / 60;
			durationSecond %= 60;
		}

		int durationHour = 0;
		if (durationMinute >= 60) {
			durationHour = durationMinute / 60;
			durationMinute %= 60;
		}

		// When the duration is under an hour, the position is printed without an hour field.
		if (durationHour > 0) {
			positionString = twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);
			durationString = twoDigits(durationHour) + ":" + twoDigits(durationMinute) + ":"
					+ twoDigits(durationSecond);
		} else {
			positionString = twoDigits(minute) + ":" + twoDigits(second);
			durationString = twoDigits(durationMinute) + ":" + twoDigits(durationSecond);
		}

		return new String[] { positionString, durationString };
	}

	/**
	 * Pads values below 10 to two digits; values of 100 or more print in full.
	 */
	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : "" + value;
	}

	/**
	 * Works before layout because UNSPECIFIED lets the view report its natural size. Returns width
	 * then height.
	 */
	public static int[] measureView(View v) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		int measuredHeight = v.getMeasuredHeight();

		return new int[] { v.getMeasuredWidth(), measuredHeight };
	}

	/**
	 * Null or empty text returns an empty string. start and end are clamped to the text: for
	 * "hello", -2..9 becomes 0..5. start must still not be after end, or setSpan throws.
	 */
	public static CharSequence highlightText(String text, int color, int start, int end) {
		if (TextUtils.isEmpty(text))
			return "";
		start = start < 0 ? 0 : start;
		end = end > text.length() ? text.length() : end;
		CharSequence highlighted = null;
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new ForegroundColorSpan(color), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		highlighted = spannable;
		return highlighted;
	}

	/**
	 * -1 hands control back to the system setting. Other values map from 0..255 to 0..1, with 0 or
	 * less raised to 1: 153 becomes 0.6 and 0 becomes about 0.004.
	 */
	public static void setWindowBrightness(Activity activity, int brightness) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if (brightness == -1) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
		}
		window.setAttributes(lp);
	}

	/**
	 * Stored under a fixed preference key. getSavedBrightness() returns 0 when nothing is saved,
	 * which callers treat as unset.
	 */
	public static void saveBrightness(int brightness) {
		SharePrefUtils.putInt("Player_Activity_brightness", brightness);
	}

	public static int getSavedBrightness() {
		return SharePrefUtils.getInt("Player_Activity_brightness", 0);
	}

	/**
	 * Returns false when the brightness-mode setting cannot be read.
	 */
	public static boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = false;
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	/**
	 * Returns 0 when the setting cannot be read. handleGesture() then builds the new brightness
	 * from that 0.
	 */
	public static int getSystemBrightness(Activity activity) {
		int systemBrightness = 0;
		ContentResolver contentResolver = activity.getContentResolver();
		try {
			systemBrightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return systemBrightness;
	}

	/**
	 * False until netHandler receives message 4. After that, playing on a connected non-Wi-Fi
	 * network no longer opens the dialog.
	 */
	boolean mobileDataAllowed = false;

	/**
	 * The play toggle, the three check boxes and any switch with id tw all come through here.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ta:
			if (isChecked) {
				// On a connected network that is not Wi-Fi, without permission, togglePlay()
				// unchecks the box. That re-enters this method with false and calls
				// stopPlayback(); then the dialog opens, and break skips startPlayback().
				if (!mobileDataAllowed && NetworkStatusHandler.isNetworkConnected(getContext())
						&& !NetworkStatusHandler.isWifiConnected(getContext())) {
					togglePlay();
					showNetworkDialog(1);
					break;
				}
				startPlayback();
			} else {
				stopPlayback();
			}
			break;
		case R.id.tf:
			onPanoramaChanged(isChecked);
			break;
		case R.id.tg:
			onVrChanged(isChecked);
			break;
		case R.id.dg:
			onDanmakuChanged(isChecked);
			break;
		case R.id.tw:
			onSwitchChanged(buttonView, isChecked);
			break;
		}
	}

	/**
	 * This and the similar hooks below keep the bars up for another 3 seconds after an
	 * interaction. Subclasses override them to add behaviour.
	 */
	protected void onDanmakuChanged(boolean checked) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
		postDelayed(titleDismissTask, 3000);
		postDelayed(bottomDismissTask, 3000);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * The bar runs 0..100, so the percent is scaled back to milliseconds: a duration of 300,000
	 * and progress 40 give 120,000.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		long duration = playerListener.getDuration();
		int progress = seekBar.getProgress();
		if (progress >= 0) {
			int position = (int) duration * progress / 100;

			if (playerListener != null) {
				playerListener.seekTo((long) position);
			}
		}
	}

	/**
	 * Cancels both countdowns without reposting, so the bars stay until toggled or until another
	 * handler reposts.
	 */
	protected void onBackClick(View v) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
	}

	public void cancelAutoHide() {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
	}

	protected void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
		postDelayed(titleDismissTask, 3000);
		postDelayed(bottomDismissTask, 3000);
		setHideIconVisible(isChecked);
	}

	/**
	 * Sets the bars to GONE directly and leaves titleVisible and bottomVisible unchanged.
	 */
	protected void onRatioClick(View view) {
		hiddenLayout.setVisibility(View.VISIBLE);
		topPanel.setVisibility(View.GONE);
		bottomPanel2.setVisibility(View.GONE);
	}

	protected void onMenuClick(View v) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
		postDelayed(titleDismissTask, 3000);
		postDelayed(bottomDismissTask, 3000);
	}

	/**
	 * Restarts both countdowns, then starts or stops playback from the switch state, without the
	 * mobile-network check made in onCheckedChanged().
	 */
	protected void onSwitchToggled(CompoundButton buttonView, boolean isChecked) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
		postDelayed(titleDismissTask, 3000);
		postDelayed(bottomDismissTask, 3000);
		if (isChecked) {
			startPlayback();
		} else {
			stopPlayback();
		}
	}

	/**
	 * Restarts both countdowns and slides the right panel out, if the config allows it.
	 */
	protected void onExpandClick(View view) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
		postDelayed(titleDismissTask, 3000);
		postDelayed(bottomDismissTask, 3000);
		hideRightPanel();
	}

	protected void onSettingsClick(View view) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
		postDelayed(titleDismissTask, 3000);
		postDelayed(bottomDismissTask, 3000);
	}

	protected void onRenderingChanged(RenderingType type) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
		postDelayed(titleDismissTask, 3000);
		postDelayed(bottomDismissTask, 3000);
	}

	/**
	 * show comes from onClick(), which passes true when the overlay is currently hidden.
	 */
	protected void onVolumeIconClick(View view, boolean show) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
		postDelayed(titleDismissTask, 3000);
		postDelayed(bottomDismissTask, 3000);
		setOverlayVisible(show);
	}

	protected void onPanoramaChanged(boolean enabled) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
		postDelayed(titleDismissTask, 3000);
		postDelayed(bottomDismissTask, 3000);
	}

	protected void onVrChanged(boolean enabled) {
		removeCallbacks(titleDismissTask);
		removeCallbacks(bottomDismissTask);
		postDelayed(titleDismissTask, 3000);
		postDelayed(bottomDismissTask, 3000);
	}

	/**
	 * Empty hook for subclasses.
	 */
	protected void onNetworkTypeChanged(NetworkType type) {

	}

	/**
	 * These fields are assigned in initViews(), and most of them get listeners there.
	 */
	private ImageView volumeIcon;
	private LinearLayout expandLayout;
	private LinearLayout shrinkLayout;
	private ImageView closeIcon;
	private ImageView seekIcon;
	private LinearLayout backButtonLayout;
	private ImageView screenModeIcon;
	private ImageView hideIcon;
	private TextView speedText;
	private TextView currentTimeText;
	private TextView durationText;
	private TextView volumePercentText;
	private TextView brightnessPercentText;
	private TextView seekTimeText;
	private TextView renderModeText;
	private TextView titleText;
	private TextView menuText;
	private SeekBar progressBar;
	private SeekBar volumeBar;
	private CheckBox playToggle;
	private TextView subtitleView;
	private ViewGroup bottomPanel;
	private ViewGroup extraPanel;

	/**
	 * Checking the flag first means a post that fires after the bar was already hidden does not
	 * toggle it back on.
	 */
	private class AutoDismissTitleTask implements Runnable {

		@Override
		public void run() {
			if (titleVisible) {
				toggleTopBar();
			}
		}

	}

	/**
	 * Mirrors AutoDismissTitleTask for the bottom bar, using bottomVisible and toggleBottomBar().
	 */
	private class AutoDismissBottomTask implements Runnable {
		@Override
		public void run() {
			if (bottomVisible) {
				toggleBottomBar();
			}
		}

	}

	/**
	 * Enables each control group only when its config getter is true; groups the config turns off
	 * are left as they are. playToggle is also made clickable again.
	 */
	public void enableControls() {
		boolean visibleFF = config.getPlayPauseVisible();
		boolean visibleFB = config.getBackVisible();

		boolean visibleBackMenu = config.getLockVisible();
		boolean visibleToggle = config.getMoreVisible();

		boolean visibleProgress = config.getDanmakuVisible();

		boolean visibleVolume = config.getSizeVisible();
		boolean visiblePanel = config.getSpeedVisible();

		boolean visibleHideButton = config.getNextVisible();
		boolean visibleRightPanel = config.getReplayVisible();

		if (visibleFF) {
			subtitleView.setEnabled(true);
		}

		if (visibleHideButton) {
			hideIcon.setEnabled(true);
		}

		if (visibleFB) {
			menuText.setEnabled(true);
		}

		if (visibleBackMenu) {
			speedText.setEnabled(true);
		}

		if (visibleToggle) {
			playToggle.setEnabled(true);
			playToggle.setClickable(true);
		}

		if (visibleProgress) {
			progressBar.setEnabled(true);
		}

		if (visibleVolume) {
			volumeIcon.setEnabled(true);
			renderButton.setEnabled(true);
			renderModeText.setEnabled(true);
		}

		if (visiblePanel) {
			vrCheck.setEnabled(true);
			panoramaCheck.setEnabled(true);
		}

		if (visibleRightPanel) {
			titleText.setEnabled(true);
		}
	}

	/**
	 * The exact mirror of enableControls(), called by seekToPercent(), gated by the same getters.
	 */
	public void disableControls() {
		boolean visibleFF = config.getPlayPauseVisible();
		boolean visibleFB = config.getBackVisible();

		boolean visibleBackMenu = config.getLockVisible();
		boolean visibleToggle = config.getMoreVisible();

		boolean visibleProgress = config.getDanmakuVisible();

		boolean visibleVolume = config.getSizeVisible();
		boolean visiblePanel = config.getSpeedVisible();

		boolean visibleHideButton = config.getNextVisible();
		boolean visibleRightPanel = config.getReplayVisible();

		if (visibleFF) {
			subtitleView.setEnabled(false);
		}

		if (visibleHideButton) {
			hideIcon.setEnabled(false);
		}

		if (visibleFB) {
			menuText.setEnabled(false);
		}

		if (visibleBackMenu) {
			speedText.setEnabled(false);
		}

		if (visibleToggle) {
			playToggle.setEnabled(false);
			playToggle.setClickable(false);
		}

		if (visibleProgress) {
			progressBar.setEnabled(false);
		}

		if (visibleVolume) {
			volumeIcon.setEnabled(false);
			renderButton.setEnabled(false);
			renderModeText.setEnabled(false);
		}

		if (visiblePanel) {
			vrCheck.setEnabled(false);
			panoramaCheck.setEnabled(false);
		}

		if (visibleRightPanel) {
			titleText.setEnabled(false);
		}
	}

	/**
	 * The measured height from initViews(), which is also the slide distance for the bottom
	 * ObjectAnimators.
	 */
	public int getBottomHeight() {
		return bottomHeight;
	}

	/**
	 * Runs on the executor thread and only reads the listener there. View updates go to uiHandler
	 * as a bundle with the formatted time and the raw position.
	 */
	private class SeekBarTimerTask implements Runnable {
		@Override
		public void run() {
			if (playerListener != null) {
				long position = playerListener.getCurrentPosition();
				long duration = playerListener.getDuration();
				// A position of -1 skips the tick, so no update message is sent.
				if (position != -1) {
					String positionString = formatTimes(position, duration)[0];
					Message message = Message.obtain();
					Bundle data = new Bundle();
					data.putString("positionString", positionString);
					data.putLong("position", position);
					message.setData(data);
					message.what = MSG_UPDATE_PROGRESS;
					uiHandler.sendMessage(message);
				}
			}
		}
	};

	/**
	 * Read and written only on the main thread: dispatchTouchEvent() runs there, and the Timer's
	 * reset is posted back through uiHandler.
	 */
	int tapCount;
	long firstTapTime;

	/**
	 * Counts touch-downs to spot a double tap on its own, then always passes the event on through
	 * super, so children and onTouchEvent() still receive it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			tapCount++;
			if (tapCount == 1) {
				firstTapTime = System.currentTimeMillis();
				// Waits 50 ms past the double-tap window, so a single tap is cleared only after a
				// second tap could no longer count.
				seekTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer's own thread, not the UI thread, so the reset is
						// handed to uiHandler.
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								tapCount = 0;
								firstTapTime = 0;
							}
						});
					}
				}, clickIntervalMs + 50);
			} else if (tapCount == 2) {
				// Touch-downs at 0 ms and 250 ms count as a double tap, since 250 ≤ 300; at 0 ms
				// and 320 ms they do not. Either way, the counters reset below.
				boolean doubleTap = (System.currentTimeMillis() - firstTapTime) <= clickIntervalMs;

				if (doubleTap) {
					if (playToggle.isChecked()) {
						if (!mobileDataAllowed && NetworkStatusHandler.isNetworkConnected(getContext())
								&& !NetworkStatusHandler.isWifiConnected(getContext())) {
							togglePlay();
							showNetworkDialog(1);
						} else {
							startPlayback();
						}
					} else {
						stopPlayback();
					}
				}

				// Clearing here means a third tap starts a new pair.
				tapCount = 0;
				firstTapTime = 0;
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	private PlayerNetDialog netDialog;
	boolean dialogShown = false;

	/**
	 * playFlag is passed through to PlayerNetDialog unchanged.
	 */
	private void showNetworkDialog(int playFlag) {
		// The flag stops a second dialog from stacking on the first. netHandler clears it on
		// message 4 or 5.
		if (dialogShown) {
			return;
		}

		dialogShown = true;

		netDialog = new PlayerNetDialog(this.getContext(), 1, netHandler, playFlag);
		netDialog.show();

		Window dialogWindow = netDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window size is set after show(), once the dialog window exists.
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this view,
	 * so the dialog's messages are handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler netHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;

			switch (what) {
			// Sets mobileDataAllowed first, so that checking playToggle passes the network test in
			// onCheckedChanged() and reaches startPlayback().
			case 4:
				mobileDataAllowed = true;
				if (playerListener != null) {
					playToggle.setChecked(true);
				}
				dialogShown = false;
				break;
			// Only clears the guard, so a later play attempt on a mobile network can open the
			// dialog again.
			case 5:
				dialogShown = false;
				break;
			}
		}
	};
}
