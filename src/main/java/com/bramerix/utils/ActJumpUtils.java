/*
 * Static helpers that open screens, either by explicit class name in another app package or
 * through the in-app image player route and person page. Most launches go through startAct, which
 * first asks the package manager to resolve the intent and shows a toast instead of starting when
 * nothing matches. showImage and show3DPlayer turn a source type into a display type code and
 * expand the picture URL with Utils.getImgUrl before passing it on. setOnUserInfoChangeListener
 * fills a static listener slot that none of the code here reads.
 */
package com.bramerix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalredor.route.Route;
import com.bramerix.picture4android.NewPersonPageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面跳转util类
 */

public class ActJumpUtils {
    private static String TAG = ActJumpUtils.class.getSimpleName();
    /**
     * Static, so the listener stays referenced for the life of the process until the next set call
     * replaces it or sets it to null.
     */
    public static OnUserInfoChangeListener mOnUserInfoChangeListener;

    /**
     * The request code that editUser passes to startActivityForResult; the calling activity's
     * onActivityResult receives it back.
     */
    public static final int PERSONPAGE_REQUESTOK = 0;//个人中心请求码
    public static final int PERSONPAGE_RESULTOK = 1;//个人中心返回码

    public static void login(Context context) {
        LogUtil.e(TAG, "login");
        Intent intent = new Intent();
        intent.setClassName("com.peldavex.mobile.cibn", "com.peldavex.mobile.cibn.activity.LoginInActivity");
        startAct(context, intent);
    }

    public static void userCenter(Context context) {
        LogUtil.e(TAG, "userCenter");
        Intent intent = new Intent();
        intent.setClassName("com.peldavex.mobile.cibn", "com.peldavex.mobile.cibn.base.impl.UserCenterTabPager");
        startAct(context, intent);
    }

    /**
     * Needs an Activity because startActivityForResult is an Activity method; repeats startAct's
     * existence check inline for that reason.
     */
    public static void editUser(Activity activity) {
        LogUtil.e(TAG, "userCenter");
        Intent intent = new Intent();
        intent.setClassName("com.peldavex.mobile.cibn", "com.peldavex.mobile.cibn.activity.MineActivity");
        if (isActExist(activity, intent)) {
            activity.startActivityForResult(intent, PERSONPAGE_REQUESTOK);
        } else {
            Toast.makeText(activity, "请集成3D东东后测试该功能", Toast.LENGTH_SHORT).show();
        }

    }

    public static void showImage(Context context, String picName, String pic2dUrl, String picUrl, int sourceType) {

        int tempType;
        String realUrl;
        // Case choice: a non-empty picUrl with sourceType 1 gives type 3, with any other
        // sourceType type 2, both using the expanded picUrl; a null or empty picUrl gives type 4
        // using the expanded pic2dUrl.
        if (picUrl != null && !"".equals(picUrl)) {
            if (sourceType == 1) {
                tempType = 3; // 动图
            } else {
                tempType = 2; // 成像图
            }

            realUrl = Utils.getImgUrl(picUrl);
        } else {
            tempType = 4; // 平面图
            realUrl = Utils.getImgUrl(pic2dUrl);
        }

        // Always a one-item list, so pic_list_size is 1 and the current index 0 points at it.
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        HashMap<String, String> hashMap;
        hashMap = new HashMap<>();
        hashMap.put("pic_name", picName);

        hashMap.put("pic_type", tempType + "");
        hashMap.put("pic_url", realUrl);
        hashMap.put("pic_source_type", "5");
        // pic_2d_url carries the raw value, not the URL expanded by getImgUrl.
        hashMap.put("pic_2d_url", pic2dUrl);
        data.add(hashMap);

        // The cast compiles and holds at run time because ArrayList and HashMap both implement
        // Serializable.
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn" +
                "/picture4android/image/player")
                .put("data", (Serializable) data)
                .put("pic_current_index", 0)
                .put("pic_list_size", data.size())
                .put("data_source", 0)
                .start(context);
    }

    public static void show3DPlayer(Context context, String name, String url, int type) {
        LogUtil.e(TAG, "name: " + name + "  url: " + url + "  type: " + type);
        // A null url starts nothing and shows no toast.
        if (url != null) {
            // Mapping: type 2 gives 7, type 16 stays 16, and every other type gives 3.
            int watchType = 3; // 动图
            if (type == 2) {
                watchType = 7; // 成像图
            } else if (type == 16) {
                watchType = 16; // 平面图
            }
            String realUrl;
            realUrl = Utils.getImgUrl(url);
            Intent intent = new Intent();
            intent.setClassName("com.peldavex.mobile.cibn", "com.peldavex.mobile" +
                    ".cibn.activity.JumpVideoActivity");
            intent.putExtra("name", name);
            intent.putExtra("fid", realUrl);
            intent.putExtra("watchType", watchType);
            String typeName = "isShort";
            // Utils.isVideo is checked on the expanded URL, not on the raw url argument.
            if (Utils.isVideo(realUrl)) {
                typeName = "isLocal";
            }
            intent.putExtra("typeName", typeName);
            LogUtil.e(TAG, "name: " + name + "  url: " + realUrl + "  type: " + type + " typeName：" + typeName);

            startAct(context, intent);
        }
    }

    /**
     * Opens the customization screen with the expanded picture URL; print differs only in the
     * target activity.
     */
    public static void DIY(Context context, String picUrl) {
        Intent intent = new Intent();
        intent.setClassName("com.peldavex.mobile.cibn", "com.peldavex" +
                ".mobile.cibn.activity.PersonalizedCustomizationActivity");
        intent.putExtra("pic_url", Utils.getImgUrl(picUrl));
        startAct(context, intent);
    }

    public static void print(Context context, String picUrl) {
        Intent intent = new Intent();
        intent.setClassName("com.peldavex.mobile.cibn", "com.peldavex" +
                ".mobile.cibn.activity.PictureCommunityCustomActivity");
        intent.putExtra("pic_url", Utils.getImgUrl(picUrl));
        startAct(context, intent);
    }

    /**
     * Returns false when the package manager resolves no activity for the intent, e.g. when the
     * target package is not installed.
     */
    public static boolean isActExist(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static void startAct(Context context, Intent intent) {
        if (isActExist(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请集成3D东东后测试该功能", Toast.LENGTH_SHORT).show();
        }
    }

    public static void jumpPersonPage(Context context, String uid) {
        // A null, empty or "-1" uid opens nothing and gives no feedback.
        if (!TextUtils.isEmpty(uid) && !uid.equals("-1")) {
            NewPersonPageActivity.jumpPersonPage(context, uid, null);
        }
    }

    public static void setOnUserInfoChangeListener(OnUserInfoChangeListener listener) {
        ActJumpUtils.mOnUserInfoChangeListener = listener;
    }
}
