/*
 * A GLSurfaceView player view that forwards most settings to the VideoSdk engine held by WZLibImpl
 * and draws through a VideoProxyRenderer. The constructor loads SdkConfig, obtains the engine and
 * pushes weave, view point or film parameters from K3DXConfig. setupSurface with a Weave alone, or
 * with a DisplayMode and a Weave, then creates the renderer and installs it. Display modes are
 * integers shared by setDisplayMode, getDisplayMode and getViewPoint: 1 is 2D, 2 and 3 are 3D for
 * VP01 and VP02, and 6 is VR. Static helpers turn a panel order from 0 to 11 into a channel
 * permutation and an orientation.
 */
package com.peldavex.sdk.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.peldavex.mobile.config3d.ViewPoint;
import com.peldavex.mobile.config3d.WeaveModeSetting;
import com.peldavex.sdk.video.common.FilmParam;
import com.peldavex.sdk.video.common.SurfaceCreatedCallback;
import com.peldavex.sdk.video.common.Weave;
import com.peldavex.sdk.video.consts.DisplayMode;
import com.peldavex.sdk.video.consts.Order;
import com.peldavex.sdk.video.consts.RotateAngle;
import com.peldavex.sdk.video.consts.SourceType;
import com.peldavex.sdk.video.stat.CATEGORY;
import com.peldavex.sdk.video.stat.DeviceInfo;
import com.peldavex.sdk.video.stat.WZStat;
import com.peldavex.util.K3DXConfig;

import video.guard.Marker;
import video.guard.TextureStore;
import video.guard.ShaderCache;
import video.guard.VideoRenderer2;
import video.guard.VideoProxyRenderer;
import video.guard.VideoFrameEncoder;
import video.guard.VideoSdk;

public class VideoSurfaceView extends WZLibImpl {

	/**
	 * Shared by every instance and reassigned by each constructor; getVersionString and
	 * getSdkVersion read it.
	 */
	private static SdkConfig sdkConfig;
	/**
	 * Static, so setDebugEnabled on any view changes the flag for all views.
	 */
	public static boolean debugEnabled = false, tracingEnabled = false;

	/**
	 * Packs three single-digit channel indices as decimal digits: (2, 1, 0) gives 210 and (0, 1,
	 * 2) gives 12; a value above 9 would spill into the next digit.
	 */
	public static int computeOrder(int red, int green, int blue) {
		return red * 100 + green * 10 + blue;
	}


	/**
	 * Even orders select orientation 0 and odd ones 1, and each pair shares a channel permutation:
	 * order 5 gives getOrderCode(2) = 21 with angle 1, and any value outside 0 to 11 behaves like
	 * 0.
	 */
	public static void createSurface(int width, int height, int order, Context context) {
		int index = 0;
		int angle = 1;
		switch (order) {
			case 0:
				index = getOrderCode(1);
				angle = 0;
				break;
			case 1:
				index = getOrderCode(1);
				break;
			case 2:
				index = getOrderCode(6);
				angle = 0;
				break;
			case 3:
				index = getOrderCode(6);
				break;
			case 4:
				index = getOrderCode(2);
				angle = 0;
				break;
			case 5:
				index = getOrderCode(2);
				break;
			case 6:
				index = getOrderCode(4);
				angle = 0;
				break;
			case 7:
				index = getOrderCode(4);
				break;
			case 8:
				index = getOrderCode(3);
				angle = 0;
				break;
			case 9:
				index = getOrderCode(3);
				break;
			case 10:
				index = getOrderCode(5);
				angle = 0;
				break;
			case 11:
				index = getOrderCode(5);
				break;
			default:
				index = getOrderCode(1);
				angle = 0;
				break;
		}

		// Forces landscape dimensions, so 1080 x 1920 becomes 1920 x 1080.
		int swap = -1;
		if (width < height) {
			swap = width;
			width = height;
			height = swap;
		}

		VideoFrameEncoder encoder = new VideoFrameEncoder();
		encoder.setContext(context);
		encoder.setOrientation(angle);
		// Unpacks the code into its digits: 120 becomes 1, 2, 0 and 12 becomes 0, 1, 2.
		encoder.setChannelOrder(index / 100, index / 10 % 10, index % 10);
		Log.d("", "createSurface: pixelPortrait: " + angle + ", order: " + index);
		// A texture is built only when the store reports none for these dimensions, permutation
		// and orientation and for slant and pitch scaled by 10000 and truncated, so a slant of
		// 0.1357 becomes 1357.
		if (!TextureStore.isTextureAvailable(width, height, (int) (K3DXConfig.filmParameter.slant * 10000F), (int) (K3DXConfig.filmParameter.pitch * 10000F), index, angle)) {
			encoder.buildTexture(width, height);
		}
	}

	/**
	 * Types 1 to 6 map to the six permutations of 0, 1, 2; any other type gives the identity code
	 * 12.
	 */
	public static int getOrderCode(int type) {
		int code = computeOrder(0, 1, 2);
		switch (type) {
			case 1:
			default:
				code = computeOrder(0, 1, 2);
				break;
			case 2:
				code = computeOrder(0, 2, 1);
				break;
			case 3:
				code = computeOrder(2, 0, 1);
				break;
			case 4:
				code = computeOrder(2, 1, 0);
				break;
			case 5:
				code = computeOrder(1, 0, 2);
				break;
			case 6:
				code = computeOrder(1, 2, 0);
				break;
		}
		return code;
	}

	ControllerCallback controllerListener;
	private Handler handler;
	/**
	 * Channel count stored by setChannelCount and handed to renderer.setRotation when setupSurface
	 * builds the renderer.
	 */
	private int renderMode;
	/**
	 * Null until a renderer-creating setupSurface runs; setZoom, setViewPort, setPaused,
	 * getSurfaceTexture and getChannelCount dereference it unchecked, so they must come after
	 * setup.
	 */
	private VideoProxyRenderer renderer;
	private boolean modeChanged, ready;
	private boolean paused;
	private Context context;
	private Marker surfaceListener;

	public VideoSurfaceView(Context context) {
		this(context, null);
	}

	public VideoSurfaceView(Context context, AttributeSet attributes) {
		super(context, attributes);
		handler = new Handler();
		modeChanged = false;
		ready = false;
		surfaceListener = new SurfaceEventListener(this);
		controllerListener = new ControllerListener(this);

		this.context = context;
		ready = false;
		paused = false;

		modeChanged = false;
		sdkConfig = SdkConfig.getInstance();

		ShaderCache.getInstance().setContext(this.context);
		engine = VideoSdk.getInstance("wz_media", true);

		// Must come before setRenderer, which GLSurfaceView requires and which only happens later
		// in setupSurface.
		setEGLContextClientVersion(2);

		K3DXConfig.updateWeave();
		setWeave(K3DXConfig.weave);

		// INTERLACE and OLED_INTERLANCE take their view point from WeaveModeSetting; every other
		// weave gets camera, channel order and film values passed as strings.
		if (K3DXConfig.weave == Weave.INTERLACE || K3DXConfig.weave == Weave.OLED_INTERLANCE) {
			setViewPoint(new WeaveModeSetting(this.context).getViewPoint() == ViewPoint.VP01 ? com.peldavex.sdk.video.consts.ViewPoint.VP01 : com.peldavex.sdk.video.consts.ViewPoint.VP02);
		} else {
			setParam(FilmParam.CameraX, "" + K3DXConfig.eyeParameter.cameraX);
			setParam(FilmParam.CameraY, "" + K3DXConfig.eyeParameter.cameraY);
			applyRotation(K3DXConfig.filmParameter.rgbMode);
			setParam(FilmParam.slant, "" + K3DXConfig.filmParameter.slant);
			setParam(FilmParam.pitch, "" + K3DXConfig.filmParameter.pitch);
			setParam(FilmParam.ctview, "" + K3DXConfig.filmParameter.ctView);
			setParam(FilmParam.vod, "" + K3DXConfig.filmParameter.vod);
		}
	}

	/**
	 * The view's own size is usually 0 before layout, so a zero engine size or viewport falls back
	 * to the display's pixel size.
	 */
	private void initSurfaceSize() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		engine.setSize(getWidth(), getHeight());
		VideoSdk sdk = engine;
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;

		int sdkWidth = sdk.getWidth();
		int sdkHeight = sdk.getHeight();
		if (sdkWidth == 0 || sdkHeight == 0) {
			sdk.setSize(width, height);
		}
		int viewPortX = sdk.getViewPortX();
		int viewPortY = sdk.getViewPortY();
		if (viewPortX == 0 || viewPortY == 0) {
			sdk.setViewPort(width, height);
		}
	}

	public SourceType getSourceType() {
		return engine.getSourceType();
	}

	@Override
	public String getParam(String name) {
		return super.getParam(name);
	}

	/**
	 * Scales the engine's Y axis and passes the same value to the renderer as pitch.
	 */
	@Override
	public void setZoom(float y) {
		super.setZoom(y);
		renderer.setPitch(y);
	}

	public void setCamera(float cameraX, float cameraY) {
		engine.setCamera(cameraX, cameraY);
	}

	/**
	 * The renderer is null-checked because setViewPoint can reach this from the constructor,
	 * before any renderer exists.
	 */
	@Override
	public void setMode(int mode2D3D) {
		engine.setMode(mode2D3D);
		if (renderer != null) {
			renderer.setMode(mode2D3D);
		}
		if (mode2D3D != 1) {
			new StringBuilder("setMode:").append(modeChanged).append(",").append("false");
		}
	}

	/**
	 * Clears any flip, then reapplies the engine's rotation unless it is RA_RIGHT_0.
	 */
	@Override
	public void setViewPort(int width, int height) {
		super.setViewPort(width, height);
		renderer.setFlipped(false);
		if (engine.getRotateAngle() != RotateAngle.RA_RIGHT_0) {
			renderer.setRotateAngle(engine.getRotateAngle());
		}
	}

	public void setParam(FilmParam filmParam, String value) {
		engine.setParam(filmParam, value);
	}

	/**
	 * Only stores the callback; no renderer is created, since the base overload is empty.
	 */
	@Override
	public void setupSurface(SurfaceCreatedCallback callback, int n, Weave weave) {
		super.setupSurface(callback, n, weave);
		this.callback = callback;
	}

	/**
	 * Size, context and weave reach the engine before the renderer exists; GLSurfaceView allows
	 * setRenderer only once, so one renderer-creating overload can be used per view.
	 */
	@Override
	public void setupSurface(final SurfaceCreatedCallback renderCreated, Weave weave) {
		super.setupSurface(renderCreated, weave);
		callback = renderCreated;
		initSurfaceSize();
		engine.setContext(getContext());
		engine.setWeave(weave);

		renderer = new VideoProxyRenderer();
		renderer.setGlSurfaceView(this);
		renderer.setSlantMode();
		renderer.setRotation(renderMode);
		renderer.setSurfaceCreatedCallback(renderCreated);

		setRenderer(renderer);
		// Passes engine.getQuality() straight in as the display mode number.
		setMode(engine.getQuality());

	}

	/**
	 * Unlike the Weave-only overload, this skips engine.setContext; setDisplayMode runs before
	 * setRenderer so the new renderer already has its flip and rotation.
	 */
	public void setupSurface(final SurfaceCreatedCallback renderCreated, DisplayMode mode, Weave weave) {
		callback = renderCreated;
		initSurfaceSize();
		engine.setWeave(weave);

		renderer = new VideoProxyRenderer();
		renderer.setGlSurfaceView(this);
		renderer.setSlantMode();
		renderer.setRotation(renderMode);
		renderer.setSurfaceCreatedCallback(renderCreated);

		setDisplayMode(mode);
		setRenderer(renderer);
	}

	@Override
	public void setupSurface(SurfaceCreatedCallback callback, String filmId) {
		setupSurface(callback, 2, 1);
	}

	public void setWeave(Weave weave) {
		engine.setWeave(weave);
	}

	/**
	 * 2D maps to mode 1, VR to 6, and every other type to 2 or 3 depending on the engine's current
	 * view point.
	 */
	public void setDisplayMode(DisplayMode type) {
		engine.setDisplayMode(type);
		if (type == DisplayMode.M_2D) {
			setMode(1);
		} else if (type == DisplayMode.M_VR) {
			setMode(6);
		} else {
			if (engine.getViewPoint() == com.peldavex.sdk.video.consts.ViewPoint.VP01) {
				setMode(2);
			} else {
				setMode(3);
			}
		}
		if (renderer != null) {
			renderer.setFlipped(false);
			if (engine.getRotateAngle() != RotateAngle.RA_RIGHT_0) {
				renderer.setRotateAngle(engine.getRotateAngle());
			}
		}
	}

	/**
	 * Only RGB (0) and BGR (1) change the engine order; any other value leaves it as it was.
	 */
	public void setOrder(Order order) {
		if (order == Order.RGB) {
			engine.setOrder(0);
		} else if (order == Order.BGR) {
			engine.setOrder(1);
		}
	}

	public void setRotateAngle(RotateAngle angle) {
		engine.setRotateAngle(angle);
		if (renderer != null) {
			renderer.setRotateAngle(angle);
		}
	}

	public void setSourceType(SourceType type) {
		engine.setSourceType(type);
	}

	/**
	 * The mode changes only while the engine is in M_3D; otherwise only the stored view point
	 * changes.
	 */
	public void setViewPoint(com.peldavex.sdk.video.consts.ViewPoint viewPoint) {
		engine.setViewPoint(viewPoint);
		if (engine.getDisplayMode() == DisplayMode.M_3D) {
			if (viewPoint == com.peldavex.sdk.video.consts.ViewPoint.VP01) {
				setMode(2);
			} else {
				setMode(3);
			}
		}
	}

	@Override
	public void applyParam(String name, String value) {
		super.applyParam(name, value);
	}

	public void setFullscreen(boolean fullscreen) {
		engine.setFullscreen(fullscreen);
	}

	/**
	 * The physical screen size; the slanted weaves size their lookup texture and shader uniforms
	 * from it.
	 */
	public void setScreenSize(int width, int height) {
		engine.setScreenSize(width, height);
	}

	public SurfaceTexture getSurfaceTexture() {
		return renderer.getSurfaceTexture();
	}

	/**
	 * Stores the count only; it reaches the renderer when a later setupSurface creates one.
	 */
	@Override
	public void setChannelCount(int channelCount) {
		renderMode = channelCount;
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
	}

	public void setInterlaced(boolean interlaced) {
		if (engine != null) {
			engine.setInterlaced(interlaced);
		}
	}

	/**
	 * Returns SdkConfig.sdkKey, which is null when the resource was not parsed; getSdkVersion
	 * likewise returns appId.
	 */
	public String getVersionString() {
		return sdkConfig.sdkKey;
	}

	public void setPort(int port) {
		engine.setPort(port);
	}

	@Override
	public void setPaused(boolean paused) {
		super.setPaused(paused);
		renderer.setFlipped(paused);
	}

	public String getSdkVersion() {
		return sdkConfig.appId;
	}

	/**
	 * Uses the same 0 to 11 table as createSurface, with parity choosing engine index 0 or 1: 5
	 * gives type 2, offsets (0, 2, 1) and index 1, and other values act like 0.
	 */
	public void applyRotation(int number) {
		switch (number) {
			case 0:
			default:
				applyOrder(1);
				engine.setIndex(0);
				break;
			case 1:
				applyOrder(1);
				engine.setIndex(1);
				break;
			case 2:
				applyOrder(6);
				engine.setIndex(0);
				break;
			case 3:
				applyOrder(6);
				engine.setIndex(1);
				break;
			case 4:
				applyOrder(2);
				engine.setIndex(0);
				break;
			case 5:
				applyOrder(2);
				engine.setIndex(1);
				break;
			case 6:
				applyOrder(4);
				engine.setIndex(0);
				break;
			case 7:
				applyOrder(4);
				engine.setIndex(1);
				break;
			case 8:
				applyOrder(3);
				engine.setIndex(0);
				break;
			case 9:
				applyOrder(3);
				engine.setIndex(1);
				break;
			case 10:
				applyOrder(5);
				engine.setIndex(0);
				break;
			case 11:
				applyOrder(5);
				engine.setIndex(1);
				break;
		}
	}

	/**
	 * Mirrors the active flag into the renderer's swapped state once a renderer exists.
	 */
	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		if (renderer != null) {
			renderer.setSwapped(active);
		}
	}

	public String getVersion2() {
		return getVersion();
	}

	/**
	 * Offsets match getOrderCode's digits; only types 1 and 6 also set the engine order to RGB or
	 * BGR, so types 2 to 5 keep whatever order an earlier call left.
	 */
	public void applyOrder(int order) {
		switch (order) {
			case 1:
				setOrder(Order.RGB);
				engine.setOffsets(0, 1, 2);
				break;
			case 2:
				engine.setOffsets(0, 2, 1);
				break;
			case 3:
				engine.setOffsets(2, 0, 1);
				break;
			case 4:
				engine.setOffsets(2, 1, 0);
				break;
			case 5:
				engine.setOffsets(1, 0, 2);
				break;
			case 6:
				setOrder(Order.BGR);
				engine.setOffsets(1, 2, 0);
				break;
			default:
				break;
		}
	}

	/**
	 * Enabling resets the static frame counter on VideoRenderer2; the flag goes to
	 * engine.setEnabled, which isMirrored reads back.
	 */
	public void setSwapEyes(boolean swap) {
		if (swap) {
			VideoRenderer2.frameAvailableCount = 0;
		}
		engine.setEnabled(swap);
	}

	public int getMode() {
		return engine.getMode();
	}

	/**
	 * Reads the renderer's rotation back into renderMode and the engine before returning it.
	 */
	@Override
	public int getChannelCount() {
		renderMode = renderer.getRotation();
		engine.setChannelCount(renderMode);
		return renderMode;
	}

	public Weave getWeave() {
		return engine.getWeave();
	}

	/**
	 * Mode 2 is VP01; every other mode, including 2D and VR, reports VP02.
	 */
	public com.peldavex.sdk.video.consts.ViewPoint getViewPoint() {
		return engine.getMode() == 2 ? com.peldavex.sdk.video.consts.ViewPoint.VP01 : com.peldavex.sdk.video.consts.ViewPoint.VP02;
	}

	/**
	 * Inverse of setDisplayMode: 1 and 6 are 2D and VR, and every other mode counts as 3D.
	 */
	public DisplayMode getDisplayMode() {
		int mode = engine.getMode();
		return mode == 1 ? DisplayMode.M_2D : mode == 6 ? DisplayMode.M_VR : DisplayMode.M_3D;
	}

	/**
	 * Truncates the renderer's fps value to a long; returns 0 before setup.
	 */
	public long getFrameCount() {
		long count = 0L;
		if (renderer != null) {
			count = (long) renderer.getFps();
		}
		return count;
	}

	/**
	 * Returns the renderer's frame delta, or 0 before setup.
	 */
	public float getFrameRate() {
		float rate = 0;
		if (renderer != null) {
			rate = renderer.getFrameDelta();
		}
		return rate;
	}

	public RotateAngle getRotateAngle() {
		return engine.getRotateAngle();
	}

	/**
	 * Drops the ConfigLoader2 and ShaderCache singletons and the DeviceInfo context, so the next
	 * view rereads its configuration.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ConfigLoader2.reset();
		ShaderCache.reset();
		DeviceInfo.setContext(null);
	}

	@Override
	public void onPause() {
		// Pauses the GL thread through the base class first, then records the pause with WZStat.
		super.onPause();
		paused = true;
		WZStat.sendStat(context, CATEGORY.SDK_3D_INFO, "VideoSurfacePause", "EXAMPLECO");
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		WZStat.sendStat(context, CATEGORY.SDK_3D_INFO, "VideoSurfaceResume", "EXAMPLECO");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}
	/*
	 * Player-view settings (D3VideoPlayer): kept on the view; the zoom scale also scales the view.
	 */
	private boolean renderEnabled = true;
	/**
	 * Player settings are only stored here; nothing else in this class reads them.
	 */
	private boolean sbsEnabled;
	private boolean autoRotate = true;
	private float eyeDistance;
	private float zoomScale = 1.0f;

	public void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public void setRenderEnabled(boolean enabled) {
		renderEnabled = enabled;
	}

	public boolean isRenderEnabled() {
		return renderEnabled;
	}

	/** Side-by-side (left/right) source. */
	public void setSbsEnabled(boolean enabled) {
		sbsEnabled = enabled;
	}

	public boolean isSbsEnabled() {
		return sbsEnabled;
	}

	public void setEyeDistance(float distance) {
		eyeDistance = distance;
	}

	public float getEyeDistance() {
		return eyeDistance;
	}

	public void setAutoRotate(boolean enabled) {
		autoRotate = enabled;
	}

	public boolean isAutoRotate() {
		return autoRotate;
	}

	/**
	 * Applies the same factor to the view's X and Y scale, so 1.0 leaves it unscaled and 2.0
	 * doubles it about its pivot.
	 */
	public void setZoomScale(float scale) {
		zoomScale = scale;
		setScaleX(scale);
		setScaleY(scale);
	}

	public float getZoomScale() {
		return zoomScale;
	}
}
