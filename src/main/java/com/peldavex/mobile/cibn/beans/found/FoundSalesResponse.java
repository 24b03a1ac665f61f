/*
 * Groups an action name with a list of RemcdListBean items reused from FoundCenterResponse. Unlike
 * that class's List<Object>, this list is typed, so no cast is needed.
 */
package com.peldavex.mobile.cibn.beans.found;

import java.util.List;

public class FoundSalesResponse {
    private String actionname;
    private List<FoundCenterResponse.RemcdListBean> remcdList;

    public String getActionname() {
        return actionname;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
    }

    public List<FoundCenterResponse.RemcdListBean> getRemcdList() {
        return remcdList;
    }

    public void setRemcdList(List<FoundCenterResponse.RemcdListBean> remcdList) {
        this.remcdList = remcdList;
    }
}
