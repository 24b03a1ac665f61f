/*
 * Groups the title, text, url, media string and ShareTypes list used for an SDK share. getType
 * converts the SDK's SHARE_MEDIA value into the app's numeric platform code. The list is the only
 * field with a setter. The other fields are fixed by the full constructor or left null by the
 * empty one.
 */
package com.peldavex.mobile.cibn.beans.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 友盟sdk分享的参数对象
 */
public class UMShareParams {
    private String title;
    private String text;
    private String url;
    private String media;

    private ArrayList<ShareTypes> thirdList;

    public UMShareParams(String title, String text, String url, String media, ArrayList<ShareTypes> thirdList) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.media = media;
        this.thirdList = thirdList;
    }

    public UMShareParams() {
    }

    public ArrayList<ShareTypes> getThirdList() {
        return thirdList;
    }

    public void setThirdList(ArrayList<ShareTypes> thirdList) {
        this.thirdList = thirdList;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getMedia() {
        return media;
    }

    /**
     * 根据sdk分享组件的Media
     * 所在的分享平台，1-朋友圈，2-微信好友，3-新浪微博，4-QQ好友，5-QQ空间
     *
     * @param shareMedia sdk分享组件的Media
     * @return 所在的分享平台，1-朋友圈，2-微信好友，3-新浪微博，4-QQ好友，5-QQ空间
     */
    public static int getType(SHARE_MEDIA shareMedia) {
        // Stays 0 for any media without a case below: WEIXIN gives 2 and QQ gives 4, but any other
        // SHARE_MEDIA value returns 0.
        int type = 0;
        // Switching on a null enum throws NullPointerException, so callers must pass a non-null
        // shareMedia.
        switch (shareMedia) {
            case WEIXIN_CIRCLE:
                type = 1;
                break;

            case WEIXIN:
                type = 2;
                break;

            case SINA:
                type = 3;
                break;

            // QZONE gives 5 and QQ gives 4 even though QZONE's case comes first, because only the
            // case labels decide the result.
            case QZONE:
                type = 5;
                break;

            case QQ:
                type = 4;
                break;

            default:
                break;
        }

        return type;
    }



    @Override
    public String toString() {
        return "UMShareParams{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", targetUrl='" + url + '\'' +
                ", media=" + media +
                ", shareTypes=" + thirdList +
                '}';
    }
}
