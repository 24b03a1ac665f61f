package com.valrarix.image.render.core;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.valrarix.api.IK3DCallBack;

/**
 * Rendering backend that draws images onto a SurfaceTexture.
 */
public interface RenderBackend {



    public void init();
    public void release();

    /**
     * Sets the output surface size. This is separate from the source image size given to
     * setImageSize.
     */
    public void setSurfaceSize(int w,int h);

    public SurfaceTexture getSurfaceTexture();

    public void setShaders(String vertexShader, String fragmentShader);


    public void setRenderType(int type);

    public void setCallback(IK3DCallBack callback);

    public void setBitmap(Bitmap bitmap);

    public void setImageSize(int w, int h);

    public int getWidth();
    public int getHeight();

    public void setShaderType(int type);
}
