/*
 * Exercises the volume and download helpers by deleting a fixed file under /sdcard and by queuing,
 * pausing or resuming downloads through the CnrDownloadManager instance.
 */
package com.peldavex.mobile.cibn.download;

import android.content.Context;

import java.io.File;
import java.util.List;

public class CnrdownloadTest {

    /**
     * Prefix joined with a file name to form the URL for pause and resume.
     */
    private final static String URL = "http://img.test.downloads.example/ytvimg/";

    public void fileDelete() {
        VolumeManager volume = new VolumeManager();
        volume.searchData("/sdcard");
        File file = new File("/sdcard/2.mp3");
        volume.delFile(file);
    }

    public void getvolumeSize() {
        new VolumeManager();
    }

    // 下载多个
    public void startDownload(Context context, List<String> urls) {
        CnrDownloadManager cdt = CnrDownloadManager.getInstance(context);
        // A null manager skips the work, so nothing is queued.
        if (cdt != null) {
            for (String url : urls)
                cdt.urlDownload(url);
        }
    }

    // 下载暂停
    public void pauseDownload(Context context, List<String> urls) {
        CnrDownloadManager cdt = CnrDownloadManager.getInstance(context);
        if (cdt != null) {
            // Pause and resume act on the prefix plus "2.mp3", whatever urls holds.
            cdt.urlPause(URL + "2.mp3");
        }
    }

    // 下载继续
    public void resumeDownload(Context context, List<String> urls) {
        CnrDownloadManager cdt = CnrDownloadManager.getInstance(context);
        if (cdt != null) {
            cdt.urlResume(URL + "2.mp3");
        }
    }
}
