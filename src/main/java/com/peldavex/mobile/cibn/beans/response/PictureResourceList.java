/*
 * Holds one page of pictures with page, size, totalCount, the channel id and the index of the
 * picture to show first. Each picture is a nested Serializable PictureResourceInfoBean with an int
 * id, a file id and a name.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.io.Serializable;
import java.util.List;

/**
 * Data of one page of a picture list, with the position of the picture to show first.
 */
public class PictureResourceList {
    public int page;
    public int size;
    public int totalCount;
    /**
     * Read as a position in resourceList it must lie from 0 to resourceList.size() - 1, so with 10
     * pictures only 0 to 9 work and 10 throws IndexOutOfBoundsException; left unset it reads as 0,
     * the first picture.
     */
    public int index;
    public int channelId;
    public List<PictureResourceInfoBean> resourceList;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public List<PictureResourceInfoBean> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<PictureResourceInfoBean> resourceList) {
        this.resourceList = resourceList;
    }

    /**
     * Serializable while the page holder is not, so single pictures can be passed on without the
     * page.
     */
    public static class PictureResourceInfoBean implements java.io.Serializable {
        public int id;
        public String fid;
        public String pname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }
    }
}
