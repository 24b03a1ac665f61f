package com.peldavex.mobile.cibn.share.beans.share;

/**
 * The share module's name for the request envelope com.peldavex.mobile.cibn.beans.RequestInfoBase.
 */
public class RequestInfoBase<T> extends com.peldavex.mobile.cibn.beans.RequestInfoBase<T> {
}
