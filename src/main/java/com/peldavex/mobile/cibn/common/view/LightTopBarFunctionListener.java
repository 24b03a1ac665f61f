/*
 * Callbacks and settings a top bar host supplies: click handlers, title, right-side text or icon,
 * and bottom line visibility.
 */
package com.peldavex.mobile.cibn.common.view;

public interface LightTopBarFunctionListener {
    /**
     * 左键响应事件
     */
    void onTopBarLeftClick();

    /**
     * 右键响应事件
     */
    void onTopBarRightClick();

    /**
     * 设置标题
     *
     */
    void setTopBarTitleContent(String content);

    /**
     * 右标题文字
     */
    String topBarRightText();

    boolean setLine();
    String topBarTitleContent();
    int topBarRightSrc();
}
