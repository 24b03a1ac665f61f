package com.bramerix.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bramerix.base.Init;
import com.bramerix.picture4android.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NetApi {

    public static final String DEBUG_HOST = "http://test.app.pic.stereo-pics.example";

    public static final String HOST = "http://imgpub.api.stereo-pics.example";

    public static final String PIC_HOST = "http://app.pic.img.stereo-pics.example/";

    /**
     * Returns HOST, or the scheme and authority of the base-host setting (SharePrefUtils.getBaseHost())
     * when it holds an http URL; isDebugHost is true only if that equals DEBUG_HOST.
     */
    public static String getHost() {
        String baseHost = com.peldavex.mobile.cibn.util.SharePrefUtils.getBaseHost();
        return baseHost.startsWith("http://") ? baseHost.replaceFirst("^(http://[^/]+).*$", "$1") : HOST;
    }

    public static boolean isDebugHost() {
        return getHost().equals(DEBUG_HOST);
    }


    //原始参数
    public static String getBasic(Map<String, String> parms) {
        // A null or empty map gives an empty string; otherwise the first pair gets ? and the rest
        // get &, so a map holding only ty=a gives ?ty=a. Keys and values are appended without URL
        // encoding, a null value appears as the text null, and pair order follows the HashMap's
        // key iteration, which is not fixed.
        String paraString = "";
        if (parms != null) {
            Set<String> keys = parms.keySet();
            StringBuffer paramStringBuffer = null;
            for (String key : keys) {
                String value = parms.get(key);
                if (paramStringBuffer == null) {
                    paramStringBuffer = new StringBuffer();
                    paramStringBuffer.append("?");
                } else {
                    paramStringBuffer.append("&");
                }
                paramStringBuffer.append(key);
                paramStringBuffer.append("=");
                paramStringBuffer.append(value);
            }
            if (paramStringBuffer != null) {
                paraString = paramStringBuffer.toString();
            }
        }
        return paraString;
    }


    /*首页*/

    public static final String BASICPARAMETER = getBasic(GetParams());
    /**
     * Depends on BASICPARAMETER being declared above, because static fields initialize in source
     * order; moved below, it would still be null here and add the text null to these URLs. Loading
     * NetApi therefore runs GetParams, which needs Init.getContext() to return a usable context.
     */
    public static final String SIFTBUNNER = getHost() + "/recommend/getLunBo" + BASICPARAMETER;
    public static final String SIFILIST = getHost() + "/recommend/getRecommendlist" + BASICPARAMETER;

    /*广场*/
    public static final String PLAZALIST = getHost() + "/dynamic/getDynamiclist" + BASICPARAMETER;
    public static final String PLAZALBUNNER = getHost() + "/dynamic/getLunBo" + BASICPARAMETER;
    public static final String PLAZATUIJIAN = getHost() + "/dynamic/getTuiJian" + BASICPARAMETER;

    /*专题*/
    public static final String HOTLABEL = getHost() + "/topic/getHotLabels" + BASICPARAMETER;
    public static final String MORELABEL = getHost() + "/topic/getMoreLabels" + BASICPARAMETER;
    public static final String IMAGELABELS = getHost() + "/topic/getImageLabels" + BASICPARAMETER;
    public static final String SPECIALLIST = getHost() + "/topic/getTopiclist" + BASICPARAMETER;
    public static final String SPECIALIMGLIST = getHost() + "/topic/getTopicPiclist" + BASICPARAMETER;

    /*个人信息*/
    public static final String PERSONAL = getHost() + "/user/getUserInfo";
    /*个人作品*/
    public static final String PERSONAL_PRODUCTION = getHost() + "/user/getUserPiclist" + BASICPARAMETER;
    /*创建评论*/
    public static final String CREATE_COMMENT = getHost() + "/comment/createComment";
    /*评论列表*/
    public static final String COMMENT_LIST = getHost() + "/comment/getCommentList" + BASICPARAMETER;
    /*点赞*/
    public static final String STAR = getHost() + "/star/star";
    /*取消点赞*/
    public static final String DELETE_STAR = getHost() + "/star/deleteStar";
    /*获取配置信息*/
    public static final String GET_CONFIG = getHost() + "/base/config" + BASICPARAMETER;
    /*上传图片*/
    public static final String UPLOAD_IMG = getHost() + "/user/addMyPic";
    /*商家相册*/
    public static final String SHOPIMG = getHost() + "/customer/getAlbumList" + BASICPARAMETER;
    /*签约相册图片列表*/
    public static final String PAY = getHost() + "/customer/getAlbumPicList" + BASICPARAMETER;
    /*搜索*/
    public static final String SEEK = getHost() + "/search" + BASICPARAMETER;
    /*获取评论*/
    public static final String ACQUIRE_COMM = getHost() + "/comment/getCommentList" + BASICPARAMETER;
    /*签约商家列表*/
    public static final String SHOP = getHost() + "/customer/getCustomerList" + BASICPARAMETER;
    /*独家发现相册列表*/
    public static final String LOOKMORE = getHost() + "/customer/getAlbumPicList" + BASICPARAMETER;

    /*我的云图*/
    public static final String MYPICLIST = getHost() + "/user/getMyPiclist" + BASICPARAMETER;
    /*添加图片到我的云图*/
    public static final String ADD_MY_PIC = getHost() + "/user/addMyPic";
    /*从我的云图中删除图片*/
    public static final String DEL_MYPIC = getHost() + "/user/deleteMyPic";

    /*上传日志*/
    public static final String SEND_LOG = getHost() + "/sendLogsToServer";
    /**
     * 分享
     */
    public static final String share = getHost() + "/forwarding";

    /**
     * 微店购买路径
     */
    public static final String WX_PATH = "https://weidian.com/?userid=USER_ID&wfr=wx";

    /**
     * 专题详情接口
     */
    public static final String ACTIVITY_DETAIL = getHost() + "/activity/getActivityDetail" + BASICPARAMETER;
    //获取活动资源列表
    public static final String ACTIVITY_LIST = getHost() + "/activity/getResourceList" + BASICPARAMETER;

    //获取活动用户列表
    public static final String GET_USER_LIST = getHost() + "/activity/getUserList" + BASICPARAMETER;
    /**
     * 图片标签
     */
    public static final String LABELS = getHost() + "/label/getLabel";
    /**
     * 检测非法词汇
     */
    public static final String CHECKLEGA = getHost() + "/checkStrLegality";


    /*********** h5 网页 ***************/
    //图片主页面
    public static final String PIC_INDEX = getHost() + "/native-h5/views/picture/picture_index.html";
    //图片列表界面 (相册详情)
    public static final String PIC_ALBUM = getHost() + "/native-h5/views/picture/picture_details.html";
    //分享个人主页
    public static final String PIC_SHARE_PERSON = getHost() + "/native-h5/views/my/index_share.html";
    //分享单张图片
    public static final String PIC_SHARE_ONE_PICTURE = getHost() + "/native-h5/views/picture/picture_index_share.html";
    //打印主页面
    public static final String PIC_PRINT = getHost() + "/native-h5/views/print";
    //打印规格
    public static final String PIC_ORDER = getHost() + "/native-h5/views/print/choose_spec.html";
    //分享相册
    public static final String PIC_ALBUM_SHARE = getHost() + "/native-h5/views/picture/picture_details_share.html";


    /***************全局参数*****************/

    public static final Map<String, String> GetParams() {
        // A new map per call; v and dk are read through Init.getContext() when called, while ty
        // and tn are fixed strings.
        Map<String, String> map = new HashMap<>();
        map.put("ty", "a");
        map.put("v", getVersion(Init.getContext()));
        map.put("dk", getDeviceId(Init.getContext()));
        map.put("tn", "token");
        return map;
    }

    public static String getVersion(Context context) {//获取版本号
        try {
            // If the lookup throws NameNotFoundException, the stack trace is printed and the
            // version_code string resource is returned instead.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context.getString(R.string.version_code);
    }

    public static String getDeviceId(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice, androidId, wifiMac, host, uuid;

        // Concatenating with an empty string turns a null device id into the text null instead of
        // failing.
        tmDevice = "" + tm.getDeviceId();

        host = getHost();

        // Each term is one digit, the length of a build field or of the host modulo 10, appended
        // as text because the expression starts with a string; a BRAND of length 12 adds 2.
        // Because host.length() is included, a host of a different length gives a different device
        // key.
        uuid = "35" + //we make this look like a valid IMEI

                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +

                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +

                Build.DISPLAY.length() % 10 + host.length() % 10 +

                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +

                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +

                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +

                Build.USER.length() % 10; //13 digits

        androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        wifiMac = wm.getConnectionInfo().getMacAddress();

        // The four parts are joined in a fixed order; a null ANDROID_ID or MAC address is joined
        // as the text null.
        String cap = tmDevice + uuid + androidId + wifiMac;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        messageDigest.update(cap.getBytes(), 0, cap.length());

        byte[] digest = messageDigest.digest();

        String result = new String(); // Create Hex String

        // Turns each of the 16 digest bytes into two hex digits: the mask maps a negative byte
        // such as -1 to 255, giving ff, and values up to 15 get a leading zero, so 10 becomes 0a.
        // After upper-casing the key is 32 characters long.
        for (int i = 0; i < digest.length; i++) {

            byte b = digest[i];

            int num = b & 0xFF;

            if (num <= 15)

                result += "0";

            result += Integer.toHexString(num);

        }
        result = result.toUpperCase();

        Log.e("AAA", "getDeviceId: " + result);
        return result;
    }
}
