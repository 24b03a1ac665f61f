package video.guard;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.peldavex.sdk.video.common.SurfaceCreatedCallback;
import com.peldavex.sdk.video.common.Weave;
import com.peldavex.sdk.video.consts.RotateAngle;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the video renderers behind VideoProxyRenderer. It owns the external video texture and
 * its SurfaceTexture, keeps the drawing viewport, and leaves the per-frame drawing to drawContent.
 * create() picks the renderer for the engine's weave: the slanted weaves get VideoRenderer, the
 * line-interlaced ones InterlaceRenderer.
 */
public abstract class VideoRenderer2 implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Frames the video decoder has delivered; VideoSurfaceView.setSwapEyes(true) resets it.
     */
    public static int frameAvailableCount = 0;

    protected VideoSdk settings = VideoSdk.getInstance("wz_media", false);
    protected Context context;
    protected SurfaceCreatedCallback surfaceCreatedCallback;
    protected int mode;
    boolean frameReady = false;

    private SurfaceTexture surfaceTexture;
    private boolean holdFrame = false;
    private boolean viewportDirty = true;
    private boolean active = true;
    private RotateAngle rotation = RotateAngle.RA_RIGHT_0;
    private int[] viewport = new int[4];

    public static VideoRenderer2 create() {
        Weave weave = VideoSdk.getInstance("wz_media", false).getWeave();
        if (weave == Weave.SLANT || weave == Weave.OLED_SLANT) {
            return new VideoRenderer();
        }
        return new InterlaceRenderer();
    }

    public abstract void initRenderer();

    public abstract void drawContent();

    public void setSurfaceCreatedCallback(SurfaceCreatedCallback callback) {
        this.surfaceCreatedCallback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
        viewportDirty = true;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Generates the external texture the decoder draws into and the SurfaceTexture around it.
     */
    public void createSurfaceTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        BaseRenderer.textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, BaseRenderer.textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(BaseRenderer.textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture texture) {
        frameReady = true;
        frameAvailableCount++;
    }

    /**
     * Recomputes the viewport on the next frame; while hold is true (paused) the last video frame
     * stays on screen.
     */
    public void updateViewport(boolean hold) {
        this.holdFrame = hold;
        viewportDirty = true;
    }

    public void refreshViewport(boolean active) {
        this.active = active;
        viewportDirty = true;
    }

    /**
     * The zoom itself is kept by the engine (setScaleY); the viewport follows it.
     */
    public void applyScale(float scale) {
        viewportDirty = true;
    }

    public void setRotation(RotateAngle angle) {
        this.rotation = angle;
        viewportDirty = true;
    }

    public RotateAngle getRotation() {
        return rotation;
    }

    public boolean isActive() {
        return active;
    }

    public int[] getViewport() {
        return viewport;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        settings.setSize(width, height);
        viewportDirty = true;
        GLES20.glViewport(0, 0, width, height);
    }

    public void onDrawFrame(GL10 gl) {
        if (viewportDirty) {
            viewport = DisplayInfo.getViewport();
            viewportDirty = false;
        }
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        synchronized (this) {
            if (frameReady && !holdFrame && surfaceTexture != null) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(BaseRenderer.stMatrix);
                frameReady = false;
            }
        }
        drawContent();
    }
}
