/*
 * Holds the help list as a list of nested HelpListBeanListResponse entries, each an int id with a
 * title and content string.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

/**
 * Data of the help list: its questions and answers.
 */
public class HelpListBeanResponse {
    public List<HelpListBeanListResponse> helpList;

    public List<HelpListBeanListResponse> getHelpList() {
        return helpList;
    }

    public void setHelpList(List<HelpListBeanListResponse> helpList) {
        this.helpList = helpList;
    }

    /**
     * Static, so entries need no outer instance; unlike most item classes in this package it is
     * not Serializable, so an entry cannot be written out by Java serialization.
     */
    public static class HelpListBeanListResponse {
        public int id;
        public String title;
        public String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
