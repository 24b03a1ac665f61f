package com.peldavex.wzplayer;

import com.peldavex.wzplayer.lib.DisplayParams;

/**
 * 类ParameterListener.java的实现描述： 3D参数改变时调用的回调接口
 * 
 */
public interface ParameterListener {

    /**
     * 3D数值改变后回调动作
     * @param action
     * @param params
     */
    void onParameterChanged(int action, DisplayParams params);
}
