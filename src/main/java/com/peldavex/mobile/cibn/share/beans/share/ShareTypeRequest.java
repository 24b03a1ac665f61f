/*
 * Adds nothing to its parent; both constructors forward, the second passing type and rid
 * unchanged.
 */
package com.peldavex.mobile.cibn.share.beans.share;

/**
 * The share module's name for com.peldavex.mobile.cibn.beans.share.ShareTypeRequest.
 */
public class ShareTypeRequest extends com.peldavex.mobile.cibn.beans.share.ShareTypeRequest {
    public ShareTypeRequest() {
    }

    public ShareTypeRequest(int type, long rid) {
        super(type, rid);
    }
}
