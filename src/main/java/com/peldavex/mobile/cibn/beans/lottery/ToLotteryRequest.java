/*
 * Request for a lottery draw that carries only the user name, set once in the constructor and
 * shown by toString.
 */
package com.peldavex.mobile.cibn.beans.lottery;

/**
 * @description: 去抽奖
 */

public class ToLotteryRequest {
    private String username;

    public ToLotteryRequest(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "ToLotteryRequest{" +
                "username='" + username + '\'' +
                '}';
    }
}
