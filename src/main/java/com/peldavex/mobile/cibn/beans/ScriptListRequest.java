/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.peldavex.mobile.cibn.beans;

public class ScriptListRequest {
}
