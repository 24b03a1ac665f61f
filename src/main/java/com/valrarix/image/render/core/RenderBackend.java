package com.valrarix.image.render.core;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.valrarix.api.IK3DCallBack;

/**
 * Rendering backend that draws images onto a SurfaceTexture.
 */
public interface RenderBackend {

    /** Links the image shader program (GL thread). */
    public void createProgram();

    /**
     * Rebuilds the quad for the output surface size and tells the callback.
     */
    public void updateGeometry(int width, int height);

    public void updateProjection(int width, int height);

    public SurfaceTexture getSurfaceTexture();

    public void setRenderMode(int mode);

    public int getRenderMode();

    public void setRenderType(int type);

    public int getRenderType();

    public void setParameter(String key, String value);

    public void setCallback(IK3DCallBack callback);

    public void uploadTexture(Bitmap bitmap);

    public void draw();
}
