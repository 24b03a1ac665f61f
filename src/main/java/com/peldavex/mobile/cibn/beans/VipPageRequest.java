/*
 * Declares no fields or methods, so instances carry no request data.
 */
package com.peldavex.mobile.cibn.beans;

public class VipPageRequest {
	
}
