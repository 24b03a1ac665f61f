/*
 * Shows toasts from any thread. The CharSequence overloads all go through showOnMainThread, which
 * skips empty text, falls back to the application context when none is given, and posts to the
 * main Looper when called from another thread. The resource-id overloads call Toast directly and
 * so need a thread with a Looper.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;

public class ToastUtils {

    /**
     * String resource shown by showDefaultToast, showNetworkError and showNoNetworkToast.
     */
    private static final int defaultMessageRes = R.string.dE;

    /**
     * String resource shown by showAlternateToast and showRequestFailed.
     */
    private static final int alternateMessageRes = R.string.dF;

    /**
     * A Toast needs a Looper on the thread that shows it, so the toast is shown on the main thread.
     * Empty and null messages are skipped.
     */
    public static void showToastInThread(final Context context, final CharSequence message){
        showOnMainThread(context, message, Toast.LENGTH_SHORT);
    }


    /**
     * 在线程中开启短暂的吐司
     *
     * @param message 吐司需要显示的信息
     */
    public static void showShortToastInThread(final CharSequence message) {
        showOnMainThread(null, message, Toast.LENGTH_SHORT);
    }

    /**
     * 在线程中开启时间较长的吐司
     *
     * @param message 吐司需要显示的信息
     */
    public static void showLongToastInThread(final CharSequence message) {
        showOnMainThread(null, message, Toast.LENGTH_LONG);
    }

    /**
     * 仅显示吐司
     *
     * @param resId 吐司显示的字符串资源
     */
    public static void showToast(Context context, int resId) {
        // Calls Toast directly with no thread switch, so it must run on a thread with a Looper.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showDefaultToast(Context context) {
        Toast.makeText(context, defaultMessageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showAlternateToast(Context context) {
        Toast.makeText(context, alternateMessageRes, Toast.LENGTH_SHORT).show();
    }

    private static void showOnMainThread(final Context context, final CharSequence message, final int duration) {
        if (message == null || message.length() == 0) {
            return;
        }
        // A null context is replaced by the application context, which is what lets the overloads
        // without a context work.
        final Context ctx = context != null ? context : Eyes3DApplication.getAppContext();
        // On the main thread the toast shows at once; otherwise it is posted to a Handler on the
        // main Looper, and the captured values are final so the Runnable can use them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, message, duration).show();
        } else {
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, message, duration).show();
                }
            });
        }
    }

    /** Shows a short toast from any thread. */
    public static void show(Context context, CharSequence message) {
        showOnMainThread(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence message) {
        showOnMainThread(null, message, Toast.LENGTH_SHORT);
    }

    /** The request-failed message. */
    public static void showRequestFailed(Context context) {
        // The context must be non-null here, because getString runs before showOnMainThread can
        // substitute the application context.
        showOnMainThread(context, context.getString(alternateMessageRes), Toast.LENGTH_SHORT);
    }

    public static void showNetworkError(Context context) {
        // The fallback is resolved before getString, so unlike showRequestFailed this accepts a
        // null context.
        Context ctx = context != null ? context : Eyes3DApplication.getAppContext();
        showOnMainThread(ctx, ctx.getString(defaultMessageRes), Toast.LENGTH_SHORT);
    }

    public static void showNoNetworkToast(Context context) {
        showNetworkError(context);
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showToast(CharSequence message) {
        show(message);
    }
}
