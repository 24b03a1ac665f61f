package com.peldavex.mobile.config.personal;

import java.io.File;

/**
 * 个人媒体管理
 *
 */
public interface IPersonal {

    /**
     * @return 返回图片列表 若出错则抛出异常
     * @throws WZException
     */
    File[] listImageFiles() throws WZException;

    /**
     * @return 返回媒体列表 若出错则抛出异常
     * @throws WZException
     */
    File[] listMediaFiles() throws WZException;
}
