/*
 * Holds a private page of 0 and size of 80, with no accessors or constructor.
 */
package com.peldavex.mobile.cibn.beans;

public class GetLabelModelRequest {
    private int page = 0;
    private int size = 80;
}
