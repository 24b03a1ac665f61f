/*
 * Counts clicks for one recommendation id. add increments clickTotal only for CLICK_TOTAL, the
 * enum's one value; a null argument changes nothing.
 */
package com.bramerix.statistics.entity;

import java.io.Serializable;

/**
 * Usage counter for one recommendation, kept per recommendId by DataUploadUtils.
 */
public class Recommend implements Serializable {

    private int recommendId;// 推荐ID
    private int clickTotal;// 点击次数

    public Recommend(int recommendId) {
        this.recommendId = recommendId;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public int getClickTotal() {
        return clickTotal;
    }

    public void add(Enum aEnum) {
        if (aEnum == Enum.CLICK_TOTAL) {
            clickTotal++;
        }
    }

    public enum Enum {
        CLICK_TOTAL
    }
}
