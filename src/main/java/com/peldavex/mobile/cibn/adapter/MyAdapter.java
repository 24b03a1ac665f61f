/*
 * Declares an empty public class with no fields or methods.
 */
package com.peldavex.mobile.cibn.adapter;

public class MyAdapter {
}
