package com.peldavex.mobile.cibn.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Soft keyboard state.
 */
public class InputMethodManagerUtils {

    /** True when the visible window area is clearly shorter than the screen (keyboard up). */
    public static boolean isSoftInputShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int screenHeight = decor.getHeight();
        if (screenHeight == 0) {
            return false;
        }
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
