/*
 * Base GLSurfaceView that forwards most setters and getters to the protected VideoSdk engine,
 * which a subclass must assign before they are called. The setupSurface overloads, setChannelCount
 * and onFullscreenChanged are empty hooks for subclasses. Only setScale, setSampleCount, onPause,
 * getScale and getPadding check engine for null; the rest assume it is set.
 */
package com.peldavex.sdk.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.peldavex.sdk.video.common.SurfaceCreatedCallback;
import com.peldavex.sdk.video.common.Weave;

import video.guard.VideoSdk;

public class WZLibImpl extends GLSurfaceView {

	/**
	 * Returned by getVersion and, through it, by VideoSurfaceView.getVersion2.
	 */
	public static final String SDK_VERSION = "3.0.3";

	public static String getVersion() {
		return SDK_VERSION;
	}
	private Context context;
	protected VideoSdk engine;
	protected SurfaceCreatedCallback callback;

	public WZLibImpl(Context context) {
		super(context);
		this.context = context;
	}
	public WZLibImpl(Context appContext, AttributeSet attrs) {
		super(appContext, attrs);
		this.context = appContext;
	}

	public String getParam(String param) {
		return engine.getParam(param);
	}

	/**
	 * setZoom and setScale both set the engine's Y scale, and getZoom and getScale read it back.
	 */
	public void setZoom(float zoom) {
		engine.setScaleY(zoom);
	}

	public void setMode(int mode) {
		engine.setMode(mode);
	}

	public void setViewPort(int x, int y) {
		engine.setViewPort(x, y);
	}

	public void setupSurface(SurfaceCreatedCallback renderCreated, String filmId) {
	}

	public void setupSurface(SurfaceCreatedCallback callback, int n) {
	}

	public void setupSurface(SurfaceCreatedCallback callback, int n, int n2) {
	}

	public void setupSurface(SurfaceCreatedCallback callback, Weave weave) {
	}

	public void setupSurface(SurfaceCreatedCallback callback, int n, Weave weave) {
	}

	public void applyParam(String name, String value) {
		engine.applyParam(name, value);
	}

	public void setIntensity(float intensity) {
		engine.setIntensity(intensity);
	}

	public void setChannelCount(int count) {

	}

	public void setSize(int width, int height) {
		engine.setSize(width, height);
	}

	public void setName(String name) {
		engine.setName(name);
	}

	public void setScale(float scale) {
		if (engine != null) {
			engine.setScaleY(scale);
		}
	}

	public void setPaused(boolean paused) {
		engine.setPaused(paused);
	}

	public void setActive(boolean active) {
		engine.setActive(active);
	}

	public void setLocked(boolean locked) {
		engine.setLocked(locked);
	}

	public int getChannelCount() {
		return engine.getChannelCount();
	}

	public void setQuality(int quality) {
		engine.setQuality(quality);
	}

	public void onFullscreenChanged(boolean fullscreen) {

	}

	public void setValue(int number) {
		engine.setValue(number);
	}

	public void setSampleCount(int count) {
		if (engine != null) {
			engine.setSampleCount(count);
		}
	}

	public boolean isLocked() {
		return engine.isLocked();
	}

	@Override
	public void onPause() {
		// After GLSurfaceView pauses its render thread, calls engine.getModeIndex() when the
		// channel count is 10 or the weave is SLANT.
		super.onPause();
		if (engine != null) {
			if ((engine.getChannelCount() == 10) || (engine.getWeave() == Weave.SLANT)) {
				engine.getModeIndex();
			}
		}
	}

	public boolean isMirrored() {
		return engine.isEnabled();
	}

	public String getDeviceName() {
		return engine.getConfigName();
	}

	public int getRotationValue() {
		return engine.getValue();
	}

	public String getFilmId() {
		// Static lookup using the context saved by the constructor rather than any engine state.
		return VideoSdk.getSdkKey(context);
	}

	public String getSourceName() {
		return engine.getSourceName();
	}

	public float getScale() {
		// Falls back to 1.0 when no engine is set, whereas getZoom would throw.
		float scale = 1.0F;
		if (engine != null) {
			scale = engine.getScaleY();
		}
		return scale;
	}

	public int getPadding() {
		int padding = 0;
		if (engine != null) {
			// Parses the "bars" parameter as a float and truncates it, so "12.8" gives 12; a null
			// or non-numeric value makes Float.parseFloat throw.
			padding = (int) Float.parseFloat(engine.getParam("bars"));
		}
		return padding;
	}

	public float getZoom() {
		return engine.getScaleY();
	}

	public boolean isRunning() {
		// True whenever the engine does not report itself paused.
		return !engine.isPaused();
	}
}
