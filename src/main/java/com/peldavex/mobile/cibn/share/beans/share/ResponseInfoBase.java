package com.peldavex.mobile.cibn.share.beans.share;

/**
 * The share module's name for the response envelope
 * com.peldavex.mobile.cibn.beans.response.ResponseInfoBase.
 */
public class ResponseInfoBase<T> extends com.peldavex.mobile.cibn.beans.response.ResponseInfoBase<T> {
}
