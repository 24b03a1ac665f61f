/*
 * Adds nothing to HttpNoUpdateRunnable; running it shows the same toast.
 */
package com.peldavex.mobile.upgrade;

class FtpNoUpdateRunnable extends HttpNoUpdateRunnable {
	FtpNoUpdateRunnable(WZService service) {
		super(service);
	}
}
