/*
 * Builds paths under <external root>/3d_private and creates or tests named subdirectories there.
 * It does not check mount state itself.
 */
package com.peldavex.mobile.config.personal;

import com.peldavex.mobile.config.init.SDCard;

import java.io.File;

/**
 * 专属媒体管理中心配置
 *
 */
public class PriConfig {

    public static final String PRIVATE_DIR = "3d_private";
    public static final String MEDIA_DIR = "wz_pri_media";
    public static final String IMAGE_DIR = "wz_pri_image";
    public static final String TAG = "PriConfig";

    public static String getPrivatePath(String appName) {
        return SDCard.getExternalPath()+File.separator+PRIVATE_DIR+File.separator+appName;
    }
    public static String getMediaDirectory() {
        return SDCard.getExternalPath()+File.separator+PriConfig.PRIVATE_DIR+File.separator+MEDIA_DIR;
    }

    /**
     * Example: createDir("wz_pri_media") makes <external root>/3d_private/wz_pri_media, including
     * any missing parents.
     */
    public static boolean createDir(String path) {
        String sdCardPath = getPrivatePath(path);
        File file = new File(sdCardPath);
        // Returns false both when the directory already exists and when mkdirs fails, so false
        // does not by itself mean failure.
        return file.exists()? false : file.mkdirs();
    }

    public static boolean dirExists(String path) {
        String sdCardPath = getPrivatePath(path);
        File file = new File(sdCardPath);
        return file.exists() && file.isDirectory();
    }
}
