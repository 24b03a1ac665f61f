/*
 * A GLSurfaceView that forwards its public settings to the ImageController in the protected
 * controller field, which must be set before those methods are called. On pause, for output format
 * 10 with device id 3, it saves the difference between the live params and the current params as
 * offsets through a new ParamsStore.
 */
package com.galvinor.sdk.image.basic;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.galvinor.sdk.image.common.ParamsStore;
import com.galvinor.sdk.image.common.ThreeDParams;

public class WZLibImpl extends GLSurfaceView
{
    private Context context;
    protected ImageController controller;
    
    public WZLibImpl(Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns a fixed library version string.
     */
    public static String getVersion() {
        return "2.0.5";
    }
    
    public int getOutputFormat() {
        return this.controller.getOutputFormat();
    }
    
    public void setMode(final int mode) {
        this.controller.setMode(mode);
    }

    @Deprecated
    public void setOutputFormat(final int format) {
        this.controller.setOutputFormat(format);
    }
    
    public void setFilmId(final String filmId) {
        this.controller.setFilmId(filmId);
    }
    
    public void setImageEnabled(final boolean b) {
        this.controller.setEnabled(b);
    }
    
    public void setLrMode(final int mode) {
        this.controller.setLrMode(mode);
    }
    
    @Deprecated
    public void setLegacy(final int value) {
    }
    
    public boolean isImageEnabled() {
        return this.controller.isEnabled();
    }
    
    public String getFilmId() {
        return this.controller.getFilmId();
    }
    
    public void setPackedValue(final int value) {
        this.controller.setPackedValue(value);
    }
    
    public String getChannel() {
        return this.controller.getChannel();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Needs a controller and both param objects; otherwise pausing saves nothing.
        if (this.controller != null && this.controller.getOutputFormat() == 10 && this.controller.getDeviceId() == 3) {
            final ThreeDParams current = this.controller.getCurrentParams();
            final ThreeDParams params = this.controller.getParams();
            if (current != null && params != null) {
                // Each offset is live minus current, e.g. a live pitch of 5.567 against a current
                // 5.560 gives about 0.007.
                final float pitch = params.pitch - current.pitch;
                final float slant = params.slant - current.slant;
                final float ctview = params.ctview - current.ctview;
                Log.d("", "offset value pitch:" + pitch + " slant:" + slant + " ctview:" + ctview);
                final ParamsStore ps = new ParamsStore();
                // The offsets are written into the current params object itself, which the
                // controller still holds, before the whole record is saved.
                current.offsetPitch = pitch;
                current.offsetSlant = slant;
                current.offsetCtview = ctview;
                ps.save(current);
            }
        }
    }
}
