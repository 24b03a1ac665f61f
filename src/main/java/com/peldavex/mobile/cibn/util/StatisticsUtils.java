/*
 * Builds statistics, player, crash-log and download reports and posts them as JSON through
 * APIHttpUtils. Each post wraps its payload in a RequestInfoBase stamped with the next sequence id
 * from SharePrefUtils, the terminal number, the client version name, and the session, user and
 * terminal ids saved by SharePrefUtils.saveRequestIds. Callbacks handle the replies: a type-101
 * app report stores the returned id as the log parent id, and a crash-log post with status 1
 * deletes the file that was sent. uploadCrashLogs reads that parent id when it sends each log as
 * type 103, so the value depends on an earlier type-101 report and stays 0 until one succeeds. The
 * class also reads the install channel, either from manifest meta-data or from a marker entry
 * inside the APK.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.beans.AppDownloadInfo;
import com.peldavex.mobile.cibn.beans.ParentId;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.StatisticsDataInfo;
import com.peldavex.mobile.cibn.beans.StatisticsPlayerDataInfo;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StatisticsUtils {
    /**
     * Set from the response to a type-101 report (see AppReportCallback) and mirrored into
     * preferences.
     */
    public static long lastParentId = 0l;

    public StatisticsUtils() {

    }

    /**
     * Posts to reportDataByApp through AppReportCallback; when type is 101, the id in the reply
     * becomes the new log parent id.
     */
    public static void sendStatisticsData(String playInfo, int type, long playerCode) {
        StatisticsDataInfo dataInfo = buildDataInfo(playInfo,type,playerCode);
        postDataByApp(dataInfo);
    }

    /**
     * Reads the CHANNEL_ID value from the manifest meta-data of this app's own package.
     */
    public static String getChannelId() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = Eyes3DApplication.getAppContext().getPackageManager().getApplicationInfo(Eyes3DApplication.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.metaData.getString("CHANNEL_ID");
    }

    /**
     * Scans the installed APK's zip entries for one whose name starts with META-INF and contains
     * dfsjchannel, then returns the text after the first underscore of that name's second path
     * segment. Returns an empty string when no entry matches or the APK cannot be read.
     */
    public static String getChannelFromApk(Context context){
        String valueString = "";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF";//渠道标志
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key) && entryName.contains("dfsjchannel")) {
                    // Takes the segment after the first slash. Example: META-INF/dfsjchannel_abc
                    // gives dfsjchannel_abc.
                    valueString = entryName.split("/")[1];
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: dfsjchannel_abc splits into two parts, and the text after the first part and
        // its underscore is abc; dfsjchannel_a_b gives a_b. An empty value splits into one part,
        // so the result is empty.
        String[] split = valueString.split("_");
        if (split != null && split.length >= 2) {
            return valueString.substring(split[0].length() + 1);
        } else {
            return "";
        }
    }

    /**
     * Unlike sendStatisticsData, this routes the reply to CrashLogCallback, which treats endpoint
     * as the name of the crash file to delete.
     */
    public static void sendDataToEndpoint(String serial, int type, long parentId, String endpoint) {
        StatisticsDataInfo dataInfo = buildDataInfo(serial,type,parentId);
        postDataToMethod(dataInfo,endpoint);
    }

    public static StatisticsDataInfo buildDataInfo(String serial, int type, long parentId) {

        StatisticsDataInfo dataInfo = new StatisticsDataInfo();
        dataInfo.setInfo(serial);
        dataInfo.setType(type);
        dataInfo.setParentId(parentId);
        // The operator name is looked up through SystemUtils using the application context.
        dataInfo.setOperator(getOperator(Eyes3DApplication.getAppContext()));
        return dataInfo;
    }

    /**
     * isLive picks both the API method and the id field that carries code: liveId for
     * reportLiveDataByPlayer, vid for reportDataByPlayer.
     */
    public static void reportPlayerData(String info, int type, long code, long mid, boolean isLive) {
        StatisticsPlayerDataInfo playerDataInfo = new StatisticsPlayerDataInfo();
        playerDataInfo.setInfo(info);
        playerDataInfo.setType(type);
        String methodName = "";
        if (isLive) {
            methodName = "reportLiveDataByPlayer";
            playerDataInfo.setLiveId(code);
        } else {
            methodName = "reportDataByPlayer";
            playerDataInfo.setVid(code);
        }

        playerDataInfo.setMid(mid);
        PackageInfo packageInfo = getPackageInfo(Eyes3DApplication.getAppContext());
        playerDataInfo.setPlayerVersion(packageInfo.versionName);
        postPlayerData(playerDataInfo,methodName);
    }

    public static String getOperator(Context context) {
        return SystemUtils.getOperatorName(context);
    }

    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    /**
     * Every post method here fills the same header fields. The sequence id comes from
     * SharePrefUtils.nextSeqId, so each post advances the shared counter.
     */
    public static void postDataByApp(StatisticsDataInfo msg) {
        RequestInfoBase<StatisticsDataInfo> requestInfo = new RequestInfoBase<>();
        requestInfo.setSeqId(SharePrefUtils.nextSeqId());
        requestInfo.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        requestInfo.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        // Indices 0, 1 and 2 hold the session, user and terminal ids as saved at login. Before any
        // save they are "0", the stored user id and "0".
        String[] reqStrIds = SharePrefUtils.getRequestIds();

        requestInfo.setSessionId(reqStrIds[0]);
        requestInfo.setUserId(reqStrIds[1]);
        requestInfo.setTermId(reqStrIds[2]);
        requestInfo.setData(msg);
        String jsonParam = requestInfo.toJson(StatisticsDataInfo.class);
        APIHttpUtils.getInstance().postJsonDefault("reportDataByApp", jsonParam, new AppReportCallback(msg));
    }

    public static void postDataToMethod(StatisticsDataInfo msg, String endpoint) {
        RequestInfoBase<StatisticsDataInfo> requestInfo = new RequestInfoBase<>();
        requestInfo.setSeqId(SharePrefUtils.nextSeqId());
        requestInfo.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        requestInfo.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] reqStrIds = SharePrefUtils.getRequestIds();

        requestInfo.setSessionId(reqStrIds[0]);
        requestInfo.setUserId(reqStrIds[1]);
        requestInfo.setTermId(reqStrIds[2]);
        requestInfo.setData(msg);
        String jsonParam = requestInfo.toJson(StatisticsDataInfo.class);
        // The API method name is fixed here; endpoint reaches only the callback, as the name of
        // the file to delete on success.
        APIHttpUtils.getInstance().postJsonDefault("reportDataByApp", jsonParam, new CrashLogCallback(endpoint));
    }

    public static void postPlayerData(StatisticsPlayerDataInfo msg, String methodName) {
        RequestInfoBase<StatisticsPlayerDataInfo> requestInfo = new RequestInfoBase<>();
        requestInfo.setSeqId(SharePrefUtils.nextSeqId());
        requestInfo.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        requestInfo.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] reqStrIds = SharePrefUtils.getRequestIds();

        requestInfo.setSessionId(reqStrIds[0]);
        requestInfo.setUserId(reqStrIds[1]);
        requestInfo.setTermId(reqStrIds[2]);
        requestInfo.setData(msg);
        String jsonParam = requestInfo.toJson(StatisticsPlayerDataInfo.class);
        // PlayerReportCallback parses the reply and does not act on its contents.
        APIHttpUtils.getInstance().postJsonDefault(methodName, jsonParam, new PlayerReportCallback());
    }

    /**
     * Reads the directory named by CrashHandler.logPath. listFiles returns null when that path is
     * not a readable directory, and then nothing happens.
     */
    public static void uploadCrashLogs() {
        String strPath = CrashHandler.logPath;

        File file =  new File(strPath);
        File files[] = file.listFiles();   //声明目录下所有的文件 files[];

        if( files != null ){
            // At most ten files are handled per run. With 14 files, only the first ten in
            // listFiles order, which File does not guarantee, are sent or deleted here.
            int length = files.length > 10 ? 10 : files.length;
            for(int i = 0;i < length;i++){

                File file1 = files[i];
                if(file1.exists()){
                    // A file is removed only when its name neither ends in .log nor starts with
                    // crash. Names such as crash.txt or app.log pass this test and go on to be
                    // sent.
                    if(!file1.getName().endsWith(".log") && !file1.getName().startsWith("crash")) {
                        if(file1.exists()) {
                            file1.delete();
                        }
                        continue;
                    }
                    // Files over 1,000,000 bytes are deleted without being sent. A file of 999,999
                    // bytes is read whole into one string and posted.
                    if (getFileSize(file1) > 1000000L) {
                        if(file1.exists()){
                            file1.delete();
                        }
                    }else {
                        String data = readFileContent(file1);
                        // Type 103 marks a crash-log record, and its parent is the id saved from
                        // the last type-101 reply, or 0. The bare file name is passed so the
                        // callback can rebuild the path.
                        sendDataToEndpoint(data, 103,  SharePrefUtils.getLogParentId(),file1.getName());
                    }
                }
            }
            // Deletes listed files that are not crash logs, including those past the first ten.
            // Sent logs are removed by the success callback; the rest wait for the next run.
            for(int i = 0;i < files.length;i++){       //遍历目录下所有的文件
                if(files[i].exists() && !files[i].getName().endsWith(".log") && !files[i].getName().startsWith("crash")){
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Uses FileInputStream.available as the size, which for a local file is the number of bytes
     * left to read. Returns 0 when the file is missing or when opening or reading it fails.
     */
    private static long getFileSize(File f){
        long size = 0;
        if (f.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }else{
            Log.e("获取文件大小","文件不存在!");
        }
        return size;
    }

    public static void deleteCrashFile(String name) {
        // Joins the directory and the name without adding a separator, so this finds the file only
        // when logPath ends with one.
        File file = new File(CrashHandler.logPath + name);

        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Reads line by line and adds a newline after each line, so Windows line endings come back as
     * plain newlines. Returns an empty string if the file is missing, and keeps the lines read so
     * far if a read fails partway.
     */
    public static String readFileContent(File file){

        String content = "";
        try {
            InputStream instream = new FileInputStream(file);
            if (instream != null) {
                InputStreamReader inputreader
                        = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                //分行读取
                while (( line = buffreader.readLine()) != null) {
                    content += line + "\n";
                }
                instream.close();
            }
        }
        catch (java.io.FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        }
        catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }

        return content;
    }

    /**
     * Returns null when the package lookup throws. The result also carries fields such as
     * versionName.
     */
    private static PackageInfo getPackageInfo(Context context){
        PackageInfo pi = null;
        try{
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;
        }catch(Exception e){
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Sends the app id and install id to downloadApplication with the same header fields as the
     * other posts. The reply is parsed and not used.
     */
    public static void postAppDownload(long appId,long installAppId) {
        AppDownloadInfo dataInfo = new AppDownloadInfo();
        dataInfo.setAppId(appId);
        dataInfo.setAppInstallId(installAppId);
        RequestInfoBase<AppDownloadInfo> requestInfo = new RequestInfoBase<>();
        requestInfo.setSeqId(SharePrefUtils.nextSeqId());
        requestInfo.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        requestInfo.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] reqStrIds = SharePrefUtils.getRequestIds();

        requestInfo.setSessionId(reqStrIds[0]);
        requestInfo.setUserId(reqStrIds[1]);
        requestInfo.setTermId(reqStrIds[2]);
        requestInfo.setData(dataInfo);
        String jsonParam = requestInfo.toJson(AppDownloadInfo.class);
        APIHttpUtils.getInstance().postJsonDefault("downloadApplication", jsonParam, new AppDownloadCallback());
    }

    /**
     * Reads the channel from the APK's META-INF entries, not from the manifest meta-data that
     * getChannelId uses.
     */
    public static String getChannel(Context context) {
        return getChannelFromApk(context);
    }

    /** Reports an app download; installAppId is the numeric id sent as a string. */
    public static void reportAppDownload(long appId, String installAppId) {
        // A null or non-numeric installAppId, such as "abc", is sent as 0; "123" is sent as 123.
        long installId = 0;
        try {
            installId = Long.parseLong(installAppId);
        } catch (Exception e) {
            installId = 0;
        }
        postAppDownload(appId, installId);
    }

    /**
     * Keeps the report it was created for, so the reply can be handled according to that report's
     * type.
     */
    static final class AppReportCallback implements APIHttpCallback {
        final StatisticsDataInfo dataInfo;

        AppReportCallback(StatisticsDataInfo dataInfo) {
            this.dataInfo = dataInfo;
        }

        @Override
        public void onResult(String result, HttpException e, String error) {
            // An empty reply is ignored and leaves the previous parent id in place.
            if (!result.equals("")) {
                ResponseInfoBase<ParentId> response = ResponseInfoBase.fromJson(result, ParentId.class);
                // A type-101 reply that carries data sets the parent id in both the static field
                // and preferences, so later crash uploads pick it up.
                if (this.dataInfo.getType() == 101 && response.getData() != null) {
                    StatisticsUtils.lastParentId = response.getData().getId();
                    SharePrefUtils.setLogParentId(StatisticsUtils.lastParentId);
                }
            }

        }
    }

    /**
     * Carries the crash file name from uploadCrashLogs through to the reply.
     */
    static final class CrashLogCallback implements APIHttpCallback {
        final String endpoint;

        CrashLogCallback(String endpoint) {
            this.endpoint = endpoint;
        }

        @Override
        public void onResult(String result, HttpException e, String error) {
            if (!result.equals("")) {
                ResponseInfoBase<ParentId> response = ResponseInfoBase.fromJson(result, ParentId.class);
                // Status 1 deletes the sent file. Any other status, or an empty reply, keeps the
                // file for the next uploadCrashLogs run.
                if (response.getStatus() == 1) {
                    StatisticsUtils.deleteCrashFile(this.endpoint);
                }
            }

        }
    }

    static final class PlayerReportCallback implements APIHttpCallback {
        @Override
        public void onResult(String result, HttpException e, String error) {
            if (!result.equals("")) {
                ResponseInfoBase<ParentId> response = ResponseInfoBase.fromJson(result, ParentId.class);
            }

        }
    }

    static final class AppDownloadCallback implements APIHttpCallback {
        @Override
        public void onResult(String result, HttpException e, String error) {
            ResponseInfoBase<ParentId> response = ResponseInfoBase.fromJson(result, ParentId.class);
        }
    }
}
