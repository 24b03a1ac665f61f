/*
 * Pairs a view with the AppInfo it shows.
 */
package com.jalredor.appstore.bean;

import android.view.View;

public class DownInfo {

	public View view;

	public AppInfo appInfo;
}
