/*
 * File names that the film and eye configurations use inside the config directory.
 */
package com.mobile.sdk.configuration;

public interface Resource {
	public static final String FILM_PROPERTIES = "3d.properties";
	public static final String EYE_PROPERTIES = "eye.properties";
}
