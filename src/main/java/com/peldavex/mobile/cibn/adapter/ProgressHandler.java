/*
 * Draws download progress on this handler's thread. Each message from GameAppAdapter.onProgress
 * carries a DownloadRequest in obj, the total size in arg1 and the downloaded size in arg2.
 */
package com.peldavex.mobile.cibn.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.download.DownloadRequest;
import com.peldavex.mobile.cibn.download.downHelper.AppDownloadHelper;

class ProgressHandler extends Handler {
    final GameAppAdapter adapter;

    ProgressHandler(GameAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        DownloadRequest request = (DownloadRequest) msg.obj;
        String status = request.getDownloadStatus();
        // Paused requests are skipped, so a progress message still queued does not overwrite the
        // resume text.
        if (status.equals("status_pause")) {
        } else {
            View view = request.getView();
            int total = msg.arg1;
            int current = msg.arg2;
            // A request with no view has no row to update. Otherwise the button shows the
            // percentage and stays clickable while the bar tracks the counts.
            if (null != view) {
                ProgressBar progress = (ProgressBar) view.findViewById(R.id.am);
                Button btn = (Button) view.findViewById(R.id.ag);
                String pro = AppDownloadHelper.formatPercent(current, total);
                btn.setText(pro);
                btn.setClickable(true);
                progress.setMax(total);
                progress.setProgress(current);
            }
        }
    }

}
