/*
 * Protocol version, plus the default terminal, user, class and type values that RequestInfoBase
 * fields start from.
 */
package com.bramerix.shortvideo;

public class Constants {
    public static final String PROTOVER = "2.0";
    public static final String DEFAULT_TERMID = "0";
    public static final String DEFAULT_USERID = "0";
    public static final int TERMCLASS = 4;
    public static final int TERMTYPE = 2;
}
