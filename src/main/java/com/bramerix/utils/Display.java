/*
 * Shared constants for image display: the view class name the load listeners match, gray and fully
 * transparent backgrounds, placeholder drawable ids, a display option enum and one shared instance
 * of each load listener.
 */
package com.bramerix.utils;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bramerix.picture4android.R;

public interface Display {
	String TAG_IMAGE_VIEW = "ImageView";
	int base_image_mr_background_color = android.graphics.Color.parseColor("#D8D8D8");
	int base_image_mr_background_color_transparent = android.graphics.Color.parseColor("#00000000");
	int image_mr_id = R.drawable.image_mr;
	int image_mr_normal_id = R.drawable.image_mr_normal;
	int image_mr_small_square_id = R.drawable.image_mr_small_square;
	
	
	enum DisplayOptions{
		IMAGE_MR, IMAGE_MR_NORMAL, IMAGE_MR_NORMAL_SMALL
	}
	
	/**
	 * One instance of each listener, shared through these static fields; neither listener class
	 * holds any fields.
	 */
	SimpleImageLoadingListener simpleImageLoadingListener = new SimpleDisplayListener();
	SimpleImageLoadingListener squareImageLoadingListener = new SquareDisplayListener();
}
