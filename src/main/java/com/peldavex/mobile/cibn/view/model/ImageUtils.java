/*
 * Wraps the Universal Image Loader singleton to display or preload images. The display overloads
 * all attach one shared listener that styles the target while it loads, on failure, and after it
 * completes. The four preset methods differ only in which option set from ContantsUtils they pass.
 * The loadImage overloads fetch images without binding them to a view, and options passed as
 * Object are used only when their class's simple name matches DisplayImageOptions.
 */
package com.peldavex.mobile.cibn.view.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peldavex.mobile.cibn.util.ContantsUtils;

public class ImageUtils {

	/**
	 * Background colour drawn behind an ImageView while its image is missing, loading or has
	 * failed.
	 */
	static int placeholderColor = Color.parseColor("#D8D8D8");
	static int transparentColor = Color.parseColor("#00000000");//完全透明

	/**
	 * Views are matched by simple class name, so a subclass of ImageView has a different name and
	 * is never restyled.
	 */
	private static final String viewClassName = "ImageView";

	/**
	 * Shared by every display call; it holds no per-view state, so one instance serves all views.
	 */
	static SimpleImageLoadingListener loadingListener =  new SimpleImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
			if(view != null && view.getClass().getSimpleName().equals(viewClassName)){
				((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setBackgroundColor(placeholderColor);
			}
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			if(view != null && view.getClass().getSimpleName().equals(viewClassName)){
				((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setBackgroundColor(placeholderColor);
			}
		}
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			if(view != null && view.getClass().getSimpleName().equals(viewClassName)){
				// A completed load with no bitmap is styled the same way as a failure.
				if(loadedImage == null){
					((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					view.setBackgroundColor(placeholderColor);
				}else{
					((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
					view.setBackgroundColor(transparentColor);
				}
			}
		}
	};

	public static void display(ImageView imageView, String url){
		// Uses the resetImageOptions set, the same one VideoSubjectPageView passes directly.
		ImageLoader.getInstance().displayImage(url, imageView,
				ContantsUtils.resetImageOptions, loadingListener);
	}

	public static void display(ImageView imageView, String url,DisplayImageOptions options){
		ImageLoader.getInstance().displayImage(url, imageView, options, loadingListener);
	}

	/**
	 * 预设场景1
	 * @param imageView
	 * @param url
	 */
	public static void displayPresetOne(ImageView imageView, String url){
		display(imageView,url,ContantsUtils.defaultImageOptions);
	}

	/**
	 * 预设场景2
	 * @param imageView
	 * @param url
	 */
	public static void displayPresetTwo(ImageView imageView, String url){
		display(imageView,url,ContantsUtils.loadingImageOptions);
	}

	/**
	 * 预设场景3
	 * @param imageView
	 * @param url
	 */
	public static void displayPresetThree(ImageView imageView, String url){
		display(imageView,url,ContantsUtils.placeholderImageOptions);
	}

	/**
	 * 预设场景4
	 * @param imageView
	 * @param url
	 */
	public static void displayPresetFour(ImageView imageView, String url){
		display(imageView,url,ContantsUtils.cachedImageOptions);
	}

	/**
	 * 加载网络图片，该方法获取的图特制在内存中，不会显示在控件上
	 * @param url
	 */
	public static void loadImage(String url) {
		loadImage(url,null);
	}
	
	/**
	 * 加载网络图片，该方法获取的图特制在内存中，不会显示在控件上
	 * @param url
	 * @param listener
	 */
	public static void loadImage(String url, ImageLoadingListener listener) {
		// The listener may be null, as the one-argument overload passes.
		ImageLoader.getInstance().loadImage(url, listener);
	}
	
	/**
	 * options 不能为 null，仅支持{@linkplain DisplayImageOptions}
	 * @param url
	 * @param options
	 */
	public static void loadImage(String url, Object options) {
		if(options == null){
			// Rejects null before delegating, because the three-argument overload needs a non-null
			// value to read its class name.
			throw new NullPointerException("options is null，use other method");
		}
		loadImage(url, options, null);
	}

	/**
	 * 加载网络图片，仅支持{@linkplain DisplayImageOptions}，其它类型只打印日志
	 * @param url
	 * @param options
	 * @param listener
	 */
	public static void loadImage(String url, Object options, ImageLoadingListener listener) {
		if(options == null){
			throw new NullPointerException("options is null，use other method");
		}
		String optionsClassName = options.getClass().getSimpleName();
		// Compares simple names rather than using instanceof, so a subclass of DisplayImageOptions
		// falls through to the log branch.
		if(optionsClassName.equals(DisplayImageOptions.class.getSimpleName())){
			ImageLoader.getInstance().loadImage(url, (DisplayImageOptions)options, listener);
		}else{//不支持的类型
			// An unsupported options type only logs, and no image is loaded.
			Log.d("ImageUtils","unknown type:"+optionsClassName);
		}
	}
}
