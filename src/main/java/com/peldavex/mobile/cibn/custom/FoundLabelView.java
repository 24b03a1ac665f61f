/*
 * Shows a large background image with label bitmaps placed on grid cells, and scrolls it by itself
 * in a rectangular loop while also taking drags and taps. The background is either cut into a 27
 * by 27 grid of tiles or, if it fails to load, drawn whole at three times size. setLabels drives
 * setup in order: load and measure the background, place and cache the labels, shift both matrices
 * to the start offset, then start the loop. imageMatrix and labelMatrix are moved together, and
 * getTranslateX and getTranslateY read that shared scroll offset from imageMatrix. A touch cancels
 * the loop and posts scrollTask to restart it after autoScrollDelay; detaching from the window
 * cancels both and recycles the bitmaps.
 */
package com.peldavex.mobile.cibn.custom;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.peldavex.mobile.cibn.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoundLabelView extends View {
	private final static boolean DEBUG = true;
	private static final String TAG = "FoundLabelView";
	/** 居中对齐 */
	private static final String ALIGN_CENTER = "center";
	
	
	/** 列数 */
	int columnCount = 27;
	/** 行数 */
	int rowCount = 27;
	int spanX = 9;
	int spanY = 9;
	/** 背景颜色值，默认为白色 */
	int backgroundColor;
	/** 背景图片 */
	private Bitmap backgroundBitmap;
	/** 标签集合 */
	ArrayList<LabelInfo> labels = new ArrayList<LabelInfo>();
	/** 背景图片资源ID */
	int backgroundResId;
	/** 对齐方式 */
	String alignment;
	/** 绘制内容的大小 */
	float scale;

	/** 标签Label图片集合 */
	private Map<String, BitmapParams> bitmapCache = new HashMap<String, BitmapParams>();

	/** 内容宽度 */
	int contentWidth;
	/** 内容高度 */
	int contentHeight;

	/** 每块的宽度 */
	float pieceWidth;
	/** 每块的高度 */
	float pieceHeight;
	/** 屏幕宽度 */
	private int screenWidth;
	/** 屏幕高度 */
	private int screenHeight;
	/** 屏幕密度 */
	float density;
	/** 最小偏移量 */
	int minScrollX;
	/** 当前可见的标签数 */
	int visibleCount;
	
	/**
	 * A drag that would leave either translation above this value, closer to 0 than -5, is
	 * refused.
	 */
	int edgeTolerance = -5;
	/** 起始偏移因子 */
	float startOffsetFactor = 7;
	/** 绘制图片的偏移位置 */
	float scrollLimit;
	/** X位置移量速度，Y位置偏移量速度 */
	float velocityX, velocityY;
	/**
	 * Pixels the content moves per animator frame; readAttributes replaces it with attribute 3, or
	 * with 3 when that attribute is missing or not positive.
	 */
	float scrollSpeed = 10.0f;
	/** 滚动的结束位置 */
	float scrollEnd;
	
	float baseScale;
	
	Paint piecePaint, labelPaint;
	/** 绘制画面矩阵 */
	Matrix imageMatrix = new Matrix();
	/** 标签偏移量 */
	Matrix labelMatrix = new Matrix();

	/** 缩放因子 */
	float scaleFactor = 1.0f;
	/**
	 * Last ACTION_MOVE position, reset to 0 on release.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Touch-down point; a drag is applied only once the finger is more than 5 px from it on either
	 * axis.
	 */
	private int downX;
	private int downY;
	/**
	 * Coordinates of the previous touch event of any kind, stored at the end of onTouchEvent; drag
	 * steps are measured from these.
	 */
	private int prevX;
	private int prevY;

	/**
	 * 读取矩阵的值
	 */
	float[] matrixValues = new float[9];
	float[] spareMatrixValues = new float[9];
	
	boolean isDragging = false;
	/** 位置改变模式（是否处于动画播放状态） */
	boolean isAnimating = false;

	/**
	 * Tiles cut by splitBitmap, stored strip by strip from the left: each run of 27 entries is one
	 * vertical strip, top to bottom. Stays empty on the fallback path, which makes drawContent
	 * draw the whole bitmap instead.
	 */
	public List<ImagePiece> imagePieces = new ArrayList<ImagePiece>();
	
	/** 动画申明 */
	ValueAnimator scrollAnimator;

	/** 标签点击事件 */
	IOnLabelClickListener clickListener;

	/**
	 * Delay in ms before scrollTask restarts the loop after a touch or resumeScroll; attribute 4,
	 * default 1500.
	 */
	private long autoScrollDelay;

	/**
	 * Each constructor reads the styled attributes, then the screen metrics, then creates the
	 * paints, which also hides the view until setLabels.
	 */
	public FoundLabelView(Context context) {
		super(context);
		readAttributes(context, null);
		initScreenMetrics();
		initPaints();
	}

	public FoundLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initScreenMetrics();
		initPaints();
	}

	public FoundLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initScreenMetrics();
		initPaints();
	}

	/**
	 * 读取属性
	 * @param context
	 * @param attrs
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// 读取配置文件属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gu);
		
		// Styleable entries are read by position: 0 colour, 1 alignment, 2 fallback background
		// resource, 3 speed, 4 delay, 5 start offset, 6 scale.
		backgroundColor = a.getColor(0, 0xFFFFFFFF);
		alignment = a.getString(1);
		backgroundResId = a.getResourceId(2, 0);

		float speed = a.getFloat(3, 0.0f);
		scrollSpeed = speed > 0 ? speed : 3.0f;
		velocityX = velocityY = scrollSpeed;	// 移动步长

		// A positive attribute 5 becomes a negative start offset, e.g. 300 gives -300; initOffsets
		// may still replace it.
		float limit = a.getFloat(5, 0.0f);
		if (limit > 0.0f) {
			scrollLimit = -limit;
		}
		
		// 内容滑动间隙时长
		autoScrollDelay = a.getInteger(4, 1500);
		
		scale = a.getFloat(6, 1.0f);
		// Only values from 5 up to but not including 10 are kept, as tenths: 7 gives 0.7, while 4
		// or 12 give 1.0.
		if (scale < 10 && scale >= 5) {
			scale /= 10;
		} else {
			scale = 1.0f;
		}
		a.recycle();
	}

	/**
	 * 初始化画布和画笔
	 */
	private void initPaints() {
		// Hidden until setLabels supplies content; onDraw also draws nothing while labels is
		// empty.
		setVisibility(View.INVISIBLE);
		
		piecePaint = new Paint();
		labelPaint = new Paint();
	}

	public void loadBackground(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565; // 表示16位位图
		opt.inPurgeable = true; // 同时设置才会有效
		opt.inInputShareable = true; // 当系统内存不够时候图片自动被回收
		// The stream is closed in finally even when decoding throws; a null decode result leaves
		// backgroundBitmap null, which initLayout treats as a failed load.
		InputStream is = getContext().getResources().openRawResource(resId);
		try {
			backgroundBitmap = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e(TAG, "close:" + e);
			}
		}
	}

	/**
	 * 获取屏幕尺寸
	 */
	private void initScreenMetrics() {
		// Full display size in pixels; the width also serves as the view's measured height and as
		// the vertical culling bound.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;

	}

	/**
	 * 初始化数据
	 * @param labelInfos 标签列表
	 */
	public void setLabels(ArrayList<LabelInfo> labelInfos) {
		// Each call appends to labels and shifts both matrices again rather than resetting them.
		setVisibility(View.VISIBLE);

		// 1.初始化
		initLayout();
		
		// 2.布局标签
		layoutLabels(labelInfos);
		
		// Must follow initLayout because the default offset uses pieceWidth and contentWidth.
		initOffsets();

		// 重绘画面
		invalidate();
		
		// Read after initOffsets so the translation includes the start offset. Example:
		// contentWidth 2000 and screenWidth 1080 give minScrollX -920; with offset -518, scrollEnd
		// is -920 - (-518) = -402.
		scrollEnd = minScrollX - getTranslateY();
		
		// Starts upward at once, without the autoScrollDelay used after touches.
		startAutoScroll();

	}

	/**
	 * 加载背景图片并切割
	 */
	private void initLayout() {
		// On a successful decode, sizes are taken at scale 1 and the image is tiled.
		loadBackground(LabelViewBackgroundResource.getCurrentResourceId());
		if (backgroundBitmap != null) {
			computeSizes();
			splitBitmap(backgroundBitmap, columnCount, rowCount);
		} else {
			// If the decode returned null, the default resource is drawn untiled at three times
			// size: sizes are computed with the factor and imageMatrix is scaled to match.
			scaleFactor = 3.0f;
			loadBackground(LabelViewBackgroundResource.getDefaultResourceId());
			computeSizes();
			imageMatrix.postScale(scaleFactor, scaleFactor);
		}
	}

	/**
	 * 计算尺寸
	 */
	private final void computeSizes() {
		contentWidth = (int) (backgroundBitmap.getWidth() * scaleFactor);
		contentHeight = (int) (backgroundBitmap.getHeight() * scaleFactor);
		// Integer division happens before the float store and drops the fraction: 1000 px content
		// gives 1000 / 27 = 37, so the 27 tiles cover 999 px and stay inside the bitmap when cut.
		pieceWidth = contentWidth / columnCount;
		pieceHeight = contentHeight / rowCount;
		// Most negative translation that keeps the content's right edge at the screen's right
		// edge, e.g. 2000 px content on a 1080 px screen gives -920; the same bound is used for Y.
		minScrollX = -contentWidth + screenWidth;
	}

	/**
	 * 创建标签
	 * @param labelInfos 标签列表
	 */
	private void layoutLabels(ArrayList<LabelInfo> labelInfos) {
		for (final LabelInfo info : labelInfos) {
			BitmapParams params = null;

			// Bitmaps are cached by posterFid, so labels that share it decode the file only once.
			if (bitmapCache.containsKey(info.getPosterFid())) {
				
				params = bitmapCache.get(info.getPosterFid());
				
			} else {
				String filePath = info.getImagePath();

				params = new BitmapParams(0);
				params.picturePath = info.getPosterFid();
				params.bitmap = BitmapFactory.decodeFile(filePath);

				// A second, bounds-only decode supplies the size stored in width and height.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				params.width = options.outWidth;
				params.height = options.outHeight;
				
				bitmapCache.put(info.getPosterFid(), params);
			}
			
			// labelType picks the grid column and labelId the row: with pieceWidth 37, type 3 puts
			// the label at x 111.
			info.setPosX(pieceWidth * info.getLabelType());
			info.setPosY(pieceHeight * info.getLabelId());

			// width and height hold the right and bottom edges, not sizes: a 50 px wide bitmap at
			// x 111 gives width 161. Hit tests and culling compare against these edges.
			info.setWidth(info.getPosX() + params.width);
			info.setHeight(info.getPosY() + params.height);
			
			labels.add(info);
		}
	}

	/**
	 * 切割图片
	 * @param bitmap 要剪切的位图
	 * @param widthCount 列划分
	 * @param heightCount 行划分
	 */
	private final void splitBitmap(Bitmap bitmap, int widthCount, int heightCount) {
		// The outer counter sets the crop's horizontal position and the inner one its vertical
		// position, so the list runs strip by strip from the left in the order drawTiles reads it.
		for (int y = 0; y < heightCount; y++) {
			for (int x = 0; x < widthCount; x++) {
				ImagePiece ip = new ImagePiece();

				ip.index = y * widthCount + x;

				ip.bitmap = Bitmap.createBitmap(bitmap, (int) (y * pieceWidth), (int) (x * pieceHeight), (int) pieceWidth, (int) pieceHeight);
				imagePieces.add(ip);
			}
		}
	}

	/**
	 * 绘制图片文件
	 * @param canvas 画布
	 */
	private final void drawContent(Canvas canvas) {
		// imagePieces stays empty on the fallback path, where the scaled background is drawn as
		// one bitmap.
		if (imagePieces.size() <= 0) {
			drawBackground(canvas);
		} else {
			drawTiles(canvas);
		}
	}

	/**
	 * 绘制图块
	 * @param canvas 画布
	 */
	private final void drawTiles(Canvas canvas) {
		
		// Draws by walking imageMatrix from tile to tile with relative moves and then undoing the
		// total, so the matrix ends at the offset it started from.
		int index = -1;

		// Offsets are captured before the walk, because the walk itself moves imageMatrix.
		float posX = getTranslateX(), posY = getTranslateY();

		float x = 0.0f, y = 0.0f;
		for (int row = 0; row < rowCount; row++) {
			x += pieceWidth;

			// Skips a whole strip lying fully left of the screen (posX + x < 0) or fully right of
			// it, still advancing index by one strip and the matrix by one tile width.
			if (-x > posX || -(x - pieceWidth) < posX - screenWidth) {
				index += rowCount;
				imageMatrix.postTranslate(pieceWidth, 0);
				continue;
			}
			
			y = 0.0f;
			for (int column = 0; column < columnCount; column++) {
				index++;
				y += pieceHeight;

				// Vertical culling keeps one tile of margin and uses screenWidth as the bottom
				// bound, since onMeasure makes the view square at the screen width.
				if (-(y + pieceHeight) > posY || -(y - pieceHeight) < posY - screenWidth) {
					imageMatrix.postTranslate(0, pieceHeight);
					continue;
				}

				canvas.drawBitmap(imagePieces.get(index).bitmap, imageMatrix, piecePaint);
				imageMatrix.postTranslate(0, pieceHeight);
			}
			// Moves to the next strip: one tile right, and back up by the strip's full height.
			imageMatrix.postTranslate(pieceWidth, -pieceHeight * columnCount);
		}
		// Undoes the strips' accumulated horizontal moves.
		imageMatrix.postTranslate(-pieceWidth * rowCount, 0);
	}

	/**
	 * 绘制背景图片
	 * 
	 * @param canvas
	 *            画布
	 */
	private final void drawBackground(Canvas canvas) {
		// Falls back to decoding backgroundResId (attribute 2) when no bitmap is held, for
		// instance after recycleBitmaps.
		if (backgroundBitmap == null) {
			backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundResId);
		}
		canvas.drawBitmap(backgroundBitmap, imageMatrix, piecePaint);
	}

	/**
	 * 初始化偏移量
	 */
	private void initOffsets() {
		// The configured offset is kept only between -(contentWidth / 2 - 100) and -20. With
		// contentWidth 2000, -300 is kept, while -10 or -1000 is replaced by -pieceWidth * 7 =
		// -518.
		if (scrollLimit == 0.0f || scrollLimit > -20.0f || scrollLimit < -(contentWidth / 2 - 100)) {
			scrollLimit = -(pieceWidth * startOffsetFactor);
		}
		// The same offset on both axes shifts the content diagonally up and left; both matrices
		// move so labels stay aligned with the tiles.
		imageMatrix.postTranslate(scrollLimit, scrollLimit);
		labelMatrix.postTranslate(scrollLimit, scrollLimit);
	}

	/**
	 * 修改视图尺寸
	 * 
	 * @param widthMeasureSpec
	 *            view的宽度
	 * @param heightMeasureSpec
	 *            view的高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored; the size depends only on the alignment
		// attribute.
		int[] size = computeMeasuredSize();
		setMeasuredDimension(size[0], size[1]);
		if (DEBUG) {
			Log.d(TAG, "onMeasure 1:" + size[0] + ",2:" + size[1]);
		}
	}

	private int[] computeMeasuredSize() {
		// An unset alignment, like any value but "center", measures 0 x 0.
		int[] size = new int[2];
		
		// 根据view中配置对齐方式设置宽高,其他对齐方式时宽高为0
		if (ALIGN_CENTER.equals(alignment)) {
			size[0] = screenWidth;
			size[1] = screenWidth;// 宽高相同,注意：每个切片的宽高计算结果有误差，所以标签可能会略有偏移
		}
		return size;
	}

	/**
	 * 绘制内容（图片，标签）
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before setLabels adds labels.
		if (labels.size() > 0) {
			drawContent(canvas);
			drawLabels(canvas);
		}
	}

	/**
	 * 处理点击事件
	 * 
	 * @param event
	 *            触摸事件对象
	 * @return 返回是否被整个View(包括子View)消费
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    int x = (int) event.getX();
        int y = (int) event.getY();
        // The gesture detector sees every event first, so single taps are detected alongside
        // dragging.
        gestureDetector.onTouchEvent(event);
		
	    super.onTouchEvent(event);
	    
        isDragging = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels both the pending restart and the running loop.
			removeCallbacks(scrollTask);
			stopAnimation();
			
			isDragging = true;
			
			downX = x;
		    downY = y;
		    lastX = downX;
		    lastY = downY;
		    
		    // Stops ancestors from intercepting; every down and move path repeats this, and only
		    // release lets them intercept again.
		    getParent().requestDisallowInterceptTouchEvent(true);
			
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - lastX;
            int deltaY = y - lastY;
            
            lastX = x;
            lastY = y;
            
            int curFingerMoveX = Math.abs(x - downX);
            int curFingerMoveY = Math.abs(y - downY);

            boolean canScrollHorizontaly = true;
            // Refuses a move that would push either translation above edgeTolerance or below
            // minScrollX; at X -10 a step of +8 gives -2, which is above -5, so it is refused.
            if ((getTranslateX() + deltaX > edgeTolerance) || (getTranslateY() + deltaY > edgeTolerance) 
                || (deltaX + getTranslateX() < minScrollX) || (getTranslateY() + deltaY < minScrollX)) {
                canScrollHorizontaly = false;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            
            if (canScrollHorizontaly && (curFingerMoveX > 5 || curFingerMoveY > 5) && isDragging) {
            	getParent().requestDisallowInterceptTouchEvent(true);
            	
            	isDragging = false;
				
                // The step is measured from prevX/prevY of the previous event, because lastX/lastY
                // were already overwritten above.
                deltaX = x - prevX;
                deltaY = y - prevY;

				imageMatrix.postTranslate(deltaX, deltaY);
				labelMatrix.postTranslate(deltaX, deltaY);
				invalidate();
				
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
			
			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			
			lastX = lastY = 0;
			
			getParent().requestDisallowInterceptTouchEvent(false);
			
			// Picks the direction from the quadrant the offset is in, then restarts the loop after
			// autoScrollDelay.
			chooseScrollDirection();
			
			postDelayed(scrollTask, autoScrollDelay);
			
			break;
		case MotionEvent.ACTION_OUTSIDE:
		default:
			break;
		}
		isDragging = false;
        prevX = x;
        prevY = y;
		
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}
	
	
	/**
	 * Created by a field initialiser, which runs after the View constructor has set the context
	 * that getContext returns.
	 */
	GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener () {
        /**
         * 轻触抬起时检查是否点中标签
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	isDragging = true;
        	
            int x = (int) e.getX();
            int y = (int) e.getY();
            
	        /* 点击事件 */
            float posX = x - getTranslateX();
            float posY = y - getTranslateY();
            
            int index = 0;
            for (final LabelInfo info : labels) {
            	// Only the first label in list order whose edges strictly enclose the point is
            	// reported, by its index in labels.
            	if (posX > info.getPosX() && posY > info.getPosY() && posX < info.getWidth() && posY < info.getHeight()) {
            		if (clickListener != null) {
            			clickListener.onLabelClick(index);
            		}
            		return super.onSingleTapUp(e);
            	}
            	index++;
            }
            
            return super.onSingleTapUp(e);
        }
    });
	
	/** 延迟启动滚动动画 */
	Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// Skips the restart when the loop is already running.
			if (!isAnimating) {
				startScrollAnimation();		
			}
		}
	};
	
	/**
	 * 根据当前位置选择滚动方向
	 */
	private void chooseScrollDirection() {
		// Half of minScrollX is the middle of the scroll range on each axis, e.g. -920 gives -460.
		// With (X, Y) = (-100, -100) it scrolls up, (-100, -700) left, (-700, -700) down and
		// (-700, -100) right; on a boundary the first matching branch wins.
		int zeroPoint = minScrollX / 2;
		float curTranslateX = getTranslateX();
		float curTranslateY = getTranslateY();
		
		if (curTranslateY >= zeroPoint && curTranslateX >= zeroPoint) {
			velocityX = 0.0f;
			velocityY = -scrollSpeed;
			
		} else if (curTranslateY <= zeroPoint && curTranslateX >= zeroPoint) {
			velocityX = -scrollSpeed;
			velocityY = 0.0f;
			
		} else if (curTranslateY <= zeroPoint && curTranslateX <= zeroPoint) {
			velocityX = 0.0f;
			velocityY = scrollSpeed;
			
		} else if (curTranslateY >= zeroPoint && curTranslateX <= zeroPoint) {
			velocityX = scrollSpeed;
			velocityY = 0.0f;
			
		} 
	}
	
	/** 绘制标签内容 */
	private final void drawLabels(Canvas canvas) {
		// labelMatrix is walked from one label's cell to the next by relative moves and restored
		// at the end, so its resting value stays the scroll offset.
		visibleCount = 0;
		/** 记录上一个位置 */
		float prevX = 0.0f, prevY = 0.0f;
		int prevType = 0, prevId = 0;
		
		float deltaX = 0, deltaY = 0;
		for (final LabelInfo label : labels) {

			// Moves by the difference in grid cells from the previous label, e.g. type 5 after
			// type 2 moves 3 tile widths.
			deltaX = (label.getLabelType() - prevType) * pieceWidth;
			deltaY = (label.getLabelId() - prevId) * pieceHeight;

			prevX += deltaX;
			prevY += deltaY;
			labelMatrix.postTranslate(deltaX, deltaY);
			prevType = label.getLabelType();
			prevId = label.getLabelId();
			
			// Culling compares the imageMatrix offset with the label's stored edges; a skipped
			// label still moves the matrix, so later labels stay in place.
			float x = getTranslateX();
			if (-label.getWidth() > x 
					|| -label.getPosX() < x - screenWidth) {
				continue;
			}
			
			float y = getTranslateY();
			if (-label.getPosY() < y - screenWidth 
					|| -label.getHeight() > y) {
				continue;
			}

			// Counts only labels that pass culling; getVisibleCount reports the count from the
			// latest draw.
			visibleCount++;
			canvas.drawBitmap(getLabelBitmap(label), labelMatrix, labelPaint);
		}
		
		labelMatrix.postTranslate(-prevX, -prevY);	// 恢复到初始位置
	}

	/**
	 * 从窗口移除时
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the queued restart and the loop before recycling, so neither runs after the
		// bitmaps are recycled.
		removeCallbacks(scrollTask);
		stopAnimation();
		recycleSafely();
	}

	/** 
	 * 开始自动滚动内容
	 */
	private final void startAutoScroll() {
		// Direction 1 is upward, the first leg of the loop.
		setScrollDirection(1);
		
		startScrollAnimation();
	}

	/** 停止动画播放 */
	private final void stopAnimation() {
		// 停止播放
		if (scrollAnimator != null && (scrollAnimator.isRunning() || scrollAnimator.isStarted())) {
			scrollAnimator.cancel();
			// Removing listeners keeps a cancelled animator's callback from moving the content
			// again.
			scrollAnimator.removeAllUpdateListeners();
		}
		// Cleared even when no animator exists, so scrollTask can start a new one.
		isAnimating = false;
	}

	/**
	 * 更新绘制矩阵
	 */
	private void applyScrollStep() {
		
		// One step per animator frame, so the speed in pixels per second depends on the frame
		// rate.
		imageMatrix.postTranslate(velocityX, velocityY);
		labelMatrix.postTranslate(velocityX, velocityY);
		invalidate();
	}

	/**
	 * 开始动画
	 */
	final void startScrollAnimation() {
		// A running animator is reused. Otherwise a new one is created, as after every change of
		// direction, where stopAnimation cancels the old animator first.
		if (scrollAnimator != null && scrollAnimator.isRunning()) {
			// 正在播放
			isAnimating = true;
		} else {
			isAnimating = true;
			// 开始播放
			scrollAnimator = ValueAnimator.ofObject(new MoveEvaluator(), (int) scrollLimit, (int) scrollEnd);
			scrollAnimator.setInterpolator(new LinearInterpolator());
			scrollAnimator.addUpdateListener(new MoveAnimation());
			scrollAnimator.setRepeatCount(1);
			// Integer.MAX_VALUE ms is about 24.8 days, so the animator runs until it is cancelled.
			scrollAnimator.setDuration(Integer.MAX_VALUE);		
			scrollAnimator.start();
		}
	}

	/**
	 * 设置滚动方向
	 * 
	 * @param direction
	 *            方向设定值
	 */
	private void setScrollDirection(int direction) {

		// 1 up, 2 left, 3 down, 4 right; any other value leaves the velocities as they were.
		switch (direction) {
		case 1:// 上
			velocityX = 0.0f;
			velocityY = -scrollSpeed;
			break;
		case 2:// 左
			velocityX = -scrollSpeed;
			velocityY = 0.0f;
			break;
		case 3:// 下
			velocityX = 0.0f;
			velocityY = scrollSpeed;
			break;
		case 4:// 右
			velocityX = scrollSpeed;
			velocityY = 0.0f;
		default:
			break;
		}

	}

	/**
	 * 移动位置计算器
	 */
	class MoveEvaluator implements TypeEvaluator {
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			// Interpolates linearly in ints: start -518, end -402 and fraction 0.5 give -460.
			int startInt = (int) startValue;
			return (int) (startInt + fraction * ((int) endValue - startInt));

		}
	}

	/**
	 * 移动动画
	 */
	class MoveAnimation implements ValueAnimator.AnimatorUpdateListener {

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			
			// Each leg ends when the next step would pass its bound: up and left stop at
			// scrollEnd, down and right at scrollLimit. Each stop starts the next leg, in the
			// order up, left, down, right.
			float curPositionX = getTranslateX();
			float curPositionY = getTranslateY();
			
			if (velocityX == 0.0f && velocityY < 0.0f) {
				// 向上滚动
				if ((velocityY + curPositionY) <= scrollEnd) {
					// 切换滚动方向
					stopAnimation();
					setScrollDirection(2);
					startScrollAnimation();
					return;
				}
				
			} else if (velocityX < 0.0f && velocityY == 0.0f) {
				// 向左滚动
				if ((velocityX + curPositionX) <= scrollEnd) {
					// 切换滚动方向
					stopAnimation();
					setScrollDirection(3);
					startScrollAnimation();
					return;
				}
				
			} else if (velocityX == 0.0f && velocityY > 0.0f) {
				// 向下滚动
				if ((curPositionY + velocityY) >= scrollLimit) {
					// 切换滚动方向
					stopAnimation();
					setScrollDirection(4);
					startScrollAnimation();
					return;
				}
			} else if (velocityX > 0.0f && velocityY == 0.0f) {
				// 向右滚动
				if ((curPositionX + velocityX) >= scrollLimit) {
					// 切换滚动方向
					stopAnimation();
					setScrollDirection(1);
					startScrollAnimation();
					return;
				}
			}
			// No bound reached, so the content moves one step.
			applyScrollStep();
		}
	}

	/**
	 * Number of labels drawn in the most recent onDraw.
	 */
	public int getVisibleCount() {
		return visibleCount;
	}

	public class ImagePiece {
		public int index = 0;
		public Bitmap bitmap = null;

		@Override
		public String toString() {
			return "ImagePiece{" + "index=" + index + ", bitmap=" + bitmap + '}';
		}
	}

	/** 标签位图 */
	public class BitmapParams {
		public int resId;
		public int width;
		public int height;
		/**
		 * Holds the posterFid that serves as the cache key.
		 */
		public String picturePath;
		public Bitmap bitmap;

		public BitmapParams(int id) {
			resId = id;
		}

		@Override
		public String toString() {
			return "BitmapParams{" + "width=" + width + ", height=" + height + ", resID=" + resId + ", picPathName='" + picturePath + '\'' + ", bitmap=" + bitmap + '}';
		}
	}

	private final Bitmap getLabelBitmap(final LabelInfo model) {
		// Expects an entry that layoutLabels cached for the label's posterFid; recycleBitmaps
		// clears the cache.
		return bitmapCache.get(model.getPosterFid()).bitmap;
	}

	/** 获取X方向移动量 */
	final float getTranslateX() {
		// Reads imageMatrix into the shared matrixValues buffer; index 2 of the row-major 3x3
		// values is the X translation.
		imageMatrix.getValues(matrixValues);
		return matrixValues[/*Matrix.MTRANS_X*/2];
	}

	final float getTranslateY() {
		imageMatrix.getValues(matrixValues);
		return matrixValues[/* Matrix.MTRANS_Y */5];
	}
	
	private float readScaleY() {
		imageMatrix.getValues(matrixValues);
		return matrixValues[/* Matrix.MSCALE_Y */4];
	}

	private float readScaleX() {
		imageMatrix.getValues(matrixValues);
		return matrixValues[/* Matrix.MSCALE_X */0];
	}
	
	public void setOnLabelClickListener(IOnLabelClickListener listener) {
		clickListener = listener;
	}
	
	public static interface IOnLabelClickListener {
		void onLabelClick(int position);
	}
	
	public void resumeScroll() {
		// Acts only when labels exist and no animator is active. It then picks the direction from
		// the current position and waits autoScrollDelay before restarting.
		if (labels.size() > 0 && (scrollAnimator == null || (!scrollAnimator.isStarted() && !scrollAnimator.isRunning()))) {
			removeCallbacks(scrollTask);
			stopAnimation();
			chooseScrollDirection();
			postDelayed(scrollTask, autoScrollDelay);
		}
	}
	
	public void pauseScroll() {
		if (labels.size() > 0) {
			removeCallbacks(scrollTask);
			stopAnimation();
		}
	}
	
	/**
	 * 回收位图，忽略异常
	 */
	private void recycleSafely() {
		// Failures while recycling are logged rather than thrown, so detaching continues.
		try {
			recycleBitmaps();
		} catch (Exception e) {
			Log.e(TAG, "recycle:" + e);
		}
	}
	
	/**
	 * 回收背景图与标签位图
	 */
	private final void recycleBitmaps() {
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		// Recycled cache bitmaps are set to null and the cache is emptied, so a later setLabels
		// decodes the labels again.
		if (bitmapCache != null && bitmapCache.size() > 0) {
			for (BitmapParams params : bitmapCache.values()) {
				if (params != null && params.bitmap != null && !params.bitmap.isRecycled()) {
					params.bitmap.recycle();
					params.bitmap = null;
				}
			}
			bitmapCache.clear();
		}
	}
	
}
