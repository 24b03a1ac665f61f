/*
 * Holds three parallel groups of games: for each n from 1 to 3, applicationListN, titleN and
 * gametypeN describe the same group. It also carries a navigate type. Every field is stored as
 * given and nothing is derived, so keeping the three parts of a group consistent is up to the
 * caller.
 */
package com.jalredor.appstore.bean;

import java.util.List;

/**
 * 游戏AppList
 */
public class GameListBean {

    /**
     * The lists are stored by reference, and the getters return the same objects.
     */
    private List<AppInfo>  applicationList1;
    private List<AppInfo>  applicationList2;
    private List<AppInfo>  applicationList3;
    /**
     * The title for each group is indexed to match the application list with the same number.
     */
    private String title1;
    private String title2;
    private String title3;

    public String getNavigateType() {
        return navigateType;
    }

    public void setNavigateType(String navigateType) {
        this.navigateType = navigateType;
    }

    private String navigateType;

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle3() {
        return title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public String getGametype1() {
        return gametype1;
    }

    public void setGametype1(String gametype1) {
        this.gametype1 = gametype1;
    }

    public String getGametype2() {
        return gametype2;
    }

    public void setGametype2(String gametype2) {
        this.gametype2 = gametype2;
    }

    public String getGametype3() {
        return gametype3;
    }

    public void setGametype3(String gametype3) {
        this.gametype3 = gametype3;
    }

    /**
     * Game types are strings, unlike the int gametype in GameAppByTypeBean.
     */
    private String gametype1;
    private String gametype2;
    private String gametype3;

    public List<AppInfo> getApplicationList1() {
        return applicationList1;
    }

    public void setApplicationList1(List<AppInfo> applicationList1) {
        this.applicationList1 = applicationList1;
    }

    public List<AppInfo> getApplicationList2() {
        return applicationList2;
    }

    public void setApplicationList2(List<AppInfo> applicationList2) {
        this.applicationList2 = applicationList2;
    }

    public List<AppInfo> getApplicationList3() {
        return applicationList3;
    }

    public void setApplicationList3(List<AppInfo> applicationList3) {
        this.applicationList3 = applicationList3;
    }
}
