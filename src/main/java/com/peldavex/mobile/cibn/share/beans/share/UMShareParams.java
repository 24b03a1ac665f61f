/*
 * Adds no fields. The five-argument constructor hands title, text, url, media and the platform
 * list to the parent, and ShareModel reads that list to build the board.
 */
package com.peldavex.mobile.cibn.share.beans.share;

import com.peldavex.mobile.cibn.beans.share.ShareTypes;

import java.util.ArrayList;

/**
 * The share module's name for com.peldavex.mobile.cibn.beans.share.UMShareParams.
 */
public class UMShareParams extends com.peldavex.mobile.cibn.beans.share.UMShareParams {
    public UMShareParams() {
    }

    public UMShareParams(String title, String text, String url, String media, ArrayList<ShareTypes> thirdList) {
        super(title, text, url, media, thirdList);
    }
}
