package com.peldavex.mobile.cibn.beans.telecom;

/**
 * Request of the giveVip call: the telecom launch grants the named user a free VIP.
 */
public class TelecomGiveVipRequest {
    public String username;

    public TelecomGiveVipRequest(String username) {
        this.username = username;
    }
}
