/*
 * Wraps a list of TicketMessage entries. Each entry describes one exchangeable good by icon, name,
 * details, type, end date, exchange status and an exchange id. Only exchangeStatus has a setter,
 * so after construction a ticket's status can change in place while its other fields stay fixed.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class ExchangeTicketResponse {

    private List<TicketMessage> list;

    /**
     * Stores the list by reference and returns it the same way; it is null until set.
     */
    public void setList(List<TicketMessage> list) {
        this.list = list;
    }

    public List<TicketMessage> getList() {
        return list;
    }

    public static class TicketMessage {
        private String icon;
        private String goodsName;
        private String goodsDetails;
        private String goodsType;
        private String endDate;
        private String exchangeStatus;
        private int exchangeId;

        /**
         * The no-arg constructor leaves every string field null and exchangeId at 0.
         */
        public TicketMessage(){

        }
        /**
         * The six-argument constructor fixes exchangeId at 1 instead of taking it as a parameter,
         * so every ticket built this way reports id 1.
         */
        public TicketMessage(String icon, String goodsName, String goodsDetails, String goodsType, String endDate, String exchangeStatus) {
            this.icon = icon;
            this.goodsName = goodsName;
            this.goodsDetails = goodsDetails;
            this.goodsType = goodsType;
            this.endDate = endDate;
            this.exchangeStatus = exchangeStatus;
            this.exchangeId = 1;
        }

        public int getExchangeId() {
            return exchangeId;
        }

        public String getIcon() {
            return icon;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsDetails() {
            return goodsDetails;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getExchangeStatus() {
            return exchangeStatus;
        }

        public void setExchangeStatus(String exchangeStatus) {
            this.exchangeStatus = exchangeStatus;
        }

        /**
         * Lists the six string fields; exchangeId does not appear in the output.
         */
        @Override
        public String toString() {
            return "TicketMessage{" +
                    "icon='" + icon + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", goodsDetails='" + goodsDetails + '\'' +
                    ", goodsType='" + goodsType + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", exchangeStatus='" + exchangeStatus + '\'' +
                    '}';
        }
    }

}
