/*
 * Renders a depth texture through a shader program into an offscreen RGB 5-6-5 texture of fixed
 * size, which the view then samples. The constructor links the program, builds a framebuffer with
 * that texture attached, and fills buffers for a full-screen quad. Each render call binds the
 * framebuffer, draws the quad with width, height, near and far as uniforms, then binds the default
 * framebuffer. A static flag picks between two near-identical paths; when it is off, the GLES20
 * variants run. Every method needs the GL context current.
 */
package com.galvinor.sdk.image.sdk.render;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.galvinor.sdk.image.common.ShaderUtils;
import com.galvinor.sdk.image.sdk.gl.ShaderLoader;
import com.galvinor.sdk.image.sdk.lib.MultiGlRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

/**
 * 将深度纹理渲染到离屏帧缓存的纹理中。
 */
public class HwImageRender {
    //opengles 3.0
    public static boolean useGles30=false;

    private ShaderLoader shaderLoader=new ShaderLoader();
    /**
     * Linked program and the sources it was built from.
     */
    private int program; private  String fragmentShader,vertexShader;
    /**
     * Looked up once in initShaders; a name the program lacks yields -1, which glUniform calls
     * ignore.
     */
    private int textureLocation,widthLocation,heightLocation,farLocation,nearLocation;
    /**
     * One-element arrays filled by glGenFramebuffers and glGenTextures; the texture is the render
     * target.
     */
    private int[] framebuffers=new int[]{0};private int textures[]=new int[]{0};
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;

    /**
     * Size of the offscreen texture and of the viewport used when rendering into it, fixed at
     * construction.
     */
    private  int width,height;
    private float near,far;


    /**
     * Five floats per vertex (20 bytes): position at float 0 and texture coordinate at float 3;
     * the quad spans clip space from -1 to 1, covering the whole target.
     */
    private final float[] quadVertices = {
            // x, y, z, u, v
            -1.0f,  1.0f, 0.0f, 0.0f, 1.0f, // top-left
            -1.0f, -1.0f, 0.0f, 0.0f, 0.0f, // bottom-left
            1.0f, -1.0f, 0.0f, 1.0f, 0.0f, // bottom-right
            1.0f, 1.0f, 0.0f, 1.0f, 1.0f  // top-right
    };


    /**
     * Two triangles sharing vertices 0 and 2 tile the quad.
     */
    private final short[] quadIndices = {
            0, 1, 2, // first triangle
            0, 2, 3  // second triangle
    };

    /**
     * Links the program, builds the framebuffer, then fills direct native-order buffers that GL
     * can read outside the Java heap.
     */
    public HwImageRender(GLSurfaceView glSurfaceView,int w, int h, String vertexShader,String fragmentShader,float near ,float far) {
        width=w;height=h;this.near=near;this.far=far;
        initShaders(glSurfaceView,vertexShader,fragmentShader);
        setupFramebuffer(w,h);

        // Allocate buffers
        vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after put so GL reads from the first vertex.
        vertexBuffer.put(quadVertices).position(0);

        indexBuffer = ByteBuffer.allocateDirect(quadIndices.length * Short.BYTES).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(quadIndices).position(0);
    }

    /**
     * 创建3D显示帧缓存
     */
    private void setupFramebuffer(int w, int h) {
        // With the flag off the GLES20 bindings are used; the other branch issues the same calls
        // through GLES30.
        if (!useGles30)
        {
            setupFramebufferGles20(w,h);
        }
        else {
            // Create 3D render texture
            GLES30.glGenTextures(1, textures, 0);
            GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Null data allocates storage without pixels; RGB 5-6-5 stores 16 bits per texel.
            GLES30.glTexImage2D(
                    GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, w, h, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, null);
            GLES30.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES30.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES30.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES30.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            // Save old framebuffer
            int[] prevFBO = {1};
            // The current binding is saved and rebound at the end, so building this buffer leaves
            // the caller's framebuffer bound.
            GLES30.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prevFBO, 0);

            // Generate framebuffer
            GLES30.glGenFramebuffers(1, framebuffers, 0);

            // Attach the 3D render texture to the framebuffer
            GLES30.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
            GLES30.glFramebufferTexture2D(
                    GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[0], 0);
            // An incomplete framebuffer throws, ending construction; the view's onDrawFrame
            // catches it and skips the frame.
            int fboStatus = GLES30.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            if (fboStatus != GL_FRAMEBUFFER_COMPLETE) {
                Log.e("Images3DHWRender", "glCheckFramebufferStatus error: " + fboStatus);
                throw new RuntimeException("glCheckFramebufferStatus FB1: glError " + fboStatus);
            }

            // Restore old framebuffer
            GLES30.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFBO[0]);
        }
    }

    /**
     * Links the program through ShaderUtils and caches the uniform locations, so render only has
     * to set values.
     */
    private void initShaders(GLSurfaceView glSurfaceView, String vertexShader,String fragmentShader) {
              this.vertexShader=vertexShader;this.fragmentShader=fragmentShader;
              program=ShaderUtils.createProgram(vertexShader,fragmentShader);
              widthLocation=  glGetUniformLocation(program,"t_w");
              heightLocation  = glGetUniformLocation(program,"t_h");
              nearLocation=  glGetUniformLocation(program,"t_near");
              farLocation  = glGetUniformLocation(program,"t_far");
              textureLocation   = glGetUniformLocation(program,"s_texture");
    }
    /**
     * Same setup as the GLES30 branch of setupFramebuffer, through GLES20.
     */
    private void setupFramebufferGles20(int w, int h) {

        // Create 3D render texture
        glGenTextures(1, textures, 0);
        glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, w, h, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, null);
        glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Save old framebuffer
        int[] prevFBO = {1};
        glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prevFBO, 0);

        // Generate framebuffer
        glGenFramebuffers(1, framebuffers, 0);

        // Attach the 3D render texture to the framebuffer
        glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textures[0], 0);
        int fboStatus = glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (fboStatus != GL_FRAMEBUFFER_COMPLETE) {
            Log.e("Images3DHWRender", "glCheckFramebufferStatus error: " + fboStatus);
            throw new RuntimeException("glCheckFramebufferStatus FB1: glError " + fboStatus);
        }

        // Restore old framebuffer
        glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFBO[0]);
    }

    /**
     * Id of the offscreen texture that render writes, for sampling in later passes.
     */
    public int getTextureId() { return textures[0]; }

    /**
     * Draws the quad into the offscreen texture, sampling textureDepth through unit 0. Afterwards
     * the default framebuffer (0) is bound and the viewport is still the offscreen size, so the
     * caller must reset the viewport.
     */
    public void render(int textureDepth) {
        if (!useGles30)
        {
            renderGles20( textureDepth);
        }
        else {

        //将渲染目标与3D FBO挂接做里外层渲染绑定
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffers[0]);

        //设置渲染区域
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        // A viewport equal to the texture size maps one fragment to each texel.
        glViewport(0, 0, width, height);

        //程序
        glUseProgram(program);

        // 传递顶点信息
        // 顶点缓冲区
        vertexBuffer.position(0);
        // Attribute indices 0 and 1 are fixed here, so the program's position and
        // texture-coordinate inputs must resolve to them; the stride is 5 floats times 4 bytes.
        glVertexAttribPointer(0, 3, GL_FLOAT, false, 5 * 4, vertexBuffer);
       //分配顶点着色器属性值位置
        vertexBuffer.position(3);
        // Position 3 makes this pointer begin at the first vertex's u value.
        glVertexAttribPointer(1, 2, GL_FLOAT, false, 5 * 4, vertexBuffer);
        glEnableVertexAttribArray(0);
        glEnableVertexAttribArray(1);

        MultiGlRenderer.checkGlError("ClearError343");
        //纹理激活
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureDepth);

        // 传递uniform参数
        glUniform1f( widthLocation, width );
        glUniform1f( heightLocation, height );

        glUniform1f(nearLocation, near);
        glUniform1f(farLocation, far);

        // The sampler uses unit 0, matching the glActiveTexture call above.
        glUniform1i( textureLocation, 0);
        MultiGlRenderer.checkGlError("ClearError243");
        //索引绘制
        glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, indexBuffer);

        glActiveTexture(GL_TEXTURE0);
        //disables the vertex array indices
        glDisableVertexAttribArray(0);
        glDisableVertexAttribArray(1);

        // Restore default framebuffer
        glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);MultiGlRenderer.checkGlError("ClearError143");
    }
    }

    /**
     * Same steps as the GLES30 branch of render, without the error checks and the trailing
     * texture-unit call.
     */
    public void renderGles20(int textureDepth) {
        //将渲染目标与3D FBO挂接做里外层渲染绑定
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);

        //设置渲染区域
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, width, height);

        //程序
        GLES20.glUseProgram(program);

        // 传递顶点信息
        // 顶点缓冲区
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        //分配顶点着色器属性值位置
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(1);

            // 纹理激活
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureDepth);

            // 传递uniform参数
            GLES20.glUniform1f(widthLocation, width);
            GLES20.glUniform1f(heightLocation, height);

            GLES20.glUniform1f(nearLocation, near);
            GLES20.glUniform1f(farLocation, far);

            GLES20.glUniform1i(textureLocation, 0);

        //索引绘制
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);


        //disables the vertex array indices
        GLES20.glDisableVertexAttribArray(0);
        GLES20.glDisableVertexAttribArray(1);
        // Restore default framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
    }
}
