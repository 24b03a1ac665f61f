/*
 * Keeps per-device player settings, including view geometry, an enabled flag, a name, a packed int
 * value, a mode and the 3D DisplayParams loaded at construction. Instances are cached in a static
 * map keyed by device id. setParameter and getParameter map string keys onto the mode or a
 * DisplayParams field. Changing a DisplayParams field notifies every registered ParameterListener
 * with a code for that field, while setValue notifies the single ValueListener.
 */
package com.peldavex.wzplayer;

import android.content.Context;

import com.peldavex.crypto.util.SdkKeyCipher;
import com.peldavex.wzplayer.lib.DeviceInfo;
import com.peldavex.wzplayer.lib.DisplayParams;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SettingsManager {
	/**
	 * In this class the map is only read and written inside the synchronized getInstance.
	 */
	protected static Map instances;
	private int width;
	private int height;
	private int xOffset;
	private int yOffset;
	private int cropWidth;
	private int cropHeight;
	private boolean enabled;
	private String name;
	/**
	 * Big-endian four-byte copy of the last setValue argument; it stays null until setValue runs.
	 */
	private byte[] buffer;
	private ValueListener listener;
	private int pollInterval;
	private int mode;
	private DisplayParams params;
	private List listeners;

	static {
		instances = new HashMap(2);
	}

	private SettingsManager() {
		this.pollInterval = 10;
		this.mode = 2;
		this.params = ParameterLoader.loadParameters();
		this.listeners = new ArrayList(2);
	}

	public static synchronized SettingsManager getInstance(String deviceId,
			boolean init) {
		// With init true, or for an unseen id, a fresh instance replaces any cached one. The old
		// instance's listeners and state are dropped from the map.
		if (instances.containsKey(deviceId) && !init) {
			return (SettingsManager) instances.get(deviceId);
		}
		SettingsManager instance = new SettingsManager();
		instances.put(deviceId, instance);
		return instance;
	}

	public static String getSdkKey(Context context) {
		DeviceInfo.setContext(context);
		return SdkKeyCipher.encrypt("SDK-KEY-PLACEHOLDER", DeviceInfo.getDeviceId2()
				+ "SDK-3D");
	}

	private static float parseFloat(String value) {
		float result = 0.0f;
		try {
			result = Float.parseFloat(value);
		} catch (Exception e) {
			// Any parse failure, including null, becomes a NumberFormatException. setParameter
			// catches it and returns before assigning or notifying.
			throw new NumberFormatException("Invalid number: " + value);
		}
		return result;
	}

	private static int parseInt(String value) {
		int result = 0;
		try {
			// Unparseable text silently yields 0, so setParameter("port", "abc") sets port to 0
			// and still notifies listeners.
			result = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return result;
	}

	public final DisplayParams getParams() {
		return this.params;
	}

	public final String getParameter(String key) {
		if ("mode".equalsIgnoreCase(key)) {
			return "" + this.mode;
		}
		if ("port".equalsIgnoreCase(key)) {
			return "" + this.params.port;
		}
		if ("slant".equalsIgnoreCase(key)) {
			return "" + this.params.slant;
		}
		if ("pitch".equalsIgnoreCase(key)) {
			return "" + this.params.pitch;
		}
		if ("ctview".equalsIgnoreCase(key)) {
			return "" + this.params.ctView;
		}
		if ("xtalk".equalsIgnoreCase(key)) {
			return "" + this.params.xtalk;
		}
		if ("xftw".equalsIgnoreCase(key)) {
			return "" + this.params.xfWidth;
		}
		// Keys are matched ignoring case, "xftw" reads xfWidth, and any other key returns null.
		return null;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Each pair is filled only when one of its values is still zero. The offset pair gets the same
	 * width and height as the size.
	 */
	public final void initialize(int width, int height) {
		int viewWidth = this.width;
		int viewHeight = this.height;
		if (viewWidth == 0 || viewHeight == 0) {
			setSize(width, height);
		}
		int xOffset = this.xOffset;
		int yOffset = this.yOffset;
		if (xOffset == 0 || yOffset == 0) {
			setOffset(width, height);
		}
	}

	public final void setListener(ValueListener listener) {
		this.listener = listener;
	}

	public final void addListener(ParameterListener listener) {
		this.listeners.add(listener);
	}

	public final void setParameter(String key, String value) {
		// what stays -1 for mode and unknown keys, so those never notify listeners. The other keys
		// set codes 4097 to 4102 for onParameterChanged.
		int what = -1;
		try {
			if ("mode".equalsIgnoreCase(key)) {
				mode = parseInt(value);
			} else if ("port".equalsIgnoreCase(key)) {
				params.port = parseInt(value);
				what = 4102;
			} else if ("slant".equalsIgnoreCase(key)) {
				params.slant = parseFloat(value);
				what = 4098;
			} else if ("pitch".equalsIgnoreCase(key)) {
				params.pitch = parseFloat(value);
				what = 4097;
			} else if ("ctview".equalsIgnoreCase(key)) {
				params.ctView = parseFloat(value);
				what = 4099;
			} else if ("xtalk".equalsIgnoreCase(key)) {
				params.xtalk = parseFloat(value);
				what = 4101;
			} else if ("xftw".equalsIgnoreCase(key)) {
				params.xfWidth = parseFloat(value);
				what = 4100;
			}
		} catch (NumberFormatException e) {
			return;
		}
		if (what != -1) {
			Iterator<ParameterListener> iter = listeners.iterator();
			while (iter.hasNext()) {
				iter.next().onParameterChanged(what, params);
			}
		}
	}

	public final void setEnabled(boolean on) {
		enabled = on;
	}

	public final int getHeight() {
		return height;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setValue(int value) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(value);
		buffer.flip();
		this.buffer = buffer.array();
		if (listener != null)
			this.listener.onValueChanged(value);
	}

	public final void setSize(int width, int height) {
		this.height = height;
		this.width = width;
	}

	public final int getXOffset() {
		return xOffset;
	}

	public final void setOffset(int xOffset, int yOffset) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	public final int getWidth() {
		return width;
	}

	public final void setCrop(int cropWidth, int cropHeight) {
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
	}

	public final int getYOffset() {
		return yOffset;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final int getMode() {
		return mode;
	}

	public final String getName() {
		return name;
	}

	public final int getValue() {
		// Returns 0 before any setValue. Otherwise it rebuilds the int from the stored bytes,
		// giving back the last value set.
		if (buffer == null) {
			return 0;
		}
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		byteBuffer.put(buffer);
		byteBuffer.flip();
		return byteBuffer.getInt();
	}

	public final int getCropWidth() {
		return this.cropWidth;
	}

	public final int getCropHeight() {
		return this.cropHeight;
	}
}
