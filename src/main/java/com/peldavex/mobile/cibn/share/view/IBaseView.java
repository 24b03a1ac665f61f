package com.peldavex.mobile.cibn.share.view;

/**
 * 视图基类
 */
public interface IBaseView {
}
