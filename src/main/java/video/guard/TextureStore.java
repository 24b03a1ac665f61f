/*
 * Caches texture byte data in a directory on external storage, keyed by the MD5 of a name built
 * from build, shader, window type, orientation and screen size. Each entry is a file named with
 * that MD5 plus ".bin_W_H", and a sibling "_FLAG" file marks it as fully written. saveTexture
 * writes the data and then the flag. readTexture and isTextureAvailable require the flag. When the
 * flag exists but the data file is gone, readTexture deletes cached files for other screen sizes.
 */
package video.guard;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * texture store for sd card
 */
public final class TextureStore {

    /**
     * Creates the texture directory under the DirectoryPaths base directory if it is missing,
     * ignoring the mkdirs result. It runs on every read, save, check and cleanup.
     */
    private static String getTextureDir() {
        DirectoryPaths directoryPaths = new DirectoryPaths();
        String path = directoryPaths.getK3dxDir() + File.separator + "texture";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Returns null when storage is not mounted, the flag or data file is missing, the file cannot
     * be opened, or the data is null or shorter than 1024 bytes. Otherwise it returns the bytes
     * wrapped at position 0.
     */
    public static ByteBuffer readTexture(int buildId, int shaderId, int windowType, int orientation, int scrWidth, int scrHeight) {
        ByteBuffer buffer = null;
        if (StorageUtil.isExternalStorageMounted()) {
            String name = buildTextureName(buildId, shaderId, windowType, orientation, scrWidth, scrHeight);
            String md5 = Md5Util.md5(name);
            String texturePath = getTextureDir() + File.separator + md5;
            // For example, a 1080 by 1920 screen gives "<md5>.bin_1080_1920", where md5 is 32 hex
            // characters.
            texturePath += ".bin_" + scrWidth + "_" + scrHeight;
            // the flag file marks a completely written texture
            if (new File(texturePath + "_FLAG").exists()) {
                File file = new File(texturePath);
                if (file.exists()) {
                    Log.d("TextureStore", "readTexture: " + file.getAbsolutePath());
                    byte[] data;
                    try {
                        data = TextStreams.readBytes(new FileInputStream(file));
                        if (data == null) {
                            return buffer;
                        }
                        // Anything under 1024 bytes counts as no texture, matching the minimum
                        // size saveTexture will write.
                        if (data.length < 1024) {
                            return buffer;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return buffer;
                    }
                    buffer = ByteBuffer.wrap(data);
                    buffer.position(0);
                    Log.d("TextureStore", "readTexture>>>>>" + texturePath);
                } else {
                    // The flag exists but the data file does not, so cached files whose names do
                    // not end in this size's suffix are deleted.
                    deleteOldFiles(".bin_" + scrWidth + "_" + scrHeight);
                }
            }
        }
        return buffer;
    }

    private static void deleteOldFiles(String keep) {
        String textureDir = getTextureDir();
        File texDir = new File(textureDir);
        if (!texDir.exists()) {
            return;
        }
        for (File file : texDir.listFiles()) {
            // With keep ".bin_1080_1920", "x.bin_720_1280" and its "_FLAG" file are deleted, while
            // every 1080 by 1920 entry, whatever its MD5, is kept.
            if (!file.getName().endsWith(keep) && !file.getName().endsWith(keep + "_FLAG")) {
                file.delete();
                Log.d("TextureStore", "delete old file:" + file.getName());
            }
        }
    }

    /**
     * Writes only when storage is mounted and imageData holds at least 1024 bytes. A null
     * imageData throws NullPointerException. Returns false on either precondition failure or an
     * IOException, and true otherwise.
     */
    public static boolean saveTexture(byte[] imageData, int buildId, int shaderId, int windowType, int orientation, int scrWidth, int scrHeight) {
        if (StorageUtil.isExternalStorageMounted() && imageData.length >= 1024) {
            String name = buildTextureName(buildId, shaderId, windowType, orientation, scrWidth, scrHeight);
            String md5 = Md5Util.md5(name);
            String texturePath = getTextureDir() + File.separator + md5;
            texturePath += ".bin_" + scrWidth + "_" + scrHeight;
            File file = new File(texturePath);
            FileOutputStream fos = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                fos.write(imageData);
                fos.flush();
                Log.d("TextureStore", "saveTexture>>>>>" + texturePath);
                // The flag is created only after the data is written and flushed. A first-time
                // write that fails midway therefore leaves no flag, and readTexture ignores the
                // partial file.
                File flagFile = new File(texturePath + "_FLAG");
                if (!flagFile.exists()) {
                    flagFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fos != null) {
                    try {
                        // A failure while closing is only printed; the method still returns true.
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Requires both the data file and its flag, but does not check the data size as readTexture
     * does.
     */
    public static boolean isTextureAvailable(int buildId, int shaderId, int windowType, int orientation, int scrWidth, int scrHeight) {
        if (StorageUtil.isExternalStorageMounted()) {
            String name = buildTextureName(buildId, shaderId, windowType, orientation, scrWidth, scrHeight);
            String md5 = Md5Util.md5(name);
            String texturePath = getTextureDir();
            texturePath = texturePath + File.separator + md5;
            texturePath += ".bin_" + scrWidth + "_" + scrHeight;
            File file = new File(texturePath);
            if (file.exists() && new File(texturePath + "_FLAG").exists()) {
                Log.d("TextureStore", "readTextureAvail: " + file.getAbsolutePath());
                return true;
            }
        }
        return false;
    }

    /**
     * Joins a fixed prefix with the six parameters, separated by underscores except between the
     * prefix and buildId. For example, (3, 7, 0, 1, 1080, 1920) gives
     * "video_sk9_10013_7_0_1_1080_1920".
     */
    private static String buildTextureName(int buildId, int shaderId, int windowType,
                                           int orientation, int scrWidth, int scrHeight) {
        StringBuilder builder = new StringBuilder();
        builder.append("video_sk9_1001")
                .append(buildId)
                .append("_")
                .append(shaderId)
                .append("_")
                .append(windowType)
                .append("_")
                .append(orientation)
                .append("_")
                .append(scrWidth)
                .append("_")
                .append(scrHeight);
        String name = builder.toString();
        Log.d("TextureStore", "getName: " + name);
        return name;
    }

}
