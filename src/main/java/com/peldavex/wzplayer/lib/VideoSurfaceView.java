/*
 * A video view that builds a renderer for a weave mode, picks a display mode through setPort, and
 * starts license validation the first time a mode other than 1 is chosen. setup or setSurfaceSize
 * must run before setPort or getSurfaceTexture, since renderer is null until then. ErrorListener
 * writes ready and hasError back into this view, and paused stops its toasts.
 */
package com.peldavex.wzplayer.lib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;

import com.peldavex.mobile.SurfaceCreatedCallback;
import com.peldavex.mobile.WeaveConfig;
import com.peldavex.mobile.report.EventReporter;
import com.peldavex.mobile.report.ReportEvent;
import com.peldavex.wzplayer.SettingsManager;
import com.peldavex.wzplayer.WZLibImpl;
import com.peldavex.wzplayer.license.LicenseValidator;
import com.peldavex.wzplayer.license.ValidationListener;
import com.peldavex.wzplayer.render.BaseRenderer;
import com.peldavex.wzplayer.render.ShaderSourceLoader;

public class VideoSurfaceView extends WZLibImpl {

    Handler handler = new Handler();

    Context viewContext;
    boolean ready = false;
    boolean hasError = false;
    boolean paused;
    private int weaveMode;
    /**
     * This listener keeps a reference to this view and reports validation results by writing to
     * its package fields.
     */
    private ValidationListener listener = new ErrorListener(this);
    ViewBinding binding = new ViewBindingImpl(this);
    BaseRenderer renderer;

    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;

        hasError = false;
        paused = false;
        ready = false;

        ShaderSourceLoader.getInstance().setAppContext(viewContext);

        settingsManager = SettingsManager.getInstance("wz_media", true);

        setEGLContextClientVersion(2);
    }

    /**
     * Throws NullPointerException if called before setSurfaceSize has created the renderer.
     */
    public SurfaceTexture getSurfaceTexture() {
        return this.renderer.getSurfaceTexture();
    }

    @Override
    public void setMode(int mode) {
        this.weaveMode = mode;
    }

    @Override
    public void setViewSize(int width, int height) {
        super.setViewSize(width, height);
    }

    public void setup(SurfaceCreatedCallback callback, int port) {
        WeaveConfig wc = new WeaveConfig(viewContext);
        // The weave mode comes from WeaveConfig for this context, not from a caller.
        setSurfaceSize(callback, port, wc.getWeaveCodes().weaveMode);
    }

    @Override
    public void setSurfaceSize(SurfaceCreatedCallback callback, int port, int weaveMode) {
        this.weaveMode = weaveMode;
        getResources().getDisplayMetrics();
        this.settingsManager.initialize(getWidth(), getHeight());
        // A new renderer is created on each call and passed to setRenderer, so the renderer must
        // exist before setPort runs below.
        this.renderer = BaseRenderer.create(this.weaveMode);
        this.renderer.setReadyCallback(callback);
        setRenderer(this.renderer);
        setPort(port);
        EventReporter.report(getContext(), ReportEvent.SDK_3D, "video weave " + weaveMode, "PELDAVEX");
    }

    @Override
    public void setSurfaceSource(SurfaceCreatedCallback callback, String source) {
        setSurfaceSize(callback, 2, 1);
    }

    @Override
    public void setParameter(String key, String value) {
        super.setParameter(key, value);
    }

    public String getPlaybackInfo() {
        return getVersion();
    }

    @Override
    public String getParameter(String key) {
        return super.getParameter(key);
    }

    @Override
    public void setPort(int port) {

        // Mode 1 is applied without any license check.
        if (port == 1) {
            this.settingsManager.setMode(port);
            this.renderer.setMode(port);
        } else {
            String str = "setMode:" + this.ready + "," + true;
            this.settingsManager.setMode(port);
            this.renderer.setMode(port);
            // Validation starts only when ready is false and no error has been recorded. ready is
            // set before the asynchronous result arrives, so repeat calls do not start it again,
            // and ErrorListener.onError sets it back to false.
            if (!this.ready) {
                this.ready = true;
                if (this.hasError) {
                    return;
                } else {
                    LicenseValidator.getInstance().validate(this.listener, this.viewContext);
                }
            }

            // After a validation error the settings manager keeps the requested mode, but the
            // renderer is held at mode 1.
            if (this.hasError) {
                this.settingsManager.setMode(port);
                this.renderer.setMode(1);
            }
        }
    }

    @Override
    public void setResolution(int width, int height) {
        super.setResolution(width, height);
    }

    /**
     * Returns the mode last applied to the settings manager by setPort or ErrorListener.
     */
    public int getPlayerState() {
        return this.settingsManager.getMode();
    }

    public int getWeaveMode() {
        return this.weaveMode;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }
}
