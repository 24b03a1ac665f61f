/*
 * String key-value access shared by EyeParameter and FilmParameter.
 */
package com.mobile.sdk.configuration;

public interface Parameter {
	public abstract String getValue(String key);

	public abstract void setValue(String key, String value);
}
