package com.galvinor.sdk.image.basic;

import com.galvinor.sdk.image.common.ThreeDParams;

/**
 * p0 is the change code from applyParam; p1 is the controller's live params.
 */
public interface ParamsListener
{
    void onParamsChanged(int p0, ThreeDParams p1);
}
