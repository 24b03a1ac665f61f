/*
 * Mutable order form holding the buyer's name, phone and address, a group id and a payment method
 * id, a target url, an isdeep flag and an array of price lines. Each price line is an InnerPrice
 * that pairs a price id with a count.
 */
package com.peldavex.mobile.cibn.beans;

public class CommonAddOrderBean {

    private String name;
    private String phone;
    private String address;
    private long groupId;
    private long paymentMethodId;
    private InnerPrice[] priceIds;
    private String tourl;
    /**
     * The field is spelled isdeep, while its accessors are getIsDeep and setIsDeep, so rename them
     * together.
     */
    private int isdeep;

    public int getIsDeep() {
        return isdeep;
    }

    public void setIsDeep(int isdeep) {
        this.isdeep = isdeep;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTourl() {
        return tourl;
    }

    public void setTourl(String tourl) {
        this.tourl = tourl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(long paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public InnerPrice[] getPriceIds() {
        return priceIds;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later edits to that array show up
     * here.
     */
    public void setPriceIds(InnerPrice[] priceIds) {
        this.priceIds = priceIds;
    }

    /**
     * InnerPrice is an inner, non-static class, so each instance needs an enclosing
     * CommonAddOrderBean and is built as order.new InnerPrice(id, num).
     */
    public class InnerPrice {
        private int priceid;

        /**
         * priceid and num are ints, while the order's other ids are longs.
         */
        public InnerPrice(int priceid, int num) {
            this.priceid = priceid;
            this.num = num;
        }

        private int num;


        public int getPriceid() {
            return priceid;
        }

        public void setPriceid(int priceid) {
            this.priceid = priceid;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }


    }


}
