/*
 * Gives each common user notice its own static method, and each one shows one fixed message
 * through TipToast.shortTip.
 */
package com.bramerix.utils;

import com.bramerix.picture4android.R;

public class TipUtil {
    /**
     * 网络连接错误
     */
    public static void netErr() {
        TipToast.shortTip(R.string.net_connection_err);
    }

    /**
     * 没有数据了
     */
    public static void notData() {
        TipToast.shortTip(R.string.not_data);
    }

    /**
     * 没有更多内容了
     */
    public static void notMoreData() {
        TipToast.shortTip(R.string.not_more_content);
    }

    public static void checkErr() {
        TipToast.shortTip(R.string.check_err);
    }

    /**
     * 请求失败
     */
    public static void requestErr() {
        TipToast.shortTip(R.string.request_err);
    }

    /**
     * Shows request_fail, a string resource separate from the request_err one that requestErr
     * uses.
     */
    public static void requestFail() {
        TipToast.shortTip(R.string.request_fail);
    }

    /**
     * 点赞 +1
     */
    public static void zanAdd1() {
        TipToast.shortTip(R.string.zan_add_1);
    }

    /**
     * 字数超过了最大值
     */
    public static void exceedMaxWordNum() {
        // Passes literal text instead of a string resource, so this message and the other literal
        // ones are not looked up through Android resources.
        TipToast.shortTip("已超最大字数");
    }

    /**
     * 明天再来吧
     */
    public static void tomorrowCome() {
        // The text tells the user that the same content can be liked only once per day; nothing
        // here enforces that limit.
        TipToast.shortTip("每天只能对同一条内容点赞一次,明天再来吧~");
    }

    /**
     * 收藏成功
     */
    public static void starSuccessfull() {
        TipToast.shortTip(R.string.star_successfull);
    }

    /**
     * 快去广场看看吧
     */
    public static void pleaseLookPlaza() {
        TipToast.shortTip("快去广场看看吧~");
    }

    /**
     * 请检查网络连接
     */
    public static void pleaseCheckNet() {
        TipToast.shortTip("请检查网络连接");
    }
}
