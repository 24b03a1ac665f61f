/*
 * Contract for receiving eye-service connect and disconnect events and incoming EyeMsg messages.
 */
package com.peldavex.wzplayer.trace;

import com.peldavex.wzplayer.trace.service.EyeMsg;

public interface EyeTraceCallback {
	public void onConnected();
    public void onDisconnected();
    public void onMessage(EyeMsg msg);
}
