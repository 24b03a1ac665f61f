/*
 * Serves as the request, through page, and as the reply, through size, totalCount and orderList,
 * for one page of picture orders. Each order is a nested OrderList with its number, time, subject,
 * price name, amount, quantity, recipient details and status.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

/**
 * Request (page) and data of user/getPictureOrderList: one page of the user's picture orders.
 */
public class PictureOrderListBeans {
    /**
     * A String, while the page fields of NoticeInfo and CommentReplyList are int, so a page number
     * must be turned into text before it is set, e.g. setPage(String.valueOf(2)).
     */
    public String page;
    public int size;
    /**
     * If totalCount covers every order, size 10 and totalCount 25 need pages 1 to 3; size 0 leaves
     * that count undefined.
     */
    public int totalCount;
    public List<OrderList> orderList;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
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

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }

    public static class OrderList {
        public String orderNo;
        public String orderTime;
        public String subject;
        public String pricename;
        /**
         * orderAmount is text while num is an int, so checking an amount against a quantity needs
         * orderAmount parsed first.
         */
        public String orderAmount;
        public int num;
        public String name;
        /**
         * name, phone and address are plain strings with no format check here; neither OrderList
         * nor its holder is Serializable.
         */
        public String phone;
        public String address;
        /**
         * An int whose meaning comes from the data; an unset status reads as 0.
         */
        public int status;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getPricename() {
            return pricename;
        }

        public void setPricename(String pricename) {
            this.pricename = pricename;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
