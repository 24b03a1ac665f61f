/*
 * Enumerates six click states for an app download.
 */
package com.jalredor.appstore.bean;

/**
 * App应用下载的状态
 */
public enum DownClickStatus {

	PAUSE, IDEL, CONTINUE,INSTALL,OPEN,DOWNLOAD

}
