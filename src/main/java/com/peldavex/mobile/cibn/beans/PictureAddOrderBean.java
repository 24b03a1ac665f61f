/*
 * Collects everything one picture order sends: the ids gid and pid, the order number, the contact
 * and delivery fields, and the payment method. Values enter through the eleven-argument
 * constructor, which has no paymentMethodId parameter, so that field stays 0 until
 * setPaymentMethodId is called. Declaring this constructor also removes the default no-argument
 * one, so every instance must supply all eleven values.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request of a picture order.
 */
public class PictureAddOrderBean {
    public long gid;
    public long pid;
    public String orderNo;
    public String name;
    public String phone;
    public String address;
    public String ps;
    /**
     * noticePhone is separate from phone, and both are plain strings with no format check.
     */
    public String noticePhone;
    /**
     * way is an int code; this class gives it no meaning and does no range check.
     */
    public int way;
    public String courier;
    public String cerName;
    public long paymentMethodId;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getNoticePhone() {
        return noticePhone;
    }

    public void setNoticePhone(String noticePhone) {
        this.noticePhone = noticePhone;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public String getCerName() {
        return cerName;
    }

    public void setCerName(String cerName) {
        this.cerName = cerName;
    }

    public long getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(long paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }



    /**
     * Copies each argument into the field of the same name, and checks none of them, so nulls are
     * stored as given.
     */
    public PictureAddOrderBean(long gid, long pid, String orderNo, String name, String phone, String address,
                               String ps, String noticePhone, int way, String courier, String cerName) {
        this.gid = gid;
        this.pid = pid;
        this.orderNo = orderNo;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.ps = ps;
        this.noticePhone = noticePhone;
        this.way = way;
        this.courier = courier;
        this.cerName = cerName;
    }
}
