/*
 * Single-method contract to run a star action on a PraiseEntity, reporting through either
 * callback.
 */
package com.bramerix.utils;

import com.bramerix.entity.PraiseEntity;

/**
 *
 * 点赞管理接口
 */
public interface StarManager {

    void executeStar(PraiseEntity entity,final StarImplUtils.StarSuccess starSuccess, final StarImplUtils.StarCancelSuccess starCancelSuccess);
}
