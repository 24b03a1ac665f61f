/*
 * Builds intents for two screens and launches them through App.startActivity. requireContext first
 * rejects a null context with a NullPointerException, before any Intent is made.
 */
package com.peldavex.mobile.cibn.manager;

import android.content.Context;
import android.content.Intent;

import com.peldavex.mobile.cibn.activity.ExchangeVIPActivity;
import com.peldavex.mobile.cibn.activity.SoftPermissionActivity;

public class IntentManager {
  public static final String EXTRA_SOFT_PERMISSION_TYPE = "ARG_SOFT_PERMISSION_TYPE";

 public static void startSoftPermission(Context context, Class<?> permission) {
    requireContext(context);
    Intent intent = new Intent(context, SoftPermissionActivity.class);
    // Only the simple class name is sent, so two permission classes with the same simple name in
    // different packages arrive as the same extra value. A null permission throws here.
    intent.putExtra(EXTRA_SOFT_PERMISSION_TYPE, permission.getSimpleName());
    App.startActivity(context, intent);
  }
  public static void updatePermissionState(Context context, String permission, boolean allow) {
  }

  public static void startExchangeVip(Context context) {
    requireContext(context);
    App.startActivity(context, new Intent(context, ExchangeVIPActivity.class));
  }

  public static void requireContext(Context context) {
    if (context == null) {
      throw new NullPointerException("Context is null!");
    }
  }
}
