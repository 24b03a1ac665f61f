/*
 * Keeps the player's 3D display state in static fields and refreshes it from the SDK's saved film
 * and eye configurations. updateWeave reloads both parameter sets and then picks the weave from
 * the film type. Other code reads these fields after that call.
 */
package com.peldavex.util;

import android.util.Log;

import com.mobile.sdk.configuration.EyeConfiguration;
import com.mobile.sdk.configuration.EyeParameter;
import com.mobile.sdk.configuration.FilmConfiguration;
import com.mobile.sdk.configuration.FilmParameter;
import com.peldavex.sdk.video.common.Weave;

/**
 * @Description Player common configuration
 */
public final class K3DXConfig {

	/**
	 * This is null until updateWeave runs. After that it is never null, because readFilmParameter
	 * puts a new default FilmParameter in place when loading returns null.
	 */
	public static FilmParameter filmParameter;
	public static Weave weave = Weave.INTERLACE;
	public static EyeParameter eyeParameter;

	private static String logTag = "K3DXConfig";

	public static void updateWeave() {

		readFilmParameter();

		readEyeParameter();

		// This depends on readFilmParameter having just set filmParameter. Type 0 maps to
		// INTERLACE, and types 2 and 3 map to the OLED weaves. Every other value, including 1,
		// maps to SLANT.
		if (K3DXConfig.filmParameter.filmType == 0) {

			K3DXConfig.weave = Weave.INTERLACE;

		} else if (K3DXConfig.filmParameter.filmType == 2) {

			K3DXConfig.weave = Weave.OLED_INTERLANCE;

		} else if (K3DXConfig.filmParameter.filmType == 3) {

			K3DXConfig.weave = Weave.OLED_SLANT;

		} else {
			K3DXConfig.weave = Weave.SLANT;

		}
	}

	private static void readFilmParameter() {
		Log.d(logTag, "readFilmParameter............................--->");
		FilmConfiguration filmconf = new FilmConfiguration();
		FilmParameter param = filmconf.loadParameter();
		if (param != null) {
			K3DXConfig.filmParameter = param;
		} else {
			K3DXConfig.filmParameter = new FilmParameter();
		}
	}

	private static void readEyeParameter() {
		Log.d(logTag, "readEyeParameter............................--->");
		EyeConfiguration eyeconf = new EyeConfiguration();
		EyeParameter param = eyeconf.loadParameter();
		if (param != null) {
			K3DXConfig.eyeParameter = param;
		} else {
			K3DXConfig.eyeParameter = new EyeParameter();
		}
	}

}
