package com.peldavex.mobile.cibn.view;

/**
 * Marker for the views that presenters (BasePresenter) attach to.
 */
public interface IBaseView {
}
