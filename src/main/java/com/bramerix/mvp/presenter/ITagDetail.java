/*
 * Declares tag detail loads; two take a label id, getResourceList none.
 */
package com.bramerix.mvp.presenter;

    /**
     * 描述：TagDetial Presenter
     */
    public interface ITagDetail {
        void getDarenList(int labelID);
        void getResourceList();
        void getActivity(int labelId);
    }
