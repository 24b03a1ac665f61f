package video.guard;

import com.peldavex.sdk.video.ConfigParams;

/**
 * Callback that receives an error code together with the ConfigParams it applies to.
 */
public interface ParamsListener {
    void onParamsChanged(int error, ConfigParams params);
}
