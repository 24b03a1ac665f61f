/*
 * An empty public class with no fields or methods.
 */
package com.peldavex.mobile.cibn.common;

public class Base {
}
