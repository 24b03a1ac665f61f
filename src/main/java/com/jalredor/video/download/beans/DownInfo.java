/*
 * Pairs a view with the app data it shows, as two public fields.
 */
package com.jalredor.video.download.beans;

import android.view.View;

/**
 * 下载对象的辅助类
 */
public class DownInfo {
    public View view;
    public AppInfo appInfo;
}
