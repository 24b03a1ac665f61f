/*
 * Lists the plaza view's filter actions; each takes the page index and page size to request.
 */
package com.bramerix.mvp.presenter;

    /**
     * 描述：广场View的相关操作
     */
    public interface IPlaza{
        void clickAll(int page,int pageSize);
        void clickImg(int page,int pageSize);
        void clickVedio(int page,int pageSize);
        void clickNewest(int page, int pageSize);
        void clickHotest(int page, int pageSize);
    }
