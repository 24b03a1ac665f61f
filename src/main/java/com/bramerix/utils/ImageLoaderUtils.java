/*
 * Loads images into ImageViews through a shared Universal Image Loader instance and resolves image
 * paths and content URIs through the MediaStore. Four placeholder-specific option sets are built
 * once when the class loads, and getDisplayImageOptions maps an integer type to one of them. The
 * show methods share one pattern: pick the 2D or 3D value, turn a non-empty value into a request
 * URL through Utils, and pass an empty value unchanged so the library shows its empty-URI
 * placeholder. Split and blur variants post-process the loaded bitmap in listeners before it
 * reaches the view. Every show method returns quietly when the view is null and only prints
 * exceptions.
 */
package com.bramerix.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bramerix.picture4android.R;

import java.io.File;

import jp.wasabeef.blurry.Blurry;

/**
 * ImageLoaderUtils 类
 * 
 */
public class ImageLoaderUtils {

	/**
	 * Declared before the option fields, so it is already set when class loading builds them.
	 */
	private static ImageLoader imageLoader = ImageLoader.getInstance(); // 初始化
	/**
	 * Used for type 1, with the normal placeholder.
	 */
	private static DisplayImageOptions imageOptions = asyncImageFang(); // 初始化方形图片显示参数
	/**
	 * Used for type 2 and as the fallback for any type other than 1, 2 or 3.
	 */
	private static DisplayImageOptions imageOptions1 = asyncImageFang1(); // 初始化方形图片显示参数
	private static DisplayImageOptions imageOptionsSmall = asyncImageFangSmall(); // 初始化方形图片显示参数(最小)
	/**
	 * Used only by the head methods.
	 */
	private static DisplayImageOptions cicleOptions = asyncImageCircle(); // 初始化圆形图片显示参数

	/**
	 * The three square builders differ only in placeholder drawable; each caches in memory and on
	 * disk, downsamples by an integer factor, decodes as RGB_565 (two bytes per pixel) and clears
	 * the view before loading so a reused view does not show its old image.
	 */
	public static DisplayImageOptions asyncImageFang1() {
		return new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer())
				.showImageOnLoading(Display.image_mr_id).showImageForEmptyUri(Display.image_mr_id)
				.showImageOnFail(Display.image_mr_id).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();

	}

	public static DisplayImageOptions asyncImageFang() {
		return new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer())
				.showImageOnLoading(Display.image_mr_normal_id).showImageForEmptyUri(Display.image_mr_normal_id)
				.showImageOnFail(Display.image_mr_normal_id).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();

	}

	public static DisplayImageOptions asyncImageFangSmall() {
		return new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer())
				.showImageOnLoading(Display.image_mr_small_square_id).showImageForEmptyUri(Display.image_mr_small_square_id)
				.showImageOnFail(Display.image_mr_small_square_id).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();

	}

	/**
	 * Unlike the square sets, these options skip the memory cache, keep the disk cache and scale
	 * with EXACTLY_STRETCHED.
	 */
	public static DisplayImageOptions asyncImageCircle() {
		return new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer())
				.showImageOnLoading(R.drawable.pic_icon_user_center_default).showImageForEmptyUri(R.drawable.pic_icon_user_center_default)
				.showImageOnFail(R.drawable.pic_icon_user_center_default).cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.build();

	}

	/**
	 * 行使两个参数，当2D不存在时，3D不为空时进入3D对应图片大规格分支
	 * 
	 * @param Img2d
	 * @param Img3d
	 * @param image
	 */
	public static void showImg(String Img2d, String Img3d, ImageView image,
			int imageoptionsType) {
		// A null view makes the call a no-op.
		if (image != null) {
			try {
				// if2dOr3d is called again in each branch rather than stored, so both calls must
				// see the same arguments.
				if(!TextUtils.isEmpty(if2dOr3d(Img2d, Img3d))){
					// Type 1 gets the simple listener, and every other type gets the square
					// listener, even where the options fall back to imageOptions1.
					imageLoader.displayImage(Utils.getImgUrl(if2dOr3d(Img2d, Img3d)),
							image, getDisplayImageOptions(imageoptionsType),imageoptionsType == 1?Display.simpleImageLoadingListener:Display.squareImageLoadingListener);
				}else{
					// Here the value is null or empty, so the empty-URI placeholder of the chosen
					// options is shown.
					imageLoader.displayImage(if2dOr3d(Img2d, Img3d),
							image, getDisplayImageOptions(imageoptionsType),imageoptionsType == 1?Display.simpleImageLoadingListener:Display.squareImageLoadingListener);
				}
			} catch (Exception e) {
				// Failures are printed and swallowed, so callers get no signal.
				e.printStackTrace();
			}

		}
	}
	
	
	/**
	 * 行使两个参数，当2D不存在时，3D不为空时进入3D对应图片大规格分支
	 * 
	 * @param Img2d
	 * @param Img3d
	 * @param image
	 */
	public static void showScaleImg(String Img2d, String Img3d, ImageView image
			, int imageoptionsType,int width,int height) {
		// Same flow as showImg, but the URL is built with an explicit width and height.
		if (image != null) {
			try {
				if(!TextUtils.isEmpty(if2dOr3d(Img2d, Img3d))){
					imageLoader.displayImage(Utils.getScaleImgUrl(if2dOr3d(Img2d, Img3d),width,height),
							image, getDisplayImageOptions(imageoptionsType),imageoptionsType == 1?Display.simpleImageLoadingListener:Display.squareImageLoadingListener);
				}else{
					imageLoader.displayImage(if2dOr3d(Img2d, Img3d),
							image, getDisplayImageOptions(imageoptionsType),imageoptionsType == 1?Display.simpleImageLoadingListener:Display.squareImageLoadingListener);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * 行使单个规格参数，按该规格显示缩放后的图片
	 * 
	 * @param Img2d
	 * @param Img3d
	 * @param image
	 */
	public static void showScaleImg(String Img2d, String Img3d, ImageView image
			, int imageoptionsType,int sdx) {
				  // Same flow again, with a single size value sdx passed to Utils.getScaleImgUrl.
				  if (image != null) {
				   try {
				    if(!TextUtils.isEmpty(if2dOr3d(Img2d, Img3d))){
				     imageLoader.displayImage(Utils.getScaleImgUrl(if2dOr3d(Img2d, Img3d),sdx),
				     image, getDisplayImageOptions(imageoptionsType),imageoptionsType == 1?Display.simpleImageLoadingListener:Display.squareImageLoadingListener);
				    }else{
				     imageLoader.displayImage(if2dOr3d(Img2d, Img3d),
				     image, getDisplayImageOptions(imageoptionsType),imageoptionsType == 1?Display.simpleImageLoadingListener:Display.squareImageLoadingListener);
				    }
				   } catch (Exception e) {
				    e.printStackTrace();
				   }

				  }
				 }
	
	
	/**
	 * 行使单个规格参数，如果加载出的图片高度小于203dp，则把控件高度撑开到203dp
	 * 
	 * @param Img2d
	 * @param Img3d
	 * @param image
	 */
		public static void showScaleImgMinHeight(String Img2d, String Img3d, final ImageView image
				, int imageoptionsType,int sdx) {
					  if (image != null) {
					   try {
					    if(!TextUtils.isEmpty(if2dOr3d(Img2d, Img3d))){
					     // Only this branch attaches the height listener; the empty-value branch
					     // uses the library's default listener.
					     imageLoader.displayImage(Utils.getScaleImgUrl(if2dOr3d(Img2d, Img3d),sdx),
					     image, getDisplayImageOptions(imageoptionsType), new ImageLoadingListener(){

					    	@Override
					    	public void onLoadingStarted(String imageUri, View view) {
					    		
					    	}

					    	@Override
					    	public void onLoadingFailed(String imageUri, View view,
					    			FailReason failReason) {
					    		
					    	}

					    	@Override
					    	public void onLoadingComplete(String imageUri, View view,
					    			Bitmap loadedImage) {
					    		// The bitmap's pixel height is compared with 203dp in pixels: if
					    		// dip2px returns 609, a 400-pixel-tall bitmap makes the layout
					    		// height 609, while a 700-pixel-tall one leaves it unchanged.
					    		if(loadedImage.getHeight() < DisplayUtil.dip2px(image.getContext(), 203.0F)){
					    			// The existing layout params are modified and set back so the
					    			// new height is applied; a view without params would fail
					    			// here.
					    			ViewGroup.LayoutParams lp = image.getLayoutParams();
						     		lp.height = DisplayUtil.dip2px(image.getContext(), 203.0F);
						     		image.setLayoutParams(lp);
					    		}
					    	}

					    	@Override
					    	public void onLoadingCancelled(String imageUri, View view) {
					    		
					    	}
					     	
					     });
					    }else{
					     imageLoader.displayImage(if2dOr3d(Img2d, Img3d),
					     image, getDisplayImageOptions(imageoptionsType));
					    }
					   } catch (Exception e) {
					    e.printStackTrace();
					   }

					  }
					 }
  
		/**
		 * 行使单个参数并制定规格
		 * @param img
		 * @param image
		 */
		public static void showScaleHead(String img, ImageView image,int width,int height) {
			// An empty img goes straight to the loader so the round placeholder shows; otherwise
			// the URL is sized by width and height.
			if (image != null) {
				try {
					if(TextUtils.isEmpty(img)){
					imageLoader.displayImage(img, image,cicleOptions);}
					else{
						imageLoader.displayImage(Utils.getScaleImgUrl(img,width,height),image,cicleOptions);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	/**
	 * 行使单个参数
	 * 
	 * @param img
	 * @param image
	 */
	public static void showHead(String img, ImageView image) {
		// Same as showScaleHead, but the URL comes from Utils.getImgUrl without a size.
		if (image != null) {
			try {
				if(TextUtils.isEmpty(img)){
				imageLoader.displayImage(img, image,cicleOptions);}
				else{
					imageLoader.displayImage(Utils.getImgUrl(img),image,cicleOptions);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	

	/**
	 * 获取真正需要显示的图片URL
	 * 
	 * @param Img2d
	 * @param Img3d
	 * @return
	 */
	public static String if2dOr3d(String Img2d, String Img3d) {
		// Any non-null Img2d wins, even an empty string; Img3d is used only when Img2d is null, so
		// both null yields null.
		String img;
		img = Img2d != null ? Img2d : Img3d;
		return img;
	}

	/**
	 * Instance method, unlike the rest; p is prefixed with the content scheme and shown with the
	 * loader's default options.
	 */
	public void displayFromContent(String p, ImageView image) {
		ImageLoader.getInstance().displayImage("content://" + p, image);
	}

	/**
	 * Returns a filesystem path for URIs with no scheme or the file scheme, the DATA column of the
	 * first row for content URIs, and null for any other scheme, a null URI, no row or a missing
	 * column.
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		String data = null;
		if (uri != null) {
			final String scheme = uri.getScheme();
			if (scheme == null)
				data = uri.getPath();
			else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				data = uri.getPath();
			} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				Cursor cursor = context.getContentResolver().query(uri,
						new String[] { ImageColumns.DATA }, null, null, null);
				if (null != cursor) {
					if (cursor.moveToNext()) {
						int index = cursor.getColumnIndex(ImageColumns.DATA);
						if (index > -1) {
							data = cursor.getString(index);
						}
					}
					// The cursor is closed only on the normal path; an exception from getString
					// would leave it open.
					cursor.close();
				}
			}
		}
		return data;
	}

	/**
	 * @Title: getUriFromPath
	 * @Description: 转换文件地址为uri
	 * @param filePath
	 * @param context
	 * @return Uri
	 */
	public static Uri getUriFromPath(String filePath, Context context) {
		Uri img_uri = null;
		if (filePath != null) {
			// The path is URL-decoded first so it matches the raw path stored in the DATA column.
			filePath = Uri.decode(filePath);
			ContentResolver cr = context.getContentResolver();
			StringBuffer buff = new StringBuffer();
			buff.append("(").append(Media.DATA).append("=?").append(")");
			Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID }, buff.toString(), new String[] { filePath }, null);
			cur.moveToFirst();
			int index = 0;
			int dataIdx = 0;
			// Walks every matching row and keeps the last _ID found.
			while (!cur.isAfterLast()) {
				// 查询_id
				dataIdx = cur.getColumnIndex(Media._ID);
				index = cur.getInt(dataIdx);
				cur.moveToNext();
			}
			cur.close();
			if (index != 0) {
				Uri uri = Uri.parse("content://media/external/images/media/" + index);
				if (uri != null) {
					img_uri = uri;
				}
			}
		}
		return img_uri;
	}

	public static void setPersonBg(final ImageView view, final Context context, String personBg) {
		// The same URL serves as the disk-cache key and as the download address below.
		final String url = Utils.getImgUrl(personBg);
		if(!TextUtils.isEmpty(url)){
			// A disk-cached copy is decoded directly, skipping the loader.
			File file = ImageLoader.getInstance().getDiskCache().get(url);
			Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeFile(file.getPath());
			if(bitmap != null){
				// Blurs with radius 25 after downsampling by 5, off the main thread, into the
				// view.
				Blurry.with(context).radius(25).sampling(5).async().from(bitmap).into(view);
			}else{
				// Not cached in memory, only on disk, so a later call can take the cached-file
				// path above.
				DisplayImageOptions dio = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)  
				.cacheInMemory(false)   
				.cacheOnDisk(true)       
				.build();   
				// loadImage fetches without binding to a view; the blur is applied on completion,
				// and failures are ignored.
				ImageLoader.getInstance().loadImage(url,dio,new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View loadedView,
							final Bitmap loadedImage) {
						if(loadedImage != null){
								Blurry.with(context).radius(25).sampling(5).async().from(loadedImage).into(view);
						}							
					}
					
					@Override  
					public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) 
					{  
					} 
				});
			}
		}
	}
	
	
	
	/**
	 * 显示拼接图片方法
	 * 
	 * @param Img2d
	 * @param Img3d
	 * @param image
	 */
	public static void showSplitImg(String Img2d, String Img3d, final ImageView image
			, int imageoptionsType,int sdx) {
				  if (image != null) {
				   try {
				    if(!TextUtils.isEmpty(if2dOr3d(Img2d, Img3d))){
				     // Split path: the listener below replaces what the loader would display.
				     imageLoader.displayImage(Utils.getScaleImgUrl(if2dOr3d(Img2d, Img3d),sdx),
				     image, getDisplayImageOptions(imageoptionsType),new ImageLoadingListener(){

				    	@Override
				    	public void onLoadingStarted(String imageUri, View view) {
				    		// While loading, the view shows the default drawable centered inside
				    		// on the base background color.
				    		view.setBackgroundColor(Display.base_image_mr_background_color);
				    		((ImageView)view).setImageDrawable(view.getResources().getDrawable(Display.image_mr_id));
				    		((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				    	}

				    	@Override
				    	public void onLoadingFailed(String imageUri, View view,
				    			FailReason failReason) {
				    		
				    	}

				    	@Override
				    	public void onLoadingComplete(String imageUri, View view,
				    			Bitmap loadedImage) {
				    		// The loaded bitmap is passed through splitBitmap and the result
				    		// replaces the displayed image with center-crop scaling.
				    		Bitmap bitmap = ImageLocalLoader.getInstance().splitBitmap(loadedImage);
				    		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    		image.setImageBitmap(bitmap);
				    	}

				    	@Override
				    	public void onLoadingCancelled(String imageUri, View view) {
				    		
				    	}
				     	
				     });
				    }else{
				     // With an empty value, no split happens and the shared type-based listener is
				     // used.
				     imageLoader.displayImage(if2dOr3d(Img2d, Img3d),
				     image, getDisplayImageOptions(imageoptionsType),imageoptionsType == 1?Display.simpleImageLoadingListener:Display.squareImageLoadingListener);
				    }
				   } catch (Exception e) {
				    e.printStackTrace();
				   }

				  }
				 }
	
	/**
	 * 显示本地拼接图片方法
	 * 
	 * @param url
	 * @param image
	 */
	public static void showLocalSplitImg(String url, final ImageView image,int defaultImg,int defaultProgress,final Display.DisplayOptions options) {
			  // Delegates loading to ImageLocalLoader with the caller's default image, progress
			  // value and options, and supplies the start and finish steps.
			  ImageLocalLoader.getInstance().loadImage(image, url, defaultImg,defaultProgress, new ImageLocalLoader.LoadListener() {
					
					@Override
					public void onLoadStart(Bitmap defaultBitmap, ImageView imageView,
							String url,Display.DisplayOptions options) {
						imageView.setBackgroundColor(Display.base_image_mr_background_color);
						imageView.setImageDrawable(imageView.getResources().getDrawable(Display.image_mr_id));
						imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
					
					@Override
					public void onLoadFinish(Bitmap bitmap,ImageView imageView, String url,Display.DisplayOptions options) {
						// Same split step as showSplitImg, but the result is fit-centered instead
						// of center-cropped.
						Bitmap bitmapProcess = ImageLocalLoader.getInstance().splitBitmap(bitmap);
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setImageBitmap(bitmapProcess);
					}
				},options);
				 }

	
	/**
	 * 1 maps to the normal square set, 2 to imageOptions1, 3 to the small set, and any other
	 * value, including 0, to imageOptions1.
	 */
	public static DisplayImageOptions getDisplayImageOptions(int imageoptionsType){
		return imageoptionsType == 1?imageOptions:imageoptionsType == 2?imageOptions1:imageoptionsType == 3?imageOptionsSmall:imageOptions1;
	}
	
}
