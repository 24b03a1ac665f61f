/*
 * Draws a four-vertex triangle strip from an external OES texture through a shader program chosen
 * by name in loadShader. selectShader, which subclasses override, passes one name to loadShader.
 * That call must run on the GL thread before draw, because it builds the program and looks up
 * every location. draw binds the texture and vertex data and uploads only the uniforms whose
 * location is not -1. It reads orientation, slant, pitch, center view and camera values from the
 * inherited portraitParams, and sizes, channel order, disparity and scale factors from
 * DisplayInfo. The shaderName stored by loadShader also changes which uniforms draw sets.
 */
package video.guard;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.peldavex.sdk.video.ShaderUtils;

import java.nio.Buffer;

public class SlantRenderer extends BaseRenderer {
    /**
     * Program from the most recent loadShader call. It is 0 before the first call or when linking
     * fails, and handles are then left as they were.
     */
    private int program;
    private int mvpHandle;
    private int positionHandle;
    private int stMatrixHandle;
    private int textureCoordHandle;
    private int xtalkHandle;
    private int slantHandle;
    private int centerViewHandle;
    private int barsHandle;
    private int pitchHandle;
    private int viewportHandle;
    private int screenWidthHandle;
    private int uPortraitHandle;
    private int weaveModeHandle;
    private int portraitHandle2;
    private int filterWidthHandle;
    private int cameraXHandle;
    private int cameraYHandle;
    private int surfaceWidthHandle;
    private int surfaceHeightHandle;
    private int orderHandle;
    private int scaleHandle;
    private int screenSizeHandle;
    private int disparityHandle;
    private int vrScaleHandle;
    private int fScaleHandle;
    private String shaderName;

    private boolean initialized = false;

    /**
     * Returns -1 when the current program has no active uniform with that name.
     */
    private int uniformLocation(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    /**
     * SlantedV1024 matches none of the special names in loadShader, so the default sources are
     * used and scale is not looked up.
     */
    protected void selectShader() {
        this.loadShader("SlantedV1024");
    }

    /**
     * mode becomes the weavemode uniform. Unlike GridNineRenderer, this method does not call
     * glViewport, so it draws into whatever viewport is current.
     */
    @Override
    public final void draw(int mode) {
        // Draw texture

        int[] vp = DisplayInfo.getViewport();
        Log.d("Slant_draw", this+"slant model:"+portraitParams);
        GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(program);
        checkGlError("glUseProgram");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // Enable buffers 顶点数组
        ((Buffer) vertexBuffer).position(0);
        // Same interleaved five-float, 20-byte layout as GridNineRenderer. Texture coordinates
        // start at float 3 and are skipped when the shader has no aTextureCoord.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        checkGlError("glEnableVertexAttribArray maPositionHandle");

        if (textureCoordHandle != -1) {
            ((Buffer) vertexBuffer).position(3);
            GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
            checkGlError("glVertexAttribPointer maTextureHandle");
            GLES20.glEnableVertexAttribArray(textureCoordHandle);
            checkGlError("glEnableVertexAttribArray maTextureHandle");
        }
        // Only SlantedV1024_Filter receives scale 0.5. The three named V3 shaders, and every other
        // name, set nothing here.
        if ("SlantTBV3Script".equalsIgnoreCase(shaderName) || "SlantNormalV3".equalsIgnoreCase(shaderName) || "SlantTBV3ScriptOLED".equalsIgnoreCase(shaderName)) {
        } else if("SlantedV1024_Filter".equalsIgnoreCase(shaderName) ){
            GLES20.glUniform1f(scaleHandle, 0.5f);
            checkGlError("scaleHandle scale");
        }

        //pos matrix
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, DisplayInfo.getMvpMatrix(), 0);
        //texture matrix
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
        //viewport
        if(viewportHandle != -1 && vp != null) {
            GLES20.glUniform4f(viewportHandle, vp[0], vp[1],  vp[2], vp[3]);
            Log.d("Slant_draw", this + ">viewportHandle>>:"+ viewportHandle+"-"+((float)vp[0])+"-"+((float)vp[1])+"-"+((float)vp[2])+"-"+((float)vp[3]));
        }

        if(screenWidthHandle != -1) {
            GLES20.glUniform1f(screenWidthHandle, DisplayInfo.getScreenWidth());
            Log.d("Slant_draw", "screenWidthHandle "+DisplayInfo.getScreenWidth());
        }

        if(uPortraitHandle != -1) {
            // portraitParams.port feeds both uPortrait here and the orientation of uScreenSize at
            // the end of draw.
            GLES20.glUniform1f(uPortraitHandle, portraitParams.port);
            Log.d("Slant_draw", "realPortHandle:"+portraitParams.port);
        }

        //setup weavemode
        if(weaveModeHandle != -1) {
            GLES20.glUniform1i(weaveModeHandle, mode);
            Log.d("Slant_draw",">>>>>weaveMode>>>>>" + mode);
        }
        if (pitchHandle != -1) {
            GLES20.glUniform1f(pitchHandle, portraitParams.pitch);
        }
        if (slantHandle != -1) {
            GLES20.glUniform1f(slantHandle, portraitParams.slant);
        }

        if(centerViewHandle != -1){
            Log.d("Slant_draw",">>>>centerview: " + portraitParams.ctView);
            GLES20.glUniform1f(centerViewHandle, portraitParams.ctView);
        }
        if(filterWidthHandle != -1){
            // filterwidth and xtalk_val are fixed constants, independent of any parameter.
            GLES20.glUniform1f(filterWidthHandle, 0.1357f);
        }
        if(xtalkHandle != -1){
            GLES20.glUniform1f(xtalkHandle, 20.f);
        }
        if(portraitHandle2 != -1) {
            // This orientation comes from DisplayInfo.getPixelPortrait and is uploaded as an int,
            // separate from the port value used for uPortrait.
            int mPortrait = DisplayInfo.getPixelPortrait();
            GLES20.glUniform1i(portraitHandle2, mPortrait);
            Log.d("Slant_draw",">>>>>mPortrait>>>>>"+DisplayInfo.getPixelPortrait());
        }
        if(cameraXHandle != -1){
            GLES20.glUniform1f(cameraXHandle, portraitParams.cameraX);
            Log.d("Slant_draw",">>>>>cameraX>>>>>");
        }
        if(cameraYHandle != -1){
            GLES20.glUniform1f(cameraYHandle, portraitParams.cameraY);
            Log.d("Slant_draw",">>>>>cameraY>>>>>");
        }
        if(surfaceWidthHandle != -1){
            GLES20.glUniform1f(surfaceWidthHandle, DisplayInfo.getSurfaceWidth());
            Log.d("Slant_draw",">>>>>w>>>>>"+DisplayInfo.getSurfaceWidth());
        }
        if(surfaceHeightHandle != -1){
            GLES20.glUniform1f(surfaceHeightHandle, DisplayInfo.getSurfaceHeight());
            Log.d("Slant_draw",">>>>>h>>>>>"+DisplayInfo.getSurfaceHeight());
        }
        if (orderHandle != -1) {
            // getChannelOrder must return at least three floats, since glUniform3fv reads three
            // and the log reads indices 0 to 2.
            float[] order = DisplayInfo.getChannelOrder();
            GLES20.glUniform3fv(orderHandle, 1, order, 0);
            Log.d("Slant_draw",">>>>>order>>>>>"+order[0]+"-"+order[1]+"-"+order[2]);
        }
        // The width check guards the division. Example: a disparity of 10 with width 1920 uploads 10/1920
        // ≈ 0.0052.
        if (disparityHandle != -1 && vp[2] != 0) {
            Log.d("Slant_draw", "disparity: "+DisplayInfo.getDisparity());
            GLES20.glUniform1f(disparityHandle, (DisplayInfo.getDisparity()/(float)vp[2]));
        }

        if ("SlantNormalV3".equalsIgnoreCase(shaderName)) {
            // Runs after the computed upload, so for SlantNormalV3 the disparity always ends as
            // 0.005 whatever DisplayInfo holds. With location -1, GL ignores the call.
            GLES20.glUniform1f(disparityHandle, 0.005f);
        }

        {
            int vp1[] = new int[4];
            // Reads the viewport currently set in GL state, not the DisplayInfo viewport fetched
            // at the start of draw.
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, vp1, 0);
            float temp = 1;
            if (vrScaleHandle != -1 ) {
                // The arithmetic is float because it starts from 0.5f, so a zero video width or
                // viewport height gives infinity or NaN rather than an exception.
                switch (DisplayInfo.getSourceType()) {
                    case SRC_TYPE_SBS_HALF:
                    case SRC_TYPE_SBS_RL:
                        // Example: viewport 1920x1080 with video height/width equal to 1 gives 0.5*1920/1080
                        // ≈ 0.889. TB_FULL halves this and SBS_FULL doubles it. Other types keep
                        // 1.
                        temp = 0.5f * vp1[2] * DisplayInfo.getVideoHeight() / DisplayInfo.getVideoWidth() / vp1[3];
                        break;
                    case SRC_TYPE_TB_HALF:
                    case SRC_TYPE_BT:
                        temp = 0.5f * vp1[2] * DisplayInfo.getVideoHeight() / DisplayInfo.getVideoWidth() / vp1[3];
                        break;
                    case SRC_TYPE_TB_FULL:
                        temp = 0.5f * vp1[2] * DisplayInfo.getVideoHeight() * 0.5f / DisplayInfo.getVideoWidth() / vp1[3];
                        break;
                    case SRC_TYPE_SBS_FULL:
                        temp = 0.5f * vp1[2] * DisplayInfo.getVideoHeight() * 2.f / DisplayInfo.getVideoWidth() / vp1[3];
                        break;
                    default:
                        break;
                }
                GLES20.glUniform1f(vrScaleHandle, temp);
            }

            if (fScaleHandle != -1) {
                // Product of the two display scale factors; for example, scaleX 2 and scaleY 0.5
                // give fScale 1.
                temp = DisplayInfo.getScaleY() * DisplayInfo.getScaleX();
                GLES20.glUniform1f(fScaleHandle, temp);
            }
        }

        // The larger of the screen width and height is always treated as width. Example: 1080 and 1920 give {1920,
        // 1080} when portraitParams.port is 0, otherwise {1080, 1920}.
        if (screenSizeHandle != -1) {
            float screenW, screenH;
            if (DisplayInfo.getScreenWidth() >= DisplayInfo.getScreenHeight()) {
                screenW = DisplayInfo.getScreenWidth();
                screenH = DisplayInfo.getScreenHeight();
            } else {
                screenW = DisplayInfo.getScreenHeight();
                screenH = DisplayInfo.getScreenWidth();
            }
            float[] screenSize;
            if (portraitParams.port == 0) {
                screenSize = new float[]{screenW, screenH};
            } else {
                screenSize = new float[]{screenH, screenW};
            }
            GLES20.glUniform2fv(screenSizeHandle, 1, screenSize, 0);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("glDrawArrays");
    }

    /**
     * Stores the name, then starts from the SlantedV1024 sources. Four names, matched
     * case-insensitively, replace them with their own pair: SlantTBV3Script, WZSlantedLRV3OLED,
     * SlantTBV3ScriptOLED and SlantNormalV3. Any other name, including SlantedV1024_Filter, keeps
     * the default pair.
     */
    public final void loadShader(String shaderName) {
        this.shaderName = shaderName;

        ShaderCache shaderCache = ShaderCache.getInstance();
        String vertexSource = shaderCache.loadShader("SlantedV1024", "v_");
        String fragmentSource = shaderCache.loadShader("SlantedV1024", "f_");

        if ("SlantTBV3Script".equalsIgnoreCase(shaderName)) {
            vertexSource = shaderCache.loadShader("SlantTBV3", "v_");
            fragmentSource = shaderCache.loadShader("SlantTBV3", "f_");
        } else if ("WZSlantedLRV3OLED".equalsIgnoreCase(shaderName)) {
            vertexSource = shaderCache.loadShader("SlantedV1024OLED", "v_");
            fragmentSource = shaderCache.loadShader("SlantedV1024OLED", "f_");
        } else if("SlantTBV3ScriptOLED".equalsIgnoreCase(shaderName)){
            vertexSource = shaderCache.loadShader("SlantedTBV1024OLED", "v_");
            fragmentSource = shaderCache.loadShader("SlantedTBV1024OLED", "f_");
        } else if ("SlantNormalV3".equalsIgnoreCase(shaderName)) {
            vertexSource = shaderCache.loadShader("SlantNormalV3", "v_");
            fragmentSource = shaderCache.loadShader("SlantNormalV3", "f_");
        }
        // Each call builds a new program and overwrites the previous id.
        program = ShaderUtils.createProgram(vertexSource, fragmentSource);

        Log.d("", "SlantedV1024 today is  1128>>>>>"+shaderName+" "+program);
        // When linking fails, only a GL error check runs, and handles keep their previous values,
        // which are 0 on a first call.
        if (program == 0) {
            checkGlError("glUseProgram");
        } else {
            // None of these lookups is checked here. draw tests the optional handles for -1, but
            // not positionHandle, mvpHandle or stMatrixHandle.
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");

            mvpHandle = uniformLocation("uMVPMatrix");
            stMatrixHandle = uniformLocation("uSTMatrix");
            pitchHandle = uniformLocation("mPitch");
            slantHandle = uniformLocation("mSlant");
            centerViewHandle = uniformLocation("mCenterView");
            filterWidthHandle = uniformLocation("filterwidth");
            xtalkHandle = uniformLocation("xtalk_val");
            weaveModeHandle = uniformLocation("weavemode");
            portraitHandle2 = uniformLocation("mPortrait");
            barsHandle = uniformLocation("bars");
            cameraXHandle = uniformLocation("mCameraX");
            cameraYHandle = uniformLocation("mCameraY");
            surfaceWidthHandle = uniformLocation("mSurfaceWidth");
            surfaceHeightHandle = uniformLocation("mSurfaceHeight");
            orderHandle = uniformLocation("uOrder");
            screenSizeHandle = GLES20.glGetUniformLocation(program, "uScreenSize");
            checkGlError("glGetUniformLocation uScreenSize");
            disparityHandle = GLES20.glGetUniformLocation(program, "uDisparity");
            vrScaleHandle = GLES20.glGetUniformLocation(program, "vrScale" );
            fScaleHandle = GLES20.glGetUniformLocation(program, "fScale" );
            viewportHandle = uniformLocation("uViewport" );
            uPortraitHandle = uniformLocation("uPortrait" );
            screenWidthHandle = uniformLocation("uScreenWidth");
            // scale is looked up only for the Filter shader, the only name for which draw uploads
            // it; otherwise scaleHandle keeps its earlier value.
            if("SlantedV1024_Filter".equalsIgnoreCase(shaderName)) {
                scaleHandle = uniformLocation("scale");
            }
        }
    }
}
