/*
 * Pairs setters and getters for two separately kept page sizes, current and real.
 */
package com.bramerix.mvp.view;

    /**
     * 描述：当前页大小与实际页大小的存取
     */
    public interface ICurrentRealSize {
        void setCurrentPageSize(int pageSize);
        void setRealPageSize(int realPageSize);

        int getCurrentPageSize();
        int getRealPageSize();
    }
