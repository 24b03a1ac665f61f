/*
 * Maps the entries of a loaded ConfigWR onto the typed fields of EyeParameter and FilmParameter,
 * parsing numbers so that missing or malformed values become zero. It then copies every raw entry
 * into the parameter's key-value store.
 */
package com.mobile.sdk.configuration;

import java.util.Iterator;
import java.util.Map;

public class ModelHelper {
	/**
	 * Returns 0 for null and for text that Float.parseFloat rejects, printing the stack trace in
	 * that case: '1.5' gives 1.5, while 'abc' and null give 0.
	 */
	private static float parseFloatOrZero(String str) {
		float v=0;
		if(str != null) {
			try {
				v = Float.parseFloat(str);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return v;
	}
	
	/**
	 * Same rule for integers: '2.0' is rejected by Integer.parseInt and yields 0.
	 */
	private static int parseIntOrZero(String str) {
		int v = 0;
		if(str != null) {
			try {
				v = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return v;
	}
	
	protected static void loadEyeParameter(EyeParameter property, ConfigWR configProp) {
		property.cameraX = parseFloatOrZero(configProp.getProperty("CameraX"));
		property.cameraY = parseFloatOrZero(configProp.getProperty("CameraY"));
		property.pitchA = parseFloatOrZero(configProp.getProperty("PitchA"));
		property.pitchB = parseFloatOrZero(configProp.getProperty("PitchB"));
		property.slant = parseFloatOrZero(configProp.getProperty("Slant"));
		property.period = parseFloatOrZero(configProp.getProperty("Period"));
		property.distanceX = parseFloatOrZero(configProp.getProperty("DistanceX"));
		property.offset = parseFloatOrZero(configProp.getProperty("Offset"));
		property.arcMode = parseIntOrZero(configProp.getProperty("ArcMode"));
		// The same ArcMode entry is kept both as a parsed number and as its raw string, which
		// stays null when the key is absent.
		property.arcModeName = configProp.getProperty("ArcMode");
		property.eyeCount = parseIntOrZero(configProp.getProperty("ec"));
		property.eyetrackDebug = parseIntOrZero(configProp.getProperty("eyetrack_debug"));
		
		// Each entry's key and value are turned into strings and stored through setValue, which
		// also writes them back into the config unchanged.
		for(Iterator i = configProp.getEntries().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			property.setValue("" + e.getKey(), "" + e.getValue());
		}
	}
	protected static void loadFilmParameter(FilmParameter property, ConfigWR configProp){
		property.slant = parseFloatOrZero(configProp.getProperty("def.slant"));
		property.pitch = parseFloatOrZero(configProp.getProperty("def.pitch"));
		property.ctView = parseFloatOrZero(configProp.getProperty("def.ctview"));
		property.filmType = parseIntOrZero(configProp.getProperty("film_type"));
		property.vod = parseFloatOrZero(configProp.getProperty("def.vod"));
		property.rgbMode = parseIntOrZero(configProp.getProperty("rgbmod"));
		property.eid = configProp.getProperty("eid");
		
		for(Iterator i = configProp.getEntries().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			property.setValue("" + e.getKey(), "" + e.getValue());
		}
	}
	
	public static void saveFilmParameter(FilmParameter parameter, ConfigWR config) {
		
	}

	public static void saveEyeParameter(EyeParameter parameter, ConfigWR config) {
		
	}
}
