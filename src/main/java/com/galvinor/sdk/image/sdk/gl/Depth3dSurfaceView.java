/*
 * Displays a color image with a depth map as a 3D scene on an OpenGL ES 2.0 surface that is drawn
 * on demand. Public setters store state and request frames, while GL work runs in SceneRenderer on
 * the render thread. When the reload flag is set, the next frame does several steps in turn. It
 * deletes the old textures and uploads the color bitmap. It then uploads the depth bitmap and
 * passes it through HwImageRender into an offscreen texture, and recomputes the scale. Each later
 * frame renders that depth pass, then draws the scene from both textures under the MatrixStack
 * model scale.
 */
package com.galvinor.sdk.image.sdk.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.galvinor.sdk.image.sdk.render.HwImageRender;
import com.galvinor.sdk.image.sdk.render.Image3dTypes;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

public class Depth3dSurfaceView extends GLSurfaceView {

    /**
     * The renderer registered with the surface; other methods cast it to reach its scene and its
     * last view size.
     */
    private SceneRenderer renderer;
    /**
     * Built on the first depth upload and reused by every later reload, so its offscreen size
     * stays that of the first depth bitmap.
     */
    HwImageRender hwRender;
    /**
     * Uploaded as the color texture on reload; its width and height also set the aspect scale in
     * updateViewport.
     */
    private Bitmap colorBitmap;
    private Bitmap  depthBitmap;
    private boolean paused;
    /**
     * Set from the caller's thread and read in onDrawFrame on the render thread, hence volatile;
     * destroyed makes every frame return before drawing.
     */
    private volatile boolean needsReload = false, destroyed = false;

    /**
     * A value of 2 makes the scene draw flipped; any other value draws it unflipped.
     */
    private int mode = 2;
    private int sourceWidth;
    private int sourceHeight;

    private SurfaceListener listener;
    private DepthListener depthListener;
    private DepthCallback depthCallback;

    /**
     * -1 marks no texture; onDrawFrame deletes only ids other than -1 and draws only when the
     * color id is set.
     */
    private int colorTexture = -1;
    private int depthTexture = -1;

    // OpenGL shader
    private String vertexShaderSource,fragmentShaderSource;

    private ShaderLoader shaderLoader = new ShaderLoader();

    private long lastTime = 0;

    private boolean autoRotate = false;

    private boolean fitInside = false;
    /**
     * Model scale applied every frame; updateViewport recomputes both from the image and view
     * sizes.
     */
    private float scaleY = 1.0f;
    private float scaleX = 1.0f;

    /**
     * Model translation applied every frame; updateViewport resets both to zero.
     */
    private float offsetX = 0f;
    private float offsetY = 0f;

    Image3dTypes.Image3dType imageType= Image3dTypes.Image3dType.IMAGES_3_D_TYPE_UNDEFINE;


    public class SurfaceListener {

    }


    public Depth3dSurfaceView(Context context, AttributeSet attrs) {

        super(context, attrs);

        initRenderer();
    }



    private void initRenderer() {

        Log.d( "WZ2D", "MySurfaceView init." );

        // The client version must be set before setRenderer, which GLSurfaceView enforces by
        // throwing afterwards.
        setEGLContextClientVersion( 2 );
        renderer = new SceneRenderer();
        setRenderer( renderer );
        // Frames are drawn when requestRender is called or the surface changes, which is why
        // setters that alter the picture call requestRender.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Keeping the EGL context across pause keeps the texture ids valid after resume, where the
        // device allows it.
        setPreserveEGLContextOnPause(true);

        needsReload = false;
    }





    /**
     * Called from onDrawFrame during a reload, with the GL context current. Uploads the color
     * bitmap, loads both shader sources, then uploads the depth bitmap and builds the depth pass
     * with the scene's near and far planes. Both bitmaps are recycled along the way, so each
     * reload needs fresh ones. The result is the constant -1.
     */
    private int prepareTextures() {

        colorTexture = createTexture(colorBitmap, GL_LINEAR, GL_NEAREST);

        vertexShaderSource= shaderLoader.loadShader("vertex_3dhwes2.vert");
        fragmentShaderSource= shaderLoader.loadShader("frag_depth_google.frag");
        depthTexture = createTextureWithRender(depthBitmap, GL_LINEAR, GL_NEAREST,vertexShaderSource,fragmentShaderSource,( (SceneRenderer) renderer ).scene.getNear(),( (SceneRenderer) renderer ).scene.getFar());

        return -1;
    }

    public int getMode() {

        return mode;
    }


    /**
     * Creates a 2D texture with edge clamping and the given filters, uploads the bitmap's pixels,
     * then recycles the bitmap, so the caller must not draw from it afterwards.
     */
    public int createTexture(Bitmap bitmap, float minFilter, float magFilter) {

        int textures[] = new int[1];

        glGenTextures(1, textures, 0);
        int textureIds = textures[0];

        glBindTexture(GL_TEXTURE_2D, textureIds);

        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, minFilter);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, magFilter);

        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);

        bitmap.recycle();

        return textureIds;
    }

    /**
     * Same upload as createTexture; on the first call it also builds the HwImageRender that turns
     * this depth texture into an offscreen one, sized from the bitmap before recycle frees its
     * pixels.
     */
    public int createTextureWithRender(Bitmap bitmap, float minFilter, float magFilter, String vertexShader, String fragmentShader, float near, float far) {

        int textures[] = new int[1];
        glGenTextures(1, textures, 0);
        int textureIds = textures[0];
        glBindTexture(GL_TEXTURE_2D, textureIds);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, minFilter);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, magFilter);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        if (hwRender==null)
        {
            hwRender=new HwImageRender(this,bitmap.getWidth(),bitmap.getHeight(),vertexShader,fragmentShader,near,far);
        }
        bitmap.recycle();
        return textureIds;
    }



    public void setMode(int mode) {

        this.mode = mode;
    }

    public void setListener(SurfaceListener listener) {

        this.listener = listener;
    }

    public void setDepthListener(DepthListener depthListener) {
        this.depthListener = depthListener;
    }

    public void setDepthCallback(DepthCallback depthCallback) {

        this.depthCallback = depthCallback;
    }



    public void setAutoRotate(boolean autoRotate) {

        this.autoRotate = autoRotate;
        requestRender();
    }

    public float getDepthRange() {

        return ( (SceneRenderer) renderer ).scene.getDepthRange();
    }

    /**
     * Forwards the raw value to the scene when one exists and reports it to the listener scaled by
     * 0.0001, so 5000 becomes 0.5; the depth listener must be set before this call.
     */
    public void setDepthStrength(int value) {
        if (renderer!=null&&((SceneRenderer) renderer).scene!=null)
            ( (SceneRenderer) renderer ).scene.setStrength( value );
        depthListener.onDepthChanged(value*0.0001f);
        requestRender();
    }

    /**
     * Recomputes scaleX and scaleY from the color bitmap and view sizes and resets the offsets;
     * the view size is 1x1 until onSurfaceChanged reports it.
     */
    public void updateViewport(boolean fitInside) {

        this.fitInside = fitInside;

        float viewWidth = ( (SceneRenderer) renderer ).viewWidth;
        float viewHeight = ( (SceneRenderer) renderer ).viewHeight;

        float textureWidth = colorBitmap.getWidth();
        float textureHeight = colorBitmap.getHeight();

        float scaleBasic = 1.0f;

        // The longer texture side gets its aspect ratio as scale, e.g. 4000x3000 gives scaleX
        // 1.333 and scaleY 1.
        if (textureWidth >= textureHeight) {
            scaleY = 1.0f;
            scaleX = textureWidth/textureHeight;

        } else {
            scaleX = 1.0f;
            scaleY = textureHeight/textureWidth;
        }

        float scale = scaleBasic;

        if (viewWidth >= viewHeight) {

            float scaleView;

            if (textureWidth >= textureHeight) {

                // With a 1920x1080 view and that 4000x3000 image, the view ratio 1.778 exceeds
                // 1.333, so the factor is 1.778/1.333 = 1.333 and the final scales are 1.778 and
                // 1.333; with fitInside false, 1.778 is not below 1.333, so the factor stays 1.
                if (fitInside) {
                    scaleView = viewWidth/viewHeight;
                    scaleView = scaleView > textureWidth/textureHeight ? scaleView/(textureWidth/textureHeight) : scaleBasic;

                } else {
                    scaleView = viewWidth/viewHeight;
                    scaleView = scaleView < textureWidth/textureHeight ? scaleView/(textureWidth/textureHeight) : scaleBasic;
                }

            } else {

                // Landscape view with a portrait image: the factor is the view's width-to-height
                // ratio when fitInside is set, else 1.
                if (fitInside) {
                    scaleView = viewWidth/viewHeight;

                } else {
                    scaleView = scaleBasic;
                }
            }

            scale = scaleView;

        } else {

            float scaleView;

            // Portrait view: the same rules with height-over-width ratios and the image cases
            // swapped.
            if (textureWidth >= textureHeight) {

                if (fitInside) {
                    scaleView = viewHeight/viewWidth;

                } else {
                    scaleView = scaleBasic;
                }

            } else {

                if (fitInside) {
                    scaleView = viewHeight/viewWidth;
                    scaleView = scaleView > textureHeight/textureWidth ? scaleView/(textureHeight/textureWidth) : scaleBasic;

                } else {
                    scaleView = viewHeight/viewWidth;
                    scaleView = scaleView < textureHeight/textureWidth ? scaleView/(textureHeight/textureWidth) : scaleBasic;
                }
            }

            scale = scaleView;
        }

        // Both axes get the same factor, so the aspect ratio set above is kept.
        scaleX *= scale;
        scaleY *= scale;

        offsetX = 0f;
        offsetY = 0f;

        requestRender();
    }



    public void setNeedsReload(boolean needsReload) {

        this.needsReload = needsReload;
    }



    public boolean isTextureReady() {

        return ( (SceneRenderer) renderer ).scene.isReady();
    }



    /**
     * Runs on the render thread; owns the scene, created in onSurfaceCreated, and the latest
     * surface size.
     */
    private class SceneRenderer implements GLSurfaceView.Renderer {

        public FrameRenderer scene;
        public int viewWidth = 1 ;
        public int viewHeight = 1 ;


        /**
         * Each frame first returns if destroyed. On reload it frees and rebuilds the textures and
         * scale, then queues another frame. It returns if paused, and otherwise renders the depth
         * pass offscreen and draws the scene to the window. Exceptions are printed and the frame
         * is skipped, keeping the render thread running.
         */
        @Override
        public void onDrawFrame(GL10 gl) {

            try{

            if (destroyed == true )
                return;

            if (needsReload == true) {

                // Cleared before the rebuild, so a reload requested while it runs stays set for
                // the next frame.
                needsReload = false;

                // Old textures are deleted before new ones are made so repeated reloads do not
                // pile up GPU textures.
                if (colorTexture != -1) {
                    GLES20.glDeleteTextures(1, new int[]{colorTexture}, 0);
                    colorTexture = -1;
                }
                if (depthTexture != -1) {
                    GLES20.glDeleteTextures(1, new int[]{depthTexture}, 0);
                    depthTexture = -1;
                }

                prepareTextures();

                updateViewport(fitInside);

                requestRender();
            }
            if (paused == true )
                return;

            scene.setFlip( mode == 2 ? true : false );

            if (colorTexture != -1) {

                // The depth pass binds its own framebuffer and viewport, so the window viewport is
                // set again right after.
                hwRender.render(depthTexture);
                GLES20.glViewport(0, 0, viewWidth, viewHeight);
                glClear( GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT );
                // Push and pop keep this frame's translate and scale from piling onto the model
                // matrix of the next frame.
                MatrixStack.pushMatrix();
                MatrixStack.translate( offsetX, offsetY, 0 );
                MatrixStack.scale( scaleX, scaleY, 1f );
                scene.setSourceSize(sourceWidth, sourceHeight);
                scene.draw(colorTexture, hwRender.getTextureId());
                MatrixStack.popMatrix();
            }
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }


        /**
         * Sets an orthographic projection whose short axis spans -1 to 1 and long axis plus or
         * minus the aspect ratio, e.g. 1920x1080 gives x from -1.778 to 1.778; resetMatrices also
         * returns the model matrix to identity.
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

            GLES20.glViewport( 0, 0, width, height );

            viewWidth = width;
            viewHeight = height;

            MatrixStack.resetMatrices();

            if (viewWidth >= viewHeight) {

                float ratio = (float)viewWidth/viewHeight;

                MatrixStack.setOrthoProjection(-ratio, ratio, -1.0f, 1.0f, -1f, 1.0f);

            } else {

                float ratio = (float)viewHeight/viewWidth;

                MatrixStack.setOrthoProjection(-1.0f, 1.0f, -ratio, ratio, -1f, 1.0f);
            }
        }


        /**
         * A new scene is built on each surface creation, since GL objects from an earlier context
         * cannot be used in a new one.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

            Log.w("WZ2D", "Version: " + gl.glGetString(GL10.GL_VERSION));

            GLES20.glClearColor( 0, 0, 0, 1 );

            scene = new FrameRenderer( Depth3dSurfaceView.this );
            scene.init();
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable( GLES20.GL_CULL_FACE );
        }

    }

}
