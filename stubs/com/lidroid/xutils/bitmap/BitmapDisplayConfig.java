// Stand-in for xUtils (com.lidroid.xutils) bitmap.BitmapDisplayConfig: display options for BitmapUtils
// (the code only declares one).
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }
}
