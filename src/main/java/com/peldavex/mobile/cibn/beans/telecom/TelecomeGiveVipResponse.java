/*
 * Serializable data holder for one user's account and VIP response. It has public fields for
 * profile data, points, level, last-login details, login type and VIP flags, plus a list of goods
 * entries in the nested UserInfoGoodsList class. No field is checked or converted here: whatever
 * fills the fields sets them directly, and toString only joins their current values for logging.
 */
package com.peldavex.mobile.cibn.beans.telecom;

import java.io.Serializable;
import java.util.List;

public class TelecomeGiveVipResponse implements Serializable {

    /**
     * 这一串是序列号,在序列化接口时需要
     */
    private static final long serialVersionUID = 1L;

    /**
     * 头像标志
     */
    public String avatarfid;
    /**
     * 用户名
     */
    public String username;
    /**
     * 电子邮箱地址
     */
    public String email;
    /**
     * 移动电话号码
     */
    public String mobile;
    /**
     * 积分
     */
    public int point;
    /**
     * 余额
     */
    public String balance;
    /**
     * 级别
     */
    public int level;
    /**
     * 最后IP
     */
    public String lastLoginIp;
    /**
     * 最后登录时间
     */
    public String lastLoginTime;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 性别
     */
    public int gender;
    /**
     * 生日
     */
    public String birthday;
    /**
     * 简介
     */
    public String introduction;

    /**
     * 是否免费Vip
     */
    public boolean freeVip;


    /**
     * Builds a one-line dump under the label "UserInfo". String fields are wrapped in single
     * quotes and a null one prints as 'null'. For example, username "a" and point 3 give
     * "UserInfo{avatarfid='null', username='a', ...". The goods list prints through each element's
     * own toString.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "avatarfid='" + avatarfid + '\'' +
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

    /**
     * 登录类型
     */
    public int loginType;
    /**
     * 是否Vip
     */
    public int isVip;
    /**
     * Goods entries for this user. The list is null unless whatever fills this object assigns it.
     */
    public List<UserInfoGoodsList> userGoodsList;

    /**
     * A non-static inner class. Each element can only be created with an enclosing
     * TelecomeGiveVipResponse instance and keeps a reference to it, so serializing an element also
     * serializes that enclosing object.
     */
    public class UserInfoGoodsList implements Serializable{

        /**
         * 这一串是序列号,在序列化接口时需要
         */
        private static final long serialVersionUID = 1L;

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

        /**
         * 开始时间
         */
        public String beginDate;
        /**
         * id
         */
        public long id;
        /**
         * 商品id
         */
        public long goodsId;
        /**
         * 商品名称
         */
        public String goodsName;
        /**
         * 状态
         */
        public int status=0;
        /**
         * 结束时间
         */
        public String endDate;
        /**
         * 有效天数
         */
        public int effectiveDays;
    }
}
