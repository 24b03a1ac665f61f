/*
 * Provides the OpenGL ES 2.0 plumbing that the video renderers share: a full-screen quad in a
 * direct float buffer, static matrices, helpers that compile and link shaders, and a GL error
 * check. The constructor fills the vertex buffer and resets the texture and rotation matrices. For
 * slanted weaves or the SK9 source type it also fetches the film parameters and registers two
 * listeners that keep portraitParams current. Subclasses then read those parameters when
 * draw(mode) is called.
 */
package video.guard;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldavex.sdk.video.ConfigParams;
import com.peldavex.sdk.video.common.Weave;
import com.peldavex.sdk.video.consts.SourceType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BaseRenderer  {
	/**
	 * Static, so every renderer instance binds the same video texture; the subclasses bind it as
	 * GL_TEXTURE_EXTERNAL_OES on unit 0.
	 */
	public static int textureId;
	protected Context context ;
	protected VideoSdk sdk=VideoSdk.getInstance("wz_media", false);
	ParamsListener portraitListener = new PortraitParamListener(this);
	ModeListener modeListener = new ModeChangeListener(this);

    /**
     * These matrices are static and shared by all renderers. Each BaseRenderer constructor resets
     * stMatrix to identity, and VideoProxyRenderer writes viewMatrix.
     */
    public static float[] stMatrix=new float[16];
    public static float[] viewMatrix=new float[16];
    public static float[] mvpMatrix=new float[16];
    public static float[] tempMatrix=new float[16];
    public static float[] rotationMatrix=new float[16];
    /**
     * Interleaved quad: each vertex is x, y, z followed by u, v, so a vertex is 5 floats (a
     * 20-byte stride). The four vertices are ordered for a GL_TRIANGLE_STRIP.
     */
    public static final float[] VERTEX_DATA={
        -1f, -1f,0f,
        0f,0f,
        1f, -1f,0f,
        1f,0f,        
        -1f, 1f,0f,
        0f,1f,
        1f, 1f,0f, 
        1f,1f
    };
    /**
     * A direct buffer in native byte order, sized 20 floats × 4 bytes = 80 bytes, so GL can read
     * it from native memory.
     */
    public FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(BaseRenderer.VERTEX_DATA.length
            * (Float.SIZE / Byte.SIZE)).order(ByteOrder.nativeOrder()).asFloatBuffer();

	protected ConfigParams portraitParams;

    public BaseRenderer() {
        // put() leaves the position at the end, so it is rewound to 0 for GL to start at the first
        // float.
        vertexBuffer.put(VERTEX_DATA).position(0);
        Matrix.setIdentityM(stMatrix, 0);
        Matrix.setIdentityM(rotationMatrix, 0);
        if(!(this instanceof SlantRenderer2)) {
            Matrix.rotateM(rotationMatrix, 0, 0, 0, 1, 0);
        }
        // Parameters and listeners are set up only in these cases; otherwise portraitParams stays
        // null, and the code that reads it must not run.
        if (sdk.getWeave()==Weave.SLANT||sdk.getWeave()==Weave.OLED_SLANT||sdk.getSourceType() == SourceType.SRC_TYPE_SK9){
            if (portraitParams==null){
                portraitParams = sdk.getFilmParams();
            }
        	// The listeners write into portraitParams, so they are registered only after it has
        	// been fetched.
        	sdk.addListener(portraitListener);
        	sdk.setListener(modeListener);
            Log.d("", "mPortrait mPortrait>>>"+portraitParams.mode);
        }
    }
    
    /**
     * Returns the shader handle, or 0 if creation or compilation fails. A shader that fails to
     * compile is logged with its info log and deleted.
     */
    private static int compileShader(final int shaderType, String source) {
        int shader = 0;
        shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e("Super", "Could not compile shader " + shaderType + ":");
                Log.e("Super", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Returns a linked program handle, or 0 if either shader fails, program creation fails or
     * linking fails. Both shaders are deleted at the end in every path; GL keeps attached shaders
     * alive until their program is deleted.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = 0;
        int vs = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vs==0){
        	return 0;
        }
        int ps = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (ps == 0) {
            // The vertex shader is already compiled, so it is released here when the fragment
            // shader fails.
            GLES20.glDeleteShader(vs);
            return 0;
        }
        program=GLES20.glCreateProgram();
        if(program!=0){
	        GLES20.glAttachShader(program, vs);
	        checkGlError("glAttachShader");
	        GLES20.glAttachShader(program, ps);
	        checkGlError("glAttachShader");
	        GLES20.glLinkProgram(program);
	        int[] linkStatus=new int[1];
	        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
	        if(linkStatus[0]!=GLES20.GL_TRUE){
	            Log.e("Super", "Could not link program: ");
	            Log.e("Super", GLES20.glGetProgramInfoLog(program));
	            GLES20.glDeleteProgram(program);
	            program = 0;        	
	        }
        }
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(ps);
        return program;
    }

    /**
     * Logs and throws a RuntimeException naming op and the code of the first pending GL error.
     * Callers therefore stop at the step that raised it.
     */
    public static void checkGlError(final String op) {
        int error = 0;
        while((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR){
            Log.e("Super", op + ": glError " + error);
            throw new RuntimeException (op + ": glError " + error);
        }
    }

    /**
     * No-op in the base class; the subclasses override it, and mode is passed through from the
     * caller.
     */
    public void draw(int mode) {
    	
    }

	public final void setContext(Context context) {
		this.context = context;
	}
}
