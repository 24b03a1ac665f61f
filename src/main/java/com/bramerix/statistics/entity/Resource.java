/*
 * Counter record for one resource id, holding totals for 3D entries and shares;
 * DataUploadUtils.addResource bumps them and stores the record as JSON.
 */
package com.bramerix.statistics.entity;

import java.io.Serializable;

public class Resource implements Serializable {

    private int resourceId;// 资源ID
    private int use3dTotal;// 进入3D
    private int shareTotal;// 资源分享次数


    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getUse3dTotal() {
        return use3dTotal;
    }

    public void setUse3dTotal(int use3dTotal) {
        this.use3dTotal = use3dTotal;
    }

    public int getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(int shareTotal) {
        this.shareTotal = shareTotal;
    }

    /**
     * The only constructor takes the id; both counters start at 0.
     */
    public Resource(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Each call raises at most one counter by one; a null argument matches neither test and
     * changes nothing.
     */
    public void add(Enum aEnum) {
        if (aEnum == Enum.USE_3D_TOTAL) {
            use3dTotal++;
        }

        if (aEnum == Enum.SHARE_TOTAL) {
            shareTotal++;
        }
    }


    public enum Enum {
        USE_3D_TOTAL,
        SHARE_TOTAL
    }
}
