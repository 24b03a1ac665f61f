/*
 * Builds video thumbnails for ImageViews and keeps the decoded bitmaps in an in-memory LRU cache
 * keyed by video path. loadThumbnail shows a cached bitmap at once. Otherwise it starts an
 * AsyncTask that grabs a frame with MediaMetadataRetriever off the main thread, caches it and sets
 * it on the view only if the view's tag still equals that path. A caller therefore sets the tag to
 * the path before loading. Static helpers write bitmaps as full-quality PNG under cachePath on
 * external storage.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.LruCache;
import android.widget.ImageView;

import com.peldavex.mobile.cibn.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description 视频缩略图异步加载类
 */

public class MyVideoThumbLoader {

	private ImageView imageView = null;
	private String imageUrl;
	public static String cachePath = "/Android/data/com.peldavex.mobile.cibn/cache";
	
	// 使用最大可用内存的1/4作为图片缓存
	private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 4)) {

		// 复写sizeOf
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return bitmapSize(key, value);
		}
		
		protected int bitmapSize(String key, Bitmap value) {
			// Sizes are in bytes, matching the byte budget from maxMemory()/4. For example, a 256
			// MB heap gives a 64 MB cache, which holds about 17 frames of 1280x720 at 4 bytes per
			// pixel (3,686,400 bytes each).
			return value.getByteCount();
		}
		
	};

	/**
	 * 将一张图片存储到LruCache中
	 * 
	 * @param key
	 *            LruCache 的键，这里传入图片的URL地址
	 * @param bitmap
	 *            要缓存的图片
	 */
	public void cacheBitmap(String key, Bitmap bitmap) {
		// 只有缓存中还没有该键且图片不为空时才添加
		if (getBitmap(key) == null && bitmap != null) {
			// An existing entry is never replaced, and a null bitmap is never stored, because
			// LruCache rejects null values.
			memoryCache.put(key, bitmap);
		}
	}

	/**
	 * 获取缓存的图片
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getBitmap(String url) {
		return memoryCache.get(url);
	}

	/**
	 * 对象一共有三个：转换子线程，ImageView，存储
	 * 
	 * @param imageUrl
	 */
	public void loadThumbnail(Context context, String imageUrl, ImageView imageView) {

		if (getBitmap(imageUrl) == null) {
			// Each cache miss starts its own task, so a quickly reused view can have several tasks
			// in flight; the tag check in showThumbnail decides which one wins.
			new MyBobAsynctack(context, imageView, imageUrl).execute(imageUrl); // 异步加载图片
		} else {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(getBitmap(imageUrl));
		}
	}

	/*
	 * 自定义了AsyncTask类
	 */
	class MyBobAsynctack extends AsyncTask<String, Void, Bitmap> {

		private ImageView imageView;
		private String url;
		private Context context;

		public MyBobAsynctack(Context context, ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
			this.context = context;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// 在子线程中做转换操作。bitmap
			return decodeThumbnail(params);
		}

		// 功能：根据视频路径生成缩略图，并加入缓存
		protected Bitmap decodeThumbnail(String... params) {
			String imageUrl = params[0];
			// If setDataSource or getFrameAtTime throws, this is the placeholder drawable, and
			// that placeholder is then cached under the path like a real frame.
			Bitmap bitmap = createVideoThumbnail(context, imageUrl);
			// params[0] and url are the same string, because loadThumbnail passes imageUrl both to
			// the constructor and to execute.
			if (getBitmap(imageUrl) == null) {
				// 如果图片不在缓存之中，将其加入缓存
				cacheBitmap(url, bitmap);
			}
			return bitmap;
		}

		// 做判断的，如果成功，同时tag一致，显示;反之，默认图片，即现在显示的图片
		@Override
		protected void onPostExecute(Bitmap result) {
			showThumbnail(result);
		}

		protected void showThumbnail(Bitmap bitmap) {
			// The tag holds the path the view currently wants, so a result for an older path is
			// dropped and the view keeps whatever it already shows.
			if (bitmap != null && imageView.getTag().equals(url)) {
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 创建视频缩略图
	 * 
	 * @param videoPath
	 * @return
	 */
	public static Bitmap createVideoThumbnail(Context context, String videoPath) {
		// 创建Bitmap对象
		Bitmap thumbnail = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.kq);
		/* 创建MediaMetadataRetriever对象 */
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();

		/* 设定多媒体的档名/来源 */
		try {
			/* 取得串流里的影像 */
			retriever.setDataSource(videoPath);
			// This replaces the placeholder only when no exception occurs first.
			thumbnail = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				// Releasing in finally frees the retriever's native resources even when extraction
				// failed.
				retriever.release();
			} catch (IOException | RuntimeException ex) {
				// Ignore failures while cleaning up.
				ex.printStackTrace();
			}
		}
		return thumbnail;
	}

	/**
	 * 将图片的二进制流保存为文件到指定目录
	 * 
	 * @param bitmap
	 */
	public static void saveBitmapToExternal(Bitmap bitmap, String filename) {
		// With filename "a.png" this is the external storage root, then
		// /Android/data/com.peldavex.mobile.cibn/cache/a.png.
		File file = new File(Environment.getExternalStorageDirectory()
				+ cachePath, filename);

		try {
			// The directory is not created here, so when it is missing this throws
			// FileNotFoundException and the method just prints it.
			FileOutputStream out = new FileOutputStream(file);
			try {
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
					out.flush();
				}
			} finally {
				// The inner finally closes the stream even if compress throws.
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将bitmap保存到应用程序的cache目录中
	 * 
	 * @param bitmap
	 * @return 返回保存的文件的文件实例
	 * @throws IOException
	 */
	public static File saveBitmapToCache(Bitmap bitmap, String filename)
			throws IOException {
		File cacheDir = new File(Environment.getExternalStorageDirectory()
				+ cachePath);
		if (!cacheDir.exists()) {
			// This creates every missing level of the external-storage path before the file is
			// opened.
			cacheDir.mkdirs();
		}
		File picFile = new File(cacheDir, filename);
		BufferedOutputStream bios = new BufferedOutputStream(
				new FileOutputStream(picFile));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bios);
		bios.flush();
		bios.close();
		return picFile;
	}

	/**
	 * This is the same as loadThumbnail under another name.
	 */
	public void showThumb(Context context, String videoPath, ImageView imageView) {
		loadThumbnail(context, videoPath, imageView);
	}
}
