/*
 * Carries an int event code, a position and a star total; the static constants give codes 1 to 5,
 * though nothing checks that type is one of them.
 */
package com.bramerix.entity;

public class ShareAndCom {
    public static final int SHARE=1;
    public static final int COMMENT=2;
    public static final int PRAISE_ADD=3;
    public static final int PRAISE_MINUS=4;
    //点赞离开界面时最近一次点赞量
    public static final int PRAISE_YIZHI=5;
    //type 1,share 2,comment
    public int type;
    /**
     * pos stays 0 when the one-argument constructor is used.
     */
    public int pos=0;
    /**
     * Both constructors leave starTotal at 0; only its setter changes it.
     */
    public long starTotal;

    public ShareAndCom(int type) {
        this.type = type;
    }

    /**
     * The order is pos, then type, so ShareAndCom(3, SHARE) means position 3 with type 1.
     */
    public ShareAndCom(int pos,int type) {
        this.type = type;
        this.pos=pos;
    }

    public long getStarTotal() {
        return starTotal;
    }

    public void setStarTotal(long starTotal) {
        this.starTotal = starTotal;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
