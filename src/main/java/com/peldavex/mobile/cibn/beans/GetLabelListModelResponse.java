/*
 * One page of label groups, with page and size held as strings, a total count, and the groups as
 * GetLabelModelResponse items.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.ArrayList;

public class GetLabelListModelResponse {

    private String page;
    private String size;
    private int totalCount;
    /**
     * groupList is public and also has a getter, and toString prints it through each item's own
     * toString.
     */
    public ArrayList<GetLabelModelResponse> groupList;

    public ArrayList<GetLabelModelResponse> getGroupList() {
        return groupList;
    }

    @Override
    public String toString() {
        return "GetLabelListModelResponse{" +
                "page='" + page + '\'' +
                ", size='" + size + '\'' +
                ", totalCount=" + totalCount +
                ", groupList=" + groupList +
                '}';
    }
}
