/*
 * Single-method contract: an implementation starts loading its data in load.
 */
package com.peldavex.mobile.cibn.view.model.impl;

/**
 * Base presenter.
 */
public interface BasePresenter {
    void load();
}
