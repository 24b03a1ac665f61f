/*
 * Callback receiving an entity list and total count when an error occurs.
 */
package com.bramerix.mvp.view;

import java.util.List;

    /**
     * 描述：如果没网 刷新列表
     */
    public interface IErrorUpdateSet<T> {
        void refreshUiWhenError(List<T> entities, long TotalCount);
    }
