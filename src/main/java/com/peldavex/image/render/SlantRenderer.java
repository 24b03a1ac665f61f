/*
 * Draws the image texture on one quad through a program linked from vertex.sh and frag_slant.sh,
 * passing pitch, slant, center view, crosstalk, filter width, portrait flag and the settings mode
 * as uniforms. The constructor registers two listeners with the wz_image settings that update
 * params in place, builds the quad buffers, then compiles and links the program and looks up its
 * locations. Under weave 10 ImageSurfaceView reruns initBuffers after each texture reload so the
 * quad follows the new offsets, and drawFrame is called once per frame with the current texture
 * name.
 */
package com.peldavex.image.render;

import android.opengl.GLES20;
import android.util.Log;

import com.peldavex.image.lib.ImageSurfaceView;
import com.peldavex.image.lib.MatrixUtil;
import com.peldavex.image.lib.QuadGeometry;
import com.peldavex.image.text.TextReader;
import com.peldavex.image.text.TextReaderImpl;
import com.peldavex.image.util.AssetLoader;
import com.peldavex.image.util.ShaderUtil;
import com.peldavex.wzplayer.ParameterListener;
import com.peldavex.wzplayer.SettingsManager;
import com.peldavex.wzplayer.ValueListener;
import com.peldavex.wzplayer.lib.DisplayParams;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class SlantRenderer extends BaseRenderer {
    private final float[] defaultVertices = {-1.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    public final float[] vertexCoords = {-1.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    private FloatBuffer positionBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer scratchBuffer = ByteBuffer.allocateDirect(this.vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private ImageSurfaceView view;
    /**
     * Replaced in the constructor by the object from getParams; both listeners write into it and
     * drawFrame reads it each frame.
     */
    public DisplayParams params = new DisplayParams();
    private boolean ready = false;
    SettingsManager engine;
    private int vertexCount = 0;
    private float rotationX = 0.0f;
    private float rotationY = 0.0f;
    private float rotationZ = 0.0f;
    private int program;
    /**
     * Uniform locations are -1 when the linked program has no active uniform of that name, and
     * drawFrame then skips that uniform.
     */
    private int positionLocation;
    private int texCoordLocation;
    private int mvpLocation;
    private int pitchLocation;
    private int slantLocation;
    private int centerLocation;
    private int xtalkLocation;
    private int filterLocation;
    private int portraitLocation;
    private int weaveLocation;
    private int pendingP;
    private int pendingN;
    private int spareHandle;
    ParameterListener paramListener;
    ValueListener frameListener;

    /**
     * Needs a current GL context for the shader work; ImageSurfaceView constructs it on the GL
     * thread after loadTexture has stored the offsets that initBuffers reads.
     */
    public SlantRenderer(ImageSurfaceView view) {
        this.engine = SettingsManager.getInstance("wz_image", false);
        this.frameListener = new OwnerFrameListener(this);
        this.paramListener = new OwnerParamListener(this);
        this.view = view;
        this.params = this.engine.getParams();
        this.engine.addListener(this.paramListener);
        this.engine.setListener(this.frameListener);
        initBuffers();
        this.view.getContext();
        TextReader reader = new TextReaderImpl();
        AssetLoader loader = new AssetLoader();
        // Sources are loaded by name through AssetLoader and TextReader; the attribute and uniform
        // names below must match them.
        String vertexSource = reader.readText(loader.load("vertex.sh"));
        String fragmentSource = reader.readText(loader.load("frag_slant.sh"));
        // If either load returns zero, program is left at 0.
        int vertexShader = ShaderUtil.loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader != 0) {
            int fragmentShader = ShaderUtil.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (fragmentShader != 0) {
                // glCreateProgram returns 0 on failure, which is stored as is.
                int programId = GLES20.glCreateProgram();
                if (programId != 0) {
                    GLES20.glAttachShader(programId, vertexShader);
                    // checkGlError throws on any pending error, including one left by an earlier
                    // call.
                    ShaderUtil.checkGlError("glAttachShader");
                    GLES20.glAttachShader(programId, fragmentShader);
                    ShaderUtil.checkGlError("glAttachShader");
                    GLES20.glLinkProgram(programId);
                    int[] status = new int[1];
                    // Any value other than GL_TRUE deletes the program and stores 0.
                    GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
                    if (status[0] != GLES20.GL_TRUE) {
                        Log.e("GLUtils", "Could not link program: ");
                        Log.e("GLUtils", GLES20.glGetProgramInfoLog(programId));
                        GLES20.glDeleteProgram(programId);
                        programId = 0;
                    }
                    this.program = programId;
                } else {
                    this.program = programId;
                }
                // Deleting attached shaders only flags them; GL frees them once the program is
                // deleted, so the linked program keeps working.
                GLES20.glDeleteShader(fragmentShader);
            } else {
                this.program = 0;
            }
            GLES20.glDeleteShader(vertexShader);
        } else {
            this.program = 0;
        }
        Log.d("SLANT", "initShader:" + this.program);
        if (this.program != 0) {
            Log.d("SLANT", "initShader:" + this.program);
            // Looked up only with a valid program; with 0 these fields stay 0.
            this.positionLocation = GLES20.glGetAttribLocation(this.program, "aPosition");
            checkGlError("glGetAttribLocation aPosition");
            this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "aTexCoor");
            checkGlError("glGetAttribLocation aTextureCoord");
            this.mvpLocation = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
            checkGlError("glGetUniformLocation uMVPMatrix");
            this.pitchLocation = GLES20.glGetUniformLocation(this.program, "pitch");
            this.slantLocation = GLES20.glGetUniformLocation(this.program, "slant");
            this.centerLocation = GLES20.glGetUniformLocation(this.program, "centerview");
            this.xtalkLocation = GLES20.glGetUniformLocation(this.program, "xtalk_val");
            this.filterLocation = GLES20.glGetUniformLocation(this.program, "filterwidth");
            this.portraitLocation = GLES20.glGetUniformLocation(this.program, "portrait");
            this.weaveLocation = GLES20.glGetUniformLocation(this.program, "weavemode");
        }
    }

    private static void checkGlError(String glOperation) {
        // glGetError returns and clears one error flag per call.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }

    public final void initBuffers() {
        // Six vertices of three floats match the 18 floats from QuadGeometry.
        this.vertexCount = 6;
        this.engine.getYOffset();
        this.engine.getXOffset();
        float[] vertices = QuadGeometry.buildQuadVertices();
        // Client-side attribute arrays must be direct and in native byte order; 18 floats take 72
        // bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        this.positionBuffer = bb.asFloatBuffer();
        this.positionBuffer.put(vertices);
        ((Buffer) this.positionBuffer).position(0);
        // One s, t pair per quad vertex: left edge s 0, right edge s 1, top vertices t 0 and
        // bottom t 1, so the first bitmap row, uploaded at t 0, lands at the top.
        float[] coords = new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
        ByteBuffer cb = ByteBuffer.allocateDirect(coords.length * 4);
        cb.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = cb.asFloatBuffer();
        this.texCoordBuffer.put(coords);
        ((Buffer) this.texCoordBuffer).position(0);
    }

    /**
     * mode is the settings mode, passed to the weavemode uniform.
     */
    public final void drawFrame(int textureId, int mode) {
        GLES20.glUseProgram(this.program);
        // The matrix comes from MatrixUtil, whose projection and camera ImageSurfaceView sets in
        // onSurfaceChanged.
        MatrixUtil.initStack();
        MatrixUtil.resetModel();
        MatrixUtil.rotate(this.rotationY, 0.0f, 1.0f, 0.0f);
        MatrixUtil.rotate(this.rotationZ, 0.0f, 0.0f, 1.0f);
        MatrixUtil.rotate(this.rotationX, 1.0f, 0.0f, 0.0f);
        GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, MatrixUtil.getFinalMatrix(), 0);
        // The strides 12 and 8 are three and two four-byte floats.
        GLES20.glVertexAttribPointer(this.positionLocation, 3, GLES20.GL_FLOAT, false, 12, this.positionBuffer);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        // Uniforms are sent every frame, so listener updates to params appear on the next frame
        // without rebuilding anything.
        if (this.pitchLocation != -1) {
            GLES20.glUniform1f(this.pitchLocation, (float) this.params.pitch);
        }
        if (this.slantLocation != -1) {
            GLES20.glUniform1f(this.slantLocation, (float) this.params.slant);
        }
        if (this.centerLocation != -1) {
            GLES20.glUniform1f(this.centerLocation, (float) this.params.ctView);
        }
        if (this.xtalkLocation != -1) {
            GLES20.glUniform1f(this.xtalkLocation, (float) this.params.xtalk);
        }
        if (this.filterLocation != -1) {
            GLES20.glUniform1f(this.filterLocation, (float) this.params.xfWidth);
        }
        if (this.portraitLocation != -1) {
            GLES20.glUniform1i(this.portraitLocation, this.params.port);
        }
        if (this.weaveLocation != -1) {
            GLES20.glUniform1i(this.weaveLocation, mode);
        }
        // Unit 0 is used because no sampler uniform is set, and samplers start at 0 after linking.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Draws the two triangles from the six vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.vertexCount);
        // Blocks until every GL command issued so far has completed.
        GLES20.glFinish();
    }
}
