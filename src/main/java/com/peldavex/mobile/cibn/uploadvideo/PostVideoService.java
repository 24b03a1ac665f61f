/*
 * Started Android service that uploads one local video, plus a half-size thumbnail when one can be
 * made, as a multipart POST to upload.php and reports progress and outcome by broadcast.
 * onStartCommand reads an int command: 1 stores the VideoLocalBean and starts a thread that runs
 * uploadVideoWithThumb, and 0 cancels the running request. buildRequestJson wraps the video bean
 * with session and client fields to form the jsoninfo part. The xUtils callbacks fill the shared
 * PostBean and progressIntent and send status 0 while loading, 1 on success and 2 on failure; the
 * last two then stop the service through createUploadIntent.
 */
package com.peldavex.mobile.cibn.uploadvideo;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peldavex.mobile.cibn.activity.UploadMyVideoActivity;
import com.peldavex.mobile.cibn.beans.PostBean;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.share.beans.share.RequestInfoBase;
import com.peldavex.mobile.cibn.share.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.share.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.MyVideoThumbLoader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PostVideoService extends Service {
    /**
     * postBean and localVideo are replaced on every command 1 and are read by the callbacks when
     * those fire, so a new upload command changes what an earlier request's progress reports
     * carry.
     */
    PostBean postBean;
    VideoLocalBean localVideo;
    final String logTag = this.getClass().getSimpleName();

    /**
     * These are public so receivers can register for this action and read the key strings; this
     * service's own onLoading sends the PostBean under postInfoKey rather than under the two
     * progress keys.
     */
    public static String uploadProgressAction = "intentservice.UPLOAD_PROGRESS";
    public static String totalProgressKey = "totalprogress";
    public static String currentProgressKey = "currentprogress";
    //0 uploading，1 successful，2 error
    private final String statusKey = "post_status";
    private final String postInfoKey = "postinfo";
    // The extra key under which PostVideoAddTagActivity (1, upload) and UploadMyVideoActivity (0,
    // cancel) send the command.
    private final String emptyKey = "取消上传";

    /**
     * This is the only handle to the running request; command 0 does nothing while it is still
     * null, that is, before any upload has been sent.
     */
    private HttpHandler<String> uploadHandler;
    Intent progressIntent;

    public PostVideoService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base Service restart mode can redeliver a null intent after the process is killed,
        // so the null check skips that case; a missing command extra reads as -1 and is ignored.
        if(intent!=null){
            int command = intent.getIntExtra(emptyKey,-1);
            if(command ==0){
                if(uploadHandler!=null){
                    uploadHandler.cancel();
                    stopService(createUploadIntent());
                }
            }else if(command ==1){
                //upload.
                localVideo = (VideoLocalBean) intent.getSerializableExtra("uploadvideo");
                postBean = new PostBean();
                startUploadThread();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startUploadThread(){
        new Thread(new Runnable() {
             @Override
             public void run() {
                 try {
                     uploadVideoWithThumb();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }
        }).start();
    }

    /**
     * Mutates localVideo after setData but before toJson; when t is localVideo, as in
     * uploadVideoWithThumb, the serialized data already carries isInk 99, the user name, the
     * session user id, des copied from tag and type 0.
     */
    private <T> String buildRequestJson(T t){
        UserInfo userInfo = new Gson().fromJson(SharePrefUtils.getUserInfoJson(), UserInfo.class);
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<>();
        requestInfoBase.setSeqId(SharePrefUtils.getSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getClientVersion(this));
        // getSessionInfo must return at least three entries, read in order as session id, user id
        // and terminal id.
        String[] sessionInfo = SharePrefUtils.getSessionInfo();
        requestInfoBase.setSessionId(sessionInfo[0]);
        requestInfoBase.setUserId(sessionInfo[1]);
        requestInfoBase.setTermId(sessionInfo[2]);
        requestInfoBase.setData(t);
        localVideo.setIsInk(99);
        localVideo.setUserName(userInfo.username);
        localVideo.setUserId(sessionInfo[1]);
        localVideo.setDes(localVideo.getTag());
        localVideo.setType("0");
        return gson.toJson(requestInfoBase);
    }

    /**
     * The upload address: upload.php on the API host that the base-host setting names.
     */
    static String uploadUrl() {
        // Plain concatenation, so the stored host has to end with its own separator, because no
        // slash is inserted before upload.php; UploadVideoService uses the same URL.
        return SharePrefUtils.getBaseHost() + "upload.php";
    }

    final void uploadVideoWithThumb() throws IOException {
        RequestParams requestParams = new RequestParams("UTF-8");
        if (localVideo != null) {
            // 上传视频的封面图片
            Bitmap videoThumbnail = MyVideoThumbLoader.createVideoThumbnail(this, localVideo.getFilePath());
            Bitmap scaledThumbnail = scaleBitmap(videoThumbnail);
            File postImageFile = null;
            if (videoThumbnail != null) {
                // The file is named after the video title, so two videos with the same title
                // share, and overwrite, one thumbnail file.
                MyVideoThumbLoader.saveBitmapToExternal(scaledThumbnail,localVideo.getTitle() + ".png");
                postImageFile = new File(Environment.getExternalStorageDirectory() + MyVideoThumbLoader.cachePath,
                        localVideo.getTitle() + ".png");
            }
            if (postImageFile != null) {
                requestParams.addBodyParameter("imageFile", postImageFile, "image/*");
            }else{
                Log.e(logTag, "postUserVideo: " +(postImageFile!=null?"false":"true"));
            }
            // 上传视频
            requestParams.addBodyParameter("videoFile", new File(localVideo.getFilePath()), "video/*");
        }
        if (localVideo != null) {
            requestParams.addBodyParameter("jsoninfo", buildRequestJson(localVideo));
        }
        // Times are in milliseconds: 1000*60 is one minute, the 60000 socket timeout is one minute
        // without data, and configTimeout is given 1000*60*5, five minutes; a failed request is
        // retried up to three times.
        HttpUtils httpUtils=new HttpUtils(1000*60);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configDefaultHttpCacheExpiry(60000L);
        httpUtils.configRequestRetryCount(3);
        httpUtils.configSoTimeout(60000);
        httpUtils.configHttpCacheSize(1024*1024);
        httpUtils.configTimeout(1000*60*5);
        progressIntent = new Intent(uploadProgressAction);
        uploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, uploadUrl(), requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Log.e(logTag, "onLoading: "+current );
                //上传视频
                if(total!=current){
                    postBean.setTotal(total);
                    postBean.setCurrent(current);
                    postBean.setIsUploading(isUploading);
                    postBean.setVideoName(localVideo==null?"":localVideo.getTag());
                    postBean.setVideoUrl(localVideo==null?"":localVideo.getFilePath());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(postInfoKey,postBean);
                    //发送给上传的Activity，更新UI。
                   if(progressIntent!=null ){
                       progressIntent.putExtra(statusKey,0);
                       progressIntent.putExtras(bundle);
                       sendBroadcast(progressIntent);
                   }
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e(logTag, "onSuccess: "+ responseInfo.result);
                // The intent is reused, so this broadcast still carries the PostBean bundle from
                // the last progress tick, now with status 1.
                progressIntent.putExtra(statusKey,1);
                sendBroadcast(progressIntent);
                progressIntent=null;
                stopService(createUploadIntent());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e(logTag, "onFailure: "+e+s );
                // The failure text is appended to the log file before the status 2 broadcast;
                // unlike onSuccess, this path leaves progressIntent set.
                writeLog(e.getMessage()+""+s);
                //发送给上传的Activity，更新UI。
                progressIntent.putExtra(statusKey,2);
                sendBroadcast(progressIntent);
                stopService(createUploadIntent());
            }
        });
    }

    public void writeLog(String message){
        FileWriter fw=null;
        File file = new File(Environment.getExternalStorageDirectory() + MyVideoThumbLoader.cachePath,
                "");
        BufferedWriter bw = null;
        String timestamp=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
        try {
            fw=new FileWriter(file,true);
            bw=new BufferedWriter(fw);
            // Each entry is the timestamp, then [], then the message, followed by a newline and a
            // line separator, so a blank line separates entries.
            message=timestamp+"[]"+message;
            bw.write(message+"\n");
            bw.newLine();
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (bw != null) bw.close();
                if (fw != null) fw.close();
            } catch (IOException e1) {
            }

        }

    }

    /**
     * Targets the uploadAction of UploadMyVideoActivity within this app's package; stopService
     * stops whichever service in the package that intent resolves to.
     */
    final Intent createUploadIntent(){
        Intent uploadIntent = new Intent(UploadMyVideoActivity.uploadAction);
        uploadIntent.setPackage(getPackageName());
        return uploadIntent;
    }

    /**
     * Example: a 640x360 frame becomes 320x180, and the true argument turns on filtering while
     * scaling.
     */
    private Bitmap scaleBitmap(Bitmap bitmap){
        Bitmap scaledBitmap = null;
        if (bitmap!=null) {
            Matrix matrix1 = new Matrix();

            //将bitmap宽高缩小一半
            matrix1.setScale(0.5f, 0.5f);

            //参数1,2：原始图片x,y开始的位置
            //参数3,4：原始图片的宽高
            //参数5：矩阵matrix
            //参数6：是否进行矩阵配置
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix1, true);
        }
        return scaledBitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(logTag, "onDestroy: " );
    }
}
