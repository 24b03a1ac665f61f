/*
 * Carries the order list request (type, page, size) and its reply (totalCount, orderList).
 * convertDisplayData then precomputes each order's display values, so later getter calls on the
 * orders find them already cached.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

/**
 * Request (type, page) and data (one page of orders) of user/getOrderList.
 */
public class OrderInfoList {
    public int type;
    public int page;
    /**
     * The page size defaults to 10 unless a caller sets another size.
     */
    public int size = 10;
    public int totalCount;
    public List<OrderInfo> orderList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
    }



    /** Prepares every order's display data (see OrderInfo.convertData). */
    public void convertDisplayData() {
        // A reply without orderList leaves it null, and returning early makes the call a no-op
        // instead of throwing.
        if (orderList == null) {
            return;
        }
        for (OrderInfo order : orderList) {
            order.convertData();
        }
    }
}
