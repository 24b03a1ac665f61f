package com.peldavex.mobile.cibn.view;

/**
 * The four states LoadingView can show; setState ignores a repeat of the current one.
 */
public enum LoadingState {
    /* 加载中 */
    STATE_LOADING,
    /* 数据为空 */
    STATE_EMPTY,
    /* 无网络 */
    STATE_NO_NET,
    /* 加载错误 */
    STATE_ERROR;
}
