package com.peldavex.mobile.cibn.beans;

/**
 * 演员页面
 *
 */
public class StarPage {
}
