/*
 * Process-wide singleton that puts local image files into ImageViews. Each loadImage call tags the
 * view with a key made of the path and requested size. A cached bitmap is served at once;
 * otherwise the placeholder is shown and the file is decoded on a three-thread pool. The result is
 * cached under the key, and on the main thread it reaches the listener only if the view's tag
 * still holds that key. The simpler overloads supply a listener that switches the background
 * colour and shows a placeholder chosen by DisplayOptions.
 */
package com.bramerix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from device files in ImageViews: decodes them off the main thread, scaled down
 * to the size asked for, keeps recent ones in memory, and shows a placeholder meanwhile. A view
 * reused for another file before its picture is ready does not get the old picture.
 */
public class ImageLocalLoader {

    /** Told when loading starts (with the placeholder) and when the picture is ready. */
    public interface LoadListener {
        void onLoadStart(Bitmap defaultBitmap, ImageView imageView, String url, Display.DisplayOptions options);

        void onLoadFinish(Bitmap bitmap, ImageView imageView, String url, Display.DisplayOptions options);
    }

    private static volatile ImageLocalLoader instance;

    private final LruCache<String, Bitmap> cache;
    /**
     * At most three files decode at once; further loads wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLocalLoader() {
        // The cache budget is an eighth of the heap limit, in KB; a 256 MB limit gives 32,768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed in KB to match the budget's unit.
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ImageLocalLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLocalLoader.class) {
                if (instance == null) {
                    instance = new ImageLocalLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(ImageView imageView, String path) {
        // 0 x 0 means no down-sampling, and IMAGE_MR selects the default placeholder.
        loadImage(imageView, path, 0, 0, Display.DisplayOptions.IMAGE_MR);
    }

    public void loadImage(ImageView imageView, String path, int reqWidth, int reqHeight) {
        loadImage(imageView, path, reqWidth, reqHeight, Display.DisplayOptions.IMAGE_MR);
    }

    public void loadImage(final ImageView imageView, final String path, final int reqWidth, final int reqHeight,
            final Display.DisplayOptions options) {
        loadImage(imageView, path, reqWidth, reqHeight, new LoadListener() {
            @Override
            public void onLoadStart(Bitmap defaultBitmap, ImageView view, String url, Display.DisplayOptions o) {
                view.setBackgroundColor(Display.base_image_mr_background_color);
                view.setImageResource(placeholder(o));
            }

            @Override
            public void onLoadFinish(Bitmap bitmap, ImageView view, String url, Display.DisplayOptions o) {
                view.setBackgroundColor(Display.base_image_mr_background_color_transparent);
                view.setImageBitmap(bitmap);
            }
        }, options);
    }

    /**
     * Loads path into imageView at about reqWidth x reqHeight pixels (0 = full size) and lets the
     * listener show it.
     */
    public void loadImage(final ImageView imageView, final String path, final int reqWidth, final int reqHeight,
            final LoadListener listener, final Display.DisplayOptions options) {
        if (imageView == null || path == null) {
            return;
        }
        // The size is part of the key, so the same file asked for at two sizes is decoded and
        // cached twice, e.g. "/a.jpg@200x200".
        final String key = path + "@" + reqWidth + "x" + reqHeight;
        // The tag is set before any early return, so an older pending load for this view finds a
        // different tag and does not overwrite it.
        imageView.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            // On a hit the listener runs on the calling thread at once, with no placeholder step.
            listener.onLoadFinish(cached, imageView, path, options);
            return;
        }
        listener.onLoadStart(null, imageView, path, options);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, reqWidth, reqHeight);
                // A file that fails to decode is not cached and gets no finish call, so the
                // placeholder stays.
                if (bitmap == null) {
                    return;
                }
                // Cached even if the view has moved on, so a later request for the same key finds
                // it.
                cache.put(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, where tags are set, so a view reused for
                        // another path or size ignores this result.
                        if (key.equals(imageView.getTag())) {
                            listener.onLoadFinish(bitmap, imageView, path, options);
                        }
                    }
                });
            }
        });
    }

    /** The left half of a side-by-side 3D picture (what one eye sees). */
    public Bitmap splitBitmap(Bitmap bitmap) {
        // Too narrow to split, so the bitmap is returned as given.
        if (bitmap == null || bitmap.getWidth() < 2) {
            return bitmap;
        }
        // Example: a 1920 x 1080 side-by-side picture yields a 960 x 1080 bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
    }

    private static int placeholder(Display.DisplayOptions options) {
        if (options == Display.DisplayOptions.IMAGE_MR_NORMAL) {
            return Display.image_mr_normal_id;
        }
        if (options == Display.DisplayOptions.IMAGE_MR_NORMAL_SMALL) {
            return Display.image_mr_small_square_id;
        }
        return Display.image_mr_id;
    }

    static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // The sample doubles while both halved sides still meet the request. Example: 4000 x
            // 3000 asked at 1000 x 700 goes 2, then 4 (1000 x 750), and stops because 8 would give
            // a width of 500.
            while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, opts);
    }
}
