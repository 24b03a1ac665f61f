package com.peldavex.mobile.cibn.beans;

import java.util.List;

/**
 * Reply of the VR index: the VR channels.
 */
public class VRIndexBeans {
    public List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity extends VRClassifyBean {
        /** The channel's icon. */
        public String img_click;

        public String getImg_click() {
            return img_click;
        }
    }
}
