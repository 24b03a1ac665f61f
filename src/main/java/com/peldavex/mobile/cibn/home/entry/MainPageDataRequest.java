/*
 * Carries no fields, and its constructor takes no arguments and does nothing.
 */
package com.peldavex.mobile.cibn.home.entry;

public class MainPageDataRequest {

    public MainPageDataRequest(){

    }
}
