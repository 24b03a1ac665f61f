/*
 * Common flow of a configuration: set the context and file location, load through getParameter,
 * then save.
 */
package com.mobile.sdk.configuration;

import android.content.Context;

public interface WZ3DConfiguration {
	public Object getParameter();
	public void setContext(Context context);
	public void setValue(String directory, String fileName);
	public void save();
}
