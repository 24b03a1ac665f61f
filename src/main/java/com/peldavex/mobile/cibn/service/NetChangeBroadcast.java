/*
 * Reacts to connectivity broadcasts by resuming or cancelling the video download it last heard
 * about. Each onReceive stores the context, registers this receiver as the download helper's
 * listener, and then checks Wi-Fi and mobile state. The start, progress and error callbacks record
 * the current request in a field that handleNetChange reads. Until one of those callbacks has
 * fired on this instance, the request is null and nothing is resumed or cancelled.
 */
package com.peldavex.mobile.cibn.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.downHelper.DownloadHelperListener;
import com.jalredor.video.download.downHelper.VideoDownloadHelper;
import com.peldavex.mobile.cibn.activity.UploadMyVideoActivity;
import com.peldavex.mobile.cibn.uploadvideo.PostVideoService;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

public class NetChangeBroadcast extends BroadcastReceiver implements DownloadHelperListener {
    private Context context;
    /**
     * Last request seen through onStart, onProgress or onError; null before any of them has fired.
     */
    private DownloadRequest downloadRequest;
    private String tag=getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
       this.context=context;
        // The listener is only registered here, so the field above is filled by later callbacks
        // and not in time for this broadcast.
        VideoDownloadHelper.getInstance().setListener(this);
        handleNetChange();
    }

    //网络改变的操作
    private void handleNetChange() {
        Log.e(tag, "netChange: ");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null){
            Log.e(tag, "netChange:connectivityManager != null ");
            NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // The Wi-Fi and mobile checks are independent, so if both report connected, both
            // branches run in order.
            if (mWifi != null && mWifi.isAvailable() && mWifi.isConnected()&&downloadRequest!=null) {
                // A request marked status_pause stays paused; any other status, including one
                // stored from onError, is restarted.
                if (!downloadRequest.getDownloadStatus().equals("status_pause")){
                    Log.e(tag, "netChange:mWifi != null  ");
                    downloadRequest.setDownloadStatus("status_start");
                    VideoDownloadHelper.getInstance().getDownloadManager().startDownload(downloadRequest);
                }
            }
            if (mMobile != null && mMobile.isAvailable() && mMobile.isConnected()&&downloadRequest!=null) {
                Log.e(tag, "mMobile != null  ");
                // On mobile data the download resumes only when the 4GDOWNLOAD preference is true
                // and the request is not paused. If either check fails, for example a paused
                // request with the preference on, the else branch cancels every download and
                // broadcasts stop messages to both upload paths.
                if (SharePrefUtils.getBoolean("4GDOWNLOAD",false)&&!downloadRequest.getDownloadStatus().equals("status_pause")){
                    downloadRequest.setDownloadStatus("status_start");
                    VideoDownloadHelper.getInstance().getDownloadManager().startDownload(downloadRequest);
            }else {
                    //取消VideoDownloadHelper下载 停止上传停止所有
                    VideoDownloadHelper.getInstance().cancelAllDownloads();
                    //老视频上传
                    Intent intent=new Intent();
                    intent.setAction(UploadMyVideoActivity.uploadAction);
                    intent.putExtra("取消上传",0);
                    context.sendBroadcast(intent);
                    //al视频上传
                    Intent postIntent=new Intent(PostVideoService.uploadProgressAction);
                    postIntent.putExtra("post_status", 2);
                    context.sendBroadcast(postIntent);
                }
            }
        }
    }

    @Override
    public void onIdie(DownloadRequest downloadRequest) {

    }

    @Override
    public void onStart(DownloadRequest downloadRequest) {
       this.downloadRequest=downloadRequest;
    }

    @Override
    public void onProgress(DownloadRequest downloadRequest) {
        this.downloadRequest=downloadRequest;
    }

    /**
     * Completion, idle, click and UI events leave the field alone, so after a download finishes it
     * still holds the last started, progressing or failed request.
     */
    @Override
    public void onComplete(DownloadRequest downloadRequest) {

    }

    @Override
    public void onError(DownloadRequest downloadRequest) {
        this.downloadRequest=downloadRequest;
    }

    @Override
    public void onClickStatus(DownloadRequest downloadRequest) {

    }

    @Override
    public void onUIStatus(String s, DownloadRequest downloadRequest) {

    }
}
