/*
 * Listens for UPLOAD_PROGRESS broadcasts and rewrites the title of the matching row in the
 * pending-upload list with a percentage.
 */
package com.bramerix.picture4android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

class UploadProgressReceiver extends BroadcastReceiver {
    final PersonPageActivity activity;

    UploadProgressReceiver(PersonPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(PersonPageActivity.UPLOAD_PROGRESS)) {
            // The broadcast's doubleprogress value is only logged; the percentage shown is read
            // from the static UploadImgService.progress.
            double progress = intent.getDoubleExtra("doubleprogress", 0);
            activity.intentType = intent.getIntExtra("intentType", 1);
            // A position of -1, the default when the extra is missing, means there is no row to
            // update.
            int pos = intent.getIntExtra("position", -1);
            Log.e(activity.TAG, "int:" + (int) (progress * 100));
            if (pos != -1) {
                // Only visible rows have child views, so the adapter position is shifted by the
                // first visible position. For example, pos 5 with first visible 3 is child 2; rows
                // scrolled out of view give null and are skipped.
                int first = activity.siftListView.getFirstVisiblePosition();
                View view = activity.siftListView.getChildAt(pos - first);
                if (view != null) {
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                    // progress is a fraction, so 0.42 is shown as 42.
                    tv_title.setText("正在上传( " + (int) (UploadImgService.progress * 100) + "% ) ……");
                }
            }
        }
    }
}
