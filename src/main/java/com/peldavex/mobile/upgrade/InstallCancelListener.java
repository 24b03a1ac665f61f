/*
 * Same as UpdateCancelListener: a click only dismisses the dialog.
 */
package com.peldavex.mobile.upgrade;

class InstallCancelListener extends UpdateCancelListener {
	InstallCancelListener(ApkUpdatorHelper helper) {
		super(helper);
	}
}
