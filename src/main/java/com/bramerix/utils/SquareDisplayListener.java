/*
 * Applies exactly the same styling as SimpleDisplayListener. Loading and failed states are
 * centered inside on the gray background, and a loaded bitmap is center-cropped on a transparent
 * background. Only views whose runtime class simple name is exactly ImageView are changed, so
 * subclasses with other names are left alone. Each callback calls super first, and a separate
 * shared instance is exposed through Display.
 */
package com.bramerix.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * class des:图片加载监听器
 */
final class SquareDisplayListener extends SimpleImageLoadingListener{
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		// The name check also guards the ImageView cast below.
		if (view.getClass().getSimpleName().equals(Display.TAG_IMAGE_VIEW)) {
			((ImageView)view).setScaleType(ScaleType.CENTER_INSIDE);
			view.setBackgroundColor(Display.base_image_mr_background_color);
		}
	}
	
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		if (view.getClass().getSimpleName().equals(Display.TAG_IMAGE_VIEW)) {
			((ImageView)view).setScaleType(ScaleType.CENTER_INSIDE);
			view.setBackgroundColor(Display.base_image_mr_background_color);
		}
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		
		if (view.getClass().getSimpleName().equals(Display.TAG_IMAGE_VIEW)) {
			// A completion with no bitmap falls back to the loading styling.
			if (loadedImage == null) {
				((ImageView)view).setScaleType(ScaleType.CENTER_INSIDE);
				view.setBackgroundColor(Display.base_image_mr_background_color);
			}else{
				((ImageView)view).setScaleType(ScaleType.CENTER_CROP);
				view.setBackgroundColor(Display.base_image_mr_background_color_transparent);
			}
		}
	}
}
