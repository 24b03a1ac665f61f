/*
 * Reports a share by a user together with a numeric share channel, which can be given either as an
 * int or as text.
 */
package com.peldavex.mobile.cibn.beans.lottery;

public class ToShareLuckRequest {
    private String username;
    private int shareWay;


    public ToShareLuckRequest(String username, int shareWay) {
        this.username = username;
        this.shareWay = shareWay;
    }

    public ToShareLuckRequest(String userName, String shareWay/*朋友圈0；微信1；微博2*/) {
        this.username = userName;
        // A share way that is null or not a plain integer leaves 0, the same value as an explicit
        // "0".
        int myShareWay = 0;
        try {
            myShareWay = Integer.valueOf(shareWay);
        } catch (NumberFormatException e) {
        }
        this.shareWay = myShareWay;
    }



    @Override
    public String toString() {
        return "ToShareLuckRequest{" +
                "username='" + username + '\'' +
                ", shareWay=" + shareWay +
                '}';
    }
}
