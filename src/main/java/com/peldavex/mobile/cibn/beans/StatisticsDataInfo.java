/*
 * Holds one report's fields, mostly as strings. parentId can be set from a string or, through the
 * long overload, from a number that is stored as its decimal text.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Payload of the reportDataByApp statistics report.
 */
public class StatisticsDataInfo {
    public int type;
    public String info;
    public String operator;
    public String parentId;
    public String appId;
    public String appInstallId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    // StatisticsUtils passes these ids as numbers.
    public void setParentId(long parentId) {
        // String.valueOf gives plain decimal text: 1024L becomes "1024" and -5L becomes "-5". An
        // int argument widens to this overload, while a String argument picks the other setter.
        this.parentId = String.valueOf(parentId);
    }
}
