/*
 * Started service: on each start it sends a statistics record built from the "type" and "parentId"
 * extras, and for type 101 it also uploads crash logs on a new thread. onBind returns null, so
 * clients cannot bind to it.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.peldavex.mobile.cibn.util.StatisticsUtils;

public class UploadDataService extends Service {
    public UploadDataService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start can arrive without an intent, and then nothing is sent.
        if (intent != null) {
            int type = intent.getIntExtra("type", 0);
            long time = intent.getLongExtra("parentId", 0);
            StatisticsUtils.sendStatisticsData("", type, time);   //发送统计数据

            if (type == 101) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        StatisticsUtils.uploadCrashLogs();
                    }
                }.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
