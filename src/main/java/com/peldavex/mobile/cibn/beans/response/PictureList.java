package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

public class PictureList {


    /**
     * page : 1
     * size : 1
     * totalCount : 1
     * pictureList : [{"id":233,"pname":"分组名","palias":"lunbo","description":"f1","fid":"f2","iconfid":"f3"}]
     */

    public int page;
    public int size;
    public int totalCount;
    public List<PictureBean> pictureList;

    /**
     * Non-static inner class: each PictureBean holds a reference to an enclosing PictureList and
     * cannot be built without one.
     */
    public class PictureBean {
        /**
         * id : 233
         * pname : 分组名
         * palias : lunbo
         * description : f1
         * fid : f2
         * iconfid : f3
         */

        public int id;
        public String pname;
        public String palias;
        public String description;
        public String fid;
        public String iconfid;
    }
}
