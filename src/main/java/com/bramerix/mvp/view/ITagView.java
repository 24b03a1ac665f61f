/*
 * Single callback receiving the UserInfo list that the tag detail screen should redraw.
 */
package com.bramerix.mvp.view;

import com.bramerix.entity.UserInfo;

import java.util.List;

    /**
     * 描述：TagDetial的更新UI
     */
    public interface ITagView {
        void refreshDarenUi(List<UserInfo> personDataList);
    }
