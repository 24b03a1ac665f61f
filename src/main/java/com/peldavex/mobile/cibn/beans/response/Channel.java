/*
 * Describes one navigation channel as public fields with getters and setters. The received fields
 * name it and give its template, type, showlist value and the ids of its label, banner and
 * recommended lists, while channelListPosition holds the index the tab pager assigns.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.io.Serializable;

/**
 * One channel of the video home's navigation: id and name, the page template that shows it and the ids of the lists it loads. channelListPosition is the index the tab pager gives it.
 */
public class Channel implements Serializable {
    public int id;
    public String name;
    public String template;
    public int type;
    public int showlist;
    /**
     * Three int ids for separate lists; an id left unset reads as 0, the int default, so an id of
     * 0 cannot be told apart from a missing one.
     */
    public int labelId;
    public int bannerlId;
    public int recommeListId;
    /**
     * Defaults to 0 like any int field, which is also the first tab's index, so a channel never
     * given a position looks as if it sits in the first tab.
     */
    public int channelListPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShowlist() {
        return showlist;
    }

    public void setShowlist(int showlist) {
        this.showlist = showlist;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public int getBannerlId() {
        return bannerlId;
    }

    public void setBannerlId(int bannerlId) {
        this.bannerlId = bannerlId;
    }

    public int getRecommeListId() {
        return recommeListId;
    }

    public void setRecommeListId(int recommeListId) {
        this.recommeListId = recommeListId;
    }

    public int getChannelListPosition() {
        return channelListPosition;
    }

    public void setChannelListPosition(int channelListPosition) {
        this.channelListPosition = channelListPosition;
    }
}
