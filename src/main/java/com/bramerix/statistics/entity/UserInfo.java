/*
 * Serializable user-profile bean with public fields, a nested goods-entry class and toString
 * methods for logging. StatisticsHelperPic imports no entity class and so resolves UserInfo to the
 * class in its own package, which means Gson parsing there never builds this type.
 */
package com.bramerix.statistics.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Mirrors com.bramerix.statistics.UserInfo field for field. The two are separate types, so a change
 * to one is not seen by the other.
 */
public class UserInfo implements Serializable{

    /**
     * A fixed UID means Java serialization does not compute one from the fields, so field changes
     * alone do not make older serialized data unreadable.
     */
    private static final long serialVersionUID = 1L;
    public String avatarfid; // 用户头像id
    public String username; // 用户账号
    public String email; // 用户邮箱
    public String mobile; // 用户手机号
    public int point;//会员积分
    public String balance;//余额
    public int level;//等级
    public String lastLoginIp;//上次登录ip
    public String lastLoginTime;//上次登录时间
    public String nickname;//昵称
    public int gender;//性别
    public String birthday;//生日
    public String introduction;//介绍
    public int loginType;//登录类型
    public int isVip;//是否VIP
    public boolean freeVip;
    public String desc;
    public String userid;
    public List<UserInfo.UserInfoGoodsList> userGoodsList;
    /**
     * Being an inner class, each entry keeps a hidden reference to an outer UserInfo, which Java
     * serialization writes along with the entry.
     */
    public class UserInfoGoodsList implements Serializable {
        private static final long serialVersionUID = 1L;
        public String beginDate;
        public long id;
        public long goodsId;
        public String goodsName;
        public int status;
        public String endDate;
        public int effectiveDays;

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
     * freeVip, desc and userid are not printed; a field added to the class has to be added here
     * too before it shows up in logs.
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
}
