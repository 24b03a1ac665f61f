/*
 * Pairs an AppInfo with an Android View; both fields are public and null until set.
 */
package com.peldavex.mobile.cibn.beans;

import android.view.View;

public class DownInfo {

    public AppInfo appInfo;

    public View view;

}
