package com.peldavex.mobile.cibn.beans.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the navigation list: the channels of the video home, in tab order.
 */
public class ChannelList implements Serializable {
    public List<Channel> navigateList;

    public List<Channel> getNavigateList() {
        return navigateList;
    }

    public void setNavigateList(List<Channel> navigateList) {
        this.navigateList = navigateList;
    }
}
