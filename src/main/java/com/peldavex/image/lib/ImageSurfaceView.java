/*
 * Shows one image as an OpenGL ES 2 texture drawn by a sub-renderer. A caller names the source
 * with setBitmap or setImagePath, then startWithMode or setSurfaceSize creates an ImageRenderer
 * with the weave id as its mode, stores the settings mode and attaches the renderer.
 * onSurfaceCreated uploads the texture and creates the weave's renderer; later source changes,
 * setMode and a resume after a pause only raise a dirty flag, so the next frame reloads. Each
 * frame sets the viewport, then picks a renderer from weave id and settings mode. loadTexture
 * stores the view size, offsets and crop in the wz_image settings, which QuadGeometry reads to
 * size the quad.
 */
package com.peldavex.image.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;

import com.peldavex.image.render.AnaglyphRenderer;
import com.peldavex.image.render.DualRenderer;
import com.peldavex.image.render.FlatRenderer;
import com.peldavex.image.render.InterleaveRenderer;
import com.peldavex.image.render.PassRenderer;
import com.peldavex.image.render.SlantRenderer;
import com.peldavex.image.render.StereoRenderer;
import com.peldavex.mobile.SurfaceCreatedCallback;
import com.peldavex.mobile.WeaveConfig;
import com.peldavex.mobile.report.EventReporter;
import com.peldavex.mobile.report.ReportEvent;
import com.peldavex.wzplayer.SettingsManager;
import com.peldavex.wzplayer.WZLibImpl;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL surface that shows one image. The weave id picks the renderer, and the settings mode picks
 * the variant drawn on each frame.
 */
public class ImageSurfaceView extends WZLibImpl {
    /**
     * Static, so each constructed view overwrites it with the metrics of its own context.
     */
    public static DisplayMetrics displayMetrics;
    /**
     * The caller's bitmap when sourceType is 2; loadTexture does not recycle it, recycleBitmap
     * does.
     */
    private Bitmap bitmap;
    private Context hostContext;
    /**
     * File decoded by loadTexture when sourceType is 1; setImagePath checks only that it exists.
     */
    private String imagePath;
    /**
     * Set by onPause and setPaused(true); onResume requests a texture reload only while it is
     * true, and setSurfaceSize clears it.
     */
    private boolean paused;
    private boolean fullViewport;
    /**
     * Null until setSurfaceSize, so setMode, setBitmap and setImagePath reach no renderer before
     * then.
     */
    private ImageRenderer renderer;
    /**
     * 0 means no source, 1 an image file, 2 a bitmap; with 0, loadTexture leaves the texture
     * without pixels.
     */
    private int sourceType = 0;
    /**
     * Invoked at the end of onSurfaceCreated, after the texture and renderer exist.
     */
    private SurfaceCreatedCallback surfaceCallback;

    /**
     * mode holds the weave id given at start or by setMode. The per-frame settings mode is read
     * separately in onDrawFrame.
     */
    protected final class ImageRenderer implements GLSurfaceView.Renderer {
        private boolean enabled = true;
        private int mode;
        private PassRenderer passRenderer;
        private InterleaveRenderer interleaveRenderer;
        private SlantRenderer slantRenderer;
        private FlatRenderer flatRenderer;
        private StereoRenderer stereoRenderer;
        private DualRenderer dualRenderer;
        private AnaglyphRenderer anaglyphRenderer;
        /**
         * Set by onSurfaceChanged; updateViewport falls back to these when the settings width or
         * height is 0.
         */
        private int surfaceHeight;
        private int surfaceWidth;
        /**
         * Becomes true at the end of onSurfaceCreated; until then markTextureDirty is ignored,
         * because onSurfaceCreated loads the texture itself.
         */
        private boolean surfaceReady;
        /**
         * Volatile because markTextureDirty may run on another thread while onDrawFrame reads and
         * clears it on the GL thread.
         */
        private volatile boolean textureDirty = false;
        /**
         * Kept so the previous texture name can be deleted before the next upload.
         */
        private int[] textureIds;
        /**
         * Name passed to each sub-renderer's drawFrame; 0 until the first loadTexture.
         */
        private int textureId = 0;

        public ImageRenderer() {
        }

        /**
         * Writes the settings mode that onDrawFrame reads each frame; the weave id in mode is left
         * untouched.
         */
        public final void setParam(int param) {
            ImageSurfaceView.this.settingsManager.setMode(param);
        }

        // Uploads the current image as the texture and records the source, image and crop sizes.
        private void loadTexture() {
            // Frees the texture from an earlier load, so repeated reloads do not pile up texture
            // names.
            if (this.textureIds != null) {
                GLES20.glDeleteTextures(1, this.textureIds, 0);
            }
            this.textureIds = new int[1];
            GLES20.glGenTextures(1, this.textureIds, 0);
            this.textureId = this.textureIds[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            // GL_LINEAR needs no mipmaps, and none are generated here.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            Bitmap bitmap;
            try {
                int w = ImageSurfaceView.this.settingsManager.getWidth();
                int h = ImageSurfaceView.this.settingsManager.getHeight();
                if (w == 0 || h == 0) {
                    DisplayMetrics dm = ImageSurfaceView.displayMetrics;
                    int widthPixels = dm.widthPixels;
                    int heightPixels = dm.heightPixels;
                }
                // The view's size, not the display metrics, is the scaling target and is stored in
                // the settings before decoding.
                int screenWidth = ImageSurfaceView.this.getWidth();
                int screenHeight = ImageSurfaceView.this.getHeight();
                Log.d("initTexture", "screensize:" + screenWidth + " " + ImageSurfaceView.this.getWidth());
                ImageSurfaceView.this.settingsManager.setSize(screenWidth, screenHeight);
                int height;
                int width;
                // width and height keep the source's original size; only the crop choice below
                // uses them.
                if (ImageSurfaceView.this.sourceType == 2) {
                    Bitmap source = ImageSurfaceView.this.bitmap;
                    width = source.getWidth();
                    height = source.getHeight();
                    bitmap = BitmapScaler.scaleBitmap(source, screenWidth, screenHeight);
                } else if (ImageSurfaceView.this.sourceType == 1) {
                    BitmapFactory.Options options = BitmapScaler.readBounds(ImageSurfaceView.this.imagePath);
                    width = options.outWidth;
                    height = options.outHeight;
                    bitmap = BitmapScaler.decodeSampled(ImageSurfaceView.this.imagePath, screenWidth, screenHeight);
                } else {
                    // Thrown inside the try, so the catch returns and the bound texture gets no
                    // pixels.
                    throw new IllegalArgumentException("must call method setImage or setImagePath");
                }
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                // Both stay 0 when neither branch below applies, which skips the rescale.
                float mulx = 0.0f;
                float muly = 0.0f;
                // Fits a decoded bitmap still larger than the view, keeping its ratio. A 2160x1080
                // bitmap on a 1080x1920 view takes the width branch with factor 0.5 and becomes
                // 1080x540; a 1000x2400 one takes the height branch with factor 0.8 and becomes
                // 800x1920.
                if (w > screenWidth || h > screenHeight) {
                    float sw = screenWidth;
                    float sh = screenHeight;
                    float bw = bitmap.getWidth();
                    float bh = bitmap.getHeight();
                    if (bw > sw) {
                        muly = bh * (sw / bw);
                        mulx = bw * (sw / bw);
                    } else if (bh > sh) {
                        muly = bh * (sh / bh);
                        mulx = bw * (sh / bh);
                    }
                    if (mulx != 0.0f) {
                        // The int casts drop fractional pixels.
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) mulx, (int) muly, true);
                    }
                    w = bitmap.getWidth();
                    h = bitmap.getHeight();
                }
                Log.d("nw_3d_sdk", "srcWidth:" + w + " srcHeight:" + h);
                // Wide side-by-side images count with the width of one half.
                float imagefactor = ((float) w) / ((float) h);
                // For example 2000x1000 gives 2.0 and w becomes 1000, while 1600x1000 gives 1.6
                // and w stays 1600.
                if (imagefactor > 1.8f) {
                    w /= 2;
                }
                ImageSurfaceView.this.settingsManager.setOffset(w, h);
                // A source smaller than the view in both directions is cropped at its original
                // size, not halved; otherwise the fitted and possibly halved size is used. The
                // crop sets the centred viewport in updateViewport.
                if (width < screenWidth && height < screenHeight) {
                    ImageSurfaceView.this.settingsManager.setCrop(width, height);
                } else {
                    ImageSurfaceView.this.settingsManager.setCrop(w, h);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (ImageSurfaceView.this.bitmap != null) {
                Log.d("3D_IMG", "bitmap>>>" + ImageSurfaceView.this.bitmap.isRecycled());
            }
            // Uploads mip level 0 into the texture bound above.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // A caller-supplied bitmap is left for the caller and recycleBitmap to release.
            if (ImageSurfaceView.this.sourceType != 2) {
                bitmap.recycle();
            }
        }

        public final void markTextureDirty() {
            if (this.surfaceReady) {
                this.textureDirty = true;
            }
        }

        /**
         * forceReinit replaces an existing renderer; without it one is created only when the field
         * is null.
         */
        private void initStereoRenderer(boolean forceReinit) {
            if (this.stereoRenderer == null || forceReinit) {
                this.stereoRenderer = new StereoRenderer(ImageSurfaceView.this);
            }
        }

        private void initFlatRenderer(boolean forceReinit) {
            if (this.flatRenderer == null || forceReinit) {
                this.flatRenderer = new FlatRenderer(ImageSurfaceView.this);
            }
        }

        @Override
        public final void onDrawFrame(GL10 unused) {
            // Cleared before loadTexture, so a request made during the reload causes another
            // reload on the next frame.
            if (this.textureDirty) {
                this.textureDirty = false;
                loadTexture();
                if (this.surfaceReady) {
                    ImageSurfaceView.this.settingsManager.getMode();
                    // The current mode's renderer is created here when setMode changed the mode
                    // after onSurfaceCreated; any other mode's renderer field may still be null.
                    if (this.mode != 10) {
                        // For any weave other than 10, stereo and flat are rebuilt, because the
                        // per-frame choice below can fall back to either of them.
                        initStereoRenderer(true);
                        this.stereoRenderer.initBuffers();
                        initFlatRenderer(true);
                        this.flatRenderer.initBuffers();
                        switch (this.mode) {
                            case 2:
                                if (this.dualRenderer == null) {
                                    this.dualRenderer = new DualRenderer(ImageSurfaceView.this);
                                }
                                this.dualRenderer.initBuffers();
                                break;
                            case 3:
                                if (this.anaglyphRenderer == null) {
                                    this.anaglyphRenderer = new AnaglyphRenderer();
                                }
                                this.anaglyphRenderer.initBuffers();
                                break;
                            case 4:
                                if (this.passRenderer == null) {
                                    this.passRenderer = new PassRenderer(ImageSurfaceView.this);
                                }
                                this.passRenderer.initBuffers();
                                break;
                            case 7:
                                if (this.interleaveRenderer == null) {
                                    this.interleaveRenderer = new InterleaveRenderer();
                                }
                                this.interleaveRenderer.initBuffers();
                                break;
                            case 10:
                                this.slantRenderer.initBuffers();
                                break;
                        }
                    } else {
                        // Created only when missing; initBuffers rebuilds its quad from the
                        // offsets loadTexture has just stored.
                        if (this.slantRenderer == null) {
                            this.slantRenderer = new SlantRenderer(ImageSurfaceView.this);
                        }
                        this.slantRenderer.initBuffers();
                    }
                }
            }
            // Run every frame, so setFullScreen and new crop values take effect without a reload.
            updateViewport();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Read every frame, so setPort takes effect on the next frame without a reload.
            int settingsMode = ImageSurfaceView.this.settingsManager.getMode();
            if (this.mode == 10) {
                this.slantRenderer.drawFrame(this.textureId, settingsMode);
            } else if (1 != settingsMode && 4 != settingsMode || this.mode == 4) {
                if (5 == settingsMode && this.mode != 4) {
                    initStereoRenderer(false);
                    this.stereoRenderer.drawFrame(this.textureId);
                    return;
                }
                switch (this.mode) {
                    case 1:
                        this.flatRenderer.drawFrame(this.textureId);
                        return;
                    case 2:
                        this.dualRenderer.drawFrame(this.textureId);
                        return;
                    case 3:
                        // Settings modes other than 2 and 3 leave only the cleared frame.
                        if (settingsMode == 2) {
                            this.anaglyphRenderer.drawFrame(this.textureId, 0, 1);
                            return;
                        } else if (settingsMode == 3) {
                            this.anaglyphRenderer.drawFrame(this.textureId, 1, 0);
                            return;
                        } else {
                            return;
                        }
                    case 4:
                        this.passRenderer.drawFrame(this.textureId);
                        return;
                    case 7:
                        // Same 2 and 3 ordering as the anaglyph case; other settings modes leave
                        // only the cleared frame.
                        if (settingsMode == 2) {
                            this.interleaveRenderer.drawFrame(0, 1, this.textureId);
                            return;
                        } else if (settingsMode == 3) {
                            this.interleaveRenderer.drawFrame(1, 0, this.textureId);
                            return;
                        } else {
                            return;
                        }
                    case 10:
                        this.slantRenderer.drawFrame(this.textureId, settingsMode);
                        return;
                    default:
                        return;
                }
            } else {
                // Created on demand, since the weave's own renderer may not be the flat one.
                initFlatRenderer(false);
                this.flatRenderer.drawFrame(this.textureId);
            }
        }

        /**
         * Only stores the id; the outer setMode raises the dirty flag that builds the matching
         * renderer.
         */
        public final void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Full viewport uses the settings size; otherwise the crop is centred in it. With a size
         * of 1080x1920 and a crop of 800x600 the call is glViewport(140, 660, 800, 600); integer
         * division drops half a pixel of an odd difference.
         */
        private void updateViewport() {
            int width = ImageSurfaceView.this.settingsManager.getWidth();
            int height = ImageSurfaceView.this.settingsManager.getHeight();
            // A zero settings width or height falls back to the surface size from
            // onSurfaceChanged.
            if (width == 0 || height == 0) {
                width = this.surfaceWidth;
                height = this.surfaceHeight;
            }
            if (ImageSurfaceView.this.isFullViewport()) {
                GLES20.glViewport(0, 0, width, height);
                return;
            }
            GLES20.glViewport((width - ImageSurfaceView.this.settingsManager.getCropWidth()) / 2, (height - ImageSurfaceView.this.settingsManager.getCropHeight()) / 2, ImageSurfaceView.this.settingsManager.getCropWidth(), ImageSurfaceView.this.settingsManager.getCropHeight());
        }

        @Override
        public final void onSurfaceChanged(GL10 unused, int width, int height) {
            // Stored before updateViewport so that its fallback sees the new size.
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            updateViewport();
            // The projection spans plus and minus ratio horizontally; a 1080x1920 surface gives
            // 0.5625.
            float ratio = ((float) width) / ((float) height);
            MatrixUtil.setProjection(-ratio, ratio);
            MatrixUtil.setCamera();
            Log.d("3D_IMG", "onSurfaceChanged");
        }

        @Override
        public final void onSurfaceCreated(GL10 unused, EGLConfig config) {
            // Runs first so the settings offsets exist before the renderers below build their
            // buffers; SlantRenderer builds them in its constructor. This method runs again
            // whenever the EGL context is recreated, which loses textures and programs, so both
            // are rebuilt here.
            loadTexture();
            switch (this.mode) {
                case 1:
                    this.flatRenderer = new FlatRenderer(ImageSurfaceView.this);
                    break;
                case 2:
                    this.dualRenderer = new DualRenderer(ImageSurfaceView.this);
                    break;
                case 3:
                    this.anaglyphRenderer = new AnaglyphRenderer();
                    this.flatRenderer = new FlatRenderer(ImageSurfaceView.this);
                    break;
                case 4:
                    this.passRenderer = new PassRenderer(ImageSurfaceView.this);
                    break;
                case 7:
                    this.interleaveRenderer = new InterleaveRenderer();
                    break;
                case 10:
                    this.slantRenderer = new SlantRenderer(ImageSurfaceView.this);
                    break;
            }
            // Clears to opaque black; depth testing is on and face culling off, so the quad shows
            // whichever way it winds.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            this.surfaceReady = true;
            if (ImageSurfaceView.this.surfaceCallback != null) {
                ImageSurfaceView.this.surfaceCallback.onSurfaceCreated();
            }
            Log.d("3D_IMG", "onSurfaceCreated");
        }
    }

    /**
     * Both constructors store the context for WeaveConfig, refresh the static metrics and take the
     * settings under wz_image.
     */
    public ImageSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
        displayMetrics = getContext().getResources().getDisplayMetrics();
        this.settingsManager = SettingsManager.getInstance("wz_image", true);
    }

    public ImageSurfaceView(Context context) {
        super(context);
        this.hostContext = context;
        displayMetrics = getContext().getResources().getDisplayMetrics();
        this.settingsManager = SettingsManager.getInstance("wz_image", true);
    }

    /**
     * Releases the caller's bitmap; any exception is swallowed.
     */
    public void recycleBitmap() {
        try {
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Changes the settings mode only; onDrawFrame reads it on the next frame.
     */
    @Override
    public void setPort(int port) {
        this.settingsManager.setMode(port);
    }

    /**
     * Has no effect until setSurfaceSize has created the renderer. After the surface exists, the
     * texture is reloaded on the next frame, which also creates the new mode's renderer.
     */
    @Override
    public void setMode(int mode) {
        if (this.renderer != null) {
            this.renderer.setMode(mode);
            this.renderer.markTextureDirty();
        }
    }

    @Override
    public void setViewSize(int width, int height) {
        super.setViewSize(width, height);
    }

    /**
     * Keeps the reference and selects the bitmap source; without a renderer yet, the first
     * onSurfaceCreated uploads it.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap is null");
        }
        this.sourceType = 2;
        this.bitmap = bitmap;
        if (this.renderer != null) {
            this.renderer.markTextureDirty();
        }
    }

    /**
     * The weave id comes from WeaveConfig for the host context; surfaceType becomes the settings
     * mode.
     */
    public void startWithMode(SurfaceCreatedCallback c, int surfaceType) {
        setSurfaceSize(c, surfaceType, new WeaveConfig(this.hostContext).getWeaveCodes().code);
    }

    @Override
    public void setSurfaceSize(SurfaceCreatedCallback c, int mode, int weaveId) {
        // The ES 2 client version is set before attachRenderer calls setRenderer, as GLSurfaceView
        // requires.
        setEGLContextClientVersion(2);
        this.surfaceCallback = c;
        this.paused = false;
        this.renderer = new ImageRenderer();
        // weaveId becomes the renderer's mode and mode goes to the settings, so the two arguments
        // swap roles here.
        this.renderer.setMode(weaveId);
        this.renderer.setParam(mode);
        attachRenderer();
        EventReporter.report(getContext(), ReportEvent.SDK_3D, "image weave " + weaveId, "NORTHWIND");
    }

    @Override
    public void setSurfaceSource(SurfaceCreatedCallback c, String url) {
        // The url is ignored; this starts with settings mode 2 and weave 1, the flat renderer.
        setSurfaceSize(c, 2, 1);
    }

    public void setImagePath(String path) {
        // A null, empty or missing path throws; an existing file is only decoded later on the GL
        // thread.
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("path is null");
        } else if (new File(path).exists()) {
            this.sourceType = 1;
            this.imagePath = path;
            if (this.renderer != null) {
                this.renderer.markTextureDirty();
            }
        } else {
            throw new IllegalArgumentException("file is not exist");
        }
    }

    @Override
    public void setParameter(String type, String value) {
        super.setParameter(type, value);
    }

    /**
     * True makes the viewport cover the whole view instead of the centred crop.
     */
    public void setFullScreen(boolean enabled) {
        this.fullViewport = enabled;
    }

    public boolean isFullViewport() {
        return this.fullViewport;
    }

    @Override
    public String getParameter(String type) {
        return super.getParameter(type);
    }

    public void attachRenderer() {
        setRenderer(this.renderer);
        // Mode 1 is continuous rendering, so dirty flags and settings changes are picked up
        // without requestRender.
        setRenderMode(1);
    }

    /**
     * Marks the view paused (true) or running; a resume after a pause reloads the texture.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public Context getHostContext() {
        return this.hostContext;
    }

    public int getRenderState() {
        // Returns the settings mode, not the weave id.
        return this.settingsManager.getMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the next onResume request a texture reload.
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause reloads; a resume without an earlier pause does not.
        if (this.renderer != null && this.paused) {
            this.paused = false;
            this.renderer.markTextureDirty();
        }
    }
}
