/*
 * Maps one order row to public fields and adds display values cached from status. convertData
 * fills three transient fields in one switch. Each lazy getter calls convertData only while its
 * own field is null, so the first read computes all three and later reads return the cached
 * values. Because the cache is transient, Java serialization drops it, and a deserialized order
 * recomputes it on its first read.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * One order of user/getOrderList. orderType 1 is a membership, 2 a goods order, any other type a gift. status: 0 unpaid, 1 paid, 2 cancelled, 3 and 4 paid goods orders (shipped, received). convertData derives the order's kind and the texts its row shows from status.
 */
public class OrderInfo implements Serializable {
    public long id;
    public String orderNo;
    public int orderType;
    /**
     * Changing status through setStatus does not clear the cached display values. Call convertData
     * again afterwards, or the getters keep returning the old kind and texts.
     */
    public int status;
    public String state;
    public String subject;
    public String name;
    public String phone;
    public String phoneNums;
    public String address;
    public String sizes;
    public int num;
    public String orderAmount;
    /**
     * Order, payment and creation times are all kept as the text received.
     */
    public String orderTime;
    public String paymentTime;
    public String paymentMethodName;
    public String createdAt;
    public String activityName;
    public String giveNo;
    /**
     * giveNums is a count, while givePrice stays text, like orderAmount.
     */
    public int giveNums;
    public String givePrice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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

    public String getPhoneNums() {
        return phoneNums;
    }

    public void setPhoneNums(String phoneNums) {
        this.phoneNums = phoneNums;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSizes() {
        return sizes;
    }

    public void setSizes(String sizes) {
        this.sizes = sizes;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getGiveNo() {
        return giveNo;
    }

    public void setGiveNo(String giveNo) {
        this.giveNo = giveNo;
    }

    public int getGiveNums() {
        return giveNums;
    }

    public void setGiveNums(int giveNums) {
        this.giveNums = giveNums;
    }

    public String getGivePrice() {
        return givePrice;
    }

    public void setGivePrice(String givePrice) {
        this.givePrice = givePrice;
    }



    /** Kind of an order, by its status. */
    public enum OrderType {
        /**
         * The values follow status order 0 to 4, with UNKNOWN_ORDER for any other status.
         * convertData names each constant explicitly, so reordering the values would not change
         * the mapping.
         */
        UNPAID_ORDER, PAID_ORDER, CANCLED_ORDER, SHIPPED_ORDER, RECEIVED_ORDER, UNKNOWN_ORDER
    }

    /**
     * This is separate from the int field orderType: its value comes only from status, never from
     * orderType.
     */
    private transient OrderType orderType2;
    /**
     * Null here means the texts have not been computed yet.
     */
    private transient String orderStateForString;
    private transient String orderStateTextForButton;

    /** Sets the order's kind and the status and button texts from status. */
    public void convertData() {
        // Every branch sets all three fields, so after one call none of them is null and no getter
        // calls convertData again.
        switch (status) {
            case 0:
                orderType2 = OrderType.UNPAID_ORDER;
                orderStateForString = "未支付";
                orderStateTextForButton = "去支付";
                break;
            case 1:
                orderType2 = OrderType.PAID_ORDER;
                orderStateForString = "已完成";
                orderStateTextForButton = "去开通";
                break;
            case 2:
                orderType2 = OrderType.CANCLED_ORDER;
                orderStateForString = "已取消";
                orderStateTextForButton = "重新购买";
                break;
            // Statuses 3 and 4 use the same text for the status label and the button.
            case 3:
                orderType2 = OrderType.SHIPPED_ORDER;
                orderStateForString = "已发货";
                orderStateTextForButton = "已发货";
                break;
            case 4:
                orderType2 = OrderType.RECEIVED_ORDER;
                orderStateForString = "已收货";
                orderStateTextForButton = "已收货";
                break;
            // Any other status, such as 5 or -1, gives UNKNOWN_ORDER and empty strings. The empty
            // strings are not null, so the getters still treat the data as computed.
            default:
                orderType2 = OrderType.UNKNOWN_ORDER;
                orderStateForString = "";
                orderStateTextForButton = "";
                break;
        }
    }

    public OrderType getOrderType2() {
        // The first call on a fresh or deserialized order computes the value; for example, status
        // 2 returns CANCLED_ORDER.
        if (orderType2 == null) {
            convertData();
        }
        return orderType2;
    }

    public String getOrderStateForString() {
        if (orderStateForString == null) {
            convertData();
        }
        return orderStateForString;
    }

    /**
     * Returns the button text for the current kind; for status 3 or 4 it is the same as the status
     * text.
     */
    public String getOrderStateTextForButton() {
        if (orderStateTextForButton == null) {
            convertData();
        }
        return orderStateTextForButton;
    }

    /**
     * Returns the same orderNo as getOrderNo, so both accessor names read one field.
     */
    public String getOrderNO() {
        return orderNo;
    }

    /**
     * Returns orderAmount unchanged, the same as getOrderAmount.
     */
    public String getOrderAmout() {
        return orderAmount;
    }
}
