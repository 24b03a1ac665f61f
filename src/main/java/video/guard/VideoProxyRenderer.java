/*
 * A GLSurfaceView.Renderer that hands drawing to a VideoRenderer2, which it creates on the GL
 * thread in onSurfaceCreated, and that tracks frame timing and an FPS estimate. Setters that need
 * the inner renderer (flip, swap, pitch, rotate angle) are dropped if it does not exist yet.
 * setMode is stored and applied again when the renderer is created. onSurfaceCreated sizes the SDK
 * from the view, configures the new renderer, sets blending and the shared view matrix, then calls
 * the callback. Both surface callbacks send a stat event.
 */
package video.guard;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.peldavex.sdk.video.common.SurfaceCreatedCallback;
import com.peldavex.sdk.video.consts.RotateAngle;
import com.peldavex.sdk.video.stat.CATEGORY;
import com.peldavex.sdk.video.stat.WZStat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class VideoProxyRenderer implements GLSurfaceView.Renderer {
	private VideoRenderer2 renderer;
	private GLSurfaceView glSurfaceView;
	private SurfaceCreatedCallback surfaceCreatedCallback;
	private VideoSdk config;
	private int mode = 0;
	/**
	 * Milliseconds between the starts of successive onDrawFrame calls.
	 */
	protected long frameDelta =0;
	private long lastFrameTime=0;
	private long fpsWindowStart=0;
	/**
	 * A float so the FPS division below is done in floating point.
	 */
	private float frameCount =0;
	private float fps=0;
	private int surfaceMode;
	private int orientation;
	
	public VideoProxyRenderer() {
		config=VideoSdk.getInstance("wz_media", false);
	}

	public void setRotation(int rotationDegrees) {
		orientation=rotationDegrees;
	}

	public int getRotation() {
		return orientation;
	}

	/**
	 * Ignored when the renderer has not been created; the value is not kept for later.
	 */
	public void setFlipped(boolean flipped) {
		if (renderer != null)
			renderer.updateViewport(flipped);
	}

	public void setSwapped(boolean swapped){
		if(renderer !=null)
			renderer.refreshViewport(swapped);
	}
	/**
	 * The stored mode is passed to the renderer in onSurfaceCreated, so calling this before the
	 * surface exists still takes effect.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		if (renderer != null) {
			renderer.setMode(mode);
		}
	}

	public void setGlSurfaceView(GLSurfaceView glSurfaceView) {
		this.glSurfaceView = glSurfaceView;
	}

	public void setSurfaceCreatedCallback(SurfaceCreatedCallback surfaceCreatedCallback) {
		this.surfaceCreatedCallback = surfaceCreatedCallback;
	}

	/**
	 * Null until onSurfaceCreated has built the renderer.
	 */
	public SurfaceTexture getSurfaceTexture() {
		return renderer != null ? renderer.getSurfaceTexture() : null;
	}

	public void setPitch(float pitch) {
		if (renderer != null)
			renderer.applyScale(pitch);
	}

	public void setRotateAngle(RotateAngle rotateAngle) {
		if (renderer!=null) {
			renderer.setRotation(rotateAngle);
		}
	}
	public void setSlantMode() {
		this.surfaceMode=2;
	}
	public long getFrameDelta(){
		return frameDelta;
	}
	
	
	public float getFps() {
		return fps;
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		long frameTime=System.currentTimeMillis();
		// Once at least 1000 ms have passed since the window started, fps = 1000 × frames /
		// elapsed ms; for example, 59 frames over 1004 ms gives about 58.8. On the first frame the
		// window start is 0, so this runs at once with a count of 0, sets fps to 0 and opens the
		// first real window.
		if(frameTime >= fpsWindowStart+1000){
			fps = 1000*frameCount/(frameTime-fpsWindowStart);
			frameCount=0;
			fpsWindowStart=frameTime;
			Log.d("VideoProxyRenderer", "fps: "+fps);
		}
		
		if (renderer != null){
			renderer.onDrawFrame(unused);
			}
		// The delta uses the frame's start time. The first frame's delta is the whole timestamp,
		// because lastFrameTime starts at 0.
		frameDelta = frameTime-lastFrameTime;
		lastFrameTime = frameTime;
		frameCount++;
		Log.d("VideoProxyRenderer", "delta: "+frameDelta);
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		Log.d("VideoProxyRenderer", "onSurfaceChanged>>>>>>>");
		if (renderer != null){
			renderer.onSurfaceChanged(unused, width, height);
		}
		// setGlSurfaceView must have been called before the surface callbacks, because this call
		// and onSurfaceCreated read the view's context.
		WZStat.sendStat(glSurfaceView.getContext(), CATEGORY.SDK_3D_INFO, "VideoSurfaceChanged", "EXAMPLECO");
  	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		Log.d("VideoProxyRenderer", "onSurfaceCreated>>>>>>>");
		
		if (glSurfaceView != null) {
			// The SDK is sized from the view's current dimensions before the inner renderer is
			// created.
			this.config.setSize(glSurfaceView.getWidth(), glSurfaceView.getHeight());
		}
		
		// A new renderer replaces any earlier one each time the surface is created, and its GL
		// objects are made while this thread's new context is current.
		renderer = VideoRenderer2.create();
		renderer.setSurfaceCreatedCallback(surfaceCreatedCallback);
		renderer.setContext(glSurfaceView.getContext());
		renderer.setMode(mode);
		renderer.createSurfaceTexture();
		renderer.initRenderer();

		// Alpha blending and the black clear color are set only when the created renderer is not a
		// VideoRenderer.
		if (!(renderer instanceof VideoRenderer)) {
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		}
		
		if (!(renderer instanceof VideoRenderer)) {
			// Puts the eye at (0, 0, 4) looking at the origin with +Y up, stored in the static
			// viewMatrix that all BaseRenderers share.
			Matrix.setLookAtM(BaseRenderer.viewMatrix, 0, 0, 0f, 4.0f, 0f, 0f, 0.0f, 0f, 1.0f, 0.0f);
		}
		
		synchronized (this) {
			// frameReady is cleared for the new surface while holding this proxy's monitor.
			renderer.frameReady = false;
		}
		
		if (surfaceCreatedCallback != null) {
			try {
				// Waits 50 ms on the GL thread before calling the callback. An interruption is
				// only printed, and the callback still runs.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			surfaceCreatedCallback.onSurfaceCreated();
		}
		
		WZStat.sendStat(glSurfaceView.getContext(), CATEGORY.SDK_3D_INFO, "VideoSurfaceCreated", "EXAMPLECO");
	}
}
