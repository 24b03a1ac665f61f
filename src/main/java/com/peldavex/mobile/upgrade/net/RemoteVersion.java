package com.peldavex.mobile.upgrade.net;

import java.io.Serializable;

/**
 * The update server's answer to a version check: the newest version and where its apk is.
 */
public class RemoteVersion implements Serializable {
	public String versionName;
	public String downloadUrl;
}
