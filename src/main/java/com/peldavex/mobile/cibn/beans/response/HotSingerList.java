/*
 * Holds one page of hot singers: page, size, total count and a list of HotSingerListEntity items.
 * Every field in both classes has a getter and a setter, so the objects can be filled and edited
 * from any code, and each entity also carries a boolean clicked flag that starts as false.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

public class HotSingerList{

    /**
     * avatarBig : image/chinatv/
     * avatarSmall : image/chinatv/
     * connerMark : 0
     * hot : 0
     * id : 0
     * listorder : 10
     * name : test
     */

    private int page;
    private int size;
    private int totalCount;
    private List<HotSingerListEntity> hotSingerList;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setHotSingerList(List<HotSingerListEntity> hotSingerList) {
        this.hotSingerList = hotSingerList;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<HotSingerListEntity> getHotSingerList() {
        return hotSingerList;
    }

    /**
     * One singer: two avatar paths, a corner mark, a hot score, an id, a list order, a name and a
     * description. hot is a double, so a fractional score is kept rather than truncated.
     */
    public static class HotSingerListEntity {
        private String avatarBig;
        private String avatarSmall;
        private int connerMark;
        private double hot;
        private int id;
        private int listorder;
        private String name;
        private String description;
        /**
         * Starts false, so a new entity reads as not clicked until setIsClicked(true) is called;
         * the state lives on the entity and moves with it wherever the list goes.
         */
        private boolean isClicked;

        /**
         * The boolean accessor is named after the field, isClicked, and is paired with the setter
         * setIsClicked.
         */
        public boolean isClicked(){
            return isClicked;
        }

        public void setIsClicked(boolean isClicked){
            this.isClicked = isClicked;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setAvatarBig(String avatarBig) {
            this.avatarBig = avatarBig;
        }

        public void setAvatarSmall(String avatarSmall) {
            this.avatarSmall = avatarSmall;
        }

        public void setConnerMark(int connerMark) {
            this.connerMark = connerMark;
        }

        public void setHot(double hot) {
            this.hot = hot;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setListorder(int listorder) {
            this.listorder = listorder;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatarBig() {
            return avatarBig;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public int getConnerMark() {
            return connerMark;
        }

        public double getHot() {
            return hot;
        }

        public int getId() {
            return id;
        }

        public int getListorder() {
            return listorder;
        }

        public String getName() {
            return name;
        }
    }
}
