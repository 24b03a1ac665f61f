/*
 * Request for games of one type, with five int parameters set through the constructor. There is no
 * no-argument constructor, so each instance must supply all five values.
 */
package com.jalredor.appstore.bean;

/**
 *
 *  游戏分类APP
 */
public class GameAppByTypeBean {


    /**
     * Argument order is navigateId, gametype, page, size, ordertype; swapped ints still compile.
     * ordertype has no accessor, so this constructor is the only way to set it.
     */
    public GameAppByTypeBean(int navigateId, int gametype, int page, int size, int ordertype) {
        this.navigateId = navigateId;
        this.gametype = gametype;
        this.page = page;
        this.size = size;
        this.ordertype = ordertype;
    }

    /**
     * 导航id
     */
    private int navigateId;


    public int getNavigateId() {
        return navigateId;
    }

    public void setNavigateId(int navigateId) {
        this.navigateId = navigateId;
    }

    public int getGametype() {
        return gametype;
    }

    public void setGametype(int gametype) {
        this.gametype = gametype;
    }

    /**
     * 游戏类型
     */
    private int gametype;

    /**
     * 当前页码
     */
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 请求的数据条数
     */
    private int size;


    //排序方式
    private int ordertype;

}
