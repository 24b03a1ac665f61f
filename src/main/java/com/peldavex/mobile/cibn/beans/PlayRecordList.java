package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class PlayRecordList {
    /**
     * The field is public and also has accessors, so both routes reach the same list.
     */
    public List<PlayRecord> playRecordList;

    public List<PlayRecord> getPlayRecordList() {
        return playRecordList;
    }

    public void setPlayRecordList(List<PlayRecord> playRecordList) {
        this.playRecordList = playRecordList;
    }
}
