/*
 * Holds a list of Channel objects. The setter is named setList, and the list is also a public
 * field.
 */
package com.jalredor.appstore.bean;

import java.util.List;

public class NavigateList {

    public List<Channel> getNavigateList() {
        return navigateList;
    }

    public void setList(List<Channel> list) {
        this.navigateList = list;
    }


    public List<Channel> navigateList;


}
