/*
 * Read-only label made of an id, a name and two poster ids; it has no setters or constructor, so
 * values stay 0 or null unless set reflectively.
 */
package com.peldavex.mobile.cibn.beans;

public class GetLabelModelResponse {
    private int id;
    private String name;
    private String posterfid;
    private String posterfid2;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosterfid() {
        return posterfid;
    }

    public String getPosterfid2() {
        return posterfid2;
    }

    /**
     * Prints all four fields and quotes the three strings.
     */
    @Override
    public String toString() {
        return "GetLabelModelResponse{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", posterfid='" + posterfid + '\'' +
                ", posterfid2='" + posterfid2 + '\'' +
                '}';
    }
}
