package com.bramerix.widget.pic5Widget;

import android.opengl.GLSurfaceView;

/**
 * A picture filter given as fragment shader source, built for the view's size and a display type.
 */
public interface ShaderInterface {

    String getShader(GLSurfaceView glSurfaceView, int type);
}
