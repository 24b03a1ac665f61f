/*
 * Decides which screen to open when the user taps a push notification, then starts it. The one
 * static method parses the notification's JSON extra into PushMessageResponse and picks a target
 * class in priority order. First comes an explicit class name that resolves to a concrete Activity
 * subclass, then a page module mapping, then a pageType index into
 * JPushConstants.SKIP_CLASSES_NAMES, and last entry 0. The chosen screen is started in a new task
 * with the parsed page id and a click marker. Entry 0 is only started when the application's
 * activity stack is empty.
 */
package com.peldavex.mobile.cibn.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.activity.NewSubjectDetailsActivity;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;

import java.lang.reflect.Modifier;

/**
 * 接收到推送消息后的跳转页面判断
 *
 */
public class IntentSkipUtils {

    private static final String TAG = IntentSkipUtils.class.getSimpleName();

    /**
     * 根据透传信息中的行为和类型，决定要跳转到不同的页面
     *
     * @param context   上下文
     * @param extraData 从通知栏获取的透传信息
     */
    public static void skipActivityFromNotification(Context context, Bundle extraData) {
        if (context == null || extraData == null) {
            return;
        }
        // A missing extra becomes an empty string, for which Gson returns null, so the check below
        // returns early.
        String extras_extras = extraData.getString(JPushInterface.EXTRA_EXTRA, "");
        PushMessageResponse response = new Gson().fromJson(extras_extras,
                PushMessageResponse.class);
        // An act that is empty or "0" stops here, so tapping such a notification opens nothing.
        if (response == null || TextUtils.isEmpty(response.getAct()) || response.getAct().equals("0")) {
            return;
        }
        Log.d(TAG, TAG + "extras_extras:" + extras_extras);

        Intent intent = new Intent();
        String className = "";
        // An explicit class name from the push takes priority over every other routing rule.
        if(!TextUtils.isEmpty(response.getClassName().trim())){
            className = response.getClassName().trim();
            try {
                Class itActivityClass = Class.forName(className);
                boolean hasInheritedActivity = false;
                Class superClass = itActivityClass.getSuperclass();
                // Walks up the superclass chain until it runs out; finding android.app.Activity at
                // any depth marks the class as launchable, and setting superClass to null ends the
                // loop.
                while (superClass != null){
                    if (superClass.getName().equals("android.app.Activity")){
                        hasInheritedActivity = true;
                        superClass = null;
                    }else{
                        superClass = superClass.getSuperclass();
                    }
                }
                // A class that is not an Activity, or is abstract and so cannot be instantiated,
                // is discarded so the rules below choose instead.
                if (!hasInheritedActivity || Modifier.isAbstract(itActivityClass.getModifiers())){
                    className = "";//如果className没有继承Activity或者是抽象类
                }
            } catch (ClassNotFoundException e) {
                // An unknown class name also falls through to the rules below.
                className = "";
            }
        }

        // Only page modules "4" and "17" map to a screen; any other module leaves the name empty.
        if(TextUtils.isEmpty(className) && !TextUtils.isEmpty(response.getPageModule())) {
            if(response.getPageModule().equals("4")) {
                className = SubjectDetailsActivity.class.getName();
            }else if(response.getPageModule().equals("17")) {
                className = NewSubjectDetailsActivity.class.getName();
            }
        }

        if(TextUtils.isEmpty(className)) {
            className = JPushConstants.SKIP_CLASSES_NAMES[0];//默认目标是主界面

            // Only act "2" consults pageType. For example, "4" selects SKIP_CLASSES_NAMES[4], "3"
            // selects the empty entry and so starts nothing, and "7" is out of range and keeps the
            // default.
            if (response.getAct().equals("2") && !TextUtils.isEmpty(response.getPageType())) {
                if(!response.getPageType().startsWith("-")) {
                    //pageType作为SKIP_CLASSES_NAMES的下标
                    int pageType = 0;
                    try {
                        pageType = Integer.parseInt(response.getPageType());
                        if (pageType < JPushConstants.SKIP_CLASSES_NAMES.length && pageType >= 0) {
                            className = JPushConstants.SKIP_CLASSES_NAMES[pageType];
                        }
                    } catch (NumberFormatException ex) {
                    }
                }
            }
        }

        // The default screen is started only when no activity of the app is on the stack; any
        // other target is always started.
        if (!JPushConstants.SKIP_CLASSES_NAMES[0].equals(className) ||
                Eyes3DApplication.isActivityStackEmpty()) {//目标不是主界面，或者当前页面栈是空的
            // The name can be empty here when pageType picked index 3, and then nothing is
            // started.
            if(!TextUtils.isEmpty(className)) {
                intent.setClassName(context, className);
                Bundle bundle = new Bundle();
                int pageId = 0;//默认无参数
                // "123" gives 123, while "-5" or "abc" keep the default 0.
                if (!TextUtils.isEmpty(response.getPageId()) && !response.getPageId().startsWith("-")) {
                    try {
                        pageId = Integer.parseInt(response.getPageId());
                    } catch (NumberFormatException ex) {
                    }
                }
                bundle.putInt(JPushConstants.BUNDLE_EXTRA_REQUEST_ID, pageId);
                bundle.putInt(JPushConstants.BUNDLE_EXTRA_CLICK_ID, 1);
                intent.putExtras(bundle);
                // Required because the context comes from a broadcast receiver, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

}
