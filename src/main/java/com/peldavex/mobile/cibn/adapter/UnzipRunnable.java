/*
 * Runs GameAppAdapter.unzipApk off the UI thread for one zip, target directory and button, as
 * started by unzipInBackground. Any IOException, including a rejected entry or a missing apk, is
 * only printed.
 */
package com.peldavex.mobile.cibn.adapter;

import android.widget.Button;

import java.io.File;
import java.io.IOException;

class UnzipRunnable implements Runnable {
    final GameAppAdapter adapter;
    final File file;
    final String dir;
    final int installationDirectory;
    final Button button;

    UnzipRunnable(GameAppAdapter adapter, File file, String dir, int installationDirectory, Button button) {
        this.adapter = adapter;
        this.file = file;
        this.dir = dir;
        this.installationDirectory = installationDirectory;
        this.button = button;
    }

    public void run() {
        try {
            adapter.unzipApk(file, dir, installationDirectory, button);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
