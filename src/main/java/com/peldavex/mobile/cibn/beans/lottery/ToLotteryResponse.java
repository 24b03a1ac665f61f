/*
 * Result of a lottery draw: the prize number, the prize name and the remaining times, the last of
 * these held as text. It can be built empty, leaving 0 and nulls, or with all three values in one
 * call.
 */
package com.peldavex.mobile.cibn.beans.lottery;

/**
 * @description: 去抽奖的返回
 */

public class ToLotteryResponse {
    /**
     * prizeNo : 0
     * prizeName : 0
     * restTimes : 0
     */

    private int prizeNo;
    private String prizeName;
    private String restTimes;

    public ToLotteryResponse(int prizeNo,String prizeName,String restTimes){
        this.prizeNo =prizeNo;
        this.prizeName =prizeName;
        this.restTimes = restTimes;
    }
    /**
     * No-argument form; every field keeps its default until it is set from outside the class.
     */
    public ToLotteryResponse() {
    }


    public int getPrizeNo() {
        return prizeNo;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getRestTimes() {
        return restTimes;
    }

    @Override
    public String toString() {
        return "ToLotteryResponse{" +
                "prizeNo=" + prizeNo +
                ", prizeName='" + prizeName + '\'' +
                ", restTimes='" + restTimes + '\'' +
                '}';
    }
}
