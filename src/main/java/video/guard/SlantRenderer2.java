/*
 * Draws the external video texture as a full-screen quad, using a shader pair from ShaderCache
 * that takes the slant parameters in portraitParams as uniforms. The constructor links the program
 * and looks up attribute and uniform locations, throwing if a required one is missing. draw(mode)
 * clears the screen, binds the texture, feeds the shared interleaved vertex buffer and the
 * uniforms, then draws a 4-vertex strip. Construction needs a current GL context, and drawing
 * needs BaseRenderer to have set portraitParams.
 */
package video.guard;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldavex.sdk.video.ShaderUtils;

public final class SlantRenderer2 extends BaseRenderer {
	private int texCoordHandle;
	private int mvpMatrixHandle;
    private int stMatrixHandle;
    private int positionHandle;
    private int pitchHandle;
    private int slantHandle;
    private int centerViewHandle;
    private int filterWidthHandle;
    private int xtalkHandle;
    private int weaveModeHandle;
    private int portraitHandle;
    
	private int program;

	public SlantRenderer2() {
        // The same shader name with the prefixes v_ and f_ selects the vertex and fragment
        // sources. The program is linked with ShaderUtils.createProgram, not BaseRenderer's
        // helper.
        program= ShaderUtils.createProgram(
        		ShaderCache.getInstance().loadShader("WZSlanted0804", "v_"), 
        		ShaderCache.getInstance().loadShader("WZSlanted0804", "f_"));
        if(program != 0) {
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            checkGlError("glGetAttribLocation aPosition");
            // Position and texture-coordinate attributes are required: a -1 location aborts
            // construction with an exception.
            if(positionHandle == -1) {
                throw new RuntimeException("Could not get attrib location for aPosition");
            }
            texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
            checkGlError("glGetAttribLocation aTextureCoord");
            if(texCoordHandle == -1) {
                throw new RuntimeException("Could not get attrib location for aTextureCoord");
            }            
            mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
            checkGlError("glGetUniformLocation uMVPMatrix");
            if(mvpMatrixHandle == -1) {
                throw new RuntimeException("Could not get attrib location for uMVPMatrix");
            }
            stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
            checkGlError("glGetUniformLocation uSTMatrix");
            if(mvpMatrixHandle == -1) {
                throw new RuntimeException("Could not get attrib location for uSTMatrix");
            }        
            // The slant uniforms are optional. A -1 location is kept, and draw skips setting that
            // uniform.
            pitchHandle = GLES20.glGetUniformLocation(program, "pitch");
            checkGlError("glGetUniformLocation pitch");
            slantHandle = GLES20.glGetUniformLocation(program, "slant");
            checkGlError("glGetUniformLocation pitch");             
            centerViewHandle = GLES20.glGetUniformLocation(program, "centerview");
            checkGlError("glGetUniformLocation centerview");            
            filterWidthHandle = GLES20.glGetUniformLocation(program, "filterwidth");
            checkGlError("glGetUniformLocation filterwidth");            
            xtalkHandle = GLES20.glGetUniformLocation(program, "xtalk_val");
            checkGlError("glGetUniformLocation Xtfilterwidth");            
            weaveModeHandle = GLES20.glGetUniformLocation(program, "weavemode");            
            portraitHandle = GLES20.glGetUniformLocation(program, "portrait");            
        }
	}

	@Override
    public final void draw(int mode) {
        // Each frame starts from opaque black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(program);
        checkGlError("glUseProgram");
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // No sampler uniform is set, so the shader's sampler keeps its default unit 0, where the
        // frame is bound here.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // Set the vertex positions.
        vertexBuffer.position(0);
        // Stride 20 bytes is 5 floats per vertex; the position attribute reads 3 floats from the
        // start of each vertex.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        checkGlError("glEnableVertexAttribArray maPositionHandle");
        // Set the texture coordinates.
        vertexBuffer.position(3);
        // position(3) was set just before this call, so texture coordinates start at float 3 (byte
        // 12) of each 20-byte vertex. The buffer's position at call time sets the offset, which is
        // why it is moved before each pointer call.
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        checkGlError("glEnableVertexAttribArray maTextureHandle");

        // Update the matrices.
        Matrix.setIdentityM(mvpMatrix, 0);
        // The MVP matrix is reset to identity every frame, so the quad covers the whole viewport
        // whatever other code left in the shared matrix.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);        
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);

        // The mode argument reaches the shader as the integer uniform weavemode.
        if(weaveModeHandle != -1){
        	GLES20.glUniform1i(weaveModeHandle, mode);
        }
        if(pitchHandle != -1)        	
        	GLES20.glUniform1f(pitchHandle, portraitParams.pitch);
        if(slantHandle != -1)
        	GLES20.glUniform1f(slantHandle, portraitParams.slant);
        // Some field names differ from the uniform names: ctView feeds centerview, vod feeds
        // filterwidth, xTalk feeds xtalk_val, and port feeds the integer uniform portrait.
        if(centerViewHandle != -1)
        	GLES20.glUniform1f(centerViewHandle, portraitParams.ctView);
        if(filterWidthHandle != -1)
        	GLES20.glUniform1f(filterWidthHandle, portraitParams.vod);
        if(xtalkHandle != -1) 
        	GLES20.glUniform1f(xtalkHandle, portraitParams.xTalk);
        if(portraitHandle != -1)
        	GLES20.glUniform1i(portraitHandle, portraitParams.port);
        // Four strip vertices make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("glDrawArrays");
        // Blocks until GL has finished the frame before draw returns.
        GLES20.glFinish();
    }
}
