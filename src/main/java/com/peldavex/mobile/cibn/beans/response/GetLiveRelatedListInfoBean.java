/*
 * Page of related items with paging numbers; the entry class is inner rather than static, so each
 * entry needs and holds an enclosing list instance.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

public class GetLiveRelatedListInfoBean {

    public int page;
    public int size;
    public int totalCount;
    public List<GetLiveRelatedInfoBean> videoRelatedList;

    public class GetLiveRelatedInfoBean {
        public String vid;
        public String vname;
        public String posterfid;
        public long playtimes;
    }

}
