package com.peldavex.mobile.cibn.beans.PictureCommunity;

import java.io.Serializable;
import java.util.List;

/**
 * The print specifications (getPicturePriceList): first the sizes, then the frames.
 */
public class SpecResponse implements Serializable {

    private List<ResultArrayBean> resultArray;

    public List<ResultArrayBean> getResultArray() {
        return resultArray;
    }

    /** One specification: its title (e.g. size) and its choices. */
    public static class ResultArrayBean implements Serializable {
        private String name;
        private List<SpecItemInfo> list;

        public String getName() {
            return name;
        }

        public List<SpecItemInfo> getList() {
            return list;
        }
    }
}
