/*
 * Draws an interleaved multi-view frame with OpenGL ES 2.0. A full-screen quad samples one texture
 * laid out as a 3x3 grid of views and, per colour channel, blends two neighbouring views picked by
 * a second mask texture. The constructor registers two listeners that write into the shared params
 * field, builds the quad buffer and shader program, and then calibrates params from a device value
 * or from stored values. Because the constructor itself issues GL calls, it and draw must run on a
 * thread with a current GL context; each draw issues one triangle-strip draw and waits for it to
 * finish.
 */
package com.galvinor.sdk.image.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.galvinor.sdk.image.basic.ParamsListener;
import com.galvinor.sdk.image.basic.ValueListener;
import com.galvinor.sdk.image.device.GtpValue;
import com.galvinor.sdk.image.device.GtpValueReader;
import com.galvinor.sdk.image.common.ParamsStore;
import com.galvinor.sdk.image.common.ShaderUtils;
import com.galvinor.sdk.image.common.ThreeDParams;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MultiViewRenderer extends GlRenderer{
	/**
	 * Shared with both listeners, which write pitch, slant and other fields directly; the
	 * constructor sets it from prefs.getParams() and then adjusts it in place.
	 */
	ThreeDParams params = null;
	private int program;
	private FloatBuffer quadVertexBuffer;
	private int mvpMatrixHandle;
	private int stMatrixHandle;
	private float[] mvpMatrix = new float[16];
	private float[] stMatrix = new float[16];
    private int textureHandle;
    private int texRedHandle;
    private int positionHandle;
    private int texCoordHandle;
    SlantTexture camera = null;
    ValueListener callback = new MultiViewValueListener(this);
    ParamsListener paramsCallback = new MultiViewParamsListener(this);
    
    private static final int FLOAT_SIZE_BYTES = 4;
    /**
     * Each vertex is five floats (x, y, z, u, v), so consecutive vertices are 20 bytes apart for
     * both attribute pointers.
     */
    private static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES = 5 * FLOAT_SIZE_BYTES;
    private static final int TRIANGLE_VERTICES_DATA_POS_OFFSET = 0;
    /**
     * Counted in floats, not bytes, because it is used as a FloatBuffer position; the UV pair
     * starts after the three position floats.
     */
    private static final int TRIANGLE_VERTICES_DATA_UV_OFFSET = 3;	
    
    /**
     * Vertices run bottom-left, bottom-right, top-left, top-right, so a triangle strip covers clip
     * space from -1 to 1; UVs span 0..1 with v = 0 at the bottom.
     */
    private final float[] quadVertices = 
    {
        -1.0f,  -1.0f, 0.0f, 0.0f, 0.0f,
         1.0f,  -1.0f, 0.0f, 1.0f, 0.0f,
        -1.0f,   1.0f, 0.0f, 0.0f, 1.0f,
         1.0f,   1.0f, 0.0f, 1.0f, 1.0f,
    };    
    
    
    //multi-view
    private final String vertexShaderSource =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = uMVPMatrix * aPosition;\n" +
            "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";
            
    /**
     * The vertex shader passes positions and UVs through the two matrices; this fragment shader
     * flips v, then samples the same relative point in each tile of a 3x3 grid, with view_9[i]
     * taken from column i%3 and row i/3 counted from texture coordinate (0,0). tex_red gives, per
     * channel, a value scaled by 256: its quotient by 16 picks view1, the remainder is the weight,
     * and view2 is the next view, wrapping 8 to 0. Example: red 0.3 gives 76, view1 4, weight 12,
     * so red = (view4*12 + view5*4)/16. view1 stays within 0..8 only for scaled values up to 143.
     */
    private final String fragmentShaderSource =
            "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision highp float;\n" +
            "#else\n" +
            "precision mediump float;\n" +
            "#endif\n" + 
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "uniform sampler2D tex_red;\n" +
            "vec4 view_9[9];\n"+
            "void main() {\n" +
            "vec2 tc = vTextureCoord;\n" +
            "vec4 tmp;\n" +
            "int x;\n" +
            "int y;\n" +
            "int z;\n" +
            "int w;\n" +
            "int weight;\n" +
            "int view1;\n"+
            "int view2;\n"+            
            "vec2 tc2 = tc;\n" +
            "tc2.y = 1.0 - tc2.y;\n" +            
            "tc.x=tc2.x/3.0;\n"+
            "tc.y=tc2.y/3.0;\n"+
            "view_9[0] = texture2D(sTexture, tc);\n" +
            "tc.x=tc2.x/3.0 + 1.0/3.0;\n"+
            "tc.y=tc2.y/3.0;\n"+
            "view_9[1] = texture2D(sTexture, tc);\n" +
            "tc.x=tc2.x/3.0 + 2.0/3.0;\n"+
            "tc.y=tc2.y/3.0;\n"+
            "view_9[2] = texture2D(sTexture, tc);\n" +
            "tc.x=tc2.x/3.0;\n"+
            "tc.y=tc2.y/3.0 + 1.0/3.0;\n"+
            "view_9[3] = texture2D(sTexture, tc);\n" +
            "tc.x=tc2.x/3.0 + 1.0/3.0;\n"+
            "tc.y=tc2.y/3.0 + 1.0/3.0;\n"+
            "view_9[4] = texture2D(sTexture, tc);\n" +
            "tc.x=tc2.x/3.0 + 2.0/3.0;\n"+
            "tc.y=tc2.y/3.0 + 1.0/3.0;\n"+
            "view_9[5] = texture2D(sTexture, tc);\n" +
            "tc.x=tc2.x/3.0;\n"+
            "tc.y=tc2.y/3.0 + 2.0/3.0;\n"+
            "view_9[6] = texture2D(sTexture, tc);\n" +
            "tc.x=tc2.x/3.0 + 1.0/3.0;\n"+
            "tc.y=tc2.y/3.0 + 2.0/3.0;\n"+
            "view_9[7] = texture2D(sTexture, tc);\n" +
            "tc.x=tc2.x/3.0 + 2.0/3.0;\n"+
            "tc.y=tc2.y/3.0 + 2.0/3.0;\n"+
            "view_9[8] = texture2D(sTexture, tc);\n" +
        	"tmp = texture2D(tex_red, tc2);\n" +
        	"x = int(tmp.x * 256.0);\n" +
        	"y = int(tmp.y * 256.0);\n" +
        	"z = int(tmp.z * 256.0);\n" +        	
        	"view1 = x/16;\n"+
        	"view2 = view1+1;\n"+
        	"if(view2 >8)\n"+
        	"view2 = 0;\n"+
        	"weight = x - view1*16;\n"+
        	"gl_FragColor.r=(view_9[view1].r * float(weight) + view_9[view2].r * (16.0- float(weight)))/16.0;\n" +  
        	"view1 = y/16;\n"+
        	"view2 = view1+1;\n"+
        	"if(view2 >8)\n"+
        	"view2 = 0;\n"+
        	"weight = y - view1*16;\n"+        	
        	"gl_FragColor.g=(view_9[view1].g * float(weight) + view_9[view2].g * (16.0- float(weight)))/16.0;\n" + 
        	"view1 = z/16;\n"+
        	"view2 = view1+1;\n"+
        	"if(view2 >8)\n"+
        	"view2 = 0;\n"+
        	"weight = z - view1*16;\n"+        	
        	"gl_FragColor.b=(view_9[view1].b * float(weight) + view_9[view2].b * (16.0- float(weight)))/16.0;\n" +         	
        	"gl_FragColor.a = 1.0;\n" + 
            "} \n";
    
    /**
     * Listeners are registered and GL objects built first, then params is calibrated. If a device
     * value is read, its offsets are folded into params, pushed to prefs, and device ID 1 is set.
     * Otherwise stored parameters are used when usable, prefs receives params, and device ID 3 is
     * set. An IOException is only printed, leaving params with whatever adjustments were made
     * before it.
     */
    public MultiViewRenderer()
    {
        params = prefs.getParams();
        prefs.addListener(paramsCallback);
        prefs.setValueListener(callback);
        
    	initVertexBuffer();
    	initProgram();
    	camera = new SlantTexture();
        try {
            // The clone is made before any offset below changes params, and is handed to prefs as
            // the current parameters.
            ThreeDParams saveParams = (ThreeDParams) params.clone();
            prefs.setCurrentParams(saveParams);
			GtpValue lastval = GtpValueReader.read();
			if(lastval != null)
			{
				Log.d("", "offsetValue:"+lastval);
				// The slant offset is subtracted while the pitch and centre-view offsets are
				// added; for example, slant 0.20 with a device slant of 0.05 becomes 0.15.
				params.slant -= lastval.slant;
				params.pitch += lastval.pitch;
				params.ctview += lastval.centView;
				// Values are passed as strings built by concatenation, so each float arrives in
				// its default toString form.
				prefs.applyParam("slant", ""+params.slant);
		        prefs.applyParam("pitch", ""+params.pitch);
		        prefs.applyParam("ctview", ""+params.ctview);
				prefs.setDeviceId(1);
			}
			else
			{
				ParamsStore store = new ParamsStore();
				ThreeDParams storedParams = store.load();
				// Stored values are adopted only when loading returned an object and both its
				// pitch and slant are non-zero; otherwise params keeps what prefs returned.
				if(storedParams != null && storedParams.pitch != 0 && storedParams.slant != 0){
		            prefs.setCurrentParams(storedParams);
		            params.pitch = storedParams.pitch;
		            params.slant = storedParams.slant;
		            params.ctview = storedParams.ctview;
		            params.offsetPitch = storedParams.offsetPitch;
		            params.offsetSlant = storedParams.offsetSlant;
		            params.offsetCtview = storedParams.offsetCtview;
					// Offsets are added on top of the stored base; for example, stored pitch 5.0
					// with offsetPitch 0.2 yields 5.2.
					params.pitch += params.offsetPitch;
					params.slant += params.offsetSlant;
					params.ctview += params.offsetCtview;
					prefs.applyParam("slant", ""+params.slant);
			        prefs.applyParam("pitch", ""+params.pitch);
			        prefs.applyParam("ctview", ""+params.ctview);
				}
	            // Runs whether or not stored values were adopted.
	            prefs.setParams(params);
				prefs.setDeviceId(3);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Compiles and links both shader strings and looks up every location draw uses. A link result
     * of 0 returns early and leaves all handles at 0; any other location reported as -1, except
     * tex_red, throws a RuntimeException.
     */
    public void initProgram()
    {
    	//multi-view
        program = ShaderUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        
        if (program == 0) {
            return;
        }
       
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        ShaderUtils.checkGlError("glGetAttribLocation aPosition");
        if (positionHandle == -1) {
            throw new RuntimeException("Could not get attrib location for aPosition");
        }
        
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        ShaderUtils.checkGlError("glGetAttribLocation aTextureCoord");
        if (texCoordHandle == -1) {
            throw new RuntimeException("Could not get attrib location for aTextureCoord");
        }
        
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        ShaderUtils.checkGlError("glGetUniformLocation uMVPMatrix");
        if (mvpMatrixHandle == -1) {
            throw new RuntimeException("Could not get uniform location for uMVPMatrix");
        }        
        
        stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
        ShaderUtils.checkGlError("glGetUniformLocation uSTMatrix");
        if (stMatrixHandle == -1) {
            throw new RuntimeException("Could not get uniform location for uSTMatrix");
        }    

        // tex_red is the only lookup that does not throw when missing; with a -1 location, the
        // glUniform1i call in draw has no effect.
        texRedHandle = GLES20.glGetUniformLocation(program, "tex_red");
        ShaderUtils.checkGlError("glGetUniformLocation tex_red");
        if (texRedHandle == -1) {
        }
        
        textureHandle = GLES20.glGetUniformLocation(program, "sTexture");
        ShaderUtils.checkGlError("glGetUniformLocation sTexture");
        if (textureHandle == -1) {
            throw new RuntimeException("Could not get uniform location for sTexture");
        }           
    }
    
    /**
     * Renders one full-viewport frame. It clears to opaque black, binds texture to unit 0 as the
     * tiled views, points both attributes into the interleaved buffer, sets identity matrices and
     * draws the strip.
     */
    public void draw(int texture, int rgbwidth,int rgbheight)
    {
		Log.i("tag","draw3D 1");

    	// Called on every frame before the clear, with the two constants passed as given.
    	camera.createTexture(6.507617f, -2.506132f);
		Log.i("tag","draw3D 2");

        // Draw texture
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);    

    	//plane
        //render to screen
        GLES20.glUseProgram(program);
        ShaderUtils.checkGlError("glUseProgram");

        // sTexture is never set explicitly, so it keeps its default value of 0 and samples unit 0,
        // where texture is bound here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // tex_red samples unit 1, so the mask is whatever texture is bound to unit 1 when the
        // strip is drawn.
        GLES20.glUniform1i(texRedHandle, 1);   
        // The buffer position selects where each attribute starts: float 0 for position and float
        // 3 for UV, both with a 20-byte stride, so vertex 1's UV is read from float 8.
        quadVertexBuffer.position(TRIANGLE_VERTICES_DATA_POS_OFFSET);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, TRIANGLE_VERTICES_DATA_STRIDE_BYTES, quadVertexBuffer);
        ShaderUtils.checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        ShaderUtils.checkGlError("glEnableVertexAttribArray maPositionHandle");
        quadVertexBuffer.position(TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, TRIANGLE_VERTICES_DATA_STRIDE_BYTES, quadVertexBuffer);
        ShaderUtils.checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        ShaderUtils.checkGlError("glEnableVertexAttribArray maTextureHandle");

        // Identity matrices keep the quad at full clip space and the UVs unchanged; both are reset
        // on every draw.
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(stMatrix, 0);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
        // The four strip vertices form two triangles that cover the screen.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        ShaderUtils.checkGlError("glDrawArrays");
        // Blocks until the GPU has finished this draw.
        GLES20.glFinish();
		Log.i("tag","draw3D 3");

        return;
    }
    
    /**
     * Copies quadVertices into a native-order direct buffer of 20 floats (80 bytes), as GL reads
     * client-side arrays; the position is reset to 0 because put advances it.
     */
    public void initVertexBuffer()
    {
        
        quadVertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadVertexBuffer.put(quadVertices).position(0);
    }


}
