/*
 * Lists private videos and images from two fixed folders under 3d_private on external storage.
 * Each method throws SDCARD_ERROR when storage is unmounted and PATH_NOT_FOUND when its folder is
 * missing. Otherwise it returns the folder's direct children whose lowercased names end with one
 * of the allowed extensions.
 */
package com.peldavex.mobile.config.personal;

import com.peldavex.mobile.config.init.SDCard;
import com.peldavex.mobile.config.personal.WZException.ErrorCode;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * 专属媒体管理
 *
 */
public class PersonalFilesScanner extends com.peldavex.mobile.config.personal.BaseScanner implements com.peldavex.mobile.config.personal.IPersonal{
    /**
     * Entries must be lowercase and include the dot, because names are lowercased before the
     * endsWith test.
     */
    static final String[] IMAGE_EXTENSIONS={".jpg",".jpeg",".png"};
    static final String[] VIDEO_EXTENSIONS={".mkv",".mp4",".rmvb",".avi",".mov"};
    @Override
    public File[] listMediaFiles() throws WZException {
        if (!SDCard.isMounted()) {
            throw new WZException("SDCARD ERROR", ErrorCode.SDCARD_ERROR);
        }
        String path = SDCard.getExternalPath() + File.separator + PriConfig.PRIVATE_DIR + File.separator + PriConfig.MEDIA_DIR;
        File dir = new File(path);
        if(!dir.exists()){
            throw new WZException("FilePath ERROR", ErrorCode.PATH_NOT_FOUND);
        }

        // Only direct children are returned, with no recursion. File.listFiles returns null if the
        // path exists but is not a directory, or on an I/O error.
        return dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                boolean flag = false;
                // Locale.ROOT keeps case mapping independent of the device language, so "Clip.MP4"
                // always matches ".mp4". Only the name is tested, so a directory named "x.mp4"
                // also passes.
                String name = pathname.getName().toLowerCase(Locale.ROOT);
                for (String suffix : VIDEO_EXTENSIONS) {
                    if (name.endsWith(suffix)) {
                        flag = true;
                        break;
                    }
                }
                return flag;
            }
        });
    }

    @Override
    public File[] listImageFiles() throws WZException {
        if (!SDCard.isMounted()) {
            throw new WZException("SDCARD ERROR", ErrorCode.SDCARD_ERROR);
        }
        String path=SDCard.getExternalPath() + File.separator + PriConfig.PRIVATE_DIR + File.separator + PriConfig.IMAGE_DIR;
        File dir=new File(path);
        if(!dir.exists()){
            throw new WZException("FilePath ERROR", ErrorCode.PATH_NOT_FOUND);
        }

        return dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                boolean flag = false;
                String name = pathname.getName().toLowerCase(Locale.ROOT);
                for (String suffix : IMAGE_EXTENSIONS) {
                    if (name.endsWith(suffix)) {
                        flag = true;
                        break;
                    }
                }
                return flag;
            }
        });
    }


}
