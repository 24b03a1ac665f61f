/*
 * Picks, on each frame, which of four renderers draws and with which mode, based on the source
 * type and mode read from the inherited settings. initRenderer must run first. It builds the main
 * grid renderer, a normal renderer and two slant renderers, using the OLED variants when the debug
 * flag is set, and selects each one's shader. drawContent skips paused frames and, while settings
 * is locked, drops frames for a while after the source type changes. onSurfaceChanged forwards the
 * new size to the grid renderers that take one.
 */
package video.guard;

import android.util.Log;

import com.peldavex.sdk.video.VideoSurfaceView;
import com.peldavex.sdk.video.consts.SourceType;

import javax.microedition.khronos.opengles.GL10;

/**
 * Chooses a renderer by source type and maps the engine mode from settings.getMode() to the mode passed
 * to draw.
 */
public final class VideoRenderer extends VideoRenderer2 {
    private BaseRenderer mainRenderer;

    private SlantRenderer slantRendererB;
    private SlantRenderer slantRendererA;
    private SlantNormalRenderer normalRenderer;

    /**
     * Source type of accepted frames. It is null until the first unpaused frame, and is replaced
     * only then or after a lock runs out.
     */
    SourceType lastSourceType = null;
    int discardCount = 0;

    @Override
    public void drawContent() {
        SourceType mLockedSourceType = settings.getSourceType();

        // the frame is discarded when frame type changed
        int swappedMode = 0;
        int engineMode = settings.getMode();
        SourceType type = settings.getSourceType();
        if (settings.isPaused()) {
            Log.e("___vidsdk___", "frame discard force");
            return;
        }
        if (lastSourceType == null) {
            lastSourceType = type;
        } else if (settings.isLocked() && lastSourceType != type) {
            // While locked and the type differs, up to 40 frames are dropped. On the 41st, the new
            // type is accepted, the lock is cleared and the counter resets to 0.
            if (discardCount < 40) {
                Log.d("___vidsdk___", "frame discard2");
                discardCount++;
                return;
            } else {
                lastSourceType = type;
                settings.setLocked(false);
                discardCount = 0;
            }
        }

        Log.d("___vidsdk___", "frame type:" + mLockedSourceType + " " + engineMode);
        // Source types without a case here draw nothing this frame.
        switch (mLockedSourceType){
            case SRC_TYPE_SK9:
                // SK9 frames use the main renderer: mode 1 passes as 1, modes 2 and 3 become 4,
                // and any other mode draws nothing.
                if(engineMode == 1){
                    mainRenderer.draw(1);
                } else if(engineMode == 2 || engineMode == 3){
                    mainRenderer.draw(4);
                }
                break;

            case SRC_TYPE_TB_FULL:
            case SRC_TYPE_TB_HALF:
                // Both branches pass engineMode through unchanged, so mode equals engineMode for TB sources.
                if(engineMode == 1){
                    slantRendererB.draw(1);
                }else {
                    slantRendererB.draw(engineMode);
                }
                break;

            case SRC_TYPE_SBS_HALF:
            case SRC_TYPE_SBS_FULL:
                // Mode 1 becomes 4 here, and other modes pass through; for example, engineMode 2
                // draws with 2.
                if(engineMode == 1){
                    slantRendererA.draw(4);
                }else {
                    slantRendererA.draw(engineMode);
                }
                break;

            case SRC_TYPE_SBS_RL:
                if(engineMode == 1){
                    slantRendererA.draw(4);
                } else {
                    // Right-left order swaps modes 2 and 3: engineMode 2 draws with 3, and any
                    // other mode passes through.
                    if(engineMode == 2)
                        swappedMode = 3;
                    else if(engineMode == 3)
                        swappedMode = 2;
                    else
                        swappedMode = engineMode;
                    slantRendererA.draw(swappedMode);
                }
                break;

            case SRC_TYPE_BT:
                if(engineMode == 1){
                    slantRendererB.draw(1);
                } else {
                    // Same 2 and 3 swap as SBS_RL, but on slantRendererB, and mode 1 stays 1.
                    if(engineMode == 2)
                        swappedMode = 3;
                    else if(engineMode == 3)
                        swappedMode = 2;
                    else
                        swappedMode = engineMode;
                    slantRendererB.draw(swappedMode);
                }
                break;

            case SRC_TYPE_NORMAL:
                normalRenderer.draw(engineMode);
                break;

            default:
                break;
        }
    }

    @Override
    public void initRenderer() {
        // debugEnabled takes precedence over tracingEnabled, so GridNineRenderer is used only when
        // tracing is on and debug is off.
        if (VideoSurfaceView.debugEnabled) {
            mainRenderer = new GridNineOledModelRenderer();
        } else if (VideoSurfaceView.tracingEnabled) {
            mainRenderer = new GridNineRenderer();
        } else {
            // Only this renderer gets createSurface, with the screen width and height.
            mainRenderer = new GridNineModelRenderer();
            ((GridNineModelRenderer) mainRenderer).createSurface(DisplayInfo.getScreenWidth(), DisplayInfo.getScreenHeight(), context);
        }

        normalRenderer = new SlantNormalRenderer();
        normalRenderer.selectShader();
        if (VideoSurfaceView.debugEnabled) {
            slantRendererA = new WzSlantedLrOledRenderer();
            slantRendererB = new SlantTbOledRenderer();
        } else {
            slantRendererA = new SlantRenderer();
            slantRendererB = new SlantTbRenderer();
        }
        // Only slantRendererA receives the context before its shader is selected.
        slantRendererA.setContext(context);
        slantRendererA.selectShader();
        slantRendererB.selectShader();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        // Only these two grid renderers take the surface size; GridNineModelRenderer got the
        // screen size once, in initRenderer.
        if (mainRenderer instanceof GridNineRenderer) {
            ((GridNineRenderer) mainRenderer).setSurfaceSize(width, height);
        } else if (mainRenderer instanceof GridNineOledModelRenderer) {
            ((GridNineOledModelRenderer) mainRenderer).setSize(width, height);
        }
    }
}
