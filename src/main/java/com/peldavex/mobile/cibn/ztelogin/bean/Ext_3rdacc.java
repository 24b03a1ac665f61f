/*
 * Plain holder for one third-party account entry: seven string fields, each with a getter and
 * setter, and a toString that prints them all.
 */
package com.peldavex.mobile.cibn.ztelogin.bean;

/**
 * One third-party account bound to the device user (the first entry of ext_3rdacc).
 */
public class Ext_3rdacc {
    private String acctkn;
    private String expr;
    private String fig_url;
    private String id;
    private String name;
    private String nickname;
    private String type;

    public String getAcctkn() {
        return acctkn;
    }

    public void setAcctkn(String acctkn) {
        this.acctkn = acctkn;
    }

    public String getExpr() {
        return expr;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    public String getFig_url() {
        return fig_url;
    }

    public void setFig_url(String fig_url) {
        this.fig_url = fig_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Fields print in declaration order inside single quotes, and a null field prints as
        // 'null'.
        return "Ext_3rdacc{" +
                "acctkn='" + acctkn + '\'' +
                ", expr='" + expr + '\'' +
                ", fig_url='" + fig_url + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
