/*
 * Holds a script version, size, a list of Script entries and a stamp value; apart from stamp,
 * which has a getter and setter, the fields are only readable.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class ScriptListResponse {
    private String scriptVersion;
    private int scriptSize;
    private List<Script> scriptList;
    private long stamp = 0;

    /**
     * The accessor pair is named time but reads and writes stamp, so anything that maps by field
     * name uses stamp; it starts at 0.
     */
    public long getTime() {
        return stamp;
    }

    public void setTime(long stamp) {
        this.stamp = stamp;
    }

    public String getScriptVersion() {
        return scriptVersion;
    }

    public int getScriptSize() {
        return scriptSize;
    }

    public List<Script> getScriptList() {
        return scriptList;
    }

    /**
     * Static nested, so a Script can exist without an enclosing response.
     */
    public static class Script {
        private String scriptcode;
        private int scriptPosition;
        private String scriptUrl;

        public String getScriptcode() {
            return scriptcode;
        }

        public int getScriptPosition() {
            return scriptPosition;
        }

        public String getScriptUrl() {
            return scriptUrl;
        }
    }
}
