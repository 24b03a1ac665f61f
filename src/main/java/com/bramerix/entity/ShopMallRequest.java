package com.bramerix.entity;

public class ShopMallRequest  {

    private int channelId = 0;//频道Id
    private int page;//当前页	是	Int
    private int size;//每页数量	是	Int
    private int recmdPlaceId;//推荐位Id	是	Int

    /**
     * Sets only recmdPlaceId. channelId, page and size stay 0, and the class has no setters.
     */
    public ShopMallRequest(int recmdPlaceId){
        this.recmdPlaceId = recmdPlaceId;
    }

}
