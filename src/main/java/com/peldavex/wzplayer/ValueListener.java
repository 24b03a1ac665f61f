package com.peldavex.wzplayer;

/**
* 类ValueListener.java的实现描述： 数值改变时调用的回调接口
*/
public interface ValueListener {

	/**
	 * 数值改变后的回掉方法
	 * @param value
	 */
    void onValueChanged(int value);
}
