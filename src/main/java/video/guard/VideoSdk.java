/*
 * Keeps one settings object per name for a 3D video renderer: display, viewport, scale, rotation
 * and stereo settings, plus a ConfigParams holding film parameters such as pitch, slant and camera
 * position. getInstance hands out instances from a shared static map. applyParam is the
 * string-keyed entry point for film parameters and tells each registered ParamsListener which
 * parameter changed through a numeric code; several typed setters route through it. setMode,
 * getQuality and getConfigName lazily load a second ConfigParams from ConfigLoader2 and keep the
 * quality level in step with its lrMode field.
 */
package video.guard;

import android.content.Context;
import android.opengl.Matrix;

import com.peldavex.sdk.video.ConfigLoader2;
import com.peldavex.sdk.video.ConfigParams;
import com.peldavex.sdk.video.common.FilmParam;
import com.peldavex.sdk.video.common.Weave;
import com.peldavex.sdk.video.consts.DisplayMode;
import com.peldavex.sdk.video.consts.RotateAngle;
import com.peldavex.sdk.video.consts.SourceType;
import com.peldavex.sdk.video.consts.ViewPoint;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class VideoSdk {
	private String name;
	private int order;
	private int width;
	private int height;
	private int viewPortY;
	private boolean fullscreen;
	private boolean active;
	private boolean locked;
	private int viewPortX;
	private float scaleX;
	private float scaleY;
	private SourceType sourceType;
	private Weave weave;
	private int port;
	private float[] offsets;
	private DisplayMode displayMode;
	private ViewPoint viewPoint;
	private float intensity;
	private boolean enabled;
	private boolean paused;
	private boolean interlaced;
	private int sampleCountValue;
	private int fpsLimit;
	private ConfigParams filmParams;
	private int screenWidth;
	private int screenHeight;
	private int index;
	private Context context;
	private String uniqueId;
	private int[] textureIds;
	private ConfigLoader2 sdkManager;
	private int mode;
	private int modeIndex;
	private int rlPort;
	private int farDistance;
	private int far2d3d;
	private int channelCount;
	private int caliMode;
	private int quality;
	private float barWidth;
	private String iconPath;
	private byte[] encodedValue;
	/**
	 * Maps names to instances and is shared by every caller of getInstance, which is synchronized
	 * on the class.
	 */
	protected static Map instances;
	private float cameraX1;
	private float cameraY2;
	private RotateAngle rotateAngle;
	/**
	 * A column-major 4x4 matrix for android.opengl.Matrix that starts as identity and is rebuilt
	 * by setRotateAngle.
	 */
	private float[] transformMatrix;
	private ModeListener listener;
	/**
	 * Loaded lazily from sdkManager on first use by setMode, getQuality or getConfigName. It stays
	 * null while loading fails, so each of those calls retries.
	 */
	private ConfigParams sdkConfig;
	/**
	 * Receivers of the applyParam change codes, notified in the order they were added.
	 */
	private List listeners;

	private VideoSdk() {
		// These defaults are what getParam reports before any applyParam call; for example, "far"
		// gives "40" and "mode" gives "2".
		this.modeIndex = -1;
		this.fpsLimit = 14;
		this.mode = 2;
		this.farDistance = 40;
		this.far2d3d = 1;
		this.channelCount = 1;
		this.caliMode = 2;
		this.quality = 2;
		this.barWidth = 0.0f;
		this.active = true;
		this.intensity = 0.0f;
		this.locked = false;
		this.sdkManager = ConfigLoader2.getInstance();
		this.displayMode = DisplayMode.M_2D;
		this.viewPoint = ViewPoint.VP01;
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		this.paused = false;
		this.sampleCountValue = 0;
		// Offsets start at 0, 1, 2, and setOffsets overwrites them in place, so callers holding
		// the array from getOffsets see the change.
		this.offsets = new float[] { 0.0f, 1.0f, 2.0f };
		this.rotateAngle = RotateAngle.RA_RIGHT_0;
		this.transformMatrix = new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
				0.0f, 0.0f, 0.0f, 1.0f };
		this.screenWidth = 0;
		this.screenHeight = 0;
		this.filmParams = new ConfigParams();
		this.listeners = new ArrayList(2);
	}

	static {
		VideoSdk.instances = new HashMap(2);
	}

	// Encrypts the device id to build the SDK key.
	public static String getSdkKey(final Context context) {
		// The context is given to DeviceId before the id is read. The id plus a fixed suffix is
		// then passed to DesCipher2.encrypt with a fixed key string.
		DeviceId.setContext(context);
		return DesCipher2.encrypt("SDK-KEY-PLACEHOLDER", DeviceId.getDeviceId3() + "SDK-3D");
	}

	public static synchronized VideoSdk getInstance(final String name, final boolean recreate) {
		VideoSdk value;
		// An existing entry is reused unless recreate is true. In that case a fresh instance with
		// default settings replaces it in the map, and callers holding the old one keep a detached
		// object.
		if (VideoSdk.instances.containsKey(name) && !recreate) {
			value = (VideoSdk) VideoSdk.instances.get(name);
		} else {
			value = new VideoSdk();
			VideoSdk.instances.put(name, value);
		}
		return value;
	}

	/**
	 * Returns 0 for null or unparsable text, so a bad value resets the field rather than keeping
	 * it.
	 */
	private static float parseFloatSafe(final String s) {
		float parseFloat;
		try {
			parseFloat = Float.parseFloat(s);
		} catch (Exception ex) {
			parseFloat = 0.0f;
		}
		return parseFloat;
	}

	/**
	 * Used where a bad value must keep the current setting, which is passed in as fallback.
	 */
	private static float parseFloatSafe(final String s, final float fallback) {
		float parseFloat;
		try {
			parseFloat = Float.parseFloat(s);
		} catch (Exception ex) {
			parseFloat = fallback;
		}
		return parseFloat;
	}

	/**
	 * Returns 0 on null, empty or non-numeric text; for example, "12a" gives 0.
	 */
	private static int parseIntSafe(final String s) {
		int parseInt;
		try {
			parseInt = Integer.parseInt(s);
		} catch (Exception ex) {
			parseInt = 0;
		}
		return parseInt;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final int getSampleCount() {
		return this.sampleCountValue;
	}

	public final float[] getOffsets() {
		return this.offsets;
	}

	public final int getIndex() {
		return this.index;
	}

	public final RotateAngle getRotateAngle() {
		return this.rotateAngle;
	}

	public final float[] getTransformMatrix() {
		return this.transformMatrix;
	}

	public final int getScreenWidth() {
		return this.screenWidth;
	}

	public final int getScreenHeight() {
		return this.screenHeight;
	}

	public final int getRlPort() {
		return this.rlPort;
	}

	/**
	 * Reads a setting as text by case-insensitive key. "xftw" maps to vod, and "port" reads
	 * filmParams.port rather than the port field. Any other key gives null, including keys that
	 * applyParam accepts, such as "camX".
	 */
	public final String getParam(final String key) {
		String value;
		if ("mode".equalsIgnoreCase(key)) {
			value = "" + this.mode;
		} else if ("port".equalsIgnoreCase(key)) {
			value = "" + this.filmParams.port;
		} else if ("slant".equalsIgnoreCase(key)) {
			value = "" + this.filmParams.slant;
		} else if ("pitch".equalsIgnoreCase(key)) {
			value = "" + this.filmParams.pitch;
		} else if ("ctview".equalsIgnoreCase(key)) {
			value = "" + this.filmParams.ctView;
		} else if ("xtalk".equalsIgnoreCase(key)) {
			value = "" + this.filmParams.xTalk;
		} else if ("xftw".equalsIgnoreCase(key)) {
			value = "" + this.filmParams.vod;
		} else if ("far".equalsIgnoreCase(key)) {
			value = "" + this.farDistance;
		} else if ("far2d3d".equalsIgnoreCase(key)) {
			value = "" + this.far2d3d;
		} else if ("bars".equalsIgnoreCase(key)) {
			value = "" + this.barWidth;
		} else if ("calimode".equalsIgnoreCase(key)) {
			value = "" + this.caliMode;
		} else {
			value = null;
		}
		return value;
	}

	// Clamps the value to the range 0..1.
	public final void setIntensity(final float value) {
		// For example, -0.5 becomes 0, 1.7 becomes 1 and 0.3 stays 0.3. NaN passes both checks
		// unchanged.
		float intensity = value;
		if (value < 0.0f) {
			intensity = 0.0f;
		}
		if (intensity > 1.0f) {
			intensity = 1.0f;
		}
		this.intensity = intensity;
	}

	/**
	 * The filmParams values are written directly, then applyParam writes them again and sends
	 * change codes 4103 and 4104 to the listeners, one call each.
	 */
	public final void setCamera(final float cameraX1, final float cameraY2) {
		this.cameraX1 = cameraX1;
		this.cameraY2 = cameraY2;
		if (this.filmParams != null) {
			this.filmParams.cameraX = cameraX1;
			this.filmParams.cameraY = cameraY2;
		}
		this.applyParam("camX", String.valueOf(cameraX1));
		this.applyParam("camY", String.valueOf(cameraY2));
	}

	public final void setQuality(final int quality) {
		this.quality = quality;
	}

	public final void setSize(final int width, final int height) {
		this.height = height;
		this.width = width;
	}

	/**
	 * The ints are stored as floats in the shared array.
	 */
	public final void setOffsets(final int first, final int second, final int third) {
		this.offsets[0] = first;
		this.offsets[1] = second;
		this.offsets[2] = third;
	}

	/**
	 * Unlike applyParam, this never notifies listeners. A bad float value sets its field to 0,
	 * while a bad integer for film_type or rgbmod leaves the field unchanged; any other constant
	 * is ignored.
	 */
	public final void setParam(final FilmParam filmParam, final String value) {
		switch (filmParam) {
		case pitch: {
			this.filmParams.pitch = parseFloatSafe(value);
			break;
		}
		case CameraX: {
			this.filmParams.cameraX = parseFloatSafe(value);
			break;
		}
		case CameraY: {
			this.filmParams.cameraY = parseFloatSafe(value);
			break;
		}
		case ctview: {
			this.filmParams.ctView = parseFloatSafe(value);
			break;
		}
		case vod: {
			this.filmParams.vod = parseFloatSafe(value);
			break;
		}
		case film_type: {
			try {
				this.filmParams.mode = Integer.parseInt(value);
			} catch (Exception ex2) {
			}
			break;
		}
		case slant: {
			this.filmParams.slant = parseFloatSafe(value);
			break;
		}
		case rgbmod: {
			try {
				this.filmParams.port = Integer.parseInt(value);
			} catch (Exception ex) {
			}
			break;
		}
		}
	}

	public final void setWeave(final Weave weave) {
		this.weave = weave;
	}

	public final void setDisplayMode(final DisplayMode displayMode) {
		this.displayMode = displayMode;
	}

	public final void setRotateAngle(final RotateAngle rotateAngle) {
		// Resetting to identity first keeps rotations from accumulating across calls. RA_RIGHT_0,
		// and any angle without a case, leave the identity.
		this.rotateAngle = rotateAngle;
		Matrix.setIdentityM(this.transformMatrix, 0);
		switch (rotateAngle) {
		case RA_RIGHT_90: {
			Matrix.rotateM(this.transformMatrix, 0, -90.0f, 0.0f, 0.0f, 1.0f);
			break;
		}
		case RA_RIGHT_180: {
			Matrix.rotateM(this.transformMatrix, 0, -180.0f, 0.0f, 0.0f, 1.0f);
			break;
		}
		case RA_RIGHT_270: {
			// Rotating +90 about z is the same as -270, so each RA_RIGHT step turns a further 90
			// degrees the same way.
			Matrix.rotateM(this.transformMatrix, 0, 90.0f, 0.0f, 0.0f, 1.0f);
			break;
		}
		}
	}

	public final void setSourceType(final SourceType sourceType) {
		this.sourceType = sourceType;
	}

	public final void setViewPoint(final ViewPoint viewPoint) {
		this.viewPoint = viewPoint;
	}

	// Applies a named parameter; film parameter changes are reported to the listeners with a change code.
	public final void applyParam(final String key, final String value) {
		// -1 means no listener call; each film parameter branch replaces it with its own code from
		// 4097 to 4105.
		int code = -1;
		if ("mode".equalsIgnoreCase(key)) {
			// Mode changes go through setMode and send no change code.
			this.setMode(parseIntSafe(value));
		} else if ("port".equalsIgnoreCase(key)) {
			this.filmParams.port = parseIntSafe(value);
			code = 4102;
		} else if ("slant".equalsIgnoreCase(key)) {
			// A bad value keeps the current slant, as it does for pitch, ctview, xtalk and xftw.
			// In contrast, bars, camX and camY fall to 0.
			this.filmParams.slant = parseFloatSafe(value, this.filmParams.slant);
			code = 4098;
		} else if ("pitch".equalsIgnoreCase(key)) {
			this.filmParams.pitch = parseFloatSafe(value, this.filmParams.pitch);
			code = 4097;
		} else if ("ctview".equalsIgnoreCase(key)) {
			this.filmParams.ctView = parseFloatSafe(value, this.filmParams.ctView);
			code = 4099;
		} else if ("xtalk".equalsIgnoreCase(key)) {
			this.filmParams.xTalk = parseFloatSafe(value, this.filmParams.xTalk);
			code = 4101;
		} else if ("xftw".equalsIgnoreCase(key)) {
			this.filmParams.vod = parseFloatSafe(value, this.filmParams.vod);
			code = 4100;
		} else if ("far".equalsIgnoreCase(key)) {
			try {
				this.farDistance = parseIntSafe(value);
			} catch (Exception ex6) {
			}
		} else if ("far2d3d".equalsIgnoreCase(key)) {
			try {
				this.far2d3d = parseIntSafe(value);
			} catch (Exception ex5) {
			}
		} else if ("calimode".equalsIgnoreCase(key)) {
			try {
				this.caliMode = parseIntSafe(value);
			} catch (Exception ex4) {

			}
		} else if ("bars".equalsIgnoreCase(key)) {
			try {
				this.barWidth = parseFloatSafe(value);
			} catch (Exception ex3) {

			}
		} else if ("icon_show".equalsIgnoreCase(key)) {
			try {
				this.iconPath = value;
			} catch (Exception ex2) {

			}
		} else if ("camX".equalsIgnoreCase(key)) {
			try {
				this.cameraX1 = parseFloatSafe(value);
				this.filmParams.cameraX = this.cameraX1;
				code = 4103;
			} catch (Exception ex) {

			}
		} else if ("camY".equalsIgnoreCase(key)) {
			try {
				this.cameraY2 = parseFloatSafe(value);
				this.filmParams.cameraY = this.cameraY2;
				code = 4104;
			} catch (Exception ex7) {

			}
		} else if ("rlport".equalsIgnoreCase(key)) {
			try {
				this.rlPort = parseIntSafe(value);
				// Setting rlport also overwrites filmParams.mode, the same field that setParam
				// changes for film_type.
				this.filmParams.mode = this.rlPort;
				code = 4105;
			} catch (Exception ex8) {

			}
		}
		// Keys with no branch, such as "order" from setOrder, change nothing and notify no one.
		if (code != -1) {
			// A listener that calls addListener while being notified makes this iterator throw
			// ConcurrentModificationException.
			final Iterator<ParamsListener> iterator = this.listeners.iterator();
			while (iterator.hasNext()) {
				iterator.next().onParamsChanged(code, this.filmParams);
			}
		}
	}

	/**
	 * Holds a single ModeListener, replaced on each call; setValue reports to it.
	 */
	public final void setListener(final ModeListener listener) {
		this.listener = listener;
	}

	public final void addListener(final ParamsListener paramsListener) {
		this.listeners.add(paramsListener);
	}

	public final void setFullscreen(final boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	public final void setTextureIds(final int[] textureIds) {
		this.textureIds = textureIds;
	}

	public final void setChannelCount(final int channelCount) {
		this.channelCount = channelCount;
	}

	public final void setViewPort(final int viewPortX, final int viewPortY) {
		this.viewPortX = viewPortX;
		this.viewPortY = viewPortY;
	}

	public final void setContext(final Context context) {
		this.context = context;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getSourceName() {
		return this.name;
	}

	public final void setActive(final boolean active) {
		this.active = active;
	}

	public final void setScaleX(final float scaleX) {
		// Zero is ignored, so the scale never becomes 0; negative values are accepted.
		if (scaleX != 0.0) {
			this.scaleX = scaleX;
		}
	}

	public final int[] getTextureIds() {
		return this.textureIds;
	}

	public final DisplayMode getDisplayMode() {
		return this.displayMode;
	}

	public final void setScaleY(final float scaleY) {
		if (scaleY != 0.0) {
			this.scaleY = scaleY;
		}
	}

	public final void setPort(final int port) {
		// Only values up to 1 are accepted; for example, 2 is ignored with no notification. An
		// accepted value reaches filmParams.port and then goes through applyParam, which sends
		// code 4102.
		if (port <= 1) {
			this.port = port;
			if (this.filmParams != null) {
				this.filmParams.port = this.port;
			}
			this.applyParam("port", String.valueOf(port));
		}
	}

	public final void setScreenSize(final int screenWidth, final int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public final void setLocked(final boolean locked) {
		this.locked = locked;
	}

	public final void setMode(final int mode) {
		this.mode = mode;
		// Modes 2 and 3 also set quality. Any other mode leaves quality as it was, and that value
		// is still written to lrMode.
		if (this.mode == 2 || this.mode == 3) {
			this.quality = this.mode;
		}
		if (this.sdkConfig == null) {
			try {
				this.sdkConfig = this.sdkManager.loadParams();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		if (this.sdkConfig != null) {
			this.sdkConfig.lrMode = this.quality;
		}
	}

	public final void setInterlaced(final boolean interlaced) {
		this.interlaced = interlaced;
	}

	public final boolean isFullscreen() {
		return this.fullscreen;
	}

	public final int getQuality() {
		// Quality is read back from lrMode, so a value stored in the loaded config wins over
		// setMode. Anything other than 2 or 3 is reported as 2; for example, lrMode 5 gives 2.
		if (this.sdkConfig == null) {
			try {
				this.sdkConfig = this.sdkManager.loadParams();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		if (this.sdkConfig != null) {
			this.quality = this.sdkConfig.lrMode;
		}
		if (this.quality != 2 && this.quality != 3) {
			this.quality = 2;
		}
		return this.quality;
	}

	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	// Stores the value as big-endian bytes and notifies the listener.
	public final void setValue(final int value) {
		// For example, 258 is stored as bytes 0, 0, 1, 2, and getValue rebuilds 258 from them.
		final ByteBuffer allocate = ByteBuffer.allocate(4);
		allocate.putInt(value);
		((Buffer) allocate).flip();
		this.encodedValue = allocate.array();
		if (this.listener != null) {
			// The listener is told after the bytes are stored, so getValue during the callback
			// already returns the new value.
			this.listener.onModeChanged(value);
		}
	}

	public final int getModeIndex() {
		return this.modeIndex;
	}

	public final void setPaused(final boolean paused) {
		this.paused = paused;
	}

	public final void setOrder(final int order) {
		// The order is written to both filmParams.order and filmParams.port, with no listener
		// notification.
		this.order = order;
		if (this.filmParams != null) {
			this.filmParams.order = this.order;
			this.filmParams.port = this.order;
		}
		this.applyParam("order", String.valueOf(this.order));
	}

	public final int getChannelCount() {
		return this.channelCount;
	}

	public final void setSampleCount(final int sampleCountValue) {
		this.sampleCountValue = sampleCountValue;
	}

	public final ConfigParams getFilmParams() {
		return this.filmParams;
	}

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getViewPortX() {
		return this.viewPortX;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getViewPortY() {
		return this.viewPortY;
	}

	public final boolean isActive() {
		return this.active;
	}

	public final float getIntensity() {
		return this.intensity;
	}

	public final boolean isLocked() {
		return this.locked;
	}

	public final int getMode() {
		return this.mode;
	}

	public final String getConfigName() {
		// Returns the filmId of the lazily loaded config, or null when loading fails.
		if (this.sdkConfig == null) {
			try {
				this.sdkConfig = this.sdkManager.loadParams();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		String filmId;
		if (this.sdkConfig != null) {
			filmId = this.sdkConfig.filmId;
		} else {
			filmId = null;
		}
		return filmId;
	}

	public final int getValue() {
		int value;
		// Before any setValue call the bytes are absent and 0 is returned.
		if (this.encodedValue == null) {
			value = 0;
		} else {
			final ByteBuffer allocate = ByteBuffer.allocate(4);
			allocate.put(this.encodedValue);
			((Buffer) allocate).flip();
			value = allocate.getInt();
		}
		return value;
	}

	public final Weave getWeave() {
		return this.weave;
	}

	public final String getUniqueId() {
		// ChannelConfig.getChannel is called only until it returns non-null; the result is then
		// cached per instance.
		if (this.uniqueId == null) {
			this.uniqueId = ChannelConfig.getChannel();
		}
		return this.uniqueId;
	}

	public final SourceType getSourceType() {
		return this.sourceType;
	}

	public final boolean isInterlaced() {
		return this.interlaced;
	}

	public final ViewPoint getViewPoint() {
		return this.viewPoint;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final float getScaleX() {
		return this.scaleX;
	}

	public final float getScaleY() {
		return this.scaleY;
	}
}
