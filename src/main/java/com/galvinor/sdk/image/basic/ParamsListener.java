package com.galvinor.sdk.image.basic;

import com.galvinor.sdk.image.common.ThreeDParams;

/**
 * paramId is the change code from applyParam; newParams is the controller's live params.
 */
public interface ParamsListener
{
    void onParamsChanged(int paramId, ThreeDParams newParams);
}
