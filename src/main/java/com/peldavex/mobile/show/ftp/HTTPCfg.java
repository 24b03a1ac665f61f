package com.peldavex.mobile.show.ftp;

import java.io.Serializable;

/**
 * One HTTP request of the app update: the address, where a download is saved, and the installed
 * version name sent with a version check. Passed to AppHTTPUpdateService as the "cfg" extra;
 * createDefault is used when none is given.
 */
public class HTTPCfg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url = "";
    public String savePath;
    public String versionName;

    public static HTTPCfg createDefault() {
        return new HTTPCfg();
    }

    @Override
    public String toString() {
        return "HTTPCfg{" + url + ", savePath=" + savePath + ", versionName=" + versionName + "}";
    }
}
