/*
 * Carries a user's account profile plus the membership goods they hold, as public fields that
 * callers read and write directly. Both classes are Serializable with a fixed serialVersionUID,
 * and the goods list nests inside the user object. Each toString prints every field its class
 * declares.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    /**
     * A fixed id means adding or removing fields does not by itself make previously serialized
     * data fail the version check.
     */
    private static final long serialVersionUID = 1L;
    public String username; //用户名
    public String email; //邮箱地址
    public String mobile; //手机号码
    public int point; //积分值
    /**
     * Held as a String, so any arithmetic on the balance needs parsing first.
     */
    public String balance; //账户余额
    public int level; //	会员等级
    public String lastLoginIp; //最后登录ip
    public String lastLoginTime; //	最后登录时间
    public String avatarfid; //	头像文件ID
    public String nickname; //	用户昵称
    public int gender; //	用户性别
    public String birthday; //	会员出生日期
    public String introduction; //	个人简介
    public int loginType; //	登录类型
    public int isVip;//	是否会员
    public List<UserInfoGoodsList> userGoodsList; //	会员商品信息
    /**
     * A boolean kept beside the int isVip flag; nothing here keeps the two consistent.
     */
    public boolean freeVip;
    public String desc;
    public String userid;
    public int isduplicatename;

    /**
     * Prints every field, including mobile, email and last login IP, so anything that logs this
     * object logs those too.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", point=" + point +
                ", balance='" + balance + '\'' +
                ", level=" + level +
                ", lastLoginIp='" + lastLoginIp + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", avatarfid='" + avatarfid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", introduction='" + introduction + '\'' +
                ", loginType=" + loginType +
                ", isVip=" + isVip +
                ", userGoodsList=" + userGoodsList +
                ", freeVip=" + freeVip +
                ", desc='" + desc + '\'' +
                ", userid='" + userid + '\'' +
                ", isduplicatename=" + isduplicatename +
                '}';
    }

    /**
     * Inner, not static: each instance keeps a reference to its enclosing UserInfo, so serializing
     * a goods entry also serializes that UserInfo.
     */
    public class UserInfoGoodsList implements Serializable {
        private static final long serialVersionUID = 1L;
        public String beginDate; //	购买日期
        public long id; //	会员ID
        public long goodsId; //	会员商品ID
        public String goodsName; //	会员商品名称
        public int status; //	会员状态
        public String endDate; //	有效截至日期
        public int effectiveDays; //	有效天数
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

}
