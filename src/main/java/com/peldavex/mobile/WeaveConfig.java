package com.peldavex.mobile;

import android.content.Context;

import com.peldavex.mobile.config.init.ConfigLoader;
import com.peldavex.mobile.config.renderer.Image3D;
import com.peldavex.mobile.config.renderer.Media3D;
import com.peldavex.mobile.config.renderer.RendererConfig;
import com.peldavex.mobile.config.renderer.SharedStoreInit;

/**
 * The weave (renderer) codes the 3D surfaces start with. A renderer the user picked in the renderer
 * dialog (stored under RendererConfig.STORE_KEY) comes first; then the value of the device's
 * 3D/initConfig.properties (WZ_MEDIA, WZ_IMAGE); then the default for the device model.
 */
public final class WeaveConfig {

    /**
     * weaveMode is the video renderer type, code the image renderer type.
     */
    public static final class WeaveCodes {
        public int weaveMode;
        public int code;
    }

    private final Context context;

    public WeaveConfig(Context context) {
        this.context = context;
    }

    public WeaveCodes getWeaveCodes() {
        WeaveCodes codes = new WeaveCodes();
        int stored = new SharedStoreInit(context).getInt(RendererConfig.STORE_KEY);
        ConfigLoader loader = ConfigLoader.getInstance();
        if (stored > 0 && stored != 99) {
            codes.weaveMode = stored;
            codes.code = stored;
            return codes;
        }
        int media = loader.getMediaValue();
        codes.weaveMode = media > 0 ? media : new Media3D().getLoadMode(context);
        int image = loader.getImageValue();
        codes.code = image > 0 ? image : new Image3D().getLoadMode(context);
        return codes;
    }
}
