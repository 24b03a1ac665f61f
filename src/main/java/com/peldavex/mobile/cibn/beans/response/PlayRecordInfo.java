/*
 * Holds one reply's list of play records, each the subclass that adds videoType and fileType,
 * together with a separate total count.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

/**
 * Data of the user/getPlayRecordList reply.
 */
public class PlayRecordInfo {
    public List<PlayRecord> record;
    /**
     * Set on its own; nothing here ties it to the size of record.
     */
    public int totalCount;

    public List<PlayRecord> getRecord() {
        return record;
    }

    public void setRecord(List<PlayRecord> record) {
        this.record = record;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
