/*
 * Holds app-wide constants: a domain and port, two name strings, a retry count, storage paths
 * under the external storage root, and Universal Image Loader display options. The paths and
 * options are built once when the class is first loaded. The alias fields at the end point at the
 * same option objects, not copies.
 */
package com.peldavex.mobile.cibn.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.peldavex.mobile.cibn.R;

public class ContantsUtils {
    public final static String appDomain="app.vendor.example";
    public final static int port=80;
    public static final String spName = "EYE3D_SP";
    public static final String searchHistorySpName = "SEARCH_HIS_SP";
    public static final int retryCount = 3;
    /**
     * Computed from the external storage directory at class load; the log and database paths are
     * fixed subdirectories of it.
     */
    public static final String rootDir=Environment.getExternalStorageDirectory()+"/eyes3d";
    public static final String logDir=rootDir+"/Log";
    public static final String databaseDir=rootDir+"/database";

    /**
     * Decodes as RGB_565 (2 bytes per pixel), subsamples by an integer factor, and caches on disk
     * but not in memory. It clears the target view before each load and shows one drawable while
     * loading, on failure and for an empty URI.
     */
    public static DisplayImageOptions resetImageOptions=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ko)
            .showImageOnFail(R.drawable.ko).showImageOnLoading(R.drawable.ko).bitmapConfig(
                    Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true).
                    cacheInMemory(false).cacheOnDisk(true).build();
    /**
     * Same settings as the reset set, except that the view keeps its old image while loading and a
     * different drawable is used. The next three sets are built identically as separate objects.
     */
    public static DisplayImageOptions loadingImageOptions=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.kq)
            .showImageOnFail(R.drawable.kq).showImageOnLoading(R.drawable.kq).bitmapConfig(
                    Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(false)
            .cacheInMemory(false).cacheOnDisk(true).build();
    public static DisplayImageOptions defaultImageOptions=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.kq)
            .showImageOnFail(R.drawable.kq).showImageOnLoading(R.drawable.kq).bitmapConfig(
                    Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(false)
            .cacheInMemory(false).cacheOnDisk(true).build();
    public static DisplayImageOptions placeholderImageOptions=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.kq)
            .showImageOnFail(R.drawable.kq).showImageOnLoading(R.drawable.kq).bitmapConfig(
                    Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(false)
            .cacheInMemory(false).cacheOnDisk(true).build();
    public static DisplayImageOptions cachedImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.kq)
            .showImageOnFail(R.drawable.kq).showImageOnLoading(R.drawable.kq).bitmapConfig(
                    Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(false).cacheOnDisk(true)
            .resetViewBeforeLoading(false).build();

    // The same option sets under the names other screens use.
    public static DisplayImageOptions defaultDisplayOptions = defaultImageOptions;
    /**
     * Each alias copies the reference once at class load, so later reassigning defaultImageOptions
     * does not change what these fields hold.
     */
    public static DisplayImageOptions displayOptions = defaultImageOptions;
    public static DisplayImageOptions displayImageOptions = defaultImageOptions;
    public static DisplayImageOptions imageOptions = defaultImageOptions;
    public static DisplayImageOptions IMAGE_OPTIONS = defaultImageOptions;
    public static DisplayImageOptions POSTER_IMAGE_OPTIONS = placeholderImageOptions;
    public static DisplayImageOptions iconDisplayOptions = cachedImageOptions;
}
