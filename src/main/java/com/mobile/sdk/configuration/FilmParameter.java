/*
 * Holds film display settings as public fields that ModelHelper sets. Its key-value access reads
 * the backing ConfigWR first and falls back to a local extras map.
 */
package com.mobile.sdk.configuration;

import java.io.Serializable;
import java.util.HashMap;

public class FilmParameter implements Parameter, Serializable{
	public float slant;
	public float pitch;
	public float ctView;
	public float vod;
	public String eid;
	public int rgbMode;
	public int filmType;
	private ConfigWR config;
	private HashMap extras = new HashMap();

	public FilmParameter() {
		
	}
	@Override
	public String getValue(String key) {
		String v = config != null ? config.getProperty(key) : null;
		return v != null ? v : (String) extras.get(key);
	}
	
	protected final void setConfig(ConfigWR config){
		this.config = config;
	}
	@Override
	public void setValue(String key, String value) {
		extras.put(key, value);
		// The extras map always gets the value, so it survives even when the config ignores writes
		// made before a load.
		if(config != null) config.setProperty(key, value);
	}
	@Override
	public String toString() {
		return "slant:" + slant + " " + pitch;
	}
}
