/*
 * Wraps Universal Image Loader calls. Display requests take their DisplayImageOptions from
 * ContantsUtils and share one StyledLoadingListener, which restyles the target view when loading
 * starts, fails or completes. Load-only calls fetch an image without a view, either with no
 * listener for preloading or with a listener supplied by the caller. loadImageByType accepts
 * options as a plain Object and acts only on DisplayImageOptions.
 */
package com.jalredor.appstore.utils;

import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AppStoreImageUtils {
    private static final String VIEW_TYPE_NAME = "ImageView";
    /**
     * Background shown behind an image while it loads or after it fails; StyledLoadingListener
     * reads it.
     */
    static int placeholderColor = Color.parseColor("#D8D8D8");
    /**
     * Fully transparent background that is applied once a bitmap has loaded.
     */
    static int transparentColor = Color.parseColor("#00000000");

    public static void displayWithAvatarOptions(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, ContantsUtils.avatarDisplayOptions, loadingListener);
    }

    /**
     * One listener instance serves every display call. It keeps no fields, because each callback
     * receives its own view.
     */
    static SimpleImageLoadingListener loadingListener = new StyledLoadingListener();

    public static void displayImageWithOptions(ImageView imageView, String uri, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, loadingListener);
    }

    /**
     * The default, cover, thumbnail and poster variants all pass the same default options, so they
     * behave the same way.
     */
    public static void displayDefault(ImageView imageView, String uri) {
        displayImageWithOptions(imageView, uri, ContantsUtils.defaultDisplayOptions);
    }

    public static void displayCover(ImageView imageView, String uri) {
        displayImageWithOptions(imageView, uri, ContantsUtils.defaultDisplayOptions);
    }

    public static void displayThumbnail(ImageView imageView, String uri) {
        displayImageWithOptions(imageView, uri, ContantsUtils.defaultDisplayOptions);
    }

    public static void displayPoster(ImageView imageView, String uri) {
        displayImageWithOptions(imageView, uri, ContantsUtils.defaultDisplayOptions);
    }

    /**
     * Fetches the image with no view and no listener, so nothing is notified when it finishes.
     */
    public static void preloadImage(String uri) {
        loadImage(uri, null);
    }

    /**
     * 加载图片,完成后由listener做相关处理
     */
    public static void loadImage(String uri, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(uri, listener);
    }

    /**
     * 加载图片,完成后做相关处理
     * 检测options，options为空则抛出null异常，options必须为DisplayImageOptions类型
     */
    public static void loadImageChecked(String uri, Object options) {
        // Differs from loadImageByType only in this early null check, which that method repeats;
        // no listener is attached.
        if (options == null) {
            throw new NullPointerException("options is null，use other method");
        }

        loadImageByType(uri, options, null);
    }

    /**
     * 加载图片,完成后由listener做相关处理
     * 根据传入options类型调取ImageLoader对应的方法，目前仅支持DisplayImageOptions，其他类型只记录日志。
     */
    public static void loadImageByType(String uri, Object options, ImageLoadingListener listener) {
        if (options == null) {
            throw new NullPointerException("options is null，use other method");
        }
        // Compares simple class names rather than using instanceof, so a subclass of
        // DisplayImageOptions with another name falls into the log branch.
        String optionsType = options.getClass().getSimpleName();
        if (optionsType.equals(DisplayImageOptions.class.getSimpleName())) {
            ImageLoader.getInstance().loadImage(uri, (DisplayImageOptions) options, listener);
        } else {
            Log.d("ImageUtils", "unknown type:" + optionsType);
        }
    }
}
