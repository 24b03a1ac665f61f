/*
 * Wraps a list of related AppInfo entries; the setter stores the caller's list by reference.
 */
package com.jalredor.appstore.bean;

import java.util.List;

public class RelativeAppsBean {

    private List<AppInfo> appArray;

    public void setAppArray(List<AppInfo> appArray) {
        this.appArray = appArray;
    }

    public List<AppInfo> getAppArray() {
        return appArray;
    }
}
