/*
 * Hosts a danmaku (scrolling comment) layer on a translucent OpenGL surface that sits above other
 * content. A DrawHandler runs on a looper chosen by looperType and calls drawDanmakus(), which
 * paints the comments into an off-screen bitmap and passes it to the WZRenderer; the renderer then
 * draws it when requestRender() is called. Two readiness flags gate the work: the prepared field,
 * set by the renderer callback, and the handler's own isPrepared(). Callers usually set the
 * callback, call prepare() with a parser and config, then start(), and later use pause(), resume()
 * or toggle(), and finally stop() or release(). Static helpers wrap text and build text or
 * alpha-adjusted bitmaps.
 */
package master.flame.danmaku.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.valrarix.api.IK3DCallBack;
import com.valrarix.api.IK3DImageSurfaceView;
import com.valrarix.image.render.WZRenderer;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.DrawHelper;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.controller.IDanmakuViewController;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.renderer.IRenderer;
import master.flame.danmaku.danmaku.util.SystemClock;

public class K3DDanmakuView extends GLSurfaceView implements IK3DImageSurfaceView, IDanmakuView, IDanmakuViewController {
	public static final String TAG = "K3DDanmakuView";
	private DrawHandler drawHandler;
	private DrawHandler.Callback callback;
	private HandlerThread handlerThread;
	boolean prepared;
	private OnDanmakuClickListener clickListener;
	private DanmakuTouchHelper touchHelper;
	/**
	 * calculateFps() trims the timestamp list back to this many entries after each new sample, so
	 * the rate is averaged over roughly the last 50 frames.
	 */
	private static final int MAX_FPS_SAMPLES = 50;
	private static final int ONE_SECOND_MS = 1000;
	private boolean drawingCacheEnabled = true;
	private boolean danmakuVisible = true;
	/**
	 * Read only when ensureDrawHandler() builds a handler, so setDrawingThreadType() affects only
	 * handlers created after that call.
	 */
	protected int looperType = 0;
	private Context hostContext;
	private LinkedList<Long> frameTimes;
	private boolean showDebugInfo;
	private WZRenderer renderer;
	public K3DDanmakuView(Context context) {
		super(context);
		setHostContext(context);
		init();
	}

	public K3DDanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHostContext(context);
		init();
	}

	private void init() 
	{
		// Sets up a GLES 2 context on a translucent RGBA8888 surface with a 16-bit depth buffer,
		// so areas left transparent show the views underneath; setWillNotDraw(true) is used
		// because all content comes through GL rather than onDraw.
		setEGLContextClientVersion(2);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		setZOrderMediaOverlay(true);
		setWillNotCacheDrawing(true);
		setDrawingCacheEnabled(false);
		setWillNotDraw(true);
		DrawHelper.useDrawColorToClearCanvas(true, true);
		touchHelper = DanmakuTouchHelper.instance(this);
		// The values 6 and 1 go to WZRenderer unchanged; applyFps() also passes the 6 to
		// renderer.setRenderMode().
		initRenderer(new IK3DCallBack() 
		{
			@Override
			public  void onComplete()
			{
				// prepared only becomes true from this renderer callback. toggle() and the frame step
				// drawDanmakus() do nothing useful until then.
				prepared = true;
			}            
		}, 6, 1);
    } 
	
	public void initRenderer(IK3DCallBack callback, int renderMode,int splitMode) 
	{
        renderer = new WZRenderer(renderMode,splitMode);
        if (callback != null)
            renderer.setCallback(callback);
        // applyFps() calls requestRender() before setRenderer() has run, which is why it catches
        // and ignores any exception.
        applyFps(renderMode);
        setRenderer(renderer);
        // With RENDERMODE_WHEN_DIRTY a frame is produced only when requestRender() is called, as
        // showBitmap, updateBitmap, applyFps and setRendererParam do.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public SurfaceTexture getSurfaceTexture() 
	{
    	return renderer.getSurfaceTexture();
    }

    @SuppressLint("NewApi")
    public Surface getSurface() 
    {
    	SurfaceTexture texture = getSurfaceTexture();
        // Each call wraps the texture in a new Surface, and the result is null until the renderer
        // has a texture.
        return texture == null ? null : new Surface(texture);        
    }

    /**
     * The fps argument becomes the renderer's render mode, and getRenderFps() and getFpsValue()
     * read it back from there.
     */
    public void applyFps(int fps) 
    {
    	renderer.setRenderMode(fps);
    	try {
			requestRender();
		} catch (Exception e) {
		
		}                
    }

    public int getRenderFps() 
    {
    	return renderer.getRenderMode();
    }

	public void setFps(int fps) 
	{
		applyFps(fps);
	}

	public int getFpsValue() 
	{
		return getRenderFps();        
	}

	public String getTitle() 
	{
		return null;
	}

	public String getDescription() 
	{
		return null;
	}

	public String getExtraInfo() 
	{
		return null;
	}

	public void setRendererParam(String key, String value) 
	{
		renderer.setParameter(key, value);
		try {
			requestRender();
		} catch (Exception e) {
		
		}                
	}

	public String getRendererString(String key) 
	{
		return null;
	}

	public void setDrawHelperEnabled(boolean enabled) 
	{
	}

	public Boolean getCachedFlag() 
	{
		return null;
	}

	@Override
	public void showBitmap(final Bitmap srcBitmap)
	{
		renderer.setBitmap(srcBitmap);
		requestRender();
	}

	@Override
	public void updateBitmap(final Bitmap srcBitmap) 
	{
		renderer.setBitmap(srcBitmap);
		requestRender();
	}
	
	@Override
	public void showImageFile(String fileName) 
	{
		// BitmapFactory.decodeFile returns null for a file it cannot decode, and that null is
		// passed straight to renderer.setBitmap.
		showBitmap(BitmapFactory.decodeFile(fileName));
	}
	
	public Context getHostContext()
	{
		return hostContext;
	}
	
	public void setHostContext(Context ctx)
	{
		hostContext = ctx;
	}
	
	/**
	 * Precondition: the view must already have layout params, for example from being added to a
	 * parent, or getLayoutParams() returns null here.
	 */
	public void setSize(int w, int h)
	{
	     ViewGroup.LayoutParams para;
	     para = getLayoutParams();
	     para.width = w;
	     para.height = h;
	     setLayoutParams(para);
	}
	
	/**
	 * Picks the entry with the most bytes in the default charset, keeping the first one on a tie
	 * because the test is strict, then counts chars above 0xff as wide and the rest as narrow. For
	 * example, with UTF-8 and ["ab","中"] it picks "中" (3 bytes) and returns {0,1}. The array must
	 * not be empty.
	 */
	public static int[] countCharTypes(String[] strArray) 
	{
        int maxLen = 0;
        int index = 0;
        for (int i = 0; i < strArray.length; i++) 
        {
            if (maxLen < strArray[i].getBytes().length) 
            {
                maxLen = strArray[i].getBytes().length;
                index = i;
            }
        }
        String maxStr = strArray[index];
        int[] ret  = new int[2];        
        for (int i = 0; i < maxStr.length(); i++) 
        {
            if (maxStr.charAt(i) > 0xff)
            {
            	ret[1]++;
            }
            else
            {
            	ret[0]++;
            }
        }
        return ret;
    }

	/**
	 * Gives every char a width of fontSize and starts a new line when the running width passes
	 * textWidth, though each line keeps at least one char. Trace for "abcdef" with textWidth 30
	 * and fontSize 10: at i=3 the width reaches 40, so "abc" is cut and "def" forms the next line.
	 * A '\n' ends a line and is dropped, so "ab\ncd" gives ["ab","cd"]. An empty string gives one
	 * empty line.
	 */
	public static String[] wrapText(String text, int textWidth, int fontSize) 
	{
        int rtnline = 0;
        Vector<String> vectorArray = new Vector<String>();
        int len = text.length();
        int start = 0;
        int width = 0;
        int newLine;
        int i;
        do {
            newLine = 0;
            for (i = start; i < len; i++) 
            {
                char ch = text.charAt(i);
                if (ch == '\n') 
                {
                    newLine = 1;
                    // Moves past the newline so the next line starts after it; substring(start, i
                    // - 1) below then leaves it out.
                    i++;
                    break;
                }
                width += fontSize;
                if (width > textWidth && i > start) 
                {
                    break;
                }
            }
            width = 0;
            rtnline++;
            if (newLine == 1) 
            {
                vectorArray.addElement(text.substring(start, i - 1));
            } 
            else 
            {
                vectorArray.addElement(text.substring(start, i));
            }
            start = i;
        } 
        while (start < len);
        String[] ret = new String[rtnline];
        vectorArray.copyInto(ret);
        return ret;
    }

	/**
	 * The width estimate uses only the longest line by bytes, counting narrow chars as fontsize/2
	 * (integer division) and wide chars as fontsize, plus 5 px. With fontsize 20 and a longest
	 * line of "ab中": 2*10 + 1*20 + 5 = 45 wide, and the height is the line count times 20. Each
	 * baseline sits 3 px above the bottom of its line, and the caller's paint keeps the new text
	 * size afterward.
	 */
	public static Bitmap createTextBitmap(String text, int fontsize, Paint paint, int maxWidth)
	{
		String[] arrays = wrapText(text,maxWidth,fontsize);
		int[] ret = countCharTypes(arrays);
		int asciiCount = ret[0];
		int unicodeCount = ret[1];
		int width = asciiCount*(fontsize/2)+unicodeCount*fontsize+5;
		int height = arrays.length*fontsize;		 
		Bitmap bitmap  = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
	    Canvas  canvas = new Canvas(bitmap);		
		paint.setTextSize(fontsize);	
		for(int i=0;i<arrays.length;i++)
		{
			canvas.drawText(arrays[i],0,fontsize*(i+1)-3,paint);
		}
		return bitmap;					
	}

	/**
	 * This method and the ones below it forward to drawHandler and quietly do nothing, or return
	 * null, until prepare() or start() has created one.
	 */
	@Override
	public void addDanmaku(BaseDanmaku danmaku) 
	{
        if (drawHandler != null)
        {
            drawHandler.addDanmaku(danmaku);
        }
	}

	@Override
	public void invalidateDanmaku(BaseDanmaku danmaku, boolean fromSync)
	{
		if (drawHandler != null) 
		{
			drawHandler.invalidateDanmaku(danmaku, fromSync);
		}
	}

	@Override
	public void removeAllDanmakus(boolean clearText) 
	{
		if (drawHandler != null) 
		{
			drawHandler.removeAllDanmakus(clearText);
		}		
	}

	@Override
	public void removeAllLiveDanmakus() 
	{
		if (drawHandler != null) 
		{
			drawHandler.removeAllLiveDanmakus();
		}	
	}

	@Override
	public IDanmakus getCurrentVisibleDanmakus() 
	{
		if (drawHandler != null)
        {
            return drawHandler.getCurrentVisibleDanmakus();
        }
        return null;	
	}

	@Override
	public void setCallback(DrawHandler.Callback callback) 
	{		
		// The callback is stored even when there is no handler, so that prepare() can apply it to
		// the handler it creates.
		this.callback = callback;
		if (drawHandler != null) 
		{
            drawHandler.setCallback(callback);
        }	
	}

	/**
	 * 销毁绘制句柄，并清空帧时间记录
	 */
	@Override
	public void release() {
		stop();
		if (frameTimes != null) 
		{
            frameTimes.clear();
        }
	}

	/**
	 * 销毁绘制句柄
	 */
	@Override
	public void stop(){
		releaseDrawHandler();
	}

	private void releaseDrawHandler() 
	{
		// The handler is quit and set to null before the thread is handled. The thread field is
		// cleared before join(), so later calls do not see a thread that is shutting down.
		if (drawHandler != null) 
		{
			drawHandler.quit();
			drawHandler = null;
		}
		if (handlerThread != null) 
		{
            HandlerThread thread = handlerThread;
            handlerThread = null;
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread.quit();
        }		
	}	
	
    /**
     * Any existing thread is quit first, so there is at most one drawing thread. Type 1 creates no
     * thread and leaves handlerThread null, so releaseDrawHandler() then has nothing to join.
     */
    protected android.os.Looper createLooper(final int type) 
    {
        if (handlerThread != null) 
        {
            handlerThread.quit();
            handlerThread = null;
        }
        int priority = Process.THREAD_PRIORITY_DEFAULT;
        
        // 1: main looper, 2: high priority thread, 3: low priority thread, otherwise default priority
        switch (type) 
        {
            case 1:
                return Looper.getMainLooper();
            case 2:
                priority = Process.THREAD_PRIORITY_URGENT_DISPLAY;
                break;
            case 3:
                priority = Process.THREAD_PRIORITY_LOWEST;
                break;
        }

        String threadName = "DFM Handler Thread #" + priority;        
        handlerThread = new HandlerThread(threadName, priority);       
        handlerThread.start();
        // HandlerThread.getLooper() blocks until the thread has set up its looper, so the handler
        // built from it can post messages right away.
        return handlerThread.getLooper();
    }

	private void ensureDrawHandler() 
	{
        if (drawHandler == null) 
        {
            // The current danmakuVisible flag is passed in, so a handler created after hide() or show() starts
            // in the matching state.
            drawHandler = new DrawHandler(createLooper(looperType), this, danmakuVisible);
        }
    }

	
	@Override
	public void prepare(BaseDanmakuParser parser, DanmakuContext config) 
	{
		 ensureDrawHandler();
         drawHandler.setConfig(config);
         drawHandler.setParser(parser);
         // The handler may be new, so the callback stored earlier by setCallback is applied again
         // here.
         drawHandler.setCallback(this.callback);
         drawHandler.prepare();
	}

	@Override
	public boolean isPrepared() 
	{
		return drawHandler != null && drawHandler.isPrepared();
	}

	@Override
	public DanmakuContext getConfig() 
	{
		return drawHandler == null ? null : drawHandler.getConfig();
	}

	@Override
	public void showFPS(boolean show) 
	{
		showDebugInfo = show;       
	}
	
	/**
	 * frameTimes must exist first; drawDanmakus() creates it lazily. The first sample gives a span of 0, and
	 * the result is then 0.
	 */
	private float calculateFps() 
	{       
        long systemTime = SystemClock.uptimeMillis();
        frameTimes.addLast(systemTime);
        float timespan = systemTime - frameTimes.getFirst().longValue();
        if (frameTimes.size() > MAX_FPS_SAMPLES)
            frameTimes.removeFirst();
        float fps = 0;
        if (timespan > 0L)
            fps = (frameTimes.size() / timespan) * 1000F;
        return fps;
    }
	
	/**
	 * alpha is a percentage scaled to 0..255 with integer maths, so 50 gives 127. Every pixel gets
	 * that alpha and keeps its RGB, which means fully transparent pixels also become visible.
	 */
	public static Bitmap withAlpha(Bitmap originalImage, int alpha) 
	{
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		int[] pixelArray = new int[width * height];
		originalImage.getPixels(pixelArray, 0, width, 0, 0, width, height);
		int realalpha = 255 * alpha / 100;
		for (int i = 0; i < pixelArray.length; i++)
		{
			pixelArray[i] = ((realalpha << 24) | (pixelArray[i] & 0xFFFFFF));
		}

		return Bitmap.createBitmap(pixelArray, width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public long drawDanmakus() 
	{
		if (!prepared) return 0;
		if (!isShown()) return -1;

		long stime = SystemClock.uptimeMillis();		
		// Each call draws into a new 1920x1080 ARGB bitmap and hands it to the renderer. The
		// return value is 0 before the renderer has reported completion, -1 while the view is
		// paused or hidden, and otherwise the time elapsed since stime as read from
		// SystemClock.uptimeMillis().
		Bitmap canvasBitmap = Bitmap.createBitmap(1920,1080,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasBitmap);
		Paint paint = new Paint();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setAlpha(75);
	    canvas.drawBitmap(canvasBitmap, 0.0F, 0.0F, paint); 

		if (canvas != null) 
		{
			IRenderer.RenderingState rs = null;
            if (drawHandler != null) 
            {
                // The handler draws the current danmakus onto the canvas and returns cache
                // statistics, which the debug line reads.
                rs = drawHandler.draw(canvas);
            
                if (showDebugInfo) 
                {
                    if (frameTimes == null)
                        frameTimes = new LinkedList<Long>();
                    long diffTime = SystemClock.uptimeMillis() - stime;
                    // The time field is getCurrentTime() divided by 1000, which is whole seconds
                    // of danmaku time.
                    DrawHelper.drawFPS(canvas, String.format(Locale.getDefault(), "fps %.2f,time:%d s,cache:%d,miss:%d", calculateFps(), getCurrentTime()/1000, rs.cacheHitCount,rs.cacheMissCount));
                }
            }
			// The 100 ms sleep runs on the drawing thread and is included in the duration this
			// method returns.
			SystemClock.sleep(100);			
			// prepared is checked again before the bitmap is handed to the renderer.
			if(prepared) updateBitmap(canvasBitmap);
		}
		
		long dtime = SystemClock.uptimeMillis() - stime;		
		return dtime;
	}

	/**
	 * With no handler this starts from position 0; with a stopped handler it resumes; otherwise it
	 * pauses.
	 */
	@Override
	public void toggle() 
	{
		if (!prepared) return;
		
		if (drawHandler == null) 
		{
            start();
        } 
		else if (drawHandler.isStop()) 
		{
            resume();
        } 
		else 
		{
            pause();
        }
	}

	@Override
	public void pause() 
	{
		if (drawHandler != null) 
		{
			drawHandler.pause();
		}
	}

	@Override
	public void resume() 
	{
		// If a handler exists but is not prepared, nothing happens. With no handler,
		// resetDanmaku() builds a fresh one and starts it at 0.
		if (drawHandler != null && drawHandler.isPrepared()) 
		{
            drawHandler.resume();
        }
		else if (drawHandler == null) 
		{
            resetDanmaku();
        }
	}

	@Override
	public boolean isPaused()
	{
        return drawHandler != null ? drawHandler.isStop():false;
	}

	/**
	 * reset DrawHandler
	 */
	public void resetDanmaku(){
		stop();
		start();
	}

	@Override
	public void start() 
	{
		start(0L);	
	}

	@Override
	public void start(long postion) 
	{
		// start() does not set a config or parser; those come only from prepare(). An existing
		// handler has its pending messages cleared, so an earlier START or other queued work
		// cannot run after this one.
		if(drawHandler == null)
		{			
			ensureDrawHandler();
		}
		else
		{
			drawHandler.removeCallbacksAndMessages(null);
		}		
		drawHandler.obtainMessage(DrawHandler.START, postion).sendToTarget();		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if (touchHelper != null) 
		{
            touchHelper.onTouchEvent(event);
        }
        // The touch helper sees every event first, and the return value is the default view
        // handling.
        return super.onTouchEvent(event);
	}

	@Override
	public void seekTo(Long startTime)
	{
		if (drawHandler != null) 
		{
            drawHandler.seekTo(startTime);
        }
	}

	@Override
	public void enableDanmakuDrawingCache(boolean enable) 
	{
		drawingCacheEnabled = enable;
	}

	@Override
	public boolean isDanmakuDrawingCacheEnabled() 
	{
		return drawingCacheEnabled;
	}

	@Override
	public boolean isViewReady() 
	{
		return prepared;
	}

	@Override
	public View getView() 
	{
		return this;
	}

	@Override
	public void show() 
	{
		showAndResumeDrawTask(null);
	}

	@Override
	public void showAndResumeDrawTask(Long startTime)
	{
		danmakuVisible = true;
		if (drawHandler != null)
		{
			drawHandler.showDanmakus(startTime);
		}
	}

	@Override
	public void hide() 
	{
		danmakuVisible = false;
        if (drawHandler != null)
        {
            drawHandler.hideDanmakus(false);
        }
	}

	@Override
	public long hideAndPauseDrawTask() {
        danmakuVisible = false;
        // Returns whatever hideDanmakus(true) returns, or 0 when there is no handler;
        // danmakuVisible is cleared in both cases.
        return drawHandler == null ? 0 : drawHandler.hideDanmakus(true);
	}

	@Override
	public void setOnDanmakuClickListener(OnDanmakuClickListener listener) 
	{
		this.clickListener = listener;
        // The view is clickable only while a listener is set.
        setClickable(listener != null);		
	}

	@Override
	public OnDanmakuClickListener getOnDanmakuClickListener() 
	{
		return clickListener;
	}

	@Override
	public void clear() {
        if (!isViewReady())
            return;
	}

	@Override
	public boolean isShown() 
	{
		// A paused view reports not shown even while it is on screen, and drawDanmakus() then returns -1.
		return danmakuVisible && super.isShown();
	}

	@Override
	public void setDrawingThreadType(int type) 
	{
		this.looperType = type;        
	}

	@Override
	public long getCurrentTime() 
	{
		return drawHandler != null ? drawHandler.getCurrentTime() : 0;
	}

	@Override
	public boolean isHardwareAccelerated() 
	{		
		// Reports false every time, whatever the real hardware state.
		return false;
	}

	@Override
	public void clearDanmakusOnScreen() 
	{
		if (drawHandler != null)
        {
            drawHandler.clearDanmakusOnScreen();
        }		
	}
}
