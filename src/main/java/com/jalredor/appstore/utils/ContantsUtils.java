/*
 * Holds app-wide constants: the server host and port, preference file names, a retry count,
 * folders under external storage, and three prebuilt image display option sets used by the image
 * helpers.
 */
package com.jalredor.appstore.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.jalredor.appstore.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ContantsUtils {
    public static final String serverHost = "app.appstore.example";
    public static final int defaultPort = 80;

    public static final String SP_NAME = "EYE3D_SP";
    public static final String SEARCH_HISTORY_SP_NAME = "SEARCH_HIS_SP";

    public static final int retryCount = 3;

    /**
     * Built once, when the class loads, from the external storage root. logDir and databaseDir
     * each add a subfolder to this path.
     */
    public static final String externalRootDir = Environment.getExternalStorageDirectory() + "/eyes3d";

    public static final String logDir = externalRootDir + "/Log";

    public static final String databaseDir = externalRootDir + "/database";

    /**
     * The default and avatar sets differ only in their placeholder drawable. Both decode to
     * RGB_565 with in-sample scaling, clear the view before loading, skip the memory cache and
     * cache on disk.
     */
    public static DisplayImageOptions defaultDisplayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.eB) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.eB) // 设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.drawable.eB).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true).cacheInMemory(false)
            .cacheOnDisk(true).build();

    public static DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ez) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.ez) // 设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.drawable.ez).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true).cacheInMemory(false)
            .cacheOnDisk(true).build();

    /**
     * Banner options stretch the image to the exact view size. Unlike the other two sets, they do
     * not reset the view before loading.
     */
    public static DisplayImageOptions bannerDisplayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.aJ) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.aJ) // 设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.drawable.aJ).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(false).cacheOnDisk(true).build();

}
