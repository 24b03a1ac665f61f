/*
 * Read-only response holding a mark string and a guide flag, with getters but no setters.
 */
package com.peldavex.mobile.cibn.beans;

public class WaterMarkResponse {
    private String waterMark; //埋点动态码
    private int showGuide;    //是否展示指引组件0，1

    public String getWaterMark() {
        return waterMark;
    }


    public int getShowGuide() {
        return showGuide;
    }
}
