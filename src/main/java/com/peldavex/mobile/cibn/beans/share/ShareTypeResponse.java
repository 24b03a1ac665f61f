/*
 * Holds share content (title, cotent, icon, url) together with a list of ShareTypes. The values
 * come only from the two constructors, since there are no setters.
 */
package com.peldavex.mobile.cibn.beans.share;

import java.util.ArrayList;

public class ShareTypeResponse {

    private String title;
    private String cotent;
    private String icon;
    private String url;
    private ArrayList<ShareTypes> thirdList;

    public ShareTypeResponse(String title, String cotent, String icon, String url, ArrayList<ShareTypes> shareTypes) {
        this.title = title;
        this.cotent = cotent;
        this.icon = icon;
        this.url = url;
        this.thirdList = shareTypes;
    }

    /**
     * Sets only the list, so title, cotent, icon and url stay null and toString prints each of
     * them as 'null'.
     */
    public ShareTypeResponse(ArrayList<ShareTypes> thirdList) {
        this.thirdList = thirdList;
    }

    public String getTitle() {
        return title;
    }

    public String getCotent() {
        return cotent;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object's list.
     */
    public ArrayList<ShareTypes> getThirdList() {
        return thirdList;
    }

    @Override
    public String toString() {
        // The list is printed under the label shareTypes, not thirdList.
        return "ShareTypeResponse{" +
                "title='" + title + '\'' +
                ", cotent='" + cotent + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", shareTypes=" + thirdList +
                '}';
    }
}
