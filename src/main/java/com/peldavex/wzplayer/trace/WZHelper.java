/*
 * Connects a client to EyeCameraService over a per-channel binding and listens for that service's
 * broadcasts on the matching message action. Both openEyeService and registerMsgReceiver read
 * channelId when they are called, so the channel must be set first. The connection and receiver
 * objects are built with this helper, which gives them package access to remote, callback and
 * channelId. destroy undoes registration and binding, so it expects registerMsgReceiver to have
 * run earlier.
 */
package com.peldavex.wzplayer.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import com.peldavex.wzplayer.trace.service.EyeCameraService;
import com.peldavex.wzplayer.trace.service.EyeRemote;

public class WZHelper {
	private Context context;
	String channelId;
	
    public WZHelper(Context context, String channelId){
    	this.context = context;
    	this.channelId = channelId;
	}
    
    /**
     * Field initializers run before the constructor body, so RemoteConnection receives this helper
     * while context and channelId are still null.
     */
    private ServiceConnection connection = new RemoteConnection(this);
    /**
     * This is set right after bindService whatever that call returns, and it guards both
     * unbindService calls.
     */
    private boolean bound;
    EyeRemote remote;
    public EyeRemote getRemote(){ return remote; }
	EyeTraceCallback callback;
    public void setCallback(EyeTraceCallback callback){ this.callback = callback; }
    
    public void setChannelId(String channelId){ this.channelId = channelId; }
    
    public void openEyeService() {
    	// Action is prefix plus channel: channel "a1" gives "peldavex.eye.service.a1". A later
    	// setChannelId does not rebind.
    	Intent intent = new Intent(EyeCameraService.SERVICE_ACTION_PREFIX + this.channelId);
    	intent.setClass(context, EyeCameraService.class);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		bound = true;
		Log.d("WZHelper", "openEyeService...");
    }

    /**
     * Stops the remote only while it reports connected, then unbinds if bound.
     * Leaves remote set.
     */
    public void closeEyeService() {
        try{
        	if(remote != null && remote.isConnected()){
        		remote.stop();
        	}
        }catch(RemoteException e){ e.printStackTrace(); }
        if(bound){
        	context.unbindService(connection);
        	bound = false;
        }
        Log.d("WZHelper", "closeEyeService...");
    }
    
    /**
     * Built during field initialization like connection, so context and channelId are not yet
     * assigned when MsgReceiver gets this helper.
     */
    BroadcastReceiver receiver = new MsgReceiver(this);
    public void registerMsgReceiver(){
		// The filter is fixed at registration: channel "a1" listens on "peldavex.eye.msg.a1",
		// which is the action EyeCameraService.sendEyeMsg broadcasts for that channel.
		IntentFilter filter = new IntentFilter(EyeCameraService.MSG_ACTION_PREFIX + this.channelId);
		context.registerReceiver(receiver, filter);
    }
    
    public void destroy(){
    	// Android throws IllegalArgumentException for a receiver that is not registered, so
    	// registerMsgReceiver must come first.
    	context.unregisterReceiver(receiver);
    	try{
        	if(remote != null && remote.isConnected()){
        		remote.stop();
        		// Unlike closeEyeService, this clears remote, but only when the remote reported
        		// connected and stop did not throw.
        		remote = null;
        	}
        }catch(RemoteException e){ e.printStackTrace(); }
        if(bound){ context.unbindService(connection); bound = false; }
    }
}
