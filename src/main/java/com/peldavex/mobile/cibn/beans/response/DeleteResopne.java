/*
 * Carries an error string and a list of ShortVideoList entries through plain getters and setters.
 * Both fields stay null until they are set.
 */
package com.peldavex.mobile.cibn.beans.response;

import com.bramerix.shortvideo.ShortVideoList;

import java.util.List;

public class DeleteResopne {

    private String error;
    private List<ShortVideoList> lastMiniv;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ShortVideoList> getLastMiniv() {
        return lastMiniv;
    }

    public void setLastMiniv(List<ShortVideoList> lastMiniv) {
        this.lastMiniv = lastMiniv;
    }

}
