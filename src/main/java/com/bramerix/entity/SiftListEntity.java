/*
 * Carries a page of Recommend items on the shared list-response base, plus two string lists kept
 * beside it.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of recommendations (also the banner list); titlesList/urlList are filled locally for the banner.
 */
public class SiftListEntity extends BaseListEntity implements Serializable {

    private List<Recommend> data;
    /**
     * titlesList and urlList are separate from data. Nothing here keeps their lengths or order in
     * step with data or with each other, and both are null until set.
     */
    private List<String> titlesList;
    private List<String> urlList;

    public List<Recommend> getData() {
        return data;
    }

    public void setData(List<Recommend> data) {
        this.data = data;
    }

    public List<String> getTitlesList() {
        return titlesList;
    }

    public void setTitlesList(List<String> titlesList) {
        this.titlesList = titlesList;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
