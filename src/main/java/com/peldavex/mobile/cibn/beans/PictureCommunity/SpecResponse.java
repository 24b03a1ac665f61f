package com.peldavex.mobile.cibn.beans.PictureCommunity;

import java.util.List;

/**
 * Data of user/getPicturePriceList: the specs of a picture product, sizes first, frames second.
 */
public class SpecResponse {
    public List<ResultArrayBean> resultArray;

    public List<ResultArrayBean> getResultArray() {
        return resultArray;
    }

    public void setResultArray(List<ResultArrayBean> resultArray) {
        this.resultArray = resultArray;
    }

    public static class ResultArrayBean {
        public String name;
        public List<SpecItemInfo> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SpecItemInfo> getList() {
            return list;
        }

        public void setList(List<SpecItemInfo> list) {
            this.list = list;
        }
    }
}
