package video.guard;

import com.peldavex.sdk.video.ConfigParams;
import com.peldavex.sdk.video.consts.SourceType;

/**
 * What the shader renderers read of the shared video engine (VideoSdk "wz_media"): the drawing
 * viewport, the transform matrix, the film parameters, the sub-pixel order and the sizes.
 */
public final class DisplayInfo {

    private DisplayInfo() {
    }

    static VideoSdk sdk() {
        return VideoSdk.getInstance("wz_media", false);
    }

    /**
     * The rectangle {x, y, width, height} the picture is drawn in. Fullscreen, or with no video
     * size set (setViewPort), it is the whole surface; otherwise the video's aspect (scaled by
     * scaleX and scaleY) is fitted into the surface and centred: video 1920x1080 on a 1080x1920
     * surface gives {0, 656, 1080, 608}.
     */
    public static int[] getViewport() {
        return computeViewport(sdk().getWidth(), sdk().getHeight(), sdk().getViewPortX(), sdk().getViewPortY(),
                sdk().isFullscreen(), sdk().getScaleX(), sdk().getScaleY());
    }

    static int[] computeViewport(int width, int height, int videoWidth, int videoHeight, boolean fullscreen,
                                 float scaleX, float scaleY) {
        if (fullscreen || videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return new int[]{0, 0, width, height};
        }
        float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
        int w = Math.min(width, Math.round(videoWidth * scale * scaleX));
        int h = Math.min(height, Math.round(videoHeight * scale * scaleY));
        return new int[]{(width - w) / 2, (height - h) / 2, w, h};
    }

    /**
     * 1 when the panel's views run in portrait (the film parameter port), else 0.
     */
    public static int getPortrait() {
        ConfigParams params = sdk().getFilmParams();
        return params == null ? 0 : params.port;
    }

    /**
     * The pixel orientation index set with the sub-pixel order (0 or 1).
     */
    public static int getPixelPortrait() {
        return sdk().getIndex();
    }

    public static String getParam(String name) {
        return sdk().getParam(name);
    }

    public static float[] getMvpMatrix() {
        return sdk().getTransformMatrix();
    }

    public static ConfigParams getPortraitParams() {
        return sdk().getFilmParams();
    }

    /**
     * Sub-pixel order as three channel indices, {0, 1, 2} for RGB.
     */
    public static float[] getChannelOrder() {
        return sdk().getOffsets();
    }

    public static int getDisparity() {
        return sdk().getSampleCount();
    }

    /**
     * The engine mode: 1 2D, 2 and 3 3D with view point VP01 or VP02, 6 VR.
     */
    public static int getDisplayMode() {
        return sdk().getMode();
    }

    public static SourceType getSourceType() {
        return sdk().getSourceType();
    }

    /**
     * The screen size given with setScreenSize; the surface size while none is given.
     */
    public static int getScreenWidth() {
        return sdk().getScreenWidth() > 0 ? sdk().getScreenWidth() : sdk().getWidth();
    }

    public static int getScreenHeight() {
        return sdk().getScreenHeight() > 0 ? sdk().getScreenHeight() : sdk().getHeight();
    }

    public static int getSurfaceWidth() {
        return sdk().getWidth();
    }

    public static int getSurfaceHeight() {
        return sdk().getHeight();
    }

    public static int getVideoWidth() {
        return sdk().getViewPortX();
    }

    public static int getVideoHeight() {
        return sdk().getViewPortY();
    }

    public static float getScaleX() {
        return sdk().getScaleX();
    }

    public static float getScaleY() {
        return sdk().getScaleY();
    }
}
