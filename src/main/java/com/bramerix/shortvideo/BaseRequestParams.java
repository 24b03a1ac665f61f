/*
 * Builds the JSON body shared by requests. It wraps a data object in a RequestInfoBase envelope,
 * fills in a sequence number, the device id, the app version name and the stored session, user and
 * terminal ids, then serializes it with Gson. A single instance is reached through getInstance.
 */
package com.bramerix.shortvideo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.bramerix.base.Init;

/**
 * 网络请求基类 <br> 提供通用的请求参数的拼接<br>
 *
 */
public class BaseRequestParams<T> {
    private BaseRequestParams() {

    }

    /**
     * Holder is initialized only when getInstance first reads INSTANCE, so the singleton is
     * created lazily, and JVM class initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final BaseRequestParams INSTANCE = new BaseRequestParams();
    }

    public static BaseRequestParams getInstance() {
        return Holder.INSTANCE;
    }

    public String getRequestParams(T data) {

        Gson gson = new Gson();// 使用GSON库

        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<>();// 1：实例化请求参数的基类
        // 2：填充序号以及需要保持一致性的对象
        requestInfoBase.setSeqId(SharePrefUtils.getSeqId());
        requestInfoBase.setTermNo(getIMEI(Init.getInstance().getContext()));
        requestInfoBase.setCliver(getPackageInfo().versionName);
        // The stored value splits into session id, user id and terminal id in that order, matching
        // the indexes used below.
        String[] str = SharePrefUtils.getRequestId();
        requestInfoBase.setSessionId(str[0]);
        requestInfoBase.setUserId(str[1]);
        requestInfoBase.setTermId(str[2]);

        // 3：填充data成员
        requestInfoBase.setData(data);
        // 4：序列化操作
        return gson.toJson(requestInfoBase);
    }



    /**
     * Looks up this app's own package and returns null if the lookup throws NameNotFoundException.
     */
    private PackageInfo getPackageInfo() {
        PackageManager pm = Init.getInstance().getContext().getPackageManager();
        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(Init.getInstance().getContext().getPackageName(), 0);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pi;
    }

    /**
     * 获取设备的IMIE，如果获取不到，返回 "000000000000000"
     *
     * @param context
     * @return IMEI
     */
    public String getIMEI(Context context) {
        String input = "";// 保证不出现NULL,不能用object,必须具体为一种类型
        if (context == null) {
            input = "000000000000000";
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            input = telephonyManager.getDeviceId();
            // getDeviceId may return null. Mapping null to an empty string lets the blank check
            // below give both cases the same fallback.
            if (input == null) {
                input = "";
            }

            if (input == null || input.trim().equals("")) {
                input = "000000000000000";
            }
        }
        return input;
    }

    static class ConstructorAccessTag {}

}
