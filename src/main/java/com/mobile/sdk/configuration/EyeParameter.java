/*
 * Holds eye-tracking calibration values as public fields that ModelHelper fills. Its key-value
 * view reads through to the backing ConfigWR and falls back to a private map of extras.
 */
package com.mobile.sdk.configuration;

import java.io.Serializable;
import java.util.HashMap;

public class EyeParameter implements Parameter, Serializable{
	public float cameraX;
	public float cameraY;
	public float pitchA;
	public float pitchB;
	public float slant;
	public float period;
	public float distanceX;
	public float offset;
	private ConfigWR config;
	public String arcModeName;
	private HashMap extras = new HashMap();
	public int eyeCount;
	public int eyetrackDebug;
	public int arcMode;
	public EyeParameter() {
		
	}
	public int getEyeCount() {
		return eyeCount;
	}
	@Override
	public String getValue(String key) {
		String v = config != null ? config.getProperty(key) : null;
		// The config is checked first, so a value from a loaded file wins over the extras copy; a
		// key found only in extras is returned when the config is absent or unloaded.
		return v != null ? v : (String) extras.get(key);
	}
	
	public void setEyeCount(int eyeCount) {
		this.eyeCount = eyeCount;
	}
	
	protected final void setConfig(ConfigWR config){
		this.config = config;
	}
	@Override
	public void setValue(String key, String value) {
		// Writing to both keeps the two lookups in step; the config write is dropped while the
		// config is not loaded.
		extras.put(key, value);
		if(config != null) config.setProperty(key, value);
	}
	public int getEyetrackDebug() {
		return eyetrackDebug;
	}
	public void setEyetrackDebug(int value) {
		this.eyetrackDebug = value;
	}
	@Override
	public String toString() {
		return cameraX+ " " + slant + " " + pitchA;
	}
	
}
