/*
 * Adds no fields or logic. Both constructors pass straight through, and the five-argument one
 * hands mediaId, mediaType, thirdId, shareSource and result unchanged to the parent.
 */
package com.peldavex.mobile.cibn.share.beans.share;

/**
 * The share module's name for com.peldavex.mobile.cibn.beans.share.ShareReportRequest.
 */
public class ShareReportRequest extends com.peldavex.mobile.cibn.beans.share.ShareReportRequest {
    public ShareReportRequest() {
    }

    public ShareReportRequest(long mediaId, long mediaType, long thirdId, long shareSource, int result) {
        super(mediaId, mediaType, thirdId, shareSource, result);
    }
}
