/*
 * Starts an activity from any Context by first searching for an Activity behind it. getActivity
 * unwraps ContextWrapper layers recursively. Both start methods launch through that Activity when
 * one is found. Otherwise they launch from the given context with FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when starting from a non-Activity context.
 */
package com.peldavex.mobile.cibn.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 * 根据Context启动Activity的工具类。
 *
 * @see #startActivity(Context, Intent)
 * @see #startActivityForClass(Context, Class)
 */
public class App {
  /** 取得Context所在的{@link Activity}对象，取不到时返回null。 */
  private static Activity getActivity(Context context) {
    // A null context matches no branch and yields null.
    Activity activity = null;
    if (context instanceof Activity) {
      activity = (Activity) context;
    } else if (context instanceof Application || context instanceof Service) {
      activity = null;
    } else if (context instanceof ContextWrapper) {
      Context baseContext = ((ContextWrapper) context).getBaseContext();
      // A wrapper whose base is itself would recurse forever, so that case ends the search with
      // null.
      if (baseContext == context) {
        activity = null;
      } else {
        // Each call peels one wrapper layer. For example, a wrapper around a wrapper around an
        // Activity returns that Activity after two recursive calls.
        activity = getActivity(baseContext);
      }
    }
    return activity;
  }

  /** 根据context对象取得相应的activity对象启动新Activity。 */
  public static void startActivity(Context context, Intent intent) {
    Activity activity = getActivity(context);
    if (activity != null) {
      activity.startActivity(intent);
    } else {
      // 没有Activity，从{@link Application}或者{@link Service}中启动新Activity，则
      // 需要添加Intent.FLAG_ACTIVITY_NEW_TASK标识。
      context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }

  /** 无需用户带额外参数打开Activity。 */
  public static void startActivityForClass(Context context, Class<?> cls) {
    Activity activity = getActivity(context);
    Intent intent = new Intent();
    intent.setClass(context, cls);
    if (activity != null) {
      activity.startActivity(intent);
    } else {
      // 没有Activity，从{@link Application}或者{@link Service}中启动新Activity，则
      // 需要添加Intent.FLAG_ACTIVITY_NEW_TASK标识。
      context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }
}
