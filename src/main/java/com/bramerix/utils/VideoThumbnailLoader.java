/*
 * Uses one shared instance: display makes a key from path and size, shows a memory-cached bitmap
 * at once, or else puts a placeholder and makes the frame on one of two worker threads. make
 * reuses a saved JPEG of the right size, or extracts, scales and saves a new frame. The result is
 * cached and posted to the main thread. There it is shown only if the view's tag still holds the
 * same key. init must run first for a thumbnail kind, quality or save folder to apply.
 */
package com.bramerix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the first frame of a video file in an ImageView, made off the main thread, kept in memory
 * and (when a folder is configured) as a JPEG file. A video given by server key or url shows that
 * image instead.
 */
public class VideoThumbnailLoader {

    /** Told when a thumbnail has been shown. */
    public interface ThumbnailListener {
        void onThumbnailLoadCompleted(String path, ImageView imageView, Bitmap bitmap);
    }

    private static final VideoThumbnailLoader INSTANCE = new VideoThumbnailLoader();

    private VideoThumbnailConfiguration configuration;
    /**
     * The limit is in kilobytes, one sixteenth of the heap: a 256 MB heap gives 262144 KB / 16 =
     * 16384 KB.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Measured in kilobytes to match the limit's unit.
            return value.getByteCount() / 1024;
        }
    };
    /**
     * Two worker threads, so at most two thumbnails are made at a time and the rest wait.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Posts results to the main thread, where the ImageView may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static VideoThumbnailLoader get() {
        return INSTANCE;
    }

    public void init(VideoThumbnailConfiguration configuration) {
        this.configuration = configuration;
    }

    public void display(String path, ImageView imageView, int width, int height, ThumbnailListener listener) {
        display(path, imageView, width, height, listener, Display.DisplayOptions.IMAGE_MR);
    }

    public void display(final String path, final ImageView imageView, final int width, final int height,
            final ThumbnailListener listener, Display.DisplayOptions options) {
        if (imageView == null || path == null) {
            return;
        }
        // A path that is not an existing file is taken as a server key or url.
        if (!new File(path).exists()) {
            // Not a device file: the server's picture of the video.
            imageView.setTag(null);
            // The tag is cleared first, so a frame still being made for an earlier key of this
            // view fails the tag check and is not shown.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(Utils.getScaleImgUrl(path, width, height), imageView);
            }
            return;
        }
        // The size is part of the key, so one video shown at 200x150 and at 100x100 has two cache
        // entries, "a.mp4@200x150" and "a.mp4@100x100".
        final String key = path + "@" + width + "x" + height;
        if (ImageLoader.getInstance().isInited()) {
            // Stops any pending image-loader request on this view, so it cannot replace the frame
            // afterwards.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
        }
        // Set before the work starts, so a recycled view given a new path ignores the old result.
        imageView.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            show(imageView, cached, path, listener);
            return;
        }
        imageView.setBackgroundColor(Display.base_image_mr_background_color);
        imageView.setImageResource(options == Display.DisplayOptions.IMAGE_MR_NORMAL_SMALL
                ? Display.image_mr_small_square_id : Display.image_mr_id);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = make(path, width, height);
                // When no frame can be made, the placeholder stays and nothing is cached.
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the frame only when the view still waits for this key.
                        if (key.equals(imageView.getTag())) {
                            show(imageView, bitmap, path, listener);
                        }
                    }
                });
            }
        });
    }

    private static void show(ImageView imageView, Bitmap bitmap, String path, ThumbnailListener listener) {
        imageView.setBackgroundColor(Display.base_image_mr_background_color_transparent);
        imageView.setImageBitmap(bitmap);
        if (listener != null) {
            listener.onThumbnailLoadCompleted(path, imageView, bitmap);
        }
    }

    private Bitmap make(String path, int width, int height) {
        File saved = savedFile(path);
        if (saved != null && saved.exists()) {
            // The saved file's name does not carry the size, so a saved frame is reused only when
            // no size is asked for or its size matches; otherwise it is made again and
            // overwritten.
            Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
            if (bitmap != null && (width <= 0 || height <= 0
                    || (bitmap.getWidth() == width && bitmap.getHeight() == height))) {
                return bitmap;
            }
        }
        int kind = configuration != null ? configuration.kind : MediaStore.Images.Thumbnails.MINI_KIND;
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            // Crops and scales to the exact size; OPTIONS_RECYCLE_INPUT frees the full-size frame.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        if (saved != null) {
            saved.getParentFile().mkdirs();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(saved);
                // saved is non-null only when a configuration exists, so configuration.quality can
                // be read here.
                bitmap.compress(Bitmap.CompressFormat.JPEG, configuration.quality, out);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return bitmap;
    }

    private File savedFile(String path) {
        if (configuration == null || configuration.saveBitmapFileDir == null) {
            return null;
        }
        // The file name is the hex of the path's hashCode, so the same path always maps to the
        // same file.
        return new File(configuration.saveBitmapFileDir, Integer.toHexString(path.hashCode()) + ".jpg");
    }
}
