/*
 * Image loader callback that restyles a target view while a load runs. During loading or after a
 * failure the image is centered inside on the grey placeholder; once a bitmap arrives it is
 * stretched to fill on a transparent background. The view's simple class name must equal
 * "ImageView" exactly, so subclasses of ImageView keep their own styling.
 */
package com.jalredor.appstore.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class StyledLoadingListener extends SimpleImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        if (view.getClass().getSimpleName().equals("ImageView")) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setBackgroundColor(AppStoreImageUtils.placeholderColor);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        if (view.getClass().getSimpleName().equals("ImageView")) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setBackgroundColor(AppStoreImageUtils.placeholderColor);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (view.getClass().getSimpleName().equals("ImageView")) {
            // A completed load can still deliver a null bitmap, which is styled the same way as a
            // failure.
            if ((loadedImage == null)) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setBackgroundColor(AppStoreImageUtils.placeholderColor);
            } else {
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                view.setBackgroundColor(AppStoreImageUtils.transparentColor);
            }
        }
    }
}
