/*
 * Holds one content string, readable but never set within this class.
 */
package com.peldavex.mobile.cibn.beans;

public class SoftPermissionResponse {

    private String content;

    public String getContent() {
        return content;
    }
}
