/*
 * Single callback passing a list of entities plus their total count.
 */
package com.bramerix.mvp.view;

import java.util.List;

    /**
     * 描述：列表刷新接口
     */
    public interface IUpdateSet<T> {
        void refreshUi(List<T> entities, long TotalCount);
    }
