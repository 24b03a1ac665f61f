/*
 * Serializable holder for a user's profile, filled by Gson from the stored user-info JSON by
 * matching field names. It nests a list of goods entries, each with a date range, ids, a status
 * and a count of effective days. Both classes provide a toString that lists their fields.
 */
package com.jalredor.appstore.statistics;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    /**
     * A fixed serial version keeps serialized instances compatible while the field set stays the
     * same.
     */
    private static final long serialVersionUID = 1L;

    public boolean isBound;

    public String username;

    public String email;

    public String mobile;

    public String userId;

    public String sessionId;

    public int point;

    public String balance;

    public int level;

    public String lastLoginIp;

    public String lastLoginTime;

    public String avatarFid;

    public String nickname;

    public int gender;

    public String birthday;

    public String introduction;

    public int loginType;

    public int isVip;

    public List<UserInfoGoodsList> userGoodsList;

    /**
     * This is a non-static inner class, so each entry holds a reference to an enclosing UserInfo.
     */
    public class UserInfoGoodsList implements Serializable {

        private static final long serialVersionUID = 1L;

        // 开始时间
        public String beginDate;
        // 产品ID
        public long id;
        // 标识码
        public long goodsId;
        // 标识名称
        public String goodsName;
        // 状态
        public int status;
        // 结束时间
        public String endDate;
        // 有效天数
        public int effectiveDays;

        /**
         * Lists every goods field in declaration order.
         */
        @Override
        public String toString() {
            return "UserInfoGoodsList{" +
                    "beginDate='" + beginDate + '\'' +
                    ", id=" + id +
                    ", goodsId=" + goodsId +
                    ", goodsName='" + goodsName + '\'' +
                    ", status=" + status +
                    ", endDate='" + endDate + '\'' +
                    ", effectiveDays=" + effectiveDays +
                    '}';
        }
    }

    /**
     * Leaves out isBound, userId and sessionId. The goods list is printed through each entry's own
     * toString.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "avatarfid='" + avatarFid + '\'' +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", point=" + point +
                ", balance='" + balance + '\'' +
                ", level=" + level +
                ", lastLoginIp='" + lastLoginIp + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", introduction='" + introduction + '\'' +
                ", loginType=" + loginType +
                ", isVip=" + isVip +
                ", userGoodsList=" + userGoodsList +
                '}';
    }
}
