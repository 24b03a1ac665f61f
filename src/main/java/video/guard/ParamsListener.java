package video.guard;

import com.peldavex.sdk.video.ConfigParams;

/**
 * Callback that receives a parameter id together with the ConfigParams it applies to.
 */
public interface ParamsListener {
    void onParamsChanged(int paramId, ConfigParams params);
}
