/*
 * Draws a colour texture and a depth texture onto a GLSurfaceView through the nested
 * GLSurfaceView.Renderer. Setters such as setMode, setFlip and fitToView change shared fields and
 * ask the view to redraw, and the GL thread reads those fields in onDrawFrame. The first frame
 * creates the FrameRenderer. On a reload request the old textures are deleted, new ones are
 * uploaded from the bitmaps, and the image is fitted to the view. While not paused and a colour
 * texture exists, a frame renders the depth overlay, sets a scaled and offset viewport, and draws
 * both textures under a pan-and-scale matrix.
 */
package com.galvinor.sdk.image.sdk.lib;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import com.galvinor.sdk.image.sdk.gl.FrameRenderer;
import com.galvinor.sdk.image.sdk.gl.MatrixStack;
import com.galvinor.sdk.image.sdk.gl.ShaderLoader;
import com.galvinor.sdk.image.sdk.render.HwImageRender;
import com.galvinor.sdk.image.sdk.render.Image3dTypes;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TextureRenderer {
    /**
     * Passed to fitToView on reload, but fitToView clears it, so it stays false after any fit.
     */
    private boolean fitToScreen;
    /**
     * Source of the colour texture; createTexture recycles it after upload, so it must be replaced
     * before another reload.
     */
    private Bitmap bitmap;
    /**
     * Depth image; the first one uploaded sets the overlay renderer's size, and it is also
     * recycled after upload.
     */
    private Bitmap overlayBitmap;
    private ShaderLoader shaderLoader;
    /**
     * Set on the GL thread in onSurfaceCreated; setMode and setFlip request a redraw only once it
     * is true.
     */
    private boolean surfaceReady;
    private GLSurfaceView surfaceView;
    /**
     * When true, frames still handle reloads but skip drawing.
     */
    private boolean paused;
    /**
     * Passed with frameHeight to FrameRenderer.setSourceSize on every drawn frame.
     */
    private int frameWidth;
    private int frameHeight;
    private String vertexShaderSource;
    private String fragmentShaderSource;

    Image3dTypes.Image3dType imageType =  Image3dTypes.Image3dType.IMAGES_3_D_TYPE_UNDEFINE;

    public TextureRenderer(GLSurfaceView textureView) {

        fitToScreen = false;

        shaderLoader =  new ShaderLoader();
        flipVertical = false;

        surfaceView = textureView;

        // Only the GlRenderer object is created here; GL resources are made later on the GL
        // thread.
        initRenderer();
    }

    /**
     * Restores the viewport transform that applyViewport reads: no offset and the full view size.
     */
    private void resetTransform() {
        offsetX = 0;
        offsetY = 0;
        scaleX = 1.0F;
        scaleY = 1.0F;
    }

    /**
     * When true, the next frame deletes and re-creates both textures, then clears the flag.
     */
    private boolean needsReload = false;
    private long frameCounter = 0L;
    private boolean released = false;

    /**
     * 2 draws unflipped, 3 draws flipped, and 1 turns on depth mode in the FrameRenderer; the
     * default is 2.
     */
    private int mode = 2;

    private void initRenderer() {
        Log.d("WZ2D", "MySurfaceView init.");
        renderer = new GlRenderer();

        needsReload = false;
    }

    /**
     * -1 means there is no colour texture, and drawing is skipped until this holds a GL name.
     */
    private int textureId = -1;

    private int depthTextureId = -1;
    private int reloadTextures(){
        // Minification uses linear filtering and magnification uses nearest filtering.
        textureId = createTexture(bitmap, GLES20.GL_LINEAR, GLES20.GL_NEAREST);

        vertexShaderSource = shaderLoader.loadShader("vertex_3dhwes2.vert");
        fragmentShaderSource = shaderLoader.loadShader("frag_depth_google.frag");

        // The near and far planes come from the FrameRenderer, so it must already exist;
        // onDrawFrame creates it before any reload.
        depthTextureId =createTextureWithProgram(overlayBitmap, GLES20.GL_LINEAR, GLES20.GL_NEAREST, vertexShaderSource,
                fragmentShaderSource, renderer.frameRenderer.getNear(), renderer.frameRenderer.getFar());

        // The texture names are kept in fields, and onDrawFrame ignores this return value.
        return -1;
    }

    /**
     * Must run on the GL thread with a context current. min and max are GL filter enums passed as
     * floats, and edges clamp so sampling at the borders does not wrap.
     */
    public int createTexture(Bitmap bitmapSrc, float min, float max){
        int[] textures = new int[1];
        GLES20.glGenTextures(textures.length, textures, 0);
        final int texture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, min);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, max);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapSrc, 0);
        // The bitmap is recycled here, so the caller must not use it afterwards.
        bitmapSrc.recycle();

        return texture;
    }

    HwImageRender imageOverlay ;
    /**
     * Does the same upload as createTexture and also builds the overlay renderer from the shader
     * sources and the near and far values fp and sp.
     */
    public int createTextureWithProgram(Bitmap bitmapSrc, float min, float max, String vertexShaderSource, String fragmentShaderSource, float fp, float sp) {
        int[] textures = new int[1];
        GLES20.glGenTextures(textures.length, textures, 0);
        final int texture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, min);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, max);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapSrc, 0);

        // The overlay renderer is created once, sized by the first depth bitmap
        if (imageOverlay==null) {
            imageOverlay  =    new HwImageRender(surfaceView, bitmapSrc.getWidth(), bitmapSrc.getHeight(), vertexShaderSource, fragmentShaderSource, fp, sp);
        }
        // Recycling waits until the overlay has read the width and height.
        bitmapSrc.recycle();
        return texture;
    }

    public GlRenderer renderer;

    /**
     * Makes onDrawFrame return at once, drops the FrameRenderer and deletes both textures; the GL
     * deletes need the context current.
     */
    protected void release() {
        released = true;
        if (renderer != null) {
            renderer.frameRenderer = null;
        }

        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }

        if (depthTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{depthTextureId}, 0);
            depthTextureId = -1;
        }
    }


    /**
     * Modes 2 and 3 set the flip, and setFlip requests the redraw; mode 1 requests one directly;
     * any other value only changes the field.
     */
    public void setMode(int mode) {
        this.mode = mode;

        if (this.mode == 2 || this.mode == 3) {
            setFlip(this.mode != 2);
        }

        if (mode == 1 && surfaceView != null && surfaceReady) {
            surfaceView.requestRender();
        }
    }

    /**
     * Handed to the FrameRenderer at the start of each drawn frame.
     */
    private boolean flipVertical = false;

    protected void setFlip(boolean flip) {
        this.flipVertical = flip;
        if (surfaceView != null && surfaceReady) {
            surfaceView.requestRender();
        }
    }
    /**
     * Guards the one-time FrameRenderer creation inside onDrawFrame.
     */
    private boolean glInitialized = false;
    /**
     * Set by onSurfaceChanged so that the next frame recomputes the orthographic projection.
     */
    private boolean viewportDirty = false;

    /**
     * Runs on the GLSurfaceView's GL thread and reads and writes the outer object's fields
     * directly.
     */
    public class GlRenderer implements GLSurfaceView.Renderer {
        /**
         * Starting at 1 keeps the divisions in applyViewport and the projection from dividing by
         * zero.
         */
        public int viewWidth = 1;
        public int viewHeight = 1;
        public FrameRenderer frameRenderer;

        /**
         * Centres a viewport scaled by scaleX and scaleY on the view and moves it by offsetX and
         * offsetY; a 1080x1920 view at scale 1 gives left 0, bottom 0 and size 1080x1920.
         */
        private void applyViewport() {
            int vw = (int) (viewWidth * scaleX);
            int vh = (int) (viewHeight * scaleY);

            // Keep the viewport at least 100 pixels wide
            if (vw < 100){
                // For a 1080x1920 view at scaleX 0.05, vw is 54, so vh becomes 1920*100/1080 = 177
                // and vw becomes 100, which keeps the view's aspect.
                vh = viewHeight * 100 / viewWidth;
                vw = 100;
            }

            int left = viewWidth / 2 + offsetX - vw / 2;
            int bottom = viewHeight / 2 + offsetY - vh / 2;


            // An odd left edge moves one pixel right to become even, so 491 becomes 492.
            if (left%2!=0){
                left += 1;
            }

            Log.i("tag",  "debug3d (" + left + "," + bottom + "," + vw + "," + vh + ")" );
            GLES20.glViewport(left, bottom, vw, vh);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            String glVersion = gl.glGetString(GL10.GL_VERSION);
            Log.w("WZ2D", "Version: " + glVersion);

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            surfaceReady = true;

        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The full-surface viewport holds until the next drawn frame applies the scaled one.
            GLES20.glViewport(0, 0, width, height);

            viewWidth = width;
            viewHeight = height;
            viewportDirty = true;
            // Every size change resets the matrices and the viewport zoom and offset.
            MatrixStack.resetMatrices();

            resetTransform();
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            try {

                // After release the FrameRenderer is null, so drawing has to stop here.
                if (released) {
                    return;
                }

                // The FrameRenderer is created on the first frame, on the GL thread where a
                // context is current.
                if (!glInitialized) {
                    glInitialized = true;
                    frameRenderer = new FrameRenderer(surfaceView);
                    frameRenderer.init();

                    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                    GLES20.glDisable(GLES20.GL_CULL_FACE);

                }

                MultiGlRenderer.checkGlError("ClearError2");

                GLES20.glEnable(GLES20.GL_DEPTH_TEST);

                GLES20.glDisable(GLES20.GL_CULL_FACE);


                if (viewportDirty) {
                    viewportDirty = false;

                    // The shorter side spans -1 to 1 and the longer side spans plus or minus the
                    // ratio; a 1920x1080 view gives x from -1.78 to 1.78.
                    if (viewWidth >= viewHeight) {
                        float ratio = (float)viewWidth / viewHeight;
                        MatrixStack.setOrthoProjection(-ratio, ratio, -1, 1, -1, 1);
                    } else {
                        float ratio = (float)viewHeight / viewWidth;
                        MatrixStack.setOrthoProjection(-1, 1, -ratio, ratio, -1, 1);
                    }
                }

                if (needsReload) {
                    // The old textures are deleted before new ones are made, so a reload does not
                    // leave earlier GL names allocated.
                    if (textureId != -1) {
                        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                        textureId = -1;
                    }

                    if (depthTextureId != -1) {
                        GLES20.glDeleteTextures(1, new int[]{depthTextureId}, 0);
                        depthTextureId = -1;
                    }

                    reloadTextures();

                    // Fitting reads the bitmap's size, so it runs after the upload.
                    fitToView(fitToScreen);

                    needsReload = false;

                    // Asks for another frame so that the new textures get drawn.
                    surfaceView.requestRender();
                    MultiGlRenderer.checkGlError("ClearError3");
                }

                if (!paused) {
                    frameRenderer.setFlip(flipVertical);

                    if (textureId != -1) {
                        MultiGlRenderer.checkGlError("ClearError41");

                        // The overlay is rendered from the depth texture before the main draw,
                        // which samples the overlay's texture.
                        imageOverlay.render(depthTextureId);
                        MultiGlRenderer.checkGlError("ClearError0043");

                        applyViewport();

                        frameRenderer.setDepthMode(mode == 1);

                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                        // Pan and aspect scale apply only between push and pop, so the stack is
                        // left unchanged for the next frame.
                        MatrixStack.pushMatrix();
                        MatrixStack.translate(panX,  panY,  0);

                        MatrixStack.scale(scaleWidth, scaleHeight, 1);

                        frameRenderer.setSourceSize(frameWidth, frameHeight);
                        frameRenderer.draw(textureId, imageOverlay.getTextureId());

                        MatrixStack.popMatrix();
                        MultiGlRenderer.checkGlError("ClearError42");

                    }
                }

            } catch (Exception e) {
                // Exceptions are logged and the frame is dropped instead of escaping the GL
                // thread.
                e.printStackTrace();
            }
        }
    }

    /**
     * Viewport zoom and pixel offset read by applyViewport; they are reset on every surface size
     * change.
     */
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Model scale and pan set by fitToView and applied to the quad on each drawn frame.
     */
    private float scaleHeight =1.0f;
    private float scaleWidth=1.0f;
    private float panX=0.0f;
    private float panY=0.0f;

    /**
     * Needs the view size from onSurfaceChanged and a non-recycled bitmap; the argument is not
     * read.
     */
    public void fitToView(boolean fitToView) {
        this.fitToScreen = false;

        float viewWidth = renderer.viewWidth;
        float viewHeight = renderer.viewHeight;
        float imgWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();

        // The shorter image side maps to 1 and the longer side to the aspect ratio, so a 4000x3000
        // image gives scaleWidth 1.33 and scaleHeight 1.
        if (imgWidth >= imageHeight) {
            scaleHeight = 1;
            scaleWidth = imgWidth / imageHeight;
        } else {
            scaleWidth = 1;
            scaleHeight = imageHeight / imgWidth;
        }

        // Shrink only when the image's aspect ratio exceeds the view's in the same orientation
        float scaleViewYImg = 1;
        // When the image and view orientations differ, the factor stays 1.
        if (viewWidth >= viewHeight) {
            if (imgWidth >= imageHeight && viewWidth / viewHeight < imgWidth / imageHeight) {
                // A 3000x1000 image in a 1920x1080 view has 1.78 < 3, so the factor is 1.78/3 =
                // 0.59, giving scaleWidth 1.78 and scaleHeight 0.59, which exactly fills the
                // projection's width.
                scaleViewYImg = (viewWidth / viewHeight)
                        / (imgWidth / imageHeight);
            }
        } else if (imgWidth < imageHeight && viewHeight / viewWidth < imageHeight / imgWidth) {
            scaleViewYImg = (viewHeight / viewWidth)
                    / (imageHeight / imgWidth);
        }
        scaleWidth = scaleWidth * scaleViewYImg;
        scaleHeight = scaleHeight * scaleViewYImg;

        // Pan is reset so that the fitted image is centred.
        panX= 0;
        panY=0;
        surfaceView.requestRender();
    }

}
