/*
 * Plain data holder with a get/set pair for each of its six int and string fields; callers fill it
 * and read it field by field, and nothing here checks or links the values.
 */
package com.peldavex.mobile.cibn.beans;

public class OpenMemberTokenBean {
    private int downswitch;
    private int adverswitch;
    private String scriptversion;
    /**
     * Starts at -1 rather than 0, so a reader can tell a value that was never set apart from an
     * explicit 0 sent back.
     */
    private int unReadNotice =-1;
    private int openMember;
    private int isHsy;

    public int getDownswitch() {
        return downswitch;
    }

    public void setDownswitch(int downswitch) {
        this.downswitch = downswitch;
    }

    public int getAdverswitch() {
        return adverswitch;
    }

    public void setAdverswitch(int adverswitch) {
        this.adverswitch = adverswitch;
    }

    public void setScriptversion(String scriptversion) {
        this.scriptversion = scriptversion;
    }

    public String getScriptversion() {
        return scriptversion;
    }

    public int getUnReadNotice() {
        return unReadNotice;
    }

    public void setUnReadNotice(int unReadNotice) {
        this.unReadNotice = unReadNotice;
    }

    public void setOpenMember(int openMember) {
        this.openMember = openMember;
    }

    public int getOpenMember() {
        return openMember;
    }

    public int getIsHsy() {
        return isHsy;
    }

    public void setIsHsy(int isHsy) {
        this.isHsy = isHsy;
    }
}
