/*
 * One search-history entry, an int id plus keywords, set at construction; the fields are public
 * and can be changed later.
 */
package com.peldavex.mobile.cibn.beans.response;

public class SearchHistoryInfoBean {

    public int id;
    public String keywords;

    public SearchHistoryInfoBean(int id, String keywords) {
        super();
        this.id = id;
        this.keywords = keywords;
    }

}
