/*
 * Bridges to a native library that is loaded when the class initializes, and exposes three native
 * entry points. checkAuthentication reads the HOTCASTKEY meta-data string through getSellaRioKey
 * and looks up the app's package name. It passes both to native identify, with the name wrapped in
 * braces, then runs that result through native equ and writes it to the error log. decodeString
 * hands its data straight to native decodeJson.
 */
package com.SellaRio.decodesdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class Decode {

    //鉴权方法调用
    private static native String identify(String packageName, String key);
    //解密HotCast方法调用
    private static native String decodeJson(String data);
    //鉴权加密数据
    private static native String equ(String packageName, String key);


    static {
        // Runs once when the class loads; if the library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError and none of the native methods can be used.
        System.loadLibrary("DecodeSDK");
    }

    /**
     * 获取mainfest里面的key value，鉴权调用
     * @param context
     */
    public static void checkAuthentication(Context context) {
        //获取HotCastKey用于标识
        String sellaRioKey = getSellaRioKey(context);
        // This default text is what gets passed to equ when the key or the package name is missing
        // and identify is skipped.
        String message ="Sorry,Authentication failure!";
        PackageManager packageManager=context.getPackageManager();
        String  packageName=null;
        try {
            //获取包名作为identify方法参数名
            packageName=  packageManager.getPackageInfo(context.getPackageName(),0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure packageName stays null, which skips the identify call below.
            e.printStackTrace();
        }

        if(sellaRioKey != null && packageName != null ){
            message = identify("{"+packageName+"}", sellaRioKey);

        }

        // When packageName is null, the string concatenation produces the literal text {null}.
        Log.e( "SellaRio：", equ("{" + packageName + "}",message));
    }

    /**
     * 解密json格式的数据 无论成功与失败都会返回
     * @param context  上下文
     * @param data json形式的字符串
     * @return 返回解密过的json字符串
     */
    public static String decodeString(Context context, String data) {
        // The context argument is not used; the result is whatever decodeJson returns for the
        // given data.
        return decodeJson(data);
    }


    /**
     * 获取mainfest里面的key value，鉴权调用
     * @param context
     * @return
     */
    public static String getSellaRioKey(Context context) {
        String SellaRioKey = null;
        //鉴权数据
        String SellaRioKeyTag = "HOTCASTKEY";

        if (context == null || TextUtils.isEmpty(SellaRioKeyTag)) {
            return SellaRioKey;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {

                // GET_META_DATA is required for metaData to be filled in; without it the Bundle is
                // null and the key is never found.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString returns null when the entry is absent or is not stored
                        // as a String.
                        SellaRioKey = applicationInfo.metaData.getString(SellaRioKeyTag);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Returns null for a null context, a failed package lookup or a missing key.
        return SellaRioKey;
    }

}
