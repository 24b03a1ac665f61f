/*
 * Base for classes that turn the current device model into an integer load mode.
 */
package com.peldavex.mobile.config.renderer;

import android.content.Context;

/**
 * @Description: 当前设备
 */
public abstract class LoadModeByDevice {
    public abstract int getLoadMode(Context context);
}
