/*
 * Process-wide singleton that hooks app-level libraries up to a Context and keeps server config
 * and the current user for other classes. init stores the Context in a static field and sets up
 * the helper utilities, the image and video thumbnail loaders, and a daily alarm. count and
 * initConfig depend on that static Context, so init must run first; initPicture runs all three in
 * that order. initConfig fetches remote config into the upload fields and persists the host, or
 * falls back to the last cached config on error. getHost and getUserId read persisted or external
 * state rather than only the fields.
 */
package com.bramerix.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bramerix.api.NetApi;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.Config;
import com.bramerix.entity.UserInfo;
import com.bramerix.net.LunBoHttpCallback;
import com.bramerix.net.NetManager;
import com.bramerix.statistics.DataUploadUtils;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.LogUtil;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.PullToRefreshTool;
import com.bramerix.utils.RecyclerViewTool;
import com.bramerix.utils.ScrollviewTool;
import com.bramerix.utils.SharePrefer;
import com.bramerix.utils.TipToast;
import com.bramerix.utils.VideoThumbnailConfiguration;
import com.bramerix.utils.VideoThumbnailLoader;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Init {
    /**
     * Config values filled only by initConfig; they keep their default null or 0 until a config
     * with both a data and a qiNiu section has been read.
     */
    String diySwitch;
    String bucket;
    String userBgImg;
    String upToken;
    String host;
    long expires;
    private Init(){}
    /**
     * Read by count, getUserId and startAlarm; it is set by init or setContext.
     */
    private static Context context;
    /**
     * Marked volatile so the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile Init init;
    private String userId;
    private UserInfo userInfo;

    public static Init getInstance(){
        if (init==null){
            synchronized (Init.class){
                if (init == null){
                    init = new Init();
                }
            }
        }
        return init;
    }
    /**
     * Order matters: init sets the static context that count then uses for its post parameters.
     */
    public void initPicture(Context context){
        init(context);
        count();
        initConfig();
    }

    public void init(Context context){
        LogUtil.init(context);
        RecyclerViewTool.init(context);
        PullToRefreshTool.init(context);
        ScrollviewTool.init(context);
        LunBoHttpCallback.init(context);
        TipToast.init(context);
        NetManager.init(context);
        // This must be set before startAlarm below, which reads the static field.
        Init.context = context;

        initImageLoader(context);

        VideoThumbnailConfiguration.Builder builder = new VideoThumbnailConfiguration.Builder(context);
        builder.setKind(MediaStore.Images.Thumbnails.MINI_KIND);
        builder.setQuality(80);
        // Video thumbnails use MINI_KIND at quality 80 and are saved under the external storage
        // root.
        builder.setSaveBitmapFileDir(new File(Environment.getExternalStorageDirectory().getPath() + "/VideothumbnailCached/"));
        VideoThumbnailLoader.get().init(builder.build());
        startAlarm();
    }

    public void count(){
        String dataLog = GsonUtil.toJson(DataUploadUtils.getDataUpload().getDataLog());
        String userId = getInstance().getUserId();
        // A null or empty id is sent as "-1".
        if(userId == null || "".equals(userId)){
            userId = "-1";
        }
        count(context, userId, dataLog);
    }

    public void initConfig(){
        NetUtils.HttpGet(NetApi.GET_CONFIG, new HttpCallback<String>() {
            @Override
            public void onError() {
                // On error, the last config saved by a successful response is reused; nothing
                // changes if none was cached or it lacks data or qiNiu.
                String config = SharePrefer.getBaseConfig();
                if(config != null){
                    Config con = GsonUtil.fromJson(config, Config.class);
                    if(con != null){
                        if(con.getData() != null){
                            if(con.getData().getQiNiu() != null){
                                diySwitch = con.getData().getDiySwitch();
                                userBgImg = con.getData().getUserBgImg();
                                // Unlike onResponse, this path does not call setHostConfig, so the
                                // persisted host that getHost reads stays as it was.
                                host = con.getData().getQiNiu().getHost();
                                bucket = con.getData().getQiNiu().getBucket();
                                upToken = con.getData().getQiNiu().getUpToken();
                                expires = con.getData().getQiNiu().getExpires();
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponse(String data) {
                if(data != null) {
                    // The raw response is cached once it parses, so a later failed request can
                    // fall back to it.
                    Config con = GsonUtil.fromJson(data, Config.class);
                    if(con != null){
                        // The raw text is saved only when it parses, before the data and qiNiu
                        // checks.
                        SharePrefer.saveBaseConfig(data);
                        if(con.getData() != null) {
                            if(con.getData().getQiNiu() != null) {
                                diySwitch = con.getData().getDiySwitch();
                                userBgImg = con.getData().getUserBgImg();
                                host = con.getData().getQiNiu().getHost();
                                // Persists the host under the debug or release key, so getHost can
                                // rebuild the base URL from it.
                                setHostConfig(host);
                                bucket = con.getData().getQiNiu().getBucket();
                                upToken = con.getData().getQiNiu().getUpToken();
                                expires = con.getData().getQiNiu().getExpires();
                                // With a private constructor, getInstance returns this same
                                // object, so these setters write the fields just assigned.
                                Init.getInstance().setBucket(bucket);
                                Init.getInstance().setDiySwitch(diySwitch);
                                Init.getInstance().setHost(host);
                                Init.getInstance().setUpToken(upToken);
                                Init.getInstance().setExpires(expires);
                                Init.getInstance().setUserBgImg(userBgImg);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Uploads the serialized data log together with the common post parameters built from the
     * context.
     */
    private void count(Context context,String userId,String logs){
        Map params =new HashMap();
        params.putAll(NetUtils.getPostMap(context));
        params.put("userId",userId);
        params.put("logs",logs);
        NetUtils.HttpPost(params, NetApi.SEND_LOG, new HttpCallback<String>() {
            @Override
            public void onError() {

            }

            @Override
            public void onResponse(String data) {
                BaseEntity be = GsonUtil.fromJson(data,BaseEntity.class);
                // The local log is cleared only on status 0, so after an error, an unparsable
                // reply or any other code it is kept for the next count call.
                if(be != null && be.getStatusCode()==0){
                    DataUploadUtils.getDataUpload().clearJson();
                }
            }
        });
    }

    public static void initImageLoader(Context context) {
        // The disk cache lives in an ImageLoader/Cache directory chosen by StorageUtils for this
        // app.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "ImageLoader/Cache");

        // Images are resized to at most 480x320 before disk caching. Three loader threads run
        // below normal priority, the memory cache holds weak references, and files are named by
        // MD5 hash.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCacheExtraOptions(480, 320, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheSize(100 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }

    public String getDiySwitch() {
        return diySwitch;
    }

    public void setDiySwitch(String diySwitch) {
        this.diySwitch = diySwitch;
    }

    public String getUserBgImg() {
        return userBgImg;
    }

    public void setUserBgImg(String userBgImg) {
        this.userBgImg = userBgImg;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }


    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Init.context = context;
    }

    /**
     * Builds the base URL from the persisted host for the current debug or release mode, not from
     * the host field.
     */
    public String getHost(){
        String hostConfig;
        if(!NetApi.isDebugHost()){
            hostConfig = SharePrefer.getHostConfig();
        }else{
            hostConfig = SharePrefer.getDebugHostConfig();
        }

        if (TextUtils.isEmpty(hostConfig)){
            return "";
        }
        return "http://"+hostConfig+"/";
    }

    public void setHostConfig(String host){
        // An empty host is ignored, so the previously stored value stays in use.
        if(!TextUtils.isEmpty(host)) {
           if (NetApi.isDebugHost()) {
               SharePrefer.saveDebugHostConfig(host);
            } else {
               SharePrefer.saveHostConfig(host);
            }
        }
    }

    public String getUserId() {
        // Nothing in this app calls setUserId: the signed-in user is the one the video app keeps.
        if (userId == null && context != null) {
            String signedIn = HandleClick.getUserId();
            if (!TextUtils.isEmpty(signedIn)) {
                return signedIn;
            }
        }
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private void startAlarm() {
        Calendar calendar = Calendar.getInstance();
        // Setting the hour to 24 makes the lenient Calendar roll over to 00:00:00.000 of the next
        // day.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The alarm repeats every 86,400,000 ms. The same request code and FLAG_UPDATE_CURRENT
        // reuse one PendingIntent, so calling init again replaces the alarm instead of adding a
        // second one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000,
                PendingIntent.getBroadcast(context, MyAppliction.ALARM_REPLENISH_STOCK_CODE,
                        new Intent(MyAppliction.ACTION_ALARM_REPLENISH_STOCK), PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
