/*
 * Holds one app id as a public String field, null until assigned.
 */
package com.peldavex.mobile.cibn.beans;

public class AppId {
    public String appId;

}
