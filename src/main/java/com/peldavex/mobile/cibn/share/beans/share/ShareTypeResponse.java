/*
 * Adds no fields; each constructor forwards to the parent.
 */
package com.peldavex.mobile.cibn.share.beans.share;

import com.peldavex.mobile.cibn.beans.share.ShareTypes;

import java.util.ArrayList;

/**
 * The share module's name for com.peldavex.mobile.cibn.beans.share.ShareTypeResponse.
 */
public class ShareTypeResponse extends com.peldavex.mobile.cibn.beans.share.ShareTypeResponse {
    /**
     * Passes null as the list to the parent's one-argument constructor. Gson, which
     * ShareTypeModelImpl uses, calls this constructor before it fills the fields from JSON.
     */
    public ShareTypeResponse() {
        super(null);
    }

    public ShareTypeResponse(String title, String cotent, String icon, String url, ArrayList<ShareTypes> shareTypes) {
        super(title, cotent, icon, url, shareTypes);
    }

    public ShareTypeResponse(ArrayList<ShareTypes> thirdList) {
        super(thirdList);
    }
}
