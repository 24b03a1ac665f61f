/*
 * IntentService that, on its worker thread, reads a VideoLocalBean and an UploadVideoBean from the
 * start intent. It then posts the video, its unscaled thumbnail when one can be made, and a
 * jsoninfo part wrapping the UploadVideoBean to the URL from PostVideoService. The xUtils
 * callbacks broadcast progress and a result under fixed action strings and append response or
 * error text to a log file. uploadVideoFile is a variant that sends only the video and jsoninfo
 * through APIHttpUtils and only logs the reply.
 */
package com.peldavex.mobile.cibn.uploadvideo;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peldavex.mobile.cibn.beans.UploadVideoBean;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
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

public class UploadVideoService extends IntentService {
    private VideoLocalBean localVideo;
    private UploadVideoBean uploadInfo;
    /**
     * This path is relative to external storage; the thumbnail path below is built from it, not
     * from MyVideoThumbLoader.cachePath, so the image part names the saved file only when the two
     * paths agree.
     */
    private String cacheDir = "/Android/data/com.peldavex.mobile.cibn/cache";
    final String logTag = this.getClass().getSimpleName();

    public UploadVideoService(String name) {
        super(name);
    }
    /**
     * Android creates services through the no-argument constructor; the name only labels the
     * worker thread.
     */
    public UploadVideoService() {
        super("name");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //这个方法是工作线程，可以做耗时操作
        localVideo = (VideoLocalBean) intent.getSerializableExtra("uploadvideo");
        uploadInfo = (UploadVideoBean) intent.getSerializableExtra("uploadvideoinfo");
        //上传视频业务：通过XUtils的方式上传视频
        Log.e(logTag, "onHandleIntent: "+buildRequestJson(uploadInfo));
        try {
            uploadVideoWithThumb();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void uploadVideoFile(){
        RequestParams requestParams = new RequestParams("UTF-8");
        if (localVideo != null) {
            // 上传视频
            requestParams.addBodyParameter("videoFile", new File(localVideo.getFilePath()), "video/*");
        }


        if (uploadInfo != null) {
            requestParams.addBodyParameter("jsoninfo", buildRequestJson(uploadInfo));
        }

        // Unlike uploadVideoWithThumb, this sends no image part and no broadcast; the callback
        // only logs the json, the exception and the result.
        APIHttpUtils.getInstance().postObject(PostVideoService.uploadUrl(), requestParams, new APIHttpCallback() {

            @Override
            public void onResult(String json, HttpException e, String result) {
                Log.e(logTag, "onResult: " + json);
                Log.e(logTag, "onResult: " + e);
                Log.e(logTag, "onResult: " + result);
            }
        });
    }

    /**
     * Builds the same envelope as PostVideoService does but leaves localVideo untouched;
     * getSessionInfo must supply at least three entries, read as session id, user id and terminal
     * id.
     */
    private <T> String buildRequestJson(T t){
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<>();
        requestInfoBase.setSeqId(SharePrefUtils.getSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getClientVersion(this));
        String[] sessionInfo = SharePrefUtils.getSessionInfo();
        requestInfoBase.setSessionId(sessionInfo[0]);
        requestInfoBase.setUserId(sessionInfo[1]);
        requestInfoBase.setTermId(sessionInfo[2]);
        requestInfoBase.setData(t);
        return gson.toJson(requestInfoBase);
    }

    private void uploadVideoWithThumb() throws IOException {
        RequestParams requestParams = new RequestParams("UTF-8");
        if (localVideo != null) {
            // 上传视频的封面图片
            Bitmap videoThumbnail = MyVideoThumbLoader.createVideoThumbnail(this, localVideo.getFilePath());
            if (videoThumbnail != null) {
                // Saved at full size, unlike PostVideoService, which halves the bitmap first.
                MyVideoThumbLoader.saveBitmapToExternal(videoThumbnail,localVideo.getTitle()+".png");
            }
            File postImageFile = new File(Environment.getExternalStorageDirectory() + cacheDir,
                    localVideo.getTitle()+".png");

            // 上传视频
            requestParams.addBodyParameter("videoFile", new File(localVideo.getFilePath()), "video/*");

            // 上传视频图片（没有封面时不带图片）
            if (videoThumbnail != null) {
                // Attached only when a thumbnail was made, so a failed decode sends the video
                // alone rather than a path that may not exist.
                requestParams.addBodyParameter("imageFile", postImageFile, "image/*");
            }

        }


        if (uploadInfo != null) {
            requestParams.addBodyParameter("jsoninfo", buildRequestJson(uploadInfo));
        }
        HttpUtils httpUtils=new HttpUtils(1000*60);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configDefaultHttpCacheExpiry(60000L);
        httpUtils.configRequestRetryCount(3);
        httpUtils.configSoTimeout(60000);
        httpUtils.configHttpCacheSize(1024*1024);
        httpUtils.configTimeout(1000*60*5);
        // send returns at once; the callbacks run later, after onHandleIntent has returned, when
        // the IntentService may already have stopped itself.
        httpUtils.send(HttpRequest.HttpMethod.POST, PostVideoService.uploadUrl(), requestParams, new RequestCallBack<String>() {


            @Override
            public void onStart() {
                Log.e(logTag, "XutilsUploadVideo: strat" );
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                //发送给上传的Activity，更新UI。
                Intent intentProgress = new Intent();
                // Progress uses a fixed action string instead of
                // PostVideoService.uploadProgressAction, so receivers for that action never see
                // these; the extras carry the raw total and current values.
                intentProgress.setAction("com.bramerix.picture4android.intentservice.UPLOAD_PROGRESS");
                intentProgress.putExtra("totalprogress", total);
                intentProgress.putExtra("currentprogress", current);
                sendBroadcast(intentProgress);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                writeLog(responseInfo.result);

                Intent intent = new Intent();
                // Success and failure share the UPLOAD_RESULT action; success sends an empty
                // result extra, and failure sends the message from the callback.
                intent.setAction("com.bramerix.picture4android.intentservice.UPLOAD_RESULT");
                intent.putExtra("result", "");
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(HttpException e, String s) {

                // The failure message and the exception text are appended to the log before the
                // broadcast.
                writeLog(s + e);
                //发送给上传的Activity，更新UI。
                Intent intentProgress = new Intent();
                intentProgress.setAction("com.bramerix.picture4android.intentservice.UPLOAD_RESULT");
                intentProgress.putExtra("result", s);
                sendBroadcast(intentProgress);
            }
        });
    }

    public void writeLog(String message){
        FileWriter fw=null;
        // The log target is built from cacheDir with an empty child name, the same layout
        // PostVideoService.writeLog uses; entries get the same timestamp[] prefix and trailing
        // blank line.
        File file = new File(Environment.getExternalStorageDirectory() + cacheDir,"");
        BufferedWriter bw = null;
        String timestamp=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
        try {
            fw=new FileWriter(file,true);
            bw=new BufferedWriter(fw);

            //追加文件：使用FileWriter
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

}
