/*
 * Keeps the DownloadHelperListener passed to its constructor in a private field.
 */
package com.peldavex.mobile.cibn.download.downHelper;

public class BaseDownloadHelper {


    private DownloadHelperListener downloadHelperListener;

    public BaseDownloadHelper(DownloadHelperListener downloadHelperListener) {
        this.downloadHelperListener = downloadHelperListener;
    }
}
